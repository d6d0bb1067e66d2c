/*
 * Runs a live preview of up to four channels of one recorder at once, each pane pairing a
 * PlayerCore with an ImageView, and pages through the recorder's channels four at a time.
 * getChannel fills a nine-by-four table of channel numbers and Record entries from StreamData and
 * starts the current group. A background thread polls every player's state about every 500 ms and
 * posts it to myhandler, which on the UI thread updates the status bar, retries after network
 * failures, stops a pane after login errors and raises the alarm sound. Touch handling selects a
 * pane, switches between four panes and one pane on a double tap, swipes to the next or previous
 * group and drives PTZ moves while a button is held. The back key and back button stop recording
 * and playback and finish the activity.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.QualeVia.About;
import com.QualeVia.AcOption;
import com.QualeVia.Config;
import com.QualeVia.Device.Record;
import com.QualeVia.Option;
import com.QualeVia.OptionInfo;
import com.QualeVia.P2plicense;
import com.QualeVia.R;
import com.QualeVia.StreamData;
import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.SearchSource.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Live4Preview extends Activity implements OnClickListener,OnTouchListener{
	/**
	 * Created lazily by myhandler on the first alarm when the alarm option is on; the alarm button
	 * stops it and onDestroy stops and releases it.
	 */
	MediaPlayer mediaPlayerAlarm = null;
	private Button btnBack;
	private static final String LOG_TAG = "AndroidV2"; 
	static final String	OWSP_RAYSHARP_P2P_COMPANY_IDENTITY = "C820E379BAF5B8EA";
	static final String	OWSP_NEWRAYSHARP_P2P_COMPANY_IDENTITY = "B0F33B739DE76D79";
	static final String	OWSP_KANGTOP_P2P_COMPANY_IDENTITY = "84389BBE7DF3F074";

	static final String OWSP_AEBELL_P2P_COMPANY_IDENTITY = "A83AEEB4C0ABD55B"; 
	static final String OWSP_SZSTREAMING_P2P_COMPANY_IDENTITY = "60B28CC3B6F0125F"; 
	static final String OWSP_HHDIGITAL_P2P_COMPANY_IDENTITY = "F4CD4AC5D08C6D20";
	static final String OWSP_JIUANGD_P2P_COMPANY_IDENTITY = "3E652CE333436ACD";
	static final String OWSP_XIONGMAI_P2P_COMPANY_IDENTITY = "12BC932C3BE2C0CF";
	static final String OWSP_JINGHUI_P2P_COMPANY_IDENTITY = "6A696E67687569FF";
	static final String OWSP_HBGK_P2P_COMPANY_IDENTITY = "95F3E43B01FB1C4D";

	/**
	 * The pager holds a single page, the PTZ panel, after onCreate moves that panel into
	 * pannelList.
	 */
	private PageAdapter adapter;
	private ViewPager vpPannel;//面板viewpager
	private LinearLayout llCloudPanel,llIndicator;//云台-通道面板
	private LinearLayout llChannelPanel;
	private RelativeLayout rlPannel;//主面板
	private List<View> pannelList;//面板集合
	/**
	 * Built in getChannel with one dot per group of four channels; a null array means the
	 * single-channel layout is active.
	 */
	private ImageView[] imgIndicators;//页面指示标志
	private LinearLayout PlayFourViewLinear;
	private RelativeLayout StatuLinear;
	private LinearLayout eight_Direction;

	/**
	 * Static, so it is shared by every instance; the polling thread posts states only while it is
	 * true, the play button clears it for an empty address and getChannel sets it again.
	 */
	public static boolean IsinPlayerView = true;
	/**
	 * Static and re-read from Option in onCreate and after every activity result, so the panes
	 * pick up the saved play model, stream type and scale mode.
	 */
	public static OptionInfo optionInfo;

	private Button SwitchBtn;//切换通道
	private RelativeLayout TitleLinear;
	private LinearLayout mCLinear;
	private LinearLayout mPlayLinear;
	private RelativeLayout relativeAll;
	private RelativeLayout top;
	private LinearLayout playerone;
	private ToggleButton btnVoice;
	private Button mPtzbtn;
	private LinearLayout mPtzLinear;
	private Button btnback;
	/**
	 * Parallel to direction_id and PTZ_List_NewEight: directionBtn[i] is found from
	 * direction_id[i] and sends PTZ_List_NewEight[i], so the three arrays must keep the same
	 * order.
	 */
	private Button[] directionBtn=new Button[8];//8个方向按键
	private int[] direction_id=new int[]{
			R.id.eight_up,R.id.eight_down,R.id.eight_left,R.id.eight_right,
			R.id.eight_left_up,R.id.eight_right_up,R.id.eight_left_down,R.id.eight_right_down
	};
    /**
     * Example of the pairing: index 4 is the left-up button, so it sends MD_LEFT_UP (21).
     */
    private int[] PTZ_List_NewEight = new int[]
    {
            MD_UP,MD_DOWN,MD_LEFT,MD_RIGHT,MD_LEFT_UP,MD_RIGHT_UP,MD_LEFT_DOWN,MD_RIGHT_DOWN
    };
    
    private int point = 1;
    
	public final static int   RESULT_HISTORY=1;
	/**
	 * Request code for the options screen; onActivityResult replays all four panes when this code
	 * returns. 0x6E is 110.
	 */
	public static final int AcOption=0X6E;
	public static final int RESULT_MangerDeviceList=2;
	 public static final int RESULT_SNAP = 5;
	private ImageButton mAbout;
	public TextView mStatusBar;
	public TextView mStatuschannel;
	private ImageButton mPlay;
	private ImageButton mPause;
	private ImageButton mRecord;
	boolean isDvr=false;
	private ImageButton mAlarmBt;
	private ImageButton mPPTaudio;
	private ImageButton mSnap;
	 private TextView mTitle;
	 /**
	  * Raw screen coordinates of the last touch down (x1, y1) and of the move being checked (x2,
	  * y2); timeTemp is when a swipe was last evaluated and throttles group changes.
	  */
	 float x1 = 0;  
	    float y1 = 0;  
	    float x2 = 0;  
	    float y2 = 0;
	    long timeTemp = 0;
	    
	/**
	 * Parsed from StreamData.MaxChannel in getChannel and stays null until then.
	 */
	private Integer maxChannle;
	/**
	 * Parallel to IButtonPtz_List: mCHPtz[i] is found from IButtonPtz_List[i] and a press sends
	 * PTZ_List[i]; for example imgbtnzoomIn at index 4 sends ACTION_ZOOMADD (6).
	 */
	private int[] PTZ_List = new int[]
	{
	  MD_UP,MD_DOWN,MD_LEFT,MD_RIGHT,
	  ACTION_ZOOMADD,ACTION_ZOOMReduce,
	  ACTION_FOCUSADD,ACTION_FOCUSReduce,
	  ACTION_Circle_Add,ACTION_Circle_Reduce
	};
	
	

	private int[] IButtonPtz_List = new int[]
	{
	  R.id.imgbtnUp,R.id.imgbtnDown,R.id.imgbtnLeft,R.id.imgbtnRight,
	  R.id.imgbtnzoomIn,R.id.imgbtnzoomOut,R.id.imgbtnPullIn,R.id.imgbtnPullOut,
	  R.id.imgbtnAperTure,R.id.imgbtnChanging
	};
    private int[] IButton_List = new int[]
    {
      R.id.ch1,R.id.ch2,R.id.ch3,R.id.ch4,R.id.ch5,R.id.ch6,R.id.ch7,R.id.ch8
     
    };
    private ImageButton[] mCHPtz = new ImageButton[10];
    /**
     * Per-pane bank of eight channels, computed as channel / 8; channel 9 gives bank 1.
     */
    int[] mGroupNbr = new int[4];
    /**
     * Command codes passed to PlayerCore.SetPtz and SetPtzEx; MD_STOP ends a move started by any
     * of the others.
     */
    public static final byte MD_UP = 9; 
    public static final byte MD_DOWN = 10;
    public static final byte MD_LEFT = 11;
    public static final byte MD_RIGHT = 12;
    public static final byte MD_LEFT_UP = 21;
    public static final byte MD_LEFT_DOWN = 22;
    public static final byte MD_RIGHT_UP = 23;
    public static final byte MD_RIGHT_DOWN = 24;
    public static final byte MD_STOP = 0;
    public static final byte ACTION_ZOOMADD = 6;
    public static final byte ACTION_ZOOMReduce = 5;
    public static final byte ACTION_FOCUSADD = 7;
    public static final byte ACTION_Circle_Add = 13;
    public static final byte ACTION_Circle_Reduce = 14;
    public static final byte ACTION_FOCUSReduce = 8;
    public static final byte ACTION_AUTO_RUN = 15;
    public static final byte ACTION_GOTO_PRESET_POSITION = 16;
    public static final byte ACTION_SET_PRESET_POSITION = 17;
    public static final byte ACTION_CLEAR_PRESET_POSITION = 18;
    public String CompanyID="";
    public boolean BADviewEnable=true;
	public boolean flag=false;
	public boolean IMEILicense=false;
	/**
	 * Pane arrays use index 0 to 3 for the pane position: 0 and 1 sit in LinearLayout_Group[0], 2
	 * and 3 in LinearLayout_Group[1].
	 */
	public ImageView[] mImageView =new ImageView[4];
	private RelativeLayout[] ImageLinearLayout =new RelativeLayout[4];	
	private LinearLayout[] LinearLayout_Group =new LinearLayout[2];	
	/**
	 * Row is the group, column the pane; getChannel stores g*4+i, so group 2 pane 3 plays channel
	 * 11, shown as CH12.
	 */
	public int[][] Player_Chanel=new int[9][4];
	public String[] Player_Title=new String[4];
	/**
	 * Mirrors Player_Chanel, one Record per group and pane, filled by getChannel from StreamData.
	 */
	public Record[][] CurrentRecord=new Record[9][4];
	/**
	 * Index of the selected pane, 0 to 3; audio, PTZ, recording, talk and the status bar all
	 * follow this pane.
	 */
	int CurrentSelectPlayer = 0;
	/**
	 * Group being shown, from 0 up to the last group allowed by maxChannle and the nine rows of
	 * the table.
	 */
	private int currentGroup=0;
	int screenWidth=0;
	int screenHeight=0;
	private TextView[] tvREC=new TextView[4];
	private int [] txtREC=    {R.id.txtV1, R.id.txtV2, R.id.txtV3, R.id.txtV4};
	/**
	 * When a pane's animation is running, selection changes leave that pane's background alone.
	 */
	public AnimationDrawable[] rocketAnimation=new AnimationDrawable[4];
	public PlayerCore[] mPlayerCore=new PlayerCore[4];
	/**
	 * Counts connect-failure reports (state 3) per pane; myhandler replays the pane on the sixth
	 * report and resets the count.
	 */
	public int[] ConnectFailIndex=new int[4];
	PowerManager powerManager = null;
	/**
	 * Full wake lock acquired in onResume and released in onPause, so the screen stays on while
	 * the preview is in front.
	 */
	PowerManager.WakeLock wakeLock = null;
	private int[] controlPtz=new int[]{
		ACTION_AUTO_RUN,ACTION_GOTO_PRESET_POSITION,
		ACTION_SET_PRESET_POSITION,ACTION_CLEAR_PRESET_POSITION};	
	/**
	 * myhandler receives the polled states; ptzhandler receives PTZ codes from the repeat timer
	 * and sends them with speed 5.
	 */
	private Handler myhandler = null;
	private Handler ptzhandler = null;
	/**
	 * Keeps GetPlayerStateThread looping; back, close, destroy and a failed license check clear
	 * it.
	 */
	private boolean ThreadisTrue = false;	
	public boolean isInfoAdd=false;
	public int curposx =0;
	public int curposy =0;
	public int curposindex=0;
	public int curposindexy=0;

	ProgressDialog progressDialog;
    private ImageButton mGroup,mFull,mGroup_Back;
    /**
     * Read from the launching intent with -1 when absent; channel loading itself uses
     * StreamData.getChannel.
     */
    public int channel=0;//传过来的通道
    /**
     * Set false when a PTZ button is pressed and true when it is released or moved, or when the
     * pager is released.
     */
    private boolean isStopCloudCommand=false;
	/**
	 * Copy of the last alarm already handled; myhandler compares its address, channel, port and
	 * type with PlayerCore.LastAlarmFrame to tell a new alarm from a repeat, and a null address
	 * means none is pending.
	 */
	private TAlarmFrame lastAlarmFrame=new TAlarmFrame();
	private boolean direction_click=false;
	/**
	 * True while one pane fills the video area; single taps then show or hide the eight-direction
	 * pad.
	 */
	private boolean isFullScreen=false;
	private boolean isShowingDirection=false;//是否显示着全屏八方向控制按钮
	/**
	 * Repeat timer for PTZ commands; startPtzTimer only creates one when this is null and
	 * stopPtzTimer nulls it again.
	 */
	private Timer time = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		setContentView(R.layout.live4preview);
		// The ads SDK is initialized before the banner below loads its request.
		MobileAds.initialize(this.getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");//AdMob 应用ID

		/////AD
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		


		/**
		 * 八方向监听器
		 */
		eight_Direction=(LinearLayout) findViewById(R.id.eight_Direction);
		// Each direction button gets its own OnDirectionTouth, which finds the button's index by
		// comparing the touched view.
		for (int i = 0; i < direction_id.length; i++) {
			directionBtn[i]=(Button) findViewById(direction_id[i]);
			directionBtn[i].setOnTouchListener(new OnDirectionTouth());
		}
		//这里处理喇叭，控制声音关闭或打开
		btnVoice=(ToggleButton) findViewById(R.id.btnVoice);
		this.btnBack=(Button) findViewById(R.id.imgbtnBack);
		btnBack.setOnClickListener(new OnBackClick());//点击返回上一级

		// Options are read before the pane loop and SetPlayModel below, which both read
		// optionInfo.
		optionInfo = Option.Read(this);

		channel= getIntent().getIntExtra("getChannel", -1);
		// Shares this activity as the context in StreamData.
		StreamData.mContext = this;
		mPlay = (ImageButton) findViewById(R.id.play);
		mPause = (ImageButton) findViewById(R.id.pause);
		mSnap = (ImageButton) findViewById(R.id.snap);
		mAlarmBt = (ImageButton) findViewById(R.id.alarm);
		mPtzLinear = (LinearLayout) findViewById(R.id.Ptz_hide);
		mPtzbtn = (Button) findViewById(R.id.ptzbtn);
		mRecord = (ImageButton) findViewById(R.id.live_record);
		mPPTaudio = (ImageButton) findViewById(R.id.btnaudioppt);
		   mPPTaudio.setOnClickListener(new PPTaudioListener());
		SwitchBtn= (Button) findViewById(R.id.changeChannelbtn);//切换通道
		mRecord.setOnClickListener(new RecordListener());
		mAbout = (ImageButton) findViewById(R.id.about);
		mTitle=(TextView) findViewById(R.id.tvwAddressShow);
		btnback=(Button) findViewById(R.id.btnBack);
        btnback.setOnClickListener(this);
		this.mCLinear = (LinearLayout) findViewById(R.id.playerall);
		this.mPlayLinear = (LinearLayout) findViewById(R.id.bottom);
		this.relativeAll = (RelativeLayout) findViewById(R.id.relativeAll);
		this.top = (RelativeLayout) findViewById(R.id.top);
		this.playerone = (LinearLayout) findViewById(R.id.playerone);		
		this.PlayFourViewLinear =(LinearLayout) findViewById(R.id.Linear_Fourview);
		this.StatuLinear =(RelativeLayout) findViewById(R.id.Statulinear);
		TitleLinear =(RelativeLayout) findViewById(R.id.TitleLinear);
		mImageView[0] = (ImageView) findViewById(R.id.imageview);
		mImageView[1] = (ImageView) findViewById(R.id.imageview1);
		mImageView[2] = (ImageView) findViewById(R.id.imageview2);
		mImageView[3] = (ImageView) findViewById(R.id.imageview3);
		ImageLinearLayout[0] = (RelativeLayout) findViewById(R.id.LinearLayout_Image0);
		ImageLinearLayout[1] = (RelativeLayout) findViewById(R.id.LinearLayout_Image1);
		ImageLinearLayout[2] = (RelativeLayout) findViewById(R.id.LinearLayout_Image2);
		ImageLinearLayout[3] = (RelativeLayout) findViewById(R.id.LinearLayout_Image3);
		LinearLayout_Group[0] = (LinearLayout) findViewById(R.id.LinearLayout_Group0);
		LinearLayout_Group[1] = (LinearLayout) findViewById(R.id.LinearLayout_Group1);
		// Pane 0 starts highlighted because CurrentSelectPlayer starts at 0.
		ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_1);
		ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_0);
		ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_0);
		this.mStatusBar = (TextView) findViewById(R.id.statusbar);
		 mStatuschannel= (TextView) findViewById(R.id.statuschannel);
		// The status bar shows the version until the selected pane reports a state.
		mStatusBar.setText("v" + StreamData.versionName);
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		screenWidth = d.getWidth() ;
		screenHeight = d.getHeight() ;

		// Every pane view uses this activity as touch listener, so onTouch handles selection,
		// double taps and swipes for all four.
		for (int i = 0; i < 4; i++) {
			this.mImageView[i].setVisibility(View.VISIBLE);
            if(optionInfo.IsScaleFitCenter)
            	mImageView[i].setScaleType(ScaleType.FIT_CENTER);
            else
            	mImageView[i].setScaleType(ScaleType.FIT_XY);
			this.mImageView[i].setClickable(true);
			this.mImageView[i].setOnTouchListener(this);
			ConnectFailIndex[i] = 0;
			this.tvREC[i] = (TextView) findViewById(this.txtREC[i]);
		}

		


		// 云台按键
		for (int i = 0; i < 10; i++) {
			this.mCHPtz[i] = (ImageButton) findViewById(this.IButtonPtz_List[i]);
			this.mCHPtz[i].setOnTouchListener(this);
		}


				
				  powerManager=(PowerManager) this.getSystemService(POWER_SERVICE);
					// Created here but only acquired in onResume.
					wakeLock=this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
			        try {
						// Set before the players exist; the polling thread started at the end of
						// onCreate loops only while it stays true.
						this.ThreadisTrue = true;	
						
						for (int i = 0; i < 4; i++) {
							mGroupNbr[i] = 0;
							// One player per pane with the parser type in StreamData; getChannel
							// later overrides it from the port.
							mPlayerCore[i]=new PlayerCore(this, StreamData.StreamParserType);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

        llCloudPanel=(LinearLayout) findViewById(R.id.Ptz_hide);
        llChannelPanel=(LinearLayout) findViewById(R.id.playerall);
        rlPannel=(RelativeLayout) findViewById(R.id.rlPanel);

        // Both panels are detached from rlPannel because a view can have only one parent; the PTZ
        // panel is then handed to the pager as its page.
        rlPannel.removeView(llChannelPanel);
        rlPannel.removeView(llCloudPanel);

        llIndicator=(LinearLayout)findViewById(R.id.llIndictator);

		pannelList=new ArrayList<View>();
		pannelList.add(llCloudPanel);
        vpPannel=(ViewPager) findViewById(R.id.vpPannel);
        adapter=new PageAdapter(pannelList);
        vpPannel.setAdapter(adapter);
        vpPannel.setOnPageChangeListener(new OnPageChange());
        vpPannel.setOnTouchListener(new OnPagerTocuh());

																			
		Log.w("result", "result1: "+optionInfo.isMainEcode);
		for (int i = 0; i < 4; i++) {
						System.out.println("-------------------");

		      // Every pane gets the saved play model and talk mode before any playback starts.
		      this.mPlayerCore[i].SetPlayModel(optionInfo.play_style);
		      this.mPlayerCore[i].SetPPtMode(true);
		    }
		Log.d("info", "adress:Live4Preview:"+StreamData.ADDRESS+StreamData.USERID+StreamData.SHOWNAME+StreamData.PORT+StreamData.CurrentChannel);

		if (this.mTitle != null) {
			this.mTitle.setText(StreamData.SHOWNAME);
		}
		// Player_Chanel still holds zeros here, so this stores bank 0; getChannel repeats it after
		// filling the table.
		this.mGroupNbr[this.CurrentSelectPlayer] = (this.Player_Chanel[this.currentGroup][this.CurrentSelectPlayer] / 8);
		// Audio rule used throughout: with the speaker on only the selected pane is heard, with it
		// off every pane is muted.
		if (this.btnVoice.isChecked()) {
			for (int i = 0; i < 4; i++) {
				if (mPlayerCore[i] != null) {
					if (i == this.CurrentSelectPlayer) {
						if (this.btnVoice.isChecked()) {
							mPlayerCore[i].OpenAudio();
						} else {
							mPlayerCore[i].CloseAudio();
						}
					} else {
						mPlayerCore[i].CloseAudio();
					}
				}
			}
		} else {
			for (int i = 0; i < 4; i++) {
				mPlayerCore[i].CloseAudio();
			}
		}

		// Applies the same audio rule whenever the speaker toggle changes.
		this.btnVoice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < 4; i++) {
						if (mPlayerCore[i] != null) {
							if (i == CurrentSelectPlayer) {
								if (isChecked) {
									mPlayerCore[i].OpenAudio();
								} else {
									mPlayerCore[i].CloseAudio();
								}
							} else {
								mPlayerCore[i].CloseAudio();
							}
						}
					}
				} else {
					for (int i = 0; i < 4; i++) {
						if (mPlayerCore[i] != null)
							mPlayerCore[i].CloseAudio();
					}
				}
			}
		});

		//报警监听
		this.mAlarmBt.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// Clicking first silences the alarm sound, whether or not an alarm is pending.
				if (mediaPlayerAlarm != null) {
					if (mediaPlayerAlarm.isPlaying()) {
						mediaPlayerAlarm.stop();
					}
				}
				if (lastAlarmFrame.Address != null) {
					String titles=getResources().getString(R.string.haverecivealarm);
					String description=getResources().getString(R.string.descriptions);//描述
					String portString=getResources().getString(R.string.port);
					String channelString=getResources().getString(R.string.channel);
					String alarmtypeString=getResources().getString(R.string.alarmtype);

					String alarmtype = "";
					
					// Maps the alarm type code to text: 2 motion, 3 video loss, 4 disk space, 5
					// masking, 7 disk lost, 20 I/O; any other code is shown as its number, so type
					// 9 reads "9".
					if (PlayerCore.LastAlarmFrame.nAlarmType ==2) {
						alarmtype = getResources().getString(R.string.alarm_motion_detect);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 3) {
						alarmtype = getResources().getString(R.string.alarm_video_loss);
					} else if (PlayerCore.LastAlarmFrame.nAlarmType == 4) {
						alarmtype =getResources().getString(R.string.alarm_hdd_space);					
					}else if (PlayerCore.LastAlarmFrame.nAlarmType == 5) {
						alarmtype = getResources().getString(R.string.alarm_hideAlarm);					
					}else if (PlayerCore.LastAlarmFrame.nAlarmType == 20) {
						alarmtype = getResources().getString(R.string.alarm_ioalarm);					
					}
					else if (PlayerCore.LastAlarmFrame.nAlarmType == 7) {
						alarmtype = getResources().getString(R.string.alarm_hdd_loss);
					} else {
						alarmtype = "" + (int) PlayerCore.LastAlarmFrame.nAlarmType;
					}
					// Finds the pane whose Record address and port match the alarm, with port "0#"
					// read as 0; with no match temp stays 0 and pane 0's name is shown.
					int temp=0;	
					for(int i=0;i<4;i++){
						if(CurrentRecord[currentGroup][i].Address!=null){	
							Log.d("CurrentRecord[i].Address", CurrentRecord[currentGroup][i].Address);
							Log.d("CurrentRecord[i].Port", CurrentRecord[currentGroup][i].Port);
							if(CurrentRecord[currentGroup][i].Address.equals(PlayerCore.LastAlarmFrame.Address)&&("0#".equals(CurrentRecord[currentGroup][i].Port)?0:Integer.parseInt(CurrentRecord[currentGroup][i].Port))==PlayerCore.LastAlarmFrame.Port){
								
								temp=i;
								break;
							}
							Log.d("PlayerCore.LastAlarmFrame.Address", PlayerCore.LastAlarmFrame.Address);
							Log.d("PlayerCore.LastAlarmFrame.Port", ""+PlayerCore.LastAlarmFrame.Port);
						}
					}
					String msg="";
					// Zero-pads one-digit channel numbers: Channel 2 gives "CH03", Channel 9 gives
					// "CH10".
					if((PlayerCore.LastAlarmFrame.Channel+1)>9){
		                        msg =description
		                        		+CurrentRecord[currentGroup][temp].ShowName
		                                +"\n"+channelString+":"+"CH"+ (PlayerCore.LastAlarmFrame.Channel+1)
		                                +"\n"+alarmtypeString+":"+alarmtype;
					}
					else{
						msg =description
                        		+CurrentRecord[currentGroup][temp].ShowName
                                +"\n"+channelString+":"+"CH0"+ (PlayerCore.LastAlarmFrame.Channel+1)
                                +"\n"+alarmtypeString+":"+alarmtype;
					}
					openOptionsDialog(titles,msg);
					// Clearing both addresses marks the alarm as handled, so the next click shows
					// the no-alarm toast and the next alarm counts as new.
					PlayerCore.LastAlarmFrame.Address = null;
					lastAlarmFrame.Address = null;
					Live4Preview.this.mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);
				} else {
					Toast.makeText(Live4Preview.this, R.string.no_alarm, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 监听各个按钮
		this.mPlay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// With no address for the pane, polling is switched off instead of playing;
				// otherwise the pane plays with stream type 0 for the main stream and 1 for the
				// sub stream.
				if (CurrentRecord[currentGroup][CurrentSelectPlayer].Address.length() < 1) {
					IsinPlayerView = false;
				} else {
					mPlayerCore[CurrentSelectPlayer].MediaStreamType = optionInfo.isMainEcode?0:1;
					mPlayerCore[CurrentSelectPlayer].Play(Player_Chanel[currentGroup][CurrentSelectPlayer],
								mImageView[CurrentSelectPlayer]);
				}
			}
		});

		this.mPause.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// State 2 is treated as stopped by myhandler, so any other state is stopped here,
				// after a running recording is saved.
				if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() != 2) {
					if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
						stopRecord();
					}
					mPlayerCore[CurrentSelectPlayer].Stop();
					isInfoAdd = true;
				}
			}
		});
		this.mSnap.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Toggles between Pause and Resume on the selected pane, using state 1 as playing.
				if (GetPlayerState(CurrentSelectPlayer) == 1)
					mPlayerCore[CurrentSelectPlayer].Pause();
				else
					mPlayerCore[CurrentSelectPlayer].Resume();
			}
		});
		
		mPtzbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent aointent=new Intent(Live4Preview.this ,AcOption.class);
				// The result comes back to onActivityResult under the AcOption request code.
				startActivityForResult(aointent, AcOption);

			}
		});
		SwitchBtn.setOnClickListener(new OnClickListener() {//切换通道
			
			@Override
			public void onClick(View v) {
				change();
			}
		});

		this.mAbout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Live4Preview.this,
							About.class);
					Live4Preview.this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs on the UI thread for each repeat-timer tick and moves the selected pane with speed
		// 5.
		this.ptzhandler = new Handler()
	    {
	      @Override
	      public void handleMessage(Message msg)
	      {
	        Live4Preview.this.mPlayerCore[Live4Preview.this.CurrentSelectPlayer].SetPtz(msg.what,5);
	        super.handleMessage(msg);
	      }
	    };
	     // msg.what is a player state from GetPlayerState and msg.arg1 the pane it belongs to;
	     // status text only changes for the selected pane, while retries and stops apply to any
	     // pane.
	     myhandler=new Handler()
	    {
	    	// Flips on every user-error report (-2), so that dialog appears on alternate reports
	    	// instead of every poll.
	    	boolean isshow=true;
	      public void handleMessage(Message msg)
	      {    
	    	  int ret=msg.what;
	    	  // Keeps the talk icon in step with the selected pane; talk state 3 or -1 ends
	    	  // talking, and -1 also shows the busy dialog.
	    	  if(msg.arg1==CurrentSelectPlayer){
	    		  if ( mPlayerCore[CurrentSelectPlayer].GetIsPPT()){
	    			  mPPTaudio.setBackgroundResource(R.drawable.audioppton); 
	    		  
	    		  }else{
	                    if ( mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==1){
	                    	mPlayerCore[CurrentSelectPlayer].StopPPTAudio();  
	                    }
	                 mPPTaudio.setBackgroundResource(R.drawable.audioppt); 
	    		  }
	    		  if(mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==3||mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==-1){//暂停状态，或系统忙时，关闭对讲
                      if ( mPlayerCore[CurrentSelectPlayer].GetPlayerPPTState()==-1)
                    	openOptionsDialog(getResources().getString(R.string.SystemBusy));//系统忙
                      mPlayerCore[CurrentSelectPlayer].StopPPTAudio();  
                      mPPTaudio.setBackgroundResource(R.drawable.audioppt); 
                  }	
	    	  }
	      
	    	 
	        // Codes handled below: 0 and 2 stopped, 1 playing, 3 connect failure, 4 connecting, 5
	        // connected; negative codes are network or login errors.
	        if (ret == 0){//stop
	        	if (msg.arg1 == CurrentSelectPlayer) {
	          Live4Preview.this.mStatusBar.setText("v" + StreamData.versionName);
	          Live4Preview.this.mPlay.setVisibility(View.VISIBLE);
	          Live4Preview.this.mPause.setVisibility(View.GONE);
	        	}
	        }else if (ret == 3){// 连接服务器失败
	        	if (msg.arg1 == CurrentSelectPlayer) {
		          Live4Preview.this.mStatusBar.setText(R.string.connectserverfail);
		        	
		          Live4Preview.this.mPlay.setVisibility(View.VISIBLE);
		          Live4Preview.this.mPause.setVisibility(View.GONE);
	        	}
                // At about one poll every 500 ms, the sixth failure report means roughly three
                // seconds of failures before the pane is replayed.
                ConnectFailIndex[msg.arg1]++;
                if( ConnectFailIndex[msg.arg1]>5)
	              {
                	mPlayerCore[msg.arg1].MediaStreamType =  optionInfo.isMainEcode ? 0 : 1;
	      			mPlayerCore[msg.arg1].Play( Player_Chanel[currentGroup][msg.arg1], mImageView[msg.arg1]);
	              
	          		ConnectFailIndex[msg.arg1]=0;
	              }
	        	
	        }else if (ret == -9){//网络不好
				if (msg.arg1 == CurrentSelectPlayer) {
		          Live4Preview.this.mStatusBar.setText(R.string.networkerro);
				}
	        	mPlayerCore[msg.arg1].Play(Player_Chanel[currentGroup][msg.arg1], mImageView[msg.arg1]);
			}else if (ret == -11){
	        	Log.e("Reconect", "SDKError.Exception_ERRO");
	        	mPlayerCore[msg.arg1].Play(Player_Chanel[currentGroup][msg.arg1], mImageView[msg.arg1]);
			}else if(ret == -10){//无法播放
				if (msg.arg1 == CurrentSelectPlayer) {
		          Live4Preview.this.mStatusBar.setText(R.string.noresponse);
				}
				mPlayerCore[msg.arg1].Play(Player_Chanel[currentGroup][msg.arg1], mImageView[msg.arg1]);
	        }
	        else if (ret == 1){//play 
	        	if (msg.arg1 == CurrentSelectPlayer) {
	          Live4Preview.this.mStatusBar.setText(R.string.play);
	          Live4Preview.this.mPlay.setVisibility(View.GONE);
	          Live4Preview.this.mPause.setVisibility(View.VISIBLE);
	          if (Live4Preview.this.mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
	        	  Live4Preview.this.mRecord.setBackgroundResource(R.drawable.record_selected);
	        	  showREC();
	        	 
	          } else {
	        	  Live4Preview.this.mRecord.setBackgroundResource(R.drawable.record_normal);
	        	  showREC();
	          }
	        	}
	          // The alarm button lights up while PlayerCore holds an unhandled alarm.
	          if (PlayerCore.LastAlarmFrame.Address != null) {
	          		Live4Preview.this.mAlarmBt.setBackgroundResource(R.drawable.alarm_hight);
	          	} else {
	          		Live4Preview.this.mAlarmBt.setBackgroundResource(R.drawable.alarm_normal);
	          	}
	        if (PlayerCore.LastAlarmFrame.Address != null) {

				
				// With sound enabled, AlarmType 2 loops the sound and 1 plays it once; a repeat of
				// the alarm already held starts nothing, so the sound is not restarted by every
				// poll.
				if (optionInfo.IsAlarm) {
					try {
						if (mediaPlayerAlarm == null) {
							mediaPlayerAlarm = MediaPlayer.create(
									Live4Preview.this, R.raw.alarm);
						}
						if (!mediaPlayerAlarm.isPlaying()) {
							if (optionInfo.AlarmType == 2) {
								mediaPlayerAlarm.setLooping(true);
							} else if (optionInfo.AlarmType == 1) {
								mediaPlayerAlarm.setLooping(false);
							}

							if (lastAlarmFrame.Address == null) {
								lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
								lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
								lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
								lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;

								System.out.println("收到新报警。。。");
								// MediaPlayer needs prepare after stop before start can run again,
								// so this sequence replays the sound from its start.
								mediaPlayerAlarm.stop();
								mediaPlayerAlarm.prepare();
								mediaPlayerAlarm.start();
							} else {

								if (lastAlarmFrame.Address.equals(PlayerCore.LastAlarmFrame.Address)
										&& lastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel
										&& lastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port
										&& lastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType) {

									System.out.println("收到旧报警。。。");



								} else {

									lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
									lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
									lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
									lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
									System.out.println("收到新报警。。。");
									mediaPlayerAlarm.stop();
									mediaPlayerAlarm.prepare();
									mediaPlayerAlarm.start();

								}

							}
						}
					} catch (Exception e) {
						
						System.out.println("播放报警出错");
						e.printStackTrace();
					}
				} else {
					// With sound disabled the alarm is still copied, so the alarm button can show
					// it later.
					if (lastAlarmFrame.Address == null) {
						lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
						lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
						lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
						lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
						System.out.println("收到新报警。。。");
						
					} else 
					{
						
						if (lastAlarmFrame.Address.equals(PlayerCore.LastAlarmFrame.Address)
								&& lastAlarmFrame.Channel == PlayerCore.LastAlarmFrame.Channel
								&& lastAlarmFrame.Port == PlayerCore.LastAlarmFrame.Port
								&& lastAlarmFrame.nAlarmType == PlayerCore.LastAlarmFrame.nAlarmType) {

							System.out.println("收到旧报警。。。");



						}else{
						
					
							lastAlarmFrame.Address = PlayerCore.LastAlarmFrame.Address;
							lastAlarmFrame.Channel = PlayerCore.LastAlarmFrame.Channel;
							lastAlarmFrame.nAlarmType = PlayerCore.LastAlarmFrame.nAlarmType;
							lastAlarmFrame.Port = PlayerCore.LastAlarmFrame.Port;
						System.out.println("收到新报警。。。");
							}
					}
				}

			}
	        }else if(ret == -1){//password erro
	        	// Each login-type failure shows its dialog and stops that pane's player.
	        	openOptionsDialog(getResources().getString(R.string.passworderro));
	        	mPlayerCore[msg.arg1].Stop();
	        }
	        else if (ret == -2){//user erro
	        	if(isshow){
	        		openOptionsDialog(getResources().getString(R.string.usererro));
		        	isshow=false;
	        	}
	        	else{
	        		isshow=true;
	        	}
	        	mPlayerCore[msg.arg1].Stop();	
	        }else if (ret == -3){//login failed
	        	openOptionsDialog(getResources().getString(R.string.loginfail));
	        	mPlayerCore[msg.arg1].Stop();
	        }else if(ret==-5){//锁定用户
	        	openOptionsDialog(getResources().getString(R.string.LockedUser));
	        	mPlayerCore[msg.arg1].Stop();
	        }
	        else if(ret==-6){//系统忙
	        	openOptionsDialog(getResources().getString(R.string.SystemBusy));
	        	mPlayerCore[msg.arg1].Stop();
	        }else if(ret==-4){//重复登录
	        	openOptionsDialog(getResources().getString(R.string.ReloginUser));
	        	mPlayerCore[msg.arg1].Stop();
	        }
	        else if (ret == -16){//no rights to play
	        	openOptionsDialog(getResources().getString(R.string.havenorighterro));
	        	mPlayerCore[msg.arg1].Stop();
	        }else if (ret == 4){//connect server
	        	if (msg.arg1 == CurrentSelectPlayer) {
	          Live4Preview.this.mStatusBar.setText(R.string.connectserver);
	        	}
	        }else if (ret == 5){//connect server sucess
	        	if (msg.arg1 == CurrentSelectPlayer) {
		          Live4Preview.this.mStatusBar.setText(R.string.connectserversucess);
	        	}
	        }
	        else if (ret==-12){// invalid device

	        	openOptionsDialog(getResources().getString(R.string.invaliddevice));
	        	mPlayerCore[msg.arg1].Stop();
	        }
	        else if(ret==-13){//api采用IP通道号无效
	        	openOptionsDialog(getResources().getString(R.string.Maxchannel));
	        	mPlayerCore[msg.arg1].Stop();
	        }else if (ret == 2){//stop 2
	        	if (msg.arg1 == CurrentSelectPlayer) {
	          Live4Preview.this.mStatusBar.setText(R.string.stop);
	          Live4Preview.this.mPlay.setVisibility(View.VISIBLE);
	          Live4Preview.this.mPause.setVisibility(View.GONE);
	        	}
	        }else if (ret==-18){//已经打开
	        	openOptionsDialog(getResources().getString(R.string.OpenedAlread));
	        	mPlayerCore[msg.arg1].Stop();
	        	
	        }
	        super.handleMessage(msg);
	      }
	    };
	    // Polls at a lower priority than normal threads; its messages go through myhandler, so no
	    // view is touched off the UI thread.
	    Thread ThreadGetStatu=new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				GetPlayerStateThread();
			}
		});
	    ThreadGetStatu.setPriority(Thread.NORM_PRIORITY-1);
	    ThreadGetStatu.start();
	    // A negative license result stops polling, stops the selected pane and ends the whole
	    // process.
	    Thread ThreadGetP2plicense=new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				int flag = P2plicense.Getp2pLicense();
				if(flag<0){
					ThreadisTrue=false;
					mPlayerCore[CurrentSelectPlayer].Stop();
					android.os.Process.killProcess(android.os.Process.myPid());
				}				
			}
		});
	    ThreadGetP2plicense.start();
		// Loads the channels and starts playback as the last step of onCreate, after all views,
		// players and handlers exist.
		DeviceManageGetChannel(StreamData.getChannel);
}
	/**
	 * Ignores its argument and loads from StreamData.getChannel.
	 */
	public void DeviceManageGetChannel(int channel) {
		getChannel(StreamData.getChannel);
	}
	/**
	 * Request 1000 with RESULT_OK comes from change() and reloads the channels; every result
	 * re-reads the options and reapplies play model, stream type and scale mode to all panes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("backGet", "live4preview   resultCode"+resultCode);
		
		if (requestCode==1000&&resultCode==RESULT_OK) {
			getChannel(StreamData.getChannel);
		}
      
		optionInfo=Option.Read(this);
          for (int i = 0; i < 4; i++) {
           
           mPlayerCore[i].SetPlayModel(optionInfo.play_style);
           mPlayerCore[i].MediaStreamType = optionInfo.isMainEcode?0:1;    
         if(optionInfo.IsScaleFitCenter)
           	mImageView[i].setScaleType(ScaleType.FIT_CENTER);
           else
           	mImageView[i].setScaleType(ScaleType.FIT_XY);
			}
          Log.d("optiononacresult", "option--onacresult------>"+optionInfo.isMainEcode);

		// After the options screen the audio rule is applied again and all four panes of the
		// current group are replayed, so new stream settings take effect.
		if (requestCode == this.AcOption) {
		    optionInfo=Option.Read(this);
		
		if (this.btnVoice.isChecked()) {
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i] != null) {
						if (i == this.CurrentSelectPlayer) {
							if (this.btnVoice.isChecked()) {
								mPlayerCore[i].OpenAudio();
							} else {
								mPlayerCore[i].CloseAudio();
							}
						} else {
							mPlayerCore[i].CloseAudio();
						}
					}
				}
			} else {
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i] != null) {
						mPlayerCore[i].CloseAudio();
					}	
				}
			}
		
		for (int i = 0; i < 4; i++) {
			mPlayerCore[i].Play(Player_Chanel[currentGroup][i],
						mImageView[i]);
			
		}
		}
	}

	/**
	 * Returns 0 when the pane has no player; otherwise the player's state code as read by
	 * myhandler.
	 */
	public int GetPlayerState(int ChannelIndex) {
    	if(mPlayerCore[ChannelIndex]!=null)
    	return this.mPlayerCore[ChannelIndex].GetPlayerState();
    	else
    		return 0;
	  }

     
    /**
     * Double-tap state: count taps on the same pane, whichView the pane last tapped, firClick and
     * secClick the tap times in milliseconds.
     */
    int count=0;
    int whichView = 0;
    long firClick = 0;
    long secClick = 0;
	
	/**
	 * Sends four messages per round, one per pane, then sleeps 500 ms; an exception, including an
	 * interrupt, ends the loop.
	 */
	public void GetPlayerStateThread() {
        try {
          while (this.ThreadisTrue) {
        	  if(IsinPlayerView)
        	  {
			for (int i = 0; i < 4; i++) {
				Message msg=new Message();
				msg.what=GetPlayerState(i);
				msg.arg1=i;
				myhandler.sendMessage(msg);
			}
        	  }
            Thread.sleep(500L);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
    }
	
	@Override
	  public boolean onTouch(View v, MotionEvent event) {
	
		/**按下屏幕*/
		if ((event.getAction()&MotionEvent.ACTION_DOWN)==event.getAction()){
			x1 = event.getRawX();  
            y1 = event.getRawY();  
            Log.d("MotionEvent", "MotionEvent :ACTION_DOWN"+x1+","+y1);  
			// Finds the touched pane and moves audio to it under the speaker rule.
			for (int i = 0; i < 4; i++) {
				if (v == mImageView[i]) {
						for (int j = 0; j < 4; j++) {
						if (mPlayerCore[j] != null) {
							if (j == i) {
								if (this.btnVoice.isChecked()) {
									mPlayerCore[i].OpenAudio();
								} else {
									mPlayerCore[j].CloseAudio();
								}
							} else {
								mPlayerCore[j].CloseAudio();
							}
						}
					}

					 Log.d("player", "player----> "+GetPlayerState(CurrentSelectPlayer));

					// Touching the already selected pane while it is not playing consumes the
					// event and skips the double-tap handling.
					if (CurrentSelectPlayer == i&& GetPlayerState(CurrentSelectPlayer) != 1) {
						isInfoAdd = false;
						Log.d("isInfoAdd", "2------> " + isInfoAdd);
						return true;
					} else {
						CurrentSelectPlayer = i;
								// Highlights the new pane and resets the others unless their
								// animation is running.
								if (rocketAnimation[i] != null) {
									if (!rocketAnimation[i].isRunning()) {
										ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
									}
								} else {
									ImageLinearLayout[i].setBackgroundResource(R.drawable.fourview_1);
								}
								for (int j = 0; j < 4; j++) {
									if (i != j) {
										if (rocketAnimation[j] != null) {
											if (!rocketAnimation[j].isRunning()) {
												ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
											}
										} else {
											ImageLinearLayout[j].setBackgroundResource(R.drawable.fourview_0);
										}
									}
							   }
								if (this.mTitle != null) {
									this.mTitle.setText(StreamData.SHOWNAME);
								}
								if (mStatuschannel != null) {
									// Channel labels: channel 8 shows "CH09", channel 9 shows
									// "CH10".
									if (Player_Chanel[currentGroup][CurrentSelectPlayer] > 8) {
										mStatuschannel.setText("CH"+ (Player_Chanel[currentGroup][CurrentSelectPlayer] + 1));
									} else {
										mStatuschannel.setText("CH0"+ (Player_Chanel[currentGroup][CurrentSelectPlayer] + 1));
									}
								}
								
								if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
									mRecord.setBackgroundResource(R.drawable.record_selected);
								} else {
									mRecord.setBackgroundResource(R.drawable.record_normal);
								}                        
							}
					/*
					 * 注意，当通道为1的时候，不支持双击全屏
					 * */
					/**双击 **/
					if(whichView == CurrentSelectPlayer){
						count++;
					System.out.println(count+"单击了一下子。。。。。"+isFullScreen);

						if (isFullScreen) {
							if (!isShowingDirection) {
								eight_Direction.setVisibility(View.VISIBLE);
								isShowingDirection=true;
							} else {
								eight_Direction.setVisibility(View.GONE);
								isShowingDirection=false;
							}

						}
					}else{
						count = 1 ;
						firClick=0;
						secClick=0 ;
					}
					// A single-channel recorder leaves the pane loop here, so it never switches
					// layout.
					if ("1".equals(StreamData.MaxChannel)) {
						break;
					}
					whichView = CurrentSelectPlayer;
					
					// Two taps under 500 ms apart form a double tap: taps at 1000 and 1300 ms (300
					// ms) toggle the layout and reset the counters, while taps at 1000 and 1700 ms
					// make the second tap the new first tap.
					if (count == 1) {  
						firClick = System.currentTimeMillis();  
					} else if (count >= 2) {  
						secClick = System.currentTimeMillis();  
						if (secClick - firClick < 500) {//双击事件
												System.out.println(secClick - firClick);
							// True when no other pane is hidden, meaning the four-pane layout is
							// showing and the double tap will switch to one pane.
							boolean BOneS = true;
							for (int j = 0; j < 4; j++) {
								if (mImageView[j] != v) {
									if (mImageView[j].getVisibility() == View.GONE) {
										BOneS = false;
										break;
									}
								}
							}
							// For a playing pane: other panes that are visible are hidden and
							// hidden ones shown, and the row not holding the touched pane is
							// hidden; going to one pane sets the fourview_2 backgrounds, returning
							// shows both rows.
							if (GetPlayerState(CurrentSelectPlayer) == 1) {
								for (int j = 0; j < 4; j++) {
									if (mImageView[j] != v) {
										if (mImageView[j].getVisibility() == View.GONE) {
											BOneS = false;
											mImageView[j].setVisibility(View.VISIBLE);
											ImageLinearLayout[j].setVisibility(View.VISIBLE);

											isFullScreen = false;
											eight_Direction.setVisibility(View.GONE);

										} else {
											mImageView[j].setVisibility(View.GONE);
											ImageLinearLayout[j].setVisibility(View.GONE);

											isFullScreen = true;

										}
									} else {
										if (j < 2) {
											LinearLayout_Group[1].setVisibility(View.GONE);
										} else {
											LinearLayout_Group[0].setVisibility(View.GONE);
										}
									}

								}

								if (BOneS) {
									ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
									ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
								} else {
									LinearLayout_Group[0].setVisibility(View.VISIBLE);
									LinearLayout_Group[1].setVisibility(View.VISIBLE);
								}
							} else {
								// For a pane that is not playing, only the way back to four panes
								// is allowed; one-pane view needs a playing pane.
								if (!BOneS) {
									for (int j = 0; j < 4; j++) {
										if (mImageView[j] != v) {
											if (mImageView[j].getVisibility() == View.GONE) {
												BOneS = false;
												mImageView[j].setVisibility(View.VISIBLE);
												ImageLinearLayout[j].setVisibility(View.VISIBLE);
												isFullScreen = false;
												eight_Direction.setAnimation(AnimationUtils.loadAnimation(this, R.anim.direction_out));
												eight_Direction.setVisibility(View.GONE);

											} else {
												mImageView[j].setVisibility(View.GONE);
												ImageLinearLayout[j].setVisibility(View.GONE);
												isFullScreen = true;
											}
										} else {
											if (j < 2) {
												LinearLayout_Group[1].setVisibility(View.GONE);
											} else {
												LinearLayout_Group[0].setVisibility(View.GONE);
											}
										}

									}

									if (BOneS) {
										ImageLinearLayout[0].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[1].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[2].setBackgroundResource(R.drawable.fourview_2);
										ImageLinearLayout[3].setBackgroundResource(R.drawable.fourview_2);
									} else {
										LinearLayout_Group[0].setVisibility(View.VISIBLE);
										LinearLayout_Group[1].setVisibility(View.VISIBLE);
									}
								} else {
									Log.d("isInfoAdd", "3------> " + isInfoAdd);
									isInfoAdd = false;
									Log.d("isInfoAdd", "4------> " + isInfoAdd);
								}

							}

							count = 0;
							firClick = 0;
							secClick = 0;
						} else {
							count = 1;
							firClick = secClick;
							secClick = 0;
						}
					}
			        break;
			}
			}
		}
		/** 如果是移动手势 */
		else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
            // Swipes change groups only on a multi-channel recorder.
            if(isDvr)
            {
			/** 限制移动时间间隔，只容许在间隔2秒后进行翻页 */
			long t =System.currentTimeMillis();
			// A swipe is checked at most once every two seconds; a move of 150 px or less resets
			// timeTemp to 0 so the next move is checked at once.
			if(t-timeTemp > 2000){
				timeTemp=t;
				 x2 = event.getRawX();  
		         y2 = event.getRawY();
		         Log.w("MotionEvent", "MotionEvent :ACTION_MOVE" + x2 + "," + y2+",          相距："+Math.abs(x2 - x1)); 
		         if (x1 > x2) {//从右到左
		         	if (Math.abs(x2 - x1) > 150) {
		         		// The last group index is (maxChannle-1)/4, so with 16 channels a
		         		// right-to-left swipe advances only while currentGroup < 3; the channel
		         		// table has nine groups at most.
		         		if (currentGroup < Math.min((maxChannle - 1) / 4, Player_Chanel.length - 1)) {
		         			playNextGroup();
						} else {
							Toast.makeText(Live4Preview.this, R.string.can_not_play_next_group, Toast.LENGTH_SHORT).show();
						}
					}else{
						timeTemp = 0;
					}
				}else if(x1 < x2){//从左到右
					if(Math.abs(x2 - x1)>150){
						if (currentGroup > 0) {
							playLastGroup();
						} else {
							Toast.makeText(Live4Preview.this, R.string.can_not_play_last_group, Toast.LENGTH_SHORT).show();
						}
					}else{
						timeTemp = 0;
					}
					
				}
			}
			
            }
		}
		
		// PTZ buttons act only while the selected pane is playing.
		if (GetPlayerState(CurrentSelectPlayer) == 1) {
			for (int i = 0; i < 10; i++) {
				if (v == this.mCHPtz[i]) {

					// DOWN starts the PTZ move, UP sends MD_STOP to stop it, and MOVE only sets
					// the stop flag.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {

						isStopCloudCommand=false;
						// The move starts at speed 8; the release below stops it with speed 5.
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List[i], 8);
						
						try {
							// Sleeps 200 ms on the UI thread after sending the start command.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
				        Log.w("test", "ptzcode is "+PTZ_List[i]);

					} else {
						if (event.getAction() == MotionEvent.ACTION_UP) {	
							isStopCloudCommand=true;
				        mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 5);    	
				    	
				        Log.w("test", "STOP");
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							isStopCloudCommand=true;
						}
					}
					break;
				}
			}
		}
		// Returns false so the touched view still runs its own handling.
		return false;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// In landscape all surrounding bars are hidden so only the video area is left.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.StatuLinear.setVisibility(View.GONE);
			if (this.TitleLinear != null) {
				this.TitleLinear.setVisibility(View.GONE);
			}
			if (this.mCLinear != null) {
				this.mCLinear.setVisibility(View.GONE);
			}
			if (this.mPlayLinear != null) {
				this.mPlayLinear.setVisibility(View.GONE);
			}
			if (this.relativeAll != null) {
				this.relativeAll.setVisibility(View.GONE);
			}
			if (this.top != null) {
				this.top.setVisibility(View.GONE);
			}
			if (this.playerone != null) {
				this.playerone.setVisibility(View.GONE);
			}

			boolean rest = false;
		
			for (int i = 0; i < 4; i++) {
				if(this.mImageView[i].getVisibility()==View.GONE)
				{
					rest=true;
					break;
				}
			}

			for (int i = 0; i < 4; i++) {
						if (this.mImageView[i].getVisibility() == View.VISIBLE)
							{
							}
			}
		} else {
			// Any other orientation shows every bar again.
			this.StatuLinear.setVisibility(View.VISIBLE);
			if (this.TitleLinear != null) {
				this.TitleLinear.setVisibility(View.VISIBLE);
			}
			if (this.mCLinear != null) {
				this.mCLinear.setVisibility(View.VISIBLE);
			}
			if (this.mPlayLinear != null) {
				this.mPlayLinear.setVisibility(View.VISIBLE);
			}
			if (this.relativeAll != null) {
				this.relativeAll.setVisibility(View.VISIBLE);
			}
			if (this.top != null) {
				this.top.setVisibility(View.VISIBLE);
			}
			if (this.playerone != null) {
				this.playerone.setVisibility(View.VISIBLE);
			}

			boolean rest = false;
		
			for (int i = 0; i < 4; i++) {
				if(this.mImageView[i].getVisibility()==View.GONE)
				{
					rest=true;
					break;
				}
			}

			for (int i = 0; i < 4; i++) {
						if (this.mImageView[i].getVisibility() == View.VISIBLE)
							{
							}
			}

		}
		super.onConfigurationChanged(newConfig);

	}
	/**
	 * Back sends the "back_play" broadcast, clears the playback list, stops polling, saves
	 * recordings, stops the playing panes and then stops all four again on a worker thread before
	 * finishing; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendBroadCast();
			StreamData.myPlaybacksRecList.clear();
			this.ThreadisTrue=false;
			for (int i = 0; i < 4; i++) {	
				if (mPlayerCore[i].GetPlayerState() == 1) {
					if (mPlayerCore[i].GetIsSnapVideo()) {
						stopRecord(true);
					}
					mPlayerCore[i].Stop();
				}
			}
			
			Thread Threadplay=new Thread(new Runnable() {

				@Override
				public synchronized void run() {
					for (int i = 0; i < 4; i++) {
						mPlayerCore[i].Stop();
													
					}
				}
			});
		    Threadplay.start();
		   saveFavoriteRecord();
	       finish();
		} else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	
	
    @Override
    protected void onDestroy()
    {      
		// Stopping the polling loop first keeps it from posting to this activity after it is
		// destroyed.
		this.ThreadisTrue=false;
    	super.onDestroy();
		if (mediaPlayerAlarm != null) {
			mediaPlayerAlarm.stop();
		       mediaPlayerAlarm.release();
		}
		}
	    /**
	     * Shows a message dialog whose OK button only closes it.
	     */
	    private void openOptionsDialog(String MessageTip)
	    {
		      new AlertDialog.Builder(this)
		      .setTitle(getResources().getString(R.string.message))
		      .setMessage(MessageTip)
		      .setPositiveButton(getResources().getString(R.string.Okao), 
		      		new DialogInterface.OnClickListener(){
		          public void onClick(DialogInterface dialog, int which){
		          }
		      })
		      .show();
	     }

	    /**
	     * Same dialog with a caller-supplied title, used for alarm details.
	     */
	    private void openOptionsDialog(String title,String MessageTip)
		    {
			      new AlertDialog.Builder(this)
			      .setTitle(title)
			      .setMessage(MessageTip)
			      .setPositiveButton(getResources().getString(R.string.Okao), 
			      		new DialogInterface.OnClickListener(){
			          public void onClick(DialogInterface dialog, int which){
			          }
			      })
			      .show();
	     }

	   /**
	    * OK on this dialog ends the whole process.
	    */
	   private void openOptionsDialogExit(String MessageTip){
		   
		   
		   new AlertDialog.Builder(this)
		   .setTitle(getResources().getString(R.string.message))
		   .setMessage(MessageTip)
		   .setPositiveButton(getResources().getString(R.string.Okao), 
				   new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
						   android.os.Process.killProcess(android.os.Process.myPid());
						   }
				    	 } )
				    	 .show();
		   
	   }

	/**
	 * OK stops polling and every playing pane, then ends the process; Cancel only closes the
	 * dialog.
	 */
	protected void ExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.ExitMessage));
		builder.setTitle(getResources().getString(R.string.message));
        builder.setPositiveButton(getResources().getString(R.string.Okao),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    	ThreadisTrue=false;
                		for (int i = 0; i < 4; i++) {
                				if (mPlayerCore[i].GetPlayerState() == 1) {
                					mPlayerCore[i].Stop();
                					}
                			}
                        saveFavoriteRecord();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                });
        builder.setNegativeButton(getResources().getString(R.string.Cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
	}

	private void saveFavoriteRecord() {
	}
	/**
	 * Paired with onPause so the wake lock is held only while the activity is in front.
	 */
	protected void onResume() {
		super.onResume();
		if (this.wakeLock != null) {
			this.wakeLock.acquire();
		}
	}
	protected void onPause() {
		super.onPause();
		if (this.wakeLock != null)
			this.wakeLock.release();
		}
	 /**
	  * Posts ptzcode to ptzhandler at once and then every 150 ms on a daemon timer; it runs only
	  * while the selected pane plays, and a call made while a timer exists does nothing.
	  */
	 private void startPtzTimer(final int ptzcode)
	  {
	    if (GetPlayerState(CurrentSelectPlayer) == 1)
	    {
		      TimerTask tt = new TimerTask()
		      {
		        public void run()
		        {
		          Message message = new Message();
		          message.what = ptzcode;
		          Log.w("Test", "!!!!!!!" + message.what);
		          Live4Preview.this.ptzhandler.sendMessage(message);
		        }
		      };
		      if (Live4Preview.this.time == null)
		      {
		        Live4Preview.this.time = new Timer(true);
		        Live4Preview.this.time.schedule(tt, 0L, 150L);
		        return;
		      }
	    }
	  }
	/**
	 * Cancelling and nulling the timer lets the next startPtzTimer create a new one.
	 */
	private void stopPtzTimer() {
		 if (this.time != null)
		    {
		      this.time.cancel();
		      this.time = null;
		    }
	}
	/**
	 * The two sets are fields, so each show or hide call adds its new alpha and scale animation to
	 * the same set before starting it.
	 */
	AnimationSet animationSet = new AnimationSet(true);
	AnimationSet animationSet2 = new AnimationSet(true);
	AlphaAnimation alphaAnimation = null;
	ScaleAnimation scaleAnimation = null;

	/**
	 * Fades the PTZ panel in while scaling it from its centre over 400 ms; the overshoot
	 * interpolator with tension 6 grows it past full size before it settles.
	 */
	public void animationshow(){

        alphaAnimation = new AlphaAnimation(0, 1);
        scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        
        OvershootInterpolator inter = new OvershootInterpolator(6f);  
        scaleAnimation.setInterpolator(inter);
        
        animationSet.addAnimation(alphaAnimation); 
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(400);
        
        mPtzLinear.startAnimation(animationSet);
        
      	
	}
	
	/**
	 * Reverse of animationshow: fades and shrinks the PTZ panel toward its centre over 400 ms.
	 */
	public void animationmiss(){
	
		alphaAnimation = new AlphaAnimation(1, 0);
        scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        
        animationSet2.addAnimation(alphaAnimation); 
        animationSet2.addAnimation(scaleAnimation);
        animationSet2.setDuration(400);
        
        mPtzLinear.startAnimation(animationSet2);
	}
	public void change() {
		// Picks another device's channel in AcDeviceList; onActivityResult plays it.
		Intent intent = new Intent(Live4Preview.this, AcDeviceList.class);
		intent.putExtra("addInfo", true);
		// Request 1000 is read in onActivityResult, which reloads the channels on RESULT_OK.
		startActivityForResult(intent, 1000);
	}

	/**
	 * btnback registers this activity as its listener, so its clicks end here.
	 */
	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Releasing a touch on the pager sets the PTZ stop flag; returning false lets the pager keep
	 * scrolling.
	 */
	public class OnPagerTocuh implements OnTouchListener{

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			if (event.getAction()==MotionEvent.ACTION_DOWN) {
				System.out.println("ViewPager面板Pannel-->DOWN");
			}else if (event.getAction()==MotionEvent.ACTION_UP) {
				System.out.println("ViewPager面板Pannel-->UP");
				isStopCloudCommand=true;
			}
			return false;
		}
		
	}
	/**
	 * The selected page's dot gets page_indicator_0 and every other dot page_indicator_1.
	 */
	class OnPageChange implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			for(int i=0;i<imgIndicators.length;i++){  
				imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
            }  
		 imgIndicators[arg0].setImageResource(R.drawable.page_indicator_0);  
		}
		
	}
/**
 * Broadcasts the "back_play" action with no extras before this screen closes.
 */
private void sendBroadCast() {
		Intent intent = new Intent();
		intent.setAction("back_play");
		sendBroadcast(intent);
}

/**
 * Recording flag per row index, used by stopRecord(boolean) to find which players to save.
 */
private boolean isrecord[];
{
	isrecord= new boolean[Player_Chanel.length];
}

/**
 * Checks for an SD card first, then toggles recording on the selected pane.
 */
class RecordListener implements OnClickListener {
	public void onClick(View v) {
		if (!Utility.isSDCardAvaible()) {
			Toast.makeText(Live4Preview.this, R.string.NoSdcard,
					Toast.LENGTH_SHORT).show();
		} else if (mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo()) {
			stopRecord();
		} else {
			startRecord();
		}
	}
}

/**
 * Only one pane may talk at a time: a pane that is talking stops, and starting needs the selected
 * pane playing and no other pane talking.
 */
class PPTaudioListener implements OnClickListener {
	public void onClick(View v) {
	 
	if ( mPlayerCore[CurrentSelectPlayer].GetIsPPT()){
		
		mPlayerCore[CurrentSelectPlayer].StopPPTAudio();
		mPPTaudio.setBackgroundResource(R.drawable.audioppt); 
	}
    else{
    	if (mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1) {
    		boolean HavingPPT=false;
            for (int i = 0; i < 4; i++) {
              if (mPlayerCore[i].GetIsPPT())
            	  HavingPPT=true;
            }
	        if (!HavingPPT){  	 
	        	mPlayerCore[CurrentSelectPlayer].StartPPTAudio();
	        	mPPTaudio.setBackgroundResource(R.drawable.audioppton); 
              }
	        else
	        	openOptionsDialog(getResources().getString(R.string.ppthaveopen));
        	}   
    	else {
			Toast.makeText(Live4Preview.this, R.string.ppt,Toast.LENGTH_SHORT).show();
		}
    }
	
	}
}
	
	/**
	 * Saves the selected pane's recording and toasts where recordings go.
	 */
	private void stopRecord() {
		this.mPlayerCore[this.CurrentSelectPlayer].SetSnapVideo(false);
		isrecord[CurrentSelectPlayer]=false;
		this.mRecord.setBackgroundResource(R.drawable.record_normal);
        Toast.makeText(this, getString(R.string.saverecords) + Config.ReadyVideo,Toast.LENGTH_SHORT).show();
	}
	
	private void stopRecord(boolean isClose) {
	    // This turns recording off for every player flagged in isrecord, and clears the flags.
	    for(int i=0;i<isrecord.length;i++){
	    	if(isrecord[i]){
	    		System.out.println("MplayerCore{i}isRecord是真"+ isrecord[i]+"得到相对应得I"+i);
	    		mPlayerCore[i].SetSnapVideo(false);
	    		isrecord[i]=false;
	    		// The button and toast repeat for each flagged player, so two recording panes give
	    		// two toasts.
	    		mRecord.setBackgroundResource(R.drawable.record_normal);
	            Toast.makeText(this, getString(R.string.saverecords) + Config.ReadyVideo,Toast.LENGTH_SHORT).show();
	    	}
	    }
	}
	
	/**
	 * Recording starts only on a selected pane that exists, is playing and is not already
	 * recording; any other case shows the play-first toast.
	 */
	private void startRecord() {//点击录像
		if((mPlayerCore[CurrentSelectPlayer] != null)&& (mPlayerCore[CurrentSelectPlayer].GetPlayerState() == 1)&&(!mPlayerCore[CurrentSelectPlayer].GetIsSnapVideo())){
			for (int i = 0; i < Player_Chanel.length; i++) {	
				if(i==CurrentSelectPlayer){
					mPlayerCore[i].SetSnapVideo(true);
					System.out.println("录像中！！！！！！！！！！！！"+i+"当前的"+CurrentSelectPlayer);
					isrecord[i]=true;
				Toast.makeText(this, R.string.start_record,Toast.LENGTH_SHORT).show();
					mRecord.setBackgroundResource(R.drawable.record_selected);
					 showREC();
				}
			}

		}else{
			Toast.makeText(this, R.string.only_play_record,Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Shows each pane's REC label exactly when its player is recording.
	 */
	public void showREC(){
		for (int i = 0; i < 4; i++) {	
			if (mPlayerCore[i].GetIsSnapVideo()) {
				this.tvREC[i].setVisibility(View.VISIBLE);
			}
			
			else{
				this.tvREC[i].setVisibility(View.GONE);				
			}
		}
	}
	
	/**
	 * Moves one group forward, restarts all panes on it and marks its dot; this label is not
	 * zero-padded, so group 1 pane 0 shows "CH5".
	 */
	void playNextGroup() {
		Toast.makeText(this, R.string.play_next_group, Toast.LENGTH_SHORT)
				.show();
		currentGroup++;
		StopAndPlay();
		if (mStatuschannel != null) {
				mStatuschannel.setText("CH"+(Player_Chanel[currentGroup][CurrentSelectPlayer]+1));
				}
		for (int i=0;i<imgIndicators.length;i++) {
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
		}
		imgIndicators[currentGroup].setImageResource(R.drawable.page_indicator_0);
	}

	/**
	 * Mirror of playNextGroup, one group back.
	 */
	void playLastGroup() {
		Toast.makeText(this, R.string.play_last_group, Toast.LENGTH_SHORT)
				.show();
		currentGroup--;
		StopAndPlay();
		if (mStatuschannel != null) {
				mStatuschannel.setText("CH"+(Player_Chanel[currentGroup][CurrentSelectPlayer]+1));
				}
		
		for (int i=0;i<imgIndicators.length;i++) {
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
		}
		imgIndicators[currentGroup].setImageResource(R.drawable.page_indicator_0);
	}

	/**
	 * The progress dialog cannot be cancelled and blocks input while StopRun stops the players off
	 * the UI thread; stophandler dismisses it.
	 */
	void StopAndPlay() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
		new Thread(new StopRun(progressDialog)).start();
	}
	/**
	 * Stops all four players on a worker thread, then tells stophandler to start the new group.
	 */
	class StopRun implements Runnable {
		public ProgressDialog progressDialog;

		public StopRun(ProgressDialog progressDialog) {
			this.progressDialog = progressDialog;
		}

		public void run() {
			for (int i = 0; i < 4; i++) {
						mPlayerCore[i].Stop();
						Log.e("StopRun", "StopRun:" + i);
			}
			stophandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Created with the no-argument Handler constructor while the activity is built, so it runs on
	 * that thread's looper; message 1 closes the dialog and plays the current group on every pane.
	 */
	Handler stophandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				for (int i = 0; i < 4; i++) {
					if (mPlayerCore[i] != null) {
						mPlayerCore[i].Play(Player_Chanel[currentGroup][i], mImageView[i]);
					}
				}
			}
		}
	};

	  /**
	   * Down sends the button's direction at speed 8 and up sends MD_STOP at speed 5; unlike the
	   * PTZ buttons it does not check that the pane is playing.
	   */
	  class OnDirectionTouth implements OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			for (int i = 0; i < directionBtn.length; i++) {
				if (v==directionBtn[i]) {
					if (event.getAction()==MotionEvent.ACTION_DOWN) {
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(PTZ_List_NewEight[i], 8);
						 Log.d("direction", "PTZ_DIRECTION----->"+PTZ_List_NewEight[i]);
					}else if (event.getAction()==MotionEvent.ACTION_UP) {
						mPlayerCore[CurrentSelectPlayer].SetPtzEx(MD_STOP, 5);
						 Log.d("direction", "PTZ_MD_STOP----->"+MD_STOP);
					}else if (event.getAction()==MotionEvent.ACTION_MOVE) {
					}
				}
			}
			return false;
		}

	}
	
	/**
	 * Broadcasts first, then stops playback and closes.
	 */
	class OnBackClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			sendBroadCast();
			ColsePlay();  
		}
	}
	
	/**
	 * Unlike the back key, this refills StreamData.myPlaybacksRecList with the current group's
	 * four records before stopping polling, recordings and players and finishing.
	 */
	private void ColsePlay() {
		StreamData.myPlaybacksRecList.clear();  
		for (int i = 0; i < 4; i++) {
			StreamData.myPlaybacksRecList.add(i,CurrentRecord[currentGroup][i]);
		}
		
		this.ThreadisTrue=false;
		for (int i = 0; i < 4; i++) {	
			
			if (mPlayerCore[i].GetPlayerState() == 1 ) {
				if (mPlayerCore[i].GetIsSnapVideo()) {
					stopRecord(true);
				}
				Log.e("ColsePlay", "ColsePlay:开始 Stop--------->"+i);
				mPlayerCore[i].Stop();
				
				Log.e("ColsePlay", "ColsePlay:Stop--------->"+i);
			}
		}
		Thread ThreadStop=new Thread(new Runnable() {

			@Override
			public synchronized void run() {
				for (int i = 0; i < 4; i++) {
					mPlayerCore[i].Stop();
												
				}
			}
		});
		ThreadStop.start();		
	    saveFavoriteRecord();
	    finish();
		
	}
	/**
	 * Always restarts at group 0; it plays only when the name, address, port and channel count in
	 * StreamData are all non-empty, and logs otherwise.
	 */
	public void getChannel(int channel) {
		currentGroup = 0;


	      try
	      {
	        // A non-numeric channel count or port throws here or below, lands in the catch at the
	        // end, and nothing plays.
	        this.maxChannle = Integer.valueOf(StreamData.MaxChannel);
	        IsinPlayerView = true;
	        if ((!"".equals(StreamData.SHOWNAME))&&(!"".equals(StreamData.ADDRESS))&&(!"".equals(StreamData.PORT))&&(!"".equals(StreamData.MaxChannel))){	        	
	        	// One channel shows pane 0 alone; more channels get one indicator dot per group of
	        	// four, computed as (max - 1) / 4 + 1, so 16 channels give 4 dots and 9 give 3.
	        	if (maxChannle == 1) {
					this.isDvr = false;
					LinearLayout_Group[0].setVisibility(View.VISIBLE);
					LinearLayout_Group[1].setVisibility(View.GONE);
					ImageLinearLayout[0].setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
					mImageView[0].setVisibility(View.VISIBLE);
					mImageView[1].setVisibility(View.GONE);
					mImageView[2].setVisibility(View.GONE);
					mImageView[3].setVisibility(View.GONE);
				}else{
					isDvr=true;
	        		imgIndicators = new ImageView[(maxChannle - 1) / 4 + 1];
					for (int i = 0; i < imgIndicators.length; i++) {
						imgIndicators[i] = new ImageView(this);
						imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
						LayoutParams params=new LayoutParams(10, 10);
						params.rightMargin=5;
						params.width=15;
						params.height=15;
						imgIndicators[i].setLayoutParams(params);
						this.llIndicator.addView(imgIndicators[i]);
					}
					imgIndicators[currentGroup].setImageResource(R.drawable.page_indicator_0);
				}
	        	

	          if (this.mTitle != null) {
	            this.mTitle.setText(StreamData.SHOWNAME);
	            
	          }

	          this.mGroupNbr[this.CurrentSelectPlayer] = (this.Player_Chanel[this.currentGroup][this.CurrentSelectPlayer] / 8);

	          // Port "0#" is read as 0; any other value must parse as an integer.
	          int port = 0;

	          if (StreamData.PORT.equals("0#")==true)
	            port = 0;
	          else {
	            port = Integer.parseInt(StreamData.PORT);
	          }

	          // Fills all nine groups: Player_Chanel[j][i] = j*4+i and a Record with the
	          // StreamData connection details; each pane's player is initialized once per group
	          // with the same values.
	          for (int j = 0; j <this.CurrentRecord.length; j++)
	            for (int i = 0; i < this.CurrentRecord[j].length; i++) {
	              this.CurrentRecord[j][i] = new Record();
	              this.Player_Chanel[j][i] = (j*4+i);
					mPlayerCore[i].InitParam(
	                  StreamData.ADDRESS, port, 
	                  StreamData.USERID,
	                  StreamData.PASSWORD,optionInfo.isMainEcode ? 0 : 1);
	              this.CurrentRecord[j][i].Address = StreamData.ADDRESS;
	              this.CurrentRecord[j][i].Port = StreamData.PORT;
	              this.CurrentRecord[j][i].UserName = StreamData.USERID;
	              this.CurrentRecord[j][i].Password = StreamData.PASSWORD;
	              this.CurrentRecord[j][i].ShowName = StreamData.SHOWNAME;
	              this.CurrentRecord[j][i].CurrentC = String.valueOf(j*4+i);
	              this.CurrentRecord[j][i].MaxChannel = String.valueOf(StreamData.MaxChannel);
	              Log.d("info", "Live 4 adress:"+StreamData.ADDRESS+" "+StreamData.USERID+" "+
	            		  StreamData.SHOWNAME+" "+StreamData.PORT+" "+StreamData.CurrentChannel);
	              // A real port selects parser type 27; "0#", "-1" or "0" select type 24.
	              if (!StreamData.PORT.equals("0#")&&!StreamData.PORT.equals("-1")&&!StreamData.PORT.equals("0"))
	              {
	            	  mPlayerCore[i].SetStreamParserType(27);
	              }else {
	            	  mPlayerCore[i].SetStreamParserType(24);
	              }
	              // For a single-channel recorder only pane 0 of each group is filled.
	              if ("1".equals(StreamData.MaxChannel)) {
	            	  break;
					}
	            }
	          // Marks the requested channel as consumed.
	          StreamData.getChannel = -1;
        	if (maxChannle == 1) {
					for (int i = 0; i < 4; i++) {
						if (i != CurrentSelectPlayer) {
							mImageView[i].setVisibility(View.GONE);
							ImageLinearLayout[i].setVisibility(View.GONE);
						} else {
							if (mImageView[i].getVisibility() == View.GONE) {
								mImageView[i].setVisibility(View.VISIBLE);
								ImageLinearLayout[i].setVisibility(View.VISIBLE);
							}
							if (i < 2) {
								LinearLayout_Group[1].setVisibility(View.GONE);
							} else {
								LinearLayout_Group[0].setVisibility(View.GONE);
							}
						}

					}
						// A single-channel recorder plays channel 0 in pane 0; otherwise the four
						// panes of group 0 start.
						mPlayerCore[0].Play(0, mImageView[0]);
			   } else {
					for (int i = 0; i < Player_Chanel[currentGroup].length; i++) {
						mPlayerCore[i].Play(
								Player_Chanel[currentGroup][i],	mImageView[i]);
					}
				}
	        }else {
	          Log.e("info", "参数有空的 ，无法播放  ，"+StreamData.USERID+"   密码： ***"+" "+StreamData.SHOWNAME+"  端口： "+StreamData.PORT+"  当前通道号： "+StreamData.CurrentChannel);
	        }
	      } catch (Exception err) {
	        err.printStackTrace();
	      }
		
	}
}

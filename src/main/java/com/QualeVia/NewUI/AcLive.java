/*
 * Plays live video from every channel of the device in StreamData.PlayRecord, with one PlayerCore
 * per channel inside a ViewPager. The pager shows either four-cell pages or one channel per page,
 * and a double tap on a cell switches between them. Two background loops poll the players. One
 * loop sends each state code to MyHandler, which updates the status bar, shows error dialogs and
 * restarts failed connections. The other loop sends show or hide messages for the loading spinner
 * to han. Page changes start or resume the visible channels and pause the rest, and GoBack stops
 * both loops and all players before the activity finishes.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.QualeVia.About;
import com.QualeVia.AcOption;
import com.QualeVia.Config;
import com.QualeVia.Device.Record;
import com.QualeVia.Option;
import com.QualeVia.OptionInfo;
import com.QualeVia.R;
import com.QualeVia.StreamData;
import com.Player.Core.PlayerCore;
import com.SearchSource.Utility;
import com.ant.liao.GifView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcLive extends Activity implements OnClickListener, OnTouchListener,Runnable {

	/**
	 * Cells of the four-view pages, sized up to a multiple of four; entries at or beyond channel
	 * belong to no player.
	 */
	private ImageView[] images_normal;
	/**
	 * One image per channel, each on its own single-view page, so a channel's index is also its
	 * page number in full-screen mode.
	 */
	private ImageView[] images_fullscreen;
	private List<View> Viewlist_normal;
	private List<View> Viewlist_fullscreen;
	/**
	 * Parent layouts of the images, indexed like the image arrays; the loading spinner is added to
	 * and removed from these.
	 */
	private RelativeLayout[] rl_bgfullscreen, rl_bgnormal;
	private ToggleButton btnVoice;
	private ViewPager playview;
	private Record record;
	/**
	 * One player per channel, created in initPlayer; the array position is the channel number
	 * passed to Play.
	 */
	private PlayerCore[] player;
	/**
	 * Channel selected by the first tap of a possible double tap, compared against the second tap
	 * in onTouch.
	 */
	private int lastindex;
	/**
	 * Selected channel. Snap, record, play, pause, PTZ and audio act on it; a four-view page
	 * change sets it to the first channel of that page.
	 */
	private int index;
	/**
	 * Channel count parsed from record.MaxChannel; every per-channel array is sized from it.
	 */
	private int channel;
	private GifView gifvView, gifvView1;
	private boolean isSound[];
	private LinearLayout llIndicator, functions;
	private TextView  mStatusBar;
	private PageAdapter adapter;
	private ImageView[] imgIndicators;
	private RelativeLayout TitleLinear;
	private ImageButton mAbout, mPlay, mPause, mSnap, mRecord;
	private Button mPtzbtn,btn_back,change_to_other_channel;
	private PopupWindow pupopView;
	/**
	 * Options read in onCreate and again each time the AcOption screen returns.
	 */
	public static OptionInfo optionInfo = null;
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	boolean bControlLogin = false;
	
	private TextView tv_title;
	private MyHandler myhandler = new MyHandler();
	private Thread stateThread;
	/**
	 * Loop flag of the state-polling thread. GoBack clears it, and onDestroy reads it to tell
	 * whether GoBack has already run.
	 */
	private volatile boolean ThreadisTrue = true;
	/**
	 * True while the pager holds one channel per page; forced true when there is a single channel.
	 */
	private boolean isFullScreen = false;
	/**
	 * Mirrors btnVoice, so that audio can be reopened on the newly selected channel after a page
	 * change or cell touch.
	 */
	boolean audioBtnChecked = false;
	//  Ptz参数（请勿改动START）
	public static final byte MD_STOP = 0x0;
	/**
	 * Codes sent as the first argument of SetPtzEx by OnDirectionTouth; MD_STOP is the one sent on
	 * release.
	 */
	public static final byte MD_UP = 0x9;
	public static final byte MD_DOWN = 0xa;
	public static final byte MD_LEFT = 0xb;
	public static final byte MD_RIGHT = 0xc;
	public static final byte MD_LEFT_UP=0x15;
	public static final byte MD_RIGHT_UP=0x17;
	public static final byte MD_RIGHT_DOWN=0x18;
	public static final byte MD_LEFT_DOWN=0x16;
	public static final byte ACTION_ZOOMReduce = 0x05;
	public static final byte ACTION_ZOOMADD = 0x06;
	public static final byte ACTION_FOCUSADD = 0x07;
	public static final byte ACTION_FOCUSReduce = 0x08;
	public static final byte ACTION_Circle_Add = 0x0d;
	public static final byte ACTION_Circle_Reduce = 0x0e;
	/**
	 * Request code for the options screen. It shares its name with the imported AcOption class;
	 * Java resolves AcOption.class to the type and bare AcOption to this int.
	 */
	public static final int AcOption = 0x6e;
	/**
	 * Per-channel count of consecutive state-3 reports from the polling thread; MyHandler restarts
	 * the channel once it passes 5.
	 */
	public int[] ConnectFailIndex;
	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;
	// 方向指令的长按连续操作
	boolean isControling = false;
	long LastControlTimeSecond = 0;
	/**
	 * 0 or 1: taps counted toward a double tap; run() resets it one second after the first tap.
	 */
	int clickcount;
	long lasttime;
	long currenttime;
	/**
	 * Entry i of mCHPtz, IButtonPtz_List and PTZ_List belong together: button i sends PTZ_List[i].
	 * All three must keep the same order, and initView's fixed loop expects ten of each.
	 */
	private ImageButton[] mCHPtz = new ImageButton[10];
	private int[] IButtonPtz_List = { R.id.imgbtnUp, R.id.imgbtnDown,
			R.id.imgbtnLeft, R.id.imgbtnRight, R.id.imgbtnzoomIn,
			R.id.imgbtnzoomOut, R.id.imgbtnPullIn, R.id.imgbtnPullOut,
			R.id.imgbtnAperTure, R.id.imgbtnChanging };
	private int[] PTZ_List = { MD_UP, MD_DOWN, MD_LEFT, MD_RIGHT, ACTION_ZOOMADD,
			ACTION_ZOOMReduce, ACTION_FOCUSADD, ACTION_FOCUSReduce, ACTION_Circle_Add,
			ACTION_Circle_Reduce};
	/**
	 * Loop flag of the progress thread; GoBack clears it.
	 */
	private volatile boolean isRunning = true;
	
		/**
		 * Built with the activity on the main thread, so the progress thread can touch views
		 * through it. what 1 adds a spinner to the cell of channel arg1, what 2 removes it; the
		 * layout array follows the current mode.
		 */
		Handler han = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if (isFullScreen) {
						addProgress(rl_bgfullscreen[msg.arg1]);
					} else {
						addProgress(rl_bgnormal[msg.arg1]);
					}
					break;
				case 2:
					if (isFullScreen) {
						removeProgress(rl_bgfullscreen[msg.arg1]);
					} else {
						removeProgress(rl_bgnormal[msg.arg1]);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	/**
	 * Order matters: initData sizes the arrays, initView fills them and creates the players, and
	 * only then may StartThread poll player[i].
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_live);
		optionInfo = Option.Read(AcLive.this);
		// Low quality is forced; initPlayer sets this again for each player.
		optionInfo.play_style = 0;// 规定只能是低质量
		//广告
		MobileAds.initialize(getApplicationContext(),"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.setVisibility(View.GONE);
		// The banner is requested 500 ms after creation and stays GONE until onAdLoaded makes it
		// visible; onAdClosed hides it again.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						Log.d("AdView", "onAdClosed");
						mAdView.setVisibility(View.GONE);
						super.onAdClosed();
					}
					@Override
					public void onAdLoaded() {
						Log.d("AdView", "onAdLoaded");
						mAdView.setVisibility(View.VISIBLE);
						super.onAdLoaded();
					}
					@Override
					public void onAdOpened() {
						Log.d("AdView", "onAdOpened");
						super.onAdOpened();
					}
				});
				mAdView.loadAd(adRequest);
			}
		},500);
		initData();
		initView();
		StartThread();
		setListener();
		// With several channels the first cell starts selected: it is highlighted, index becomes
		// 0, and audio follows the voice button.
		if (channel != 1) {
			changeBackground(images_normal[0]);
		}
		// The double-tap hint animation is shown once, after which the flag is cleared so it is
		// not shown again.
		if (FlashUtils.demoConfigure != null && FlashUtils.demoConfigure.isShowPlayDoubleClick) {
			FlashUtils.demoConfigure.isShowPlayDoubleClick = false;
			gifvView = FlashUtils.setGIF(this, R.id.gif_view,R.drawable.quarter, null);
		}
	}

	private void initView() {
		
		// Each PTZ button gets its own OnDirectionTouth, which finds the pressed button's position
		// by comparing it with mCHPtz.
		for (int i = 0; i < 10; i++) {
			mCHPtz[i] = (ImageButton) findViewById(IButtonPtz_List[i]);
			mCHPtz[i].setOnTouchListener(new OnDirectionTouth());
		}

		mPlay = (ImageButton) findViewById(R.id.play);
		mPause = (ImageButton) findViewById(R.id.pause);
		mSnap = (ImageButton) findViewById(R.id.snap);
		mRecord = (ImageButton) findViewById(R.id.live_record);
		mPtzbtn = (Button) findViewById(R.id.ptzbtn);
		btnVoice = (ToggleButton) findViewById(R.id.btnVoice);
		playview = (ViewPager) findViewById(R.id.playview);
		tv_title = (TextView) findViewById(R.id.tvwAddressShow);
		mAbout = (ImageButton) findViewById(R.id.about);
		change_to_other_channel = (Button) findViewById(R.id.change_to_other_channel);
		llIndicator = (LinearLayout) findViewById(R.id.llIndictator);
		// Titles show the device serial and the selected channel counted from 1; index is still 0
		// here.
		int txt_channel = index + 1;
		tv_title.setText(record.getSn()+ " "+txt_channel);
		mStatusBar = (TextView) findViewById(R.id.statusbar);
		btn_back =(Button)findViewById(R.id.imgbtnBack);
		btn_back.setOnClickListener(this);
		TitleLinear = (RelativeLayout) findViewById(R.id.TitleLinear);
		functions = (LinearLayout) findViewById(R.id.functions);
		// Must run after the pager and indicator views are found above, since initPlayer sets the
		// adapter and the indicators.
		initPlayer();
	}

	void setListener() {
		
		// 设置监听器
		mRecord.setOnClickListener(new RecordListener());
		change_to_other_channel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChanneSelectDialog();
			}
		});
		mAbout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					Intent about = new Intent(AcLive.this, About.class);
					startActivity(about);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// When checked, audio is opened on the selected channel only and closed on every other
		// player; when unchecked, audio is closed on every channel.
		btnVoice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				audioBtnChecked = isChecked;
				if (isChecked) {
					for (int j = 0; j < player.length; j++) {
						if (player[j] != null) {
							if (j == index) {
								if (isChecked) {
									player[j].OpenAudio();
								} else {
									player[j].CloseAudio();
								}
							} else {
								player[j].CloseAudio();
							}
						}
					}
				} else {
					// 关闭所有通道的音频
					for (int j = 0; j < channel; j++) {
						if (player[j] != null) {
							player[j].CloseAudio(); 
						}
					}
					
				}

			}

		});
		// Restarts the selected channel into the image that belongs to the current layout.
		mPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFullScreen) {
					player[index].Play(index,images_fullscreen[index]);
				} else {
					player[index].Play(index,images_normal[index]);
				}
			}
		});

		// State 2 is the one MyHandler shows as stopped, so Stop is sent only to a player that is
		// not already in it.
		mPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (player[index].GetPlayerState()!= 2) {
					player[index].Stop();
				}

			}
		});

		// A picture is requested only while the channel reports state 1, which MyHandler shows as
		// playing, and only if external storage is mounted.
		mSnap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GetPlayerState(index) == 1) {
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						player[index].SetSnapPicture(true);
						Toast.makeText(AcLive.this, R.string.savetips,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(AcLive.this, R.string.NoSdcard,
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(AcLive.this, R.string.nopictips,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Results come back through onActivityResult, which matches the AcOption request code.
		mPtzbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcLive.this, AcOption.class);
				startActivityForResult(intent, AcOption);
			}
		});

	}

	private void initData() {
		record = StreamData.PlayRecord;
		// A MaxChannel that is not a number makes parseInt throw, so the activity cannot start.
		channel = Integer.parseInt(record.MaxChannel);
		
		// Rounds up to a multiple of four: 6 channels give (6 + 3) / 4 * 4 = 8 cells on two pages.
		images_normal = new ImageView[(channel + 3) / 4 * 4];
		images_fullscreen = new ImageView[channel];
		rl_bgfullscreen = new RelativeLayout[channel];
		rl_bgnormal = new RelativeLayout[(channel + 3) / 4 * 4];
		ConnectFailIndex = new int[channel];
		isSound = new boolean[channel];
		for (int i = 0; i < channel; i++) {
			isSound[i] = false;
		}
	}

	private void initPlayer() {
		setViewList();
		// A single channel skips the four-view layout and hides the page-selector button.
		if (channel == 1) {
			isFullScreen = true;
			adapter = new PageAdapter(Viewlist_fullscreen);
			change_to_other_channel.setVisibility(View.GONE);
		} else {
			adapter = new PageAdapter(Viewlist_normal);
		}
		playview.setAdapter(adapter);
		playview.setOnPageChangeListener(new viewOnPageListener());

		player = new PlayerCore[channel];
		for (int i = 0; i < channel; i++) {
			player[i] = new PlayerCore(AcLive.this,
					StreamData.StreamParserType);
			Log.e("record.Address","record.Address is "+ record.Address);
			if (channel > 1) {
				// RGB565 output is used only when several channels share the screen.
				player[i].SetFMT_RGB(PlayerCore.FMT_RGB565);
			}
			int port;
			// A port of "0#" maps to 0, and any other value must parse as an integer.
			if(record.Port.equals("0#")) {
				port = 0;
			} else {
				port = Integer.parseInt(record.Port);
			}
			player[i].InitParam(record.Address, port,
					record.UserName, record.Password,
					optionInfo.isMainEcode ? 0 : 1);
			// Ports "0#", "-1" and "0" select parser type 24, and every other port selects 27.
			if (record.Port.equals("0#") || record.Port.equals("-1") || record.Port.equals("0")) {
				player[i].SetStreamParserType(24);
			} else {
				player[i].SetStreamParserType(27);
			}
			// Normal cells are only set up in four-view mode; the full-screen images are always
			// set.
			if (optionInfo.IsScaleFitCenter) {
				if (!isFullScreen) {
					images_normal[i].setScaleType(ScaleType.FIT_CENTER);
				}
				images_fullscreen[i].setScaleType(ScaleType.FIT_CENTER);
			} else {
				if (!isFullScreen) {
					images_normal[i].setScaleType(ScaleType.FIT_XY);
				}
				images_fullscreen[i].setScaleType(ScaleType.FIT_XY);
			}
			optionInfo.play_style = 0;
			player[i].SetPlayModel(optionInfo.play_style);
			player[i].SetPPtMode(true);
			player[i].SetbCleanLastView(false);

			if (!isFullScreen) {
				images_normal[i].setOnTouchListener(this);
			}
			images_fullscreen[i].setOnTouchListener(this);
			player[i].CloseAudio();

			// In four-view mode only the first page (channels 0 to 3) starts now; the others start
			// when their page is selected.
			if (isFullScreen) {
				player[i].Play(i,images_fullscreen[i]);
			} else {
				if (i < 4) {
					player[i].Play(i,images_normal[i]);
				}
			}
		}
		// The spinner thread starts after the players exist, because it polls their states.
		ProgressThread();
		setIndicator(0);
	}

	private void setViewList() {

		Viewlist_normal = new ArrayList<View>();
		Viewlist_fullscreen = new ArrayList<View>();
		int i;
		// One single-view page for each channel.
		for (i = 0; i < channel; i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.viewpager_item_singleview, null);
			images_fullscreen[i] = (ImageView) v.findViewById(R.id.imageview);
			rl_bgfullscreen[i] = (RelativeLayout) v.findViewById(R.id.LinearLayout_Image0);
			Viewlist_fullscreen.add(v);
		}
		// Every group of four gets a four-view page, rounded up, so leftover channels share the
		// last page with cells that no player uses.
		for (i = 0; i < (channel + 3) / 4; i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.viewpager_item_fourview, null);
			images_normal[i * 4] = (ImageView) v.findViewById(R.id.imageview);
			images_normal[i * 4 + 1] = (ImageView) v.findViewById(R.id.imageview1);
			images_normal[i * 4 + 2] = (ImageView) v.findViewById(R.id.imageview2);
			images_normal[i * 4 + 3] = (ImageView) v.findViewById(R.id.imageview3);

			rl_bgnormal[i * 4] = (RelativeLayout) v.findViewById(R.id.LinearLayout_Image0);
			rl_bgnormal[i * 4 + 1] = (RelativeLayout) v.findViewById(R.id.LinearLayout_Image1);
			rl_bgnormal[i * 4 + 2] = (RelativeLayout) v.findViewById(R.id.LinearLayout_Image2);
			rl_bgnormal[i * 4 + 3] = (RelativeLayout) v.findViewById(R.id.LinearLayout_Image3);

			Viewlist_normal.add(v);
		}

	}

	/**
	 * Builds an adapter over the other view list and moves every player's output to that list's
	 * images. The new mode is then derived from the page count: with 6 channels, the single-view
	 * list has 6 pages, which equals channel, so full-screen becomes true. The four-view list has
	 * 2 pages, so it becomes false.
	 */
	private void changeWindowState() {
		if (channel != 1) {
			if (isFullScreen) {
				adapter = new PageAdapter(Viewlist_normal);
			} else {
				adapter = new PageAdapter(Viewlist_fullscreen);
			}
			int i;
			for (i = 0; i < channel; i++) {
				if (isFullScreen) {
					player[i].SetDisplayImageView(images_normal[i]);
				} else {
					player[i].SetDisplayImageView(images_fullscreen[i]);

				}
			}
			isFullScreen = adapter.getCount() == channel;
			playview.setAdapter(adapter);
			// Full-screen opens on the selected channel's page and asks its player for stream type
			// 0, the value onActivityResult uses when isMainEcode is set.
			if (isFullScreen) {
				playview.setCurrentItem(index, false);
				setIndicator(index);
				if (player[index].GetPlayerState() == 1) {
					player[index].SetPtzEx(100,0);
				}
				if (FlashUtils.demoConfigure != null && FlashUtils.demoConfigure.isShowPlaySlide) {
					FlashUtils.demoConfigure.isShowPlaySlide = false;
					gifvView1 = FlashUtils.setGIF(this, R.id.gif_view1,R.drawable.singal, null);
				}
			} else {
				// Four-view opens the page holding the selected channel. For example, index 6
				// gives page 1, which covers channels 4 to 7. Paused players on that page resume,
				// and those playing are asked for stream type 1.
				int current = index / 4;
				playview.setCurrentItem(current, false);
				setIndicator(current);
				
				for (i = 0; i < player.length; i++) {
					if ((i / 4) == current) {
						if (player[i].IsPausing) {
							// 从暂停到播放
							Log.d("GetPlayerState", "GetPlayerState  Resume:"+ i);
							player[i].Resume();
						}
						if (player[i].GetPlayerState() == 1) {
							player[i].SetPtzEx(100,1);
						}
					}
				}
			}

		}
	}

	// 设置下方指示图标
	void setIndicator(int index) {
		// One dot per channel in full-screen mode, otherwise one per group of four: 6 channels
		// give (5 / 4) + 1 = 2 dots.
		if (isFullScreen) {
			imgIndicators = new ImageView[channel];
		} else {
			imgIndicators = new ImageView[((channel - 1) / 4) + 1];
		}
		llIndicator.removeAllViews();
		// 循环加入指示图标
		for (int i = 0; i < imgIndicators.length; i++) {
			imgIndicators[i] = new ImageView(this);
			imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(10, 10);
			if (i != 0) {
				p.rightMargin = 5;
			}
			// Width and height of 15 replace the 10 given to the constructor.
			p.width = 15;
			p.height = 15;
			imgIndicators[i].setLayoutParams(p);
			llIndicator.addView(imgIndicators[i]);
		}
		// A single dot is hidden, since there is nothing to page through.
		if (imgIndicators.length <= 1) {
			llIndicator.setVisibility(View.GONE);
		} else {
			llIndicator.setVisibility(View.VISIBLE);
		}
		// The chosen dot is highlighted only if it exists, so an out-of-range page leaves all dots
		// plain.
		if (index < imgIndicators.length) {
			imgIndicators[index].setImageResource(R.drawable.page_indicator_0);
		}

	}

	/**
	 * Shows a message with a single OK button that only closes the dialog.
	 */
	private void openOptionsDialog(String MessageTip) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.message))
				.setMessage(MessageTip)
				.setPositiveButton(getResources().getString(R.string.Okao),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
	}
	/**
	 * Every 800 ms each channel is checked: state 4, which MyHandler shows as connecting, gets a
	 * spinner, and any other state removes it. Messages are sent even when nothing changed;
	 * addProgress and removeProgress check the tag, so repeats do nothing.
	 */
	private void ProgressThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {	
				while(isRunning){					
					for(int i = 0; i < channel; i ++){
						if(GetPlayerState(i) == 4){	
							Message msg = Message.obtain();
							msg.what = 1;
							msg.arg1 = i;
							han.sendMessage(msg);									
						}else{							
							Message msg = Message.obtain();
							msg.what = 2;
							msg.arg1 = i;
							han.sendMessage(msg);							
						}
					}
					try {
						Thread.sleep(800);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	
	
	/**
	 * Returns 0 for a channel without a player; onPageSelected treats 0 as a channel that has not
	 * started.
	 */
	public int GetPlayerState(int i) {
		if (player[i] != null) {
			return player[i].GetPlayerState();
		}
		return 0;

	}

	/**
	 * Sends each player's state to MyHandler as what, with the channel as arg1, pausing 50 ms
	 * after each one. A full round over 4 channels takes about 200 ms.
	 */
	private void StartThread() {
		stateThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (ThreadisTrue) {
					for (int i = 0; i < channel; i++) {
						Message msg = Message.obtain();
						msg.what = player[i].GetPlayerState();
						msg.arg1 = i;
						myhandler.sendMessage(msg);
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			}
		});
		stateThread.start();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Landscape hides the title, controls and banner, and closes the channel popup while
		// restoring its button image; portrait shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			TitleLinear.setVisibility(View.GONE);
			functions.setVisibility(View.GONE);
			mAdView.setVisibility(View.GONE);
			if (pupopView != null && pupopView.isShowing()) {
				pupopView.dismiss();
				change_to_other_channel.setBackgroundResource(R.drawable.live_group);
			}
		} else {
			mAdView.setVisibility(View.VISIBLE);
			TitleLinear.setVisibility(View.VISIBLE);
			functions.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Clears the playback list, stops both polling loops and ends any recording on playing
	 * channels, then stops the players and finishes.
	 */
	private void GoBack() {
		Log.d("GoBack", "GoBack-------->");
		StreamData.myPlaybacksRecList.clear();// 清空播放列表
		ThreadisTrue = false;
		isRunning = false;
		for (int i = 0; i < channel; i++) {
			if (player[i].GetPlayerState() == 1
					&& player[i].GetIsSnapVideo()) {
				player[i].SetSnapVideo(false);
			}
		}

		// The players are stopped on a separate thread, so finish() does not wait for every Stop
		// call.
		Thread Threadplay = new Thread(new Runnable() {
			@Override
			public synchronized void run() {
				for (int i = 0; i < channel; i++) {
					player[i].Stop();
				}
			}
		});
		Threadplay.start();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so that the players and threads are shut down before the activity
		// finishes.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			GoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posted by onTouch one second after a first tap; it closes the double-tap window by resetting
	 * the counter.
	 */
	@Override
	public void run() {
		clickcount = 0;
	}

	class viewOnPageListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(final int arg0) {
			int i;
			for (i = 0; i < imgIndicators.length; i++) {
				if (arg0 == i) {
					imgIndicators[i].setImageResource(R.drawable.page_indicator_0);
				} else {
					imgIndicators[i].setImageResource(R.drawable.page_indicator_1);
				}
			}
			int state;
			if (isFullScreen) {
				int txt_channel = arg0 + 1;
				tv_title.setText(record.getSn()+ " "+txt_channel);
				state = GetPlayerState(arg0);
				// A channel that has not started is played; otherwise it is resumed if it was
				// paused.
				if (state == 0) {// none
					if(player[arg0] != null)
					player[arg0].Play(arg0,images_fullscreen[arg0]);
				} else {// 连接线程关闭--正在暂停,不是停止状态
					if (player[arg0].IsPausing) {
						// 从暂停到播放
						Log.d("GetPlayerState", "GetPlayerState  resume:"+ arg0);
						player[arg0].Resume();
					}
				}

				// The selected channel is asked for stream type 0, and the other playing channels
				// are asked for type 1 and then paused.
				if (player[arg0].GetPlayerState() == 1) {
					player[arg0].SetPtzEx(100,0);
					Log.d("SetPtzEx","设置主码流."+ arg0);
				}

				for (i = 0; i < channel; i++) {
					if (i != arg0) {
						if (GetPlayerState(i) == 1) {
							Log.w("GetPlayerState", "GetPlayerState  Pause:"+ i);
							player[i].SetPtzEx(100,1);
							Log.d("SetPtzEx","设置   子码流."+ i);
							player[i].Pause();
						}
					}
				}
				// 关闭所有的声音
				for (int j = 0; j < player.length; j++) {
					if (player[j] != null) {
						player[j].CloseAudio();
					}
				}
				if (player[arg0] != null) {
					if (audioBtnChecked) {
						player[arg0].OpenAudio();
					}
				}
				index = arg0;
			} else {
				// 关闭所有的声音
				for (int j = 0; j < player.length; j++) {
					if (player[j] != null) {
						player[j].CloseAudio();
					}
				}
				// Starts the channels on this page that have not yet played, bounded by channel
				// for a partial last page: 6 channels on page 1 give channels 4 and 5 only.
				for (i = arg0 * 4; i < (arg0 * 4) + 4 && i < channel; i++) {
					state = GetPlayerState(i);
					Log.i("GetPlayerState", i + ", state:" + state);
					if (state == 0) {// none
						player[i].Play(i,images_normal[i]);
					}
				}
				// Resuming runs on its own thread, and pausing the off-page channels runs on
				// another, so neither holds up the page change.
				new Thread() {
					public void run() {
						for (int i = arg0 * 4; i < (arg0 * 4) + 4 && i < channel; i++) {
							if (player[i].IsPausing) {
								// 从暂停到播放
								Log.d("GetPlayerState",
										"GetPlayerState  resume:" + i);
								player[i].Resume();
							}
						}
					};
				}.start();
				new Thread() {
					public void run() {
						super.run();
						for (int i = 0; i < channel; i++) {
							if ((i / 4) != arg0) {
								if (GetPlayerState(i) == 1) {
									player[i].Pause();
									Log.w("GetPlayerState",
											"GetPlayerState  Pause:" + i);
								}
							}
						}
					}
				}.start();

				// In four-view mode audio follows the first channel of the page, which also
				// becomes the selection.
				if (player[arg0 * 4] != null) {
					if (audioBtnChecked) {
						player[arg0 * 4].OpenAudio();
					}
				}

				index = arg0 * 4;
			}
		}
	}
	/**
	 * v is the touched image. In four-view mode the touched cell gets the highlighted background
	 * and the other channels' cells are cleared; in full-screen mode only the selection changes.
	 * If v matches no channel, index stays as it was.
	 */
	private void changeBackground(View v) {
		for (int i = 0; i < channel; i++) {
			if (!isFullScreen) {
				if (v.equals(images_normal[i])) {
					rl_bgnormal[i].setBackgroundResource(R.drawable.fourview_1);
					index = i;
				} else {
					rl_bgnormal[i].setBackgroundResource(R.drawable.fourview_0);
				}
			} else {
				if (v.equals(images_fullscreen[i])) {
					index = i;
				}
			}
			// Audio is closed on every channel here and reopened below on the selected one only.
			player[i].CloseAudio();
		}

		// The record button image is updated to show whether the newly selected channel is
		// recording.
		if (player[index] != null) {
			if (player[index].GetIsSnapVideo()) {
				mRecord.setBackgroundResource(R.drawable.record_selected);
			} else {
				mRecord.setBackgroundResource(R.drawable.record_normal);
			}
			if (audioBtnChecked) {
				player[index].OpenAudio();
			}

		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true consumes every touch, so the image also receives the UP that follows its
		// DOWN.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			changeBackground(v);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		// Double-tap logic. A first tap stores the channel and time and schedules run() one second
		// later. A second tap on the same channel within 1000 ms toggles the layout: taps at 0 ms
		// and 600 ms toggle, but taps at 0 ms and 1200 ms do not. A second tap on another channel
		// only resets the counter.
		case MotionEvent.ACTION_UP:
			int txt_channel = index + 1;
			tv_title.setText(record.getSn()+" "+ txt_channel);
			currenttime = System.currentTimeMillis();
			// 同一画面一秒内点击两次切换单屏/四分屏
			if (clickcount == 0) {
				lastindex = index;
				clickcount++;
				lasttime = currenttime;
				myhandler.postDelayed(this, 1000);
			} else if (clickcount == 1) {
				if (index == lastindex) {
					if ((currenttime - lasttime) <= 1000) {
						changeWindowState();
					}
					clickcount = 0;
				} else {
					clickcount = 0;
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtnBack:
			GoBack();
			break;

		default:
			break;

		}
	}



	/**
	 * Ends recording on the selected channel and names Config.ReadyVideo as the save location in
	 * the toast.
	 */
	private void stopRecord() {
		player[index].SetSnapVideo(false);
		mRecord.setBackgroundResource(R.drawable.record_normal);
		Toast.makeText(
				AcLive.this,
				 getString(R.string.saverecords) 
						+ Config.ReadyVideo, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Recording starts only when the selected channel has a player, is playing (state 1) and is
	 * not already recording.
	 */
	private void startRecord() {
		if ((player[index] != null)
				&& (player[index].GetPlayerState() == 1)
				&& !player[index].GetIsSnapVideo()) {
			player[index].SetSnapVideo(true);
			Toast.makeText(AcLive.this, R.string.start_record,
					Toast.LENGTH_SHORT).show();
			mRecord.setBackgroundResource(R.drawable.record_selected);
		} else {
			Toast.makeText(AcLive.this, R.string.only_play_record,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Toggles recording on the selected channel, but only while the SD card is available.
	 */
	class RecordListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (!Utility.isSDCardAvaible()) {
				Toast.makeText(AcLive.this, R.string.NoSdcard,
						Toast.LENGTH_SHORT).show();
			} else {
				if (player[index].GetIsSnapVideo()) {
					stopRecord();

				} else {
					startRecord();
				}
			}
		}
	}



	/**
	 * Push-to-talk on player 0 only: a running session is stopped, and a new one may start only
	 * while player 0 reports state 1.
	 */
	class PPTaudioListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (player[0].GetIsPPT()) {
				player[0].StopPPTAudio();
			} else {
				// 只有实时预览才起用PPT
				if (player[0].GetPlayerState() == 1) {
					boolean bHavingPPT = false;
					// 确定系统中是否已经开起了PPT......
					for (int i = 0; i < 4; i++) {
						if (player[0].GetIsPPT())
							bHavingPPT = true;
					}
					if (!bHavingPPT) {
						player[0].StartPPTAudio();
					} else {
						openOptionsDialog(getResources().getString(
								R.string.ppthaveopen));// 系统正在使用..
					}
				} else {
					Toast.makeText(AcLive.this, R.string.ppt,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	// 云台控制监听器
	class OnDirectionTouth implements OnTouchListener {

		/**
		 * Returns false, so the touch is not consumed; ACTION_MOVE and any other action send
		 * nothing.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Pressing a PTZ button sends its matching PTZ_List code to the selected channel with
			// 8. Releasing sends MD_STOP with 5 to stop.
			for (int i = 0; i < mCHPtz.length; i++) {
				if (v == mCHPtz[i]) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						player[index].SetPtzEx(PTZ_List[i],8);
						Log.d("direction", "PTZ_DIRECTION----->" + PTZ_List[i]);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						player[index].SetPtzEx(MD_STOP,5);
						Log.d("direction", "PTZ_MD_STOP----->" + MD_STOP);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

					}
				}
			}
			return false;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so the options are reread whenever this request returns.
		if (requestCode == AcOption) {
			optionInfo = Option.Read(AcLive.this);
			boolean replay = false;
			int j;
			for (j = 0; j < player.length; j++) {
				player[j].SetPlayModel(optionInfo.play_style);
				if (player[j].MediaStreamType != (optionInfo.isMainEcode ? 0 : 1)) {
					replay = true;

				} else {
					replay = false;
				}
				// The configured stream type is stored on every player, so later restarts in
				// MyHandler use it.
				player[j].MediaStreamType = (optionInfo.isMainEcode ? 0 : 1);
				// Normal cells exist for each player only when there are several channels, so
				// scaling is updated only then.
				if (channel != 1) {
					if (optionInfo.IsScaleFitCenter) {
						images_normal[j].setScaleType(ScaleType.FIT_CENTER);
					} else {
						images_normal[j].setScaleType(ScaleType.FIT_XY);
					}
				}
			}
			// 判断用户选择的声音是不是需要有开启的
			if (btnVoice.isChecked()) {
				for (j = 0; j < player.length; j++) {
					if (player[j] != null) {
						if (j == index) {
							if (btnVoice.isChecked()) {
								player[j].OpenAudio();
							} else {
								player[j].CloseAudio();
							}
						} else {
							player[j].CloseAudio();
						}
					}
				}
			} else {

				for (j = 0; j < player.length; j++) {
					if (player[j] != null) {
						player[j].CloseAudio();
					}
				}
			}

			// Players in state 1 or 6 are asked to switch to their stored stream type through
			// SetPtzEx code 100.
			if (replay) {
				for (int i = 0; i < player.length; i++) {
					if (!isFullScreen) {
						if (channel != 1) {
							if ((player[i].GetPlayerState() == 1)
									|| (player[i].GetPlayerState() == 6)) {
								player[i].SetPtzEx(100,player[i].MediaStreamType);
							}
						}
					} else {
						if ((player[i].GetPlayerState() == 1)
								|| (player[i].GetPlayerState() == 6)) {
							player[i].SetPtzEx (100,player[i].MediaStreamType);
						}
					}
				}

			}
		}
	}

	@Override
	protected void onResume() {// 保持屏幕常亮
		super.onResume();
		// A full wake lock keeps the screen on while live video is shown. A new lock is taken on
		// each resume and released in onPause.
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		if (null != wakeLock) {
			wakeLock.acquire();
		}
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	protected void onPause() {// 释放屏幕常亮
		super.onPause();
		if (null != wakeLock) {
			wakeLock.release();
		}

		// Stops the slide hint animation, which changeWindowState may have started.
		if (gifvView1 != null) {
			gifvView1.stop();
		}
		if (mAdView != null) {
			mAdView.pause();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closed other than by Back: the polling threads and the players are stopped here too.
		if (ThreadisTrue) {
			GoBack();
		}
		// The banner is destroyed after shutdown so that it releases its resources with the
		// activity.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Created as a field on the main thread, so it can update views. Each message carries a player
	 * state in what and a channel number in arg1, coming from StartThread.
	 */
	class MyHandler extends Handler {

		/**
		 * Alternates on each -2 report, so the user-error dialog appears on every other report
		 * rather than on each one.
		 */
		boolean isshow = true;

		@Override
		public void handleMessage(Message msg) {
			int ret = msg.what;
			// Only reports for the selected channel check push-to-talk on player 0. Talk stops
			// when player 0 is no longer in talk mode but its talk state is still 1, or when the
			// state is 3 or -1; -1 also shows the busy dialog.
			if (msg.arg1 == index) {
				if (!player[0].GetIsPPT()) {
					if (player[0].GetPlayerPPTState() == 1) {
						player[0].StopPPTAudio();
					}
				}
				if ((player[0].GetPlayerPPTState() == 3)
						|| (player[0].GetPlayerPPTState() == -1)) {
					if (player[0].GetPlayerPPTState() == -1) {
						openOptionsDialog(getResources().getString(R.string.SystemBusy));// 系统正...
					}
					player[0].StopPPTAudio();
				}
			}
			if (ret != 0) {
				// Connection failure. The selected channel shows it, and the channel's counter
				// grows on each report. On the sixth report (more than 5) the channel is replayed
				// with the configured stream type and the counter returns to 0.
				if (ret == 3) {
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.connectserverfail);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
					ConnectFailIndex[msg.arg1] = ConnectFailIndex[msg.arg1] + 1;	
					if (ConnectFailIndex[msg.arg1] > 5) {
						// 按设置的码流重新连接
						player[msg.arg1].MediaStreamType = (optionInfo.isMainEcode ? 0: 1);
						if (isFullScreen) {
							player[msg.arg1].Play(msg.arg1,images_fullscreen[msg.arg1]);
						} else {
							player[msg.arg1].Play(msg.arg1,images_normal[msg.arg1]);
						}
						ConnectFailIndex[msg.arg1] = 0;
					}
				} else if (ret == -9) {
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.networkerro);  
					}
					if (isFullScreen) {
						player[msg.arg1].Play(msg.arg1,images_fullscreen[msg.arg1]);
					} else {
						player[msg.arg1].Play(msg.arg1,images_normal[msg.arg1]);
					}
				} else if (ret == -11) {
					Log.e("Reconect", "SDKError.Exception_ERRO");
					if (isFullScreen) {
						player[msg.arg1].Play(msg.arg1,images_fullscreen[msg.arg1]);
					} else {
						player[msg.arg1].Play(msg.arg1,images_normal[msg.arg1]);
					}
				} else if (ret == -10) {
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.noresponse);
					}
					if (isFullScreen) {
						player[msg.arg1].Play(msg.arg1,images_fullscreen[msg.arg1]);
					} else {
						player[msg.arg1].Play(msg.arg1,images_normal[msg.arg1]);
					}
				} else if (ret == 1) {// 标志状态为播放
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.play);
						mPlay.setVisibility(View.GONE);
						mPause.setVisibility(View.VISIBLE);
						if (player[index].GetIsSnapVideo()) {
							mRecord.setBackgroundResource(R.drawable.record_selected);
						} else {
							mRecord.setBackgroundResource(R.drawable.record_normal);
						}
					}
					// Rotation follows the sensor once any channel plays.
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				} else if (ret == -1) {
					openOptionsDialog(getResources().getString(R.string.passworderro));
					player[msg.arg1].Stop();			
				} else if (ret == -2) {
					if (isshow) {
						openOptionsDialog(getResources().getString(R.string.usererro));
						isshow = false;
					} else {
						isshow = true;
					}
					player[msg.arg1].Stop();
				} else if (ret == -3) {
					mStatusBar.setText(R.string.loginfail);
					openOptionsDialog(getResources().getString(R.string.loginfail));
					player[msg.arg1].Stop();
				} else if (ret == -5) {// 超级用户将你锁住
					// 弹出提示框并停播
					openOptionsDialog(getResources().getString(R.string.LockedUser));
					player[msg.arg1].Stop();
				} else if (ret == -6) { // 系统繁忙
					openOptionsDialog(getResources().getString(R.string.SystemBusy));
					player[msg.arg1].Stop();
				} else if (ret == -4) {
					openOptionsDialog(getResources().getString(R.string.ReloginUser));
					player[msg.arg1].Stop();
				} else if (ret == -16) {// 权限不足
					openOptionsDialog(getResources().getString(R.string.havenorighterro));
					player[msg.arg1].Stop();
				} else if (ret == 4) {
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.connectserver);
					}
				} else if (ret == 5) {
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.connectserversucess);
					}
					
				} else if (ret == -12) {// 设备无效
					openOptionsDialog(getResources().getString(R.string.invaliddevice));
					player[msg.arg1].Stop();
				} else if (ret == -13) {// 通道已达到最大
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.Maxchannel);
					}
				} else if (ret == 2) {
					if (msg.arg1 == index) {
						mStatusBar.setText(R.string.stop);
						mPlay.setVisibility(View.VISIBLE);
						mPause.setVisibility(View.GONE);
					}
				} 
			}
			super.handleMessage(msg);
		}
	}

	public void showChanneSelectDialog() {
		// The popup and its list are built once and reused, so repeated clicks on the button only
		// show or close it.
		if (pupopView == null) {
			View view = LayoutInflater.from(this).inflate(R.layout.popup, null);
			list_channel = (ListView) view.findViewById(R.id.list_channel);
			pupopView = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, false);

			pupopView.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.bottom_1));
			pupopView.setFocusable(true);
			// This empty drawable replaces the background set just above; a background is needed
			// for an outside touch to close the popup.
			pupopView.setBackgroundDrawable(new BitmapDrawable());
			pupopView.setOutsideTouchable(true);
		}
		if (pupopView.isShowing()) {
			pupopView.dismiss();
		} else {// popupwinodw中的显示内容
			change_to_other_channel.setBackgroundResource(R.drawable.live_group_h);
			SimpleAdapter sinmAdapter = new SimpleAdapter(this, getData(),
					R.layout.channle_item, new String[] { "channel" },
					new int[] { R.id.show_channel });
			list_channel.setAdapter(sinmAdapter);
			// Row positions line up with pages: in full-screen mode row i is channel i + 1, and in
			// four-view mode row i is the i-th group of four.
			list_channel.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					playview.setCurrentItem(arg2);
					pupopView.dismiss();
				}
			});
			if (sinmAdapter.getCount() > 0) {
				View listItem = sinmAdapter.getView(0, null, list_channel);
				listItem.measure(0, 0);
				listItem.getMeasuredHeight();
			}
			// The button image is restored however the popup closes, whether by a row click, an
			// outside touch or a rotation.
			pupopView.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					change_to_other_channel.setBackgroundResource(R.drawable.live_group);
				}
			});
			// Anchored at the bottom right of the screen, raised by the height of the selector
			// button.
			pupopView.showAtLocation((View) findViewById(R.id.Ptz_hide), Gravity.BOTTOM
					| Gravity.RIGHT, 0, change_to_other_channel.getHeight());
		}
	}

	// 向listview中装载数据，使用的是simpleadapter适配器
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
		Map<String, Object> map;
		String channle = getString(R.string.channel);
		// 是否为单屏模式
		if (isFullScreen) {
			for (int i = 0; i < channel; i++) {
				map = new HashMap<String, Object>();
				map.put("channel", channle + "：" + (i + 1));
				mList.add(map);
			}
		} else {
			for (int i = 0; i < imgIndicators.length; i++) {
				map = new HashMap<String, Object>();
				map.put("channel", channle + "：" + ((i * 4) + 1) + "~"
						+ ((i * 4) + 4));
				mList.add(map);
			}
		}
		return mList;

	}

	/**
	 * Set when the popup is first built and reused by later calls.
	 */
	ListView list_channel = null;
		
	/**
	 * The "progress" tag marks the spinner, so a cell never gets a second one; the spinner is
	 * centered in the cell.
	 */
	void addProgress(RelativeLayout rLayout) {
		if(!progressIsExist(rLayout)){
			ProgressBar progress = new ProgressBar(this);
			progress.setTag("progress");
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			progress.setLayoutParams(params);
			rLayout.addView(progress);
		}	
	}
	
	/**
	 * Removes the tagged spinner if present and does nothing when the cell has none.
	 */
	void removeProgress(RelativeLayout rLayout) {		
		if(progressIsExist(rLayout)){
			rLayout.removeView(rLayout.findViewWithTag("progress"));
		}
	}
	
	/**
	 * True when the cell already holds a view tagged "progress".
	 */
	boolean progressIsExist(RelativeLayout rLayout) {		
		return rLayout.findViewWithTag("progress") != null;
	}
}

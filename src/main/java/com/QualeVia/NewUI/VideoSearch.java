/*
 * Lets the user pick a saved device, channel, record type, date and time window, then searches
 * that device for recorded video files and lists them for playback. The spinners fill from the
 * shared history list in StreamData and write the connection fields, while the date and time
 * pickers write StartTime and EndTime. Search checks the window, shows a progress dialog and runs
 * SearchVideoFile on a worker thread, which fills recordVideoArray and index. mHandler then builds
 * the list on the UI thread or shows an error. Tapping a result copies it, with the connection
 * details, into StreamData.VODPlayInfo and opens VodPreview.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.QualeVia.Device.Record;
import com.QualeVia.R;
import com.QualeVia.SearchAdapter;
import com.QualeVia.StreamData;
import com.QualeVia.VodPreview;
import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.SearchSource.FileInfoSearchRet;
import com.ant.liao.GifView;
import com.stream.AllStreamParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VideoSearch extends Activity implements
		AdapterView.OnItemClickListener, OnClickListener {

	private Context mContext;
	private Button btnDate;
	private Button btnStart;
	private Button btnEnd;
	private Button btnSearch;
	private Button back;
	private Button mVisibility;
	private LinearLayout layoutSearchSettings;
	/**
	 * Cleared at the start of each search, then set to the package name only for some parser
	 * choices; it is passed to the parser before Prepare.
	 */
	public String CompanyIdentity = "";
	private ListView lvResult;
	private TextView tvCount;
	private boolean isselect = true;
	private Spinner spVideoType;
	ArrayAdapter<String> adapter;
	private Spinner spChannel;
	private Spinner spDevice;// 设备
	private String imsi = "";

	private SearchAdapter searchAdapter = null;
	private AllStreamParser StreamParser = null;
	/**
	 * The connection fields below are written by the device spinner listener and read by the
	 * worker thread in SearchVideoFile and by onItemClick. Address stays null until a device is
	 * selected.
	 */
	public String Address = null;
	public int Port = 0;
	public String Username = null;
	public String Password = null;
	public int Channel = 0;
	public Date_Time StartTime = new Date_Time();
	public Date_Time EndTime = new Date_Time();
	/**
	 * Starts at 3, which matches the first record-type entry because the spinner listener stores
	 * position + 3.
	 */
	public int VideoRecordType = 3;

	/**
	 * Written by the device spinner listener whenever a device is picked; nothing else in this
	 * class reads it.
	 */
	Record oldrecord = new Record();
	int oldselectindex = 0;
	/**
	 * Snapshot of the shared history list, compared in onResume to detect changes made while this
	 * screen was hidden.
	 */
	ArrayList<Record> list=new ArrayList<Record>();

	/**
	 * Written on the worker thread and read on the UI thread once mHandler receives VIDEO_OK or
	 * VIDEO_ERROR, so its hand-off depends on the message order.
	 */
	private FileInfoSearchRet[] recordVideoArray;
	private final static int VIDEO_OK = 2;
	private final static int VIDEO_ERROR = 3;
	private final static int PDLOADING = 1;
	public static final int OWSP = 0;
	public static final int ZSLB = 1;
	public static final int HBGK = 2;
	public static final int RMSX = 3;
	public static final int HZXM = 4;
	public static final int ZHAL = 5;
	public static final int ZSXW = 6;
	private String showname;
	/**
	 * Number of files actually read by the last search; it is set to 0 on any failure.
	 */
	private int index;
	private String owspDate = null;
	private String[] videotype;
	private Resources res;

	private GifView gifvView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制为竖屏
		setContentView(R.layout.search);
		res = this.getResources();
		videotype = res.getStringArray(R.array.video_array);
		mContext = this;
		InitView();
		setSpinners();
		 // Kept as a copy rather than a reference, so the hashCode check in onResume can notice
		 // later edits to the shared list.
		 list = new ArrayList<Record>(StreamData.myHistoryRecList);
		 TelephonyManager mTelephonyMgr = (TelephonyManager) mContext
		 .getSystemService(Context.TELEPHONY_SERVICE);
		 // The subscriber id is sent to the device in Prepare. The code falls back to the device
		 // id and then to a fixed literal, so imsi is never null.
		 imsi = mTelephonyMgr.getSubscriberId();
		 if (null == imsi) {
		 imsi = mTelephonyMgr.getDeviceId();
		 if (null == imsi) {
		 imsi = "000000000000";
		 }
		 }
		 Log.e("imsi", "imsi is "+imsi);
		 
		 // Clearing the flag before showing the GIF means the search hint appears only on the
		 // first visit while the demo configuration is active.
		 if(FlashUtils.demoConfigure!=null && FlashUtils.demoConfigure.isShowPlaybackSearch){
			 FlashUtils.demoConfigure.isShowPlaybackSearch = false;
		 gifvView = FlashUtils.setGIF(this,R.id.gif_view,R.drawable.search,null);
		 }
	}

	@Override
	protected void onResume() {
		// ArrayList.hashCode is computed from the elements, so adding, removing or changing a
		// saved device usually changes it and the spinners are rebuilt.
		if (list.hashCode()!=StreamData.myHistoryRecList.hashCode()) {
			setSpinners();
		}
		super.onResume();
	}

	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// gifvView is set only when the demo hint was shown, so it is null otherwise.
		if(gifvView!=null){
			gifvView.stop();
		}
		super.onPause();
	}
	
	public void InitView() {
		tvCount = (TextView) this.findViewById(R.id.tvCount);
		tvCount.setText(String.valueOf(0));
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		layoutSearchSettings = (LinearLayout) this.findViewById(R.id.layout_searchsettings);
		mVisibility = (Button) this.findViewById(R.id.searchSettingsVisibility);
		mVisibility.setOnClickListener(this);	
		lvResult = (ListView) findViewById(R.id.lvResult);
		lvResult.setOnItemClickListener(this);
		btnDate = (Button) findViewById(R.id.btnDate);
		btnDate.setOnClickListener(this);
		btnStart = (Button) findViewById(R.id.btnStart);
		btnStart.setOnClickListener(this);
		btnEnd = (Button) findViewById(R.id.btnEnd);
		btnEnd.setOnClickListener(this);
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		// The default window runs from midnight today up to the current minute. For example, at
		// 14:07 the buttons read 00:00:00 and 14:07:59.
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);// 设置当前日期
		owspDate=c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH)+1) + "-"
				+ c.get(Calendar.DAY_OF_MONTH);
		StartTime.year=(short) c.get(Calendar.YEAR);
		StartTime.month=(short) (c.get(Calendar.MONTH) + 1);
		StartTime.day=(byte) c.get(Calendar.DAY_OF_MONTH);
		StartTime.hour=(byte) 0;
		StartTime.minute=(byte) 0;
		StartTime.second=(byte) 0;
		
		EndTime.year=(short) c.get(Calendar.YEAR);
		EndTime.month=(short) (c.get(Calendar.MONTH) + 1);
		EndTime.day=(byte) c.get(Calendar.DAY_OF_MONTH);
		EndTime.hour=(byte)c.get(Calendar.HOUR_OF_DAY);
		EndTime.minute=(byte) c.get(Calendar.MINUTE);
		// End seconds are fixed at 59 so the whole final minute is covered.
		EndTime.second=(byte) 59;
		
		btnDate.setText(owspDate);
		
		int hourOfDay=c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		// Pads hour and minute to two digits by hand. For example, 9:05 becomes "09:05:59" and
		// 14:30 becomes "14:30:59".
		if (hourOfDay > 9) {
			if (minute > 9) {
				btnEnd.setText(hourOfDay + ":" + minute + ":59");
			} else {
				btnEnd.setText(hourOfDay + ":0" + minute + ":59");
			}
		} else {
			if (minute > 9) {
				btnEnd.setText("0" + hourOfDay + ":" + minute + ":59");
			} else {
				btnEnd.setText("0" + hourOfDay + ":0" + minute + ":59");
			}
		}
			btnStart.setText("00:00:00");
			
			
		// Created here in onCreate, so it is bound to the UI thread's looper. That lets the worker
		// thread hand results back through it.
		mHandler = new Handler() {
			private ImageView demoView;

			public void handleMessage(Message msg) {
				if (VIDEO_OK == msg.what) {
					searchAdapter = new SearchAdapter(VideoSearch.this,recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					// With more than five results, the settings panel is collapsed to leave room
					// for the list.
					if (getIndex() > 5) {
						layoutSearchSettings.setVisibility(View.GONE);
						mVisibility
						.setText(getString(R.string.searchShow));
					}
					
					// Both branches dismiss the progress dialog opened by Search, which cannot be
					// cancelled.
					dismissDialog(PDLOADING);
					tvCount.setText(String.valueOf(getIndex()));
					
					if(FlashUtils.demoConfigure!=null && FlashUtils.demoConfigure.isShowPlaybackSearchOk){
						FlashUtils.demoConfigure.isShowPlaybackSearchOk = false;
             		demoView = FlashUtils.setDemoImage(VideoSearch.this,R.id.use_view);
					}	
				} else if (VIDEO_ERROR == msg.what) {
					dismissDialog(PDLOADING);
					// An empty array replaces the old results, so a failed search clears the list
					// instead of leaving stale entries.
					recordVideoArray = new FileInfoSearchRet[0];
					searchAdapter = new SearchAdapter(VideoSearch.this,
							recordVideoArray);
					lvResult.setAdapter(searchAdapter);
					Toast.makeText(mContext,
							getString(R.string.error_video),
							Toast.LENGTH_SHORT).show();
					tvCount.setText("0");
				}
				super.handleMessage(msg);
			};
		};
		
		spVideoType = (Spinner) this.findViewById(R.id.spVideoType);
		spChannel = (Spinner) findViewById(R.id.spChannel);
		spDevice = (Spinner) findViewById(R.id.spDevice);
	}

	private void setSpinners() {
		// Refreshes the snapshot that onResume compares against.
		list = new ArrayList<Record>(StreamData.myHistoryRecList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.myspinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// With no saved devices the device spinner gets no adapter, so Address stays null and a
		// search fails into VIDEO_ERROR.
		if (StreamData.myHistoryRecList.size() > 0) {
			int end = StreamData.myHistoryRecList.size();
			for (int i = 0; i < end; i++) {
				Record tempVideoRecord = StreamData.myHistoryRecList.get(i);
				adapter.add(tempVideoRecord.getSn());
			}
			spDevice.setAdapter(adapter);
			spDevice.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The spinner position indexes the shared list directly, which assumes the
					// list has not changed since the adapter was filled.
					Record tempVideoRecord=StreamData.myHistoryRecList.get(position);
					oldrecord = tempVideoRecord;
					oldselectindex = position;
					// Selecting a device resets the channel, because the channel spinner is
					// rebuilt below for that device.
					Channel = 0;
					Address = tempVideoRecord.getAd();
					try {
						// A port that does not parse falls back to 80.
						Port = Integer.parseInt(tempVideoRecord.getPt());
					} catch (Exception e) {
						Port = 80;
					}
					Username = tempVideoRecord.getUn();
					Password = tempVideoRecord.getPw();
					ArrayAdapter<String> adapterChannel = new ArrayAdapter<String>(
							mContext, R.layout.myspinner);
					adapterChannel
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// getMC gives the channel count. The labels are 1-based and zero-padded below
					// 10: with 12 channels they run CH01…CH09, then CH10…CH12.
					int end=Integer.parseInt(tempVideoRecord.getMC());
					for (int i = 0; i < end ; i++) {
						if (i + 1 > 9) {
							adapterChannel.add(getString(R.string.channel_CH)
									+ (i + 1));
						} else {
							adapterChannel.add(getString(R.string.channel_CH)
									+ "0" + (i + 1));
						}
					}
					spChannel.setAdapter(adapterChannel);
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}
		spChannel.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is 0-based, so the label CH01 is channel 0 when sent to the parser.
				Channel = position;
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 视频文件的下拉菜单
		ArrayAdapter<String> dAdapter = new ArrayAdapter<String>(this,
				R.layout.myspinner, videotype);
		dAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spVideoType.setAdapter(dAdapter);
		spVideoType.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Spinner spinner = (Spinner) parent;
				// Maps the spinner position onto the record-type code sent to the device: position
				// 0 gives 3, position 2 gives 5.
				VideoRecordType = (byte) (spinner.getSelectedItemPosition() + 3);
				Log.d("VideoRecordType", "~~~  " + VideoRecordType);

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
	}

	private boolean CheckTime(){
		// Compares minutes since midnight and ignores seconds and dates. For example, start 08:30
		// (510) and end 07:00 (420) fails, while equal times pass.
		int start = StartTime.hour*60+StartTime.minute;
		int end = EndTime.hour*60+EndTime.minute;
		return start>end? false:true;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				this.finish();
				break;
			case R.id.searchSettingsVisibility:
				// The button's current label stands for the panel state, so this toggle must use
				// the same two strings that mHandler sets.
				if(mVisibility.getText().toString().equals(getString(R.string.searchShow))){
					
					layoutSearchSettings.setVisibility(View.VISIBLE);
					mVisibility.setText(getString(R.string.searchHide));
				}else{
					layoutSearchSettings.setVisibility(View.GONE);
					mVisibility.setText(getString(R.string.searchShow));
					
				}
				break;
			case R.id.btnSearch:
				// Resets the shown count at once; the handler writes the real count when the
				// search ends.
				tvCount.setText(String.valueOf(0));
				Search();
				break;
			case R.id.btnDate:
				ShowDateDialog();
				break;
			case R.id.btnStart:
				ShowTimeDialog(btnStart);
				break;
			case R.id.btnEnd:
				ShowTimeDialog(btnEnd);
				break;
			default:
				break;
		}
	}
	
	/**
	 * The picker opens at the current time in 24-hour mode, not at the time already chosen, and
	 * the callback knows which button opened it.
	 */
	public void ShowTimeDialog(Button caller) {
		// get current date
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		TimeCallBack tcb = new TimeCallBack(caller);
		TimePickerDialog dialog = new TimePickerDialog(mContext, tcb,
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
		dialog.show();
	}

	public void ShowDateDialog() {
		// get current date
		Date date = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		DateCallBack dcb = new DateCallBack();
		DatePickerDialog dialog = new DatePickerDialog(mContext, dcb,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
						.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	public class TimeCallBack implements TimePickerDialog.OnTimeSetListener {
		private Button caller;

		public TimeCallBack(Button caller) {
			this.caller = caller;
		}

		/**
		 * The start time takes seconds 00 and the end time takes seconds 59, so a window picked as
		 * 10:00 to 10:05 searches 10:00:00 to 10:05:59.
		 */
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			if (caller == btnStart) {
				StartTime.hour=(byte) hourOfDay;
				StartTime.minute=(byte) minute;
				StartTime.second=(byte) 0;
				Log.d("startHour", "startHour is"+StartTime.hour);
				if (hourOfDay > 9) {
					if (minute > 9) {
						caller.setText(hourOfDay + ":" + minute + ":00");
					} else {
						caller.setText(hourOfDay + ":0" + minute + ":00");
					}
				} else {
					if (minute > 9) {
						caller.setText("0" + hourOfDay + ":" + minute + ":00");
					} else {
						caller.setText("0" + hourOfDay + ":0" + minute + ":00");
					}
				}
			} else {

				EndTime.hour=(byte) hourOfDay;
				EndTime.minute=(byte) minute;
				EndTime.second=(byte) 59;
				if (hourOfDay > 9) {
					if (minute > 9) {
						caller.setText(hourOfDay + ":" + minute + ":59");
					} else {
						caller.setText(hourOfDay + ":0" + minute + ":59");
					}
				} else {
					if (minute > 9) {
						caller.setText("0" + hourOfDay + ":" + minute + ":59");
					} else {
						caller.setText("0" + hourOfDay + ":0" + minute + ":59");
					}
				}
			}
		}
	}

	public class DateCallBack implements DatePickerDialog.OnDateSetListener {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is 0-based, hence +1. The same date is copied to both bounds, so a
			// search always covers a single day.
			String s = year + "-" + (monthOfYear+1) + "-" + dayOfMonth;
			
			StartTime.year=(short) year;
			StartTime.month=(short) (monthOfYear+1);
			StartTime.day=(byte) dayOfMonth;
			
			EndTime.year=StartTime.year;
			EndTime.month=StartTime.month;
			EndTime.day=StartTime.day;
			btnDate.setText(s);
			
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Refreshes the list after VodPreview returns, so the selected mark set in onItemClick is
		// drawn.
		searchAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Synchronized so overlapping worker threads cannot share the single StreamParser field. The
	 * steps must run in this order: choose the parser, set the identity, Prepare, pause, search,
	 * then drain files with GetOneVideoFile.
	 */
	public synchronized boolean SearchVideoFile() {
		boolean ret = false;
		try {
			CompanyIdentity = "";
			// A negative port or an address with no dot selects one parser variant and sends the
			// package name as identity; a dotted address selects the other. A null Address throws
			// here and is caught below, returning false.
			if ((Port < 0 || Address.contains(".") == false)) {
				StreamParser = new AllStreamParser(24);
				CompanyIdentity = mContext.getPackageName();
			} else {
				StreamParser = new AllStreamParser(27);
			}

			if (StreamParser == null) {
				return false;
			}
			Log.d("TCP", "connecting......");
			// These parser types need the package name as identity even on the dotted-address
			// path.
			if (StreamData.StreamParserType == 11
					|| StreamData.StreamParserType == 20) {
				CompanyIdentity = mContext.getPackageName();
				Log.d("sssssssssssss", CompanyIdentity);
			}
			StreamParser.SetCompanyIdentity(CompanyIdentity);
			Log.d("channel", "选择的信道~~~  " + Channel);
			int ret2 = StreamParser.Prepare(Address, Port, Username, Password,
					Channel, 1, imsi);
			Log.d("ret", "~~~ " + ret2);
			Log.d("ret", "~~~ " + Address + "|" + Port + "|" + Username + "|"
					+ Channel + "|" + imsi);

			// Prepare returning zero or less means no connection, and the search is abandoned.
			if (ret2 <= 0) {
				Log.d("搜索录像", "搜索失败!");
				return false;
			}
			// Waits 1.5 seconds after Prepare before asking for files.
			Thread.sleep(1500);
			int v = StreamParser.SearchVideoFile(StartTime, EndTime, Channel,
					VideoRecordType);

			// v is the count reported by the device; the array is sized to it, but the loop reads
			// until GetOneVideoFile returns null.
			if (v > 0) {
				Log.d("搜索录像", "搜索到录像个数为" + v + "个!");
				index = v;
				recordVideoArray = new FileInfoSearchRet[v];
				int i;
				for (i = 0;; i++) {
					TVideoFile TempVideFile = StreamParser
							.GetOneVideoFile();

					if (TempVideFile == null) {
						break;
					} else {
						recordVideoArray[i] = new FileInfoSearchRet();
						recordVideoArray[i].setFileName(TempVideFile.FileName);
						recordVideoArray[i].setFileSize(TempVideFile.nFileSize);
						recordVideoArray[i]
								.setRecType(TempVideFile.nFileType);
						recordVideoArray[i]
								.setChannel(TempVideFile.Channel);
						recordVideoArray[i].setStart_year(TempVideFile.syear);
						recordVideoArray[i].setStart_month(TempVideFile.smonth);
						recordVideoArray[i].setStart_day(TempVideFile.sday);
						recordVideoArray[i].setStart_hour(TempVideFile.shour);
						recordVideoArray[i].setStart_min(TempVideFile.sminute);
						recordVideoArray[i].setStart_sec(TempVideFile.ssecond);
						recordVideoArray[i].setEnd_year(TempVideFile.eyear);
						recordVideoArray[i].setEnd_month(TempVideFile.emonth);
						recordVideoArray[i].setEnd_day(TempVideFile.eday);
						recordVideoArray[i].setEnd_hour(TempVideFile.ehour);
						recordVideoArray[i].setEnd_min(TempVideFile.eminute);
						recordVideoArray[i].setEnd_sec(TempVideFile.esecond);
						recordVideoArray[i].setnParam1(TempVideFile.nParam1);
						recordVideoArray[i].setnParam2(TempVideFile.nParam2);
						String starttime = (int) TempVideFile.smonth + "-"
								+ (int) TempVideFile.sday + "-"
								+ (int) TempVideFile.syear + " "
								+ (int) TempVideFile.shour + ":"
								+ (int) TempVideFile.sminute + ":"
								+ (int) TempVideFile.ssecond;
						String endtime = (int) TempVideFile.emonth + "-"
								+ (int) TempVideFile.eday + "-"
								+ (int) TempVideFile.eyear + " "
								+ (int) TempVideFile.ehour + ":"
								+ (int) TempVideFile.eminute + ":"
								+ (int) TempVideFile.esecond;
						Log.d("录像文件" + i + TempVideFile.FileName, "开始时间:"
								+ starttime + "结束时间:" + endtime + "通道:"
								+ (int) TempVideFile.Channel + "报警类型"
								+ (int) TempVideFile.nFileType);
					}
				}
				// Replaces the reported count with the number of files actually read.
				index = i;
				Log.d("TCP", "connected!!!!");
				ret = true;
				// Released here on success and nulled, so the finally block skips it; on any early
				// return or exception, finally releases it instead.
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
				return ret;

			} else {
				Log.d("搜索录像", "搜索失败!");
				index = 0;
				return ret;
			}

		} catch (Exception e) {
			e.printStackTrace();
			index = 0;
			return ret;
		} finally {
			// A failed search releases the parser too.
			if (StreamParser != null) {
				StreamParser.Stop();
				StreamParser.Cleanup();
				StreamParser = null;
			}
		}

	}

	public void Search() {
		// An invalid window only shows a toast and never starts the worker thread.
		if(CheckTime()){
			showDialog(PDLOADING);
			 // The search blocks on network calls and a 1.5-second sleep, so it runs off the UI
			 // thread and reports back through mHandler.
			 Thread t = new Thread(videoLoading);
			 t.start();
		}else{
			Toast.makeText(mContext, R.string.error_time,Toast.LENGTH_SHORT).show();
		}
		
	}

	private Runnable videoLoading = new Runnable() {
		public void run() {
			try {
				boolean ret = SearchVideoFile();
				if (ret) {
					// Exactly one message is sent per run, and either one dismisses the progress
					// dialog.
					mHandler.sendEmptyMessage(VIDEO_OK);
				} else {
					mHandler.sendEmptyMessage(VIDEO_ERROR);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Handler mHandler;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes every key event, including back, so the screen is left only through the back
		// button in the layout.
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (PDLOADING == id) {
			ProgressDialog progressDialog = new ProgressDialog(mContext);
			dialog = progressDialog;
			progressDialog.setTitle(getResources().getString(R.string.message));
			progressDialog.setMessage(getResources().getString(R.string.searching));
			// Not cancellable, so the dialog stays until mHandler dismisses it after the search
			// ends.
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long id) {
		// The flag is set on the array entry itself so the list can mark it, and a clone is handed
		// to playback so later changes here do not reach it.
		recordVideoArray[position].setSelected(1);
		StreamData.VODPlayInfo
				.setFileInfoSearchRet((FileInfoSearchRet) recordVideoArray[position]
						.clone());
		Log.d("fuck.........", "" + recordVideoArray[position].getChannel());

		// Playback gets the connection details of the device currently selected, which can differ
		// from the one searched if the spinner changed since.
		StreamData.VODPlayInfo.setAddress(Address);
		StreamData.VODPlayInfo.setPort(Port);
		StreamData.VODPlayInfo.setUsername(Username);
		StreamData.VODPlayInfo.setPassword(Password);

		Intent i = new Intent();
		i.setClass(mContext, VodPreview.class);
		// Started for a result so onActivityResult runs on return and refreshes the list.
		startActivityForResult(i, 0);

	}

	public int getIndex() {
		// Turns a -1 count into 0, so callers never see a negative number.
		if (index == -1) {
			index = 0;
		}
		return index;
	}
}

/*
 * Loads saved devices and demo devices from two XML files into shared StreamData lists, then
 * copies them into the static chilNamesList and demoNameList that the two ListAdapters display.
 * readInfoToList sets the file paths and loads the files. readToList fills the lists at once, then
 * starts a worker that asks HDemo for the current demos, rewrites the demo file and posts a
 * rebuild through sHandle. A tap copies the chosen record's connection fields into static
 * StreamData fields before finishing or starting the next screen.
 */
package com.QualeVia.NewUI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.QualeVia.Device.ReadRecord;
import com.QualeVia.Device.Record;
import com.QualeVia.Device.SaveRecord;
import com.QualeVia.R;
import com.QualeVia.StreamData;
import com.ant.liao.GifView;
import com.google.android.gms.ads.MobileAds;
import com.nordatra.eseedemos.HDemo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved devices and demo devices in two expandable lists; clicking a group expands it and
 * opens live view (in picker mode it only expands), clicking a child picks a channel.
 */
public class AcDeviceList extends Activity implements
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	/**
	 * Set to the activity itself in onCreate before readInfoToList runs, because that method reads
	 * a string through it.
	 */
	public Context context;

	/**
	 * Static, so the last group tapped through OnGroupClick stays recorded across instances of
	 * this screen.
	 */
	public static int firstGroupName = 0;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	private PopupWindow changeNamePop;
	private Button btnAddFile, btnback, btneditor;
	private TextView tv_hinttxt;

	/**
	 * Picker mode, taken from the boolean "addInfo" extra and false when the extra is absent: a
	 * child tap hands a channel back to the caller instead of opening a live view, and the add
	 * button is hidden.
	 */
	private boolean addInfo;

	/**
	 * Both lists are cleared and refilled in place by initeChildData and initeChildDataThread,
	 * never reassigned, so the objects handed to the adapters in InitAddExpand stay the ones that
	 * change. Being static, they are shared by every instance of this activity.
	 */
	public static List<Record> chilNamesList = new ArrayList<Record>();
	public static ArrayList<Record> demoNameList = new ArrayList<Record>();

	ListAdapter demoAdapter;
	ListAdapter listAdapter;

	private ExpandableListView expandableListView;
	private ExpandableListView demoList;
	RadioGroup radioGroup;
	public static int addGroupPosition = -1;

	private UpdataHandler updataHandler;
	private final int AddUpdata = 1;
	private final int editGroup = 2;
	private final int GroupDelete = 3;
	public int ItemHeight = 0;
	public int subItemHeight = 0;
	/**
	 * Static handler bound to the looper of the thread that loads this class; the demo worker
	 * posts its list refresh through it.
	 */
	private static final Handler sHandle = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_device_list);

		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		tv_hinttxt = (TextView) findViewById(R.id.hinttext);
		context = this;
		inflater = LayoutInflater.from(AcDeviceList.this);
		addInfo = getIntent().getBooleanExtra("addInfo", false);
		// Must follow the assignment of context and tv_hinttxt, because readInfoToList reads a
		// string through context and initeChildData sets the hint view's visibility. It also fills
		// the lists before InitAddExpand builds the adapters on them.
		readInfoToList();
		InitView();
		InitAddExpand();
		if (null != chilNamesList && chilNamesList.size() != 0) {
			tv_hinttxt.setVisibility(View.GONE);
		} else {
			tv_hinttxt.setVisibility(View.VISIBLE);
		}
		// The flag is cleared before the GIF is set up, so the add-device animation appears once
		// each time the flag is raised.
		if (null != FlashUtils.demoConfigure
				&& FlashUtils.demoConfigure.isShowAdd) {
			FlashUtils.demoConfigure.isShowAdd = false;
			gifvView = FlashUtils.setGIF(AcDeviceList.this,
					R.id.gif_view, R.drawable.add_device, null);
		}
	}

	private void InitAddExpand() {
		expandableListView = (ExpandableListView) findViewById(R.id.expandGrouplist);
		demoList = (ExpandableListView) findViewById(R.id.demoexpandlist);
		ItemHeight = (int) context.getResources().getDimension(
				R.dimen.item_height);
		subItemHeight = (int) context.getResources().getDimension(
				R.dimen.item_item_height);
		listAdapter = new ListAdapter(context, chilNamesList, true);

		demoAdapter = new ListAdapter(context, demoNameList, false);
		expandableListView.setAdapter(listAdapter);
		demoList.setAdapter(demoAdapter);

		// Both lists share this activity as child and group listener; the handlers tell them apart
		// by the parent view's id.
		expandableListView.setOnChildClickListener(this);
		demoList.setOnChildClickListener(this);

		expandableListView.setOnGroupClickListener(this);
		demoList.setOnGroupClickListener(this);

		List<String> groupStrs = new ArrayList<String>();
		String first = getString(R.string.defaultgroup);
		groupStrs.add(first);
	}

	@Override
	protected void onPause() {
		// gifvView is only assigned when the add-device GIF was shown, hence the null check.
		if (gifvView != null) {
			gifvView.stop();
		}
		super.onPause();
	}

	/**
	 * groupsign holds the position of the group OnGroupClick last expanded, or -1 when none is
	 * open.
	 */
	int sign = -1;
	int groupsign = -1;
	private boolean isEditGroup = false;

	/**
	 * Accordion behaviour driven by groupsign. For example, with group 2 open, tapping 5 collapses
	 * 2, expands 5 and sets groupsign to 5. Tapping 5 again collapses it and resets groupsign to
	 * -1.
	 */
	private class OnGroupClick implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if (isEditGroup) {
				showGroupPop(groupPosition);
			} else {
				firstGroupName = groupPosition;
				switch (groupsign) {
				case -1:
					expandableListView.expandGroup(groupPosition);// 扩展二级列表
					groupsign = groupPosition;
					break;
				default:
					if (groupsign == groupPosition) {
						expandableListView.collapseGroup(groupsign);
						groupsign = -1;
					} else {
						expandableListView.collapseGroup(groupsign);
						expandableListView.expandGroup(groupPosition);// 扩展二级列表
						groupsign = groupPosition;
					}
				}
			}

			// Returning true marks the click handled, so the list does not also toggle the group
			// by itself.
			return true;
		}

	}

	/**
	 * 更换分组名称
	 */
	private void showGroupPop(int groupPosition) {
		// The popup is built only when none exists. Cancel dismisses it and drops the reference so
		// the next call builds a new one, while a call made while it is still showing does
		// nothing.
		if (changeNamePop == null) {
			View view = getLayoutInflater().inflate(R.layout.addfile_dialog,
					null);
			EditText inputName = (EditText) view.findViewById(R.id.inputName);
			inputName.setHint(this
					.getString(R.string.inputgroupname));

			TextView dialog_tilte = (TextView) view
					.findViewById(R.id.dialog_tilte);
			dialog_tilte.setText(this.getString(R.string.editgroupname));
			Button button = (Button) view.findViewById(R.id.btnadd_save);
			Button btnadd_cancel = (Button) view
					.findViewById(R.id.btnadd_cancel);

			btnadd_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					changeNamePop.dismiss();
					changeNamePop = null;
				}
			});

			changeNamePop = new PopupWindow(view,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			changeNamePop.showAtLocation(btnAddFile, Gravity.CENTER, 0, 0);

		}
	}

	private void InitView() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_btn);
		btnAddFile = (Button) findViewById(R.id.btnAddFile);
		btnAddFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcDeviceList.this, ChildAddDialog.class);
				// Request code 12; onActivityResult does not check it and reacts to any RESULT_OK.
				startActivityForResult(intent, 12);
			}
		});
		btnback = (Button) findViewById(R.id.btnback);
		btnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btneditor = (Button) findViewById(R.id.btneditor);
		btneditor.setVisibility(View.GONE);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radio_list) {
					expandableListView.setVisibility(View.VISIBLE);
					demoList.setVisibility(View.GONE);
					btnAddFile.setVisibility(View.VISIBLE);
					if (null == chilNamesList || chilNamesList.size() == 0) {
						tv_hinttxt.setVisibility(View.VISIBLE);
					}
				} else {
					expandableListView.setVisibility(View.GONE);
					demoList.setVisibility(View.VISIBLE);
					btnAddFile.setVisibility(View.GONE);
					tv_hinttxt.setVisibility(View.GONE);
				}
			}
		});
		
		if (addInfo) {
			btnAddFile.setVisibility(View.GONE);
			btneditor.setVisibility(View.GONE);
			btnback.setVisibility(View.VISIBLE);
		} else {
			btnAddFile.setVisibility(View.VISIBLE);
			btnback.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除分组
	 */
	public void deleteGroupEvent(final int position) {
		// The confirmed position travels to updataHandler in arg1 of a GroupDelete message;
		// updataHandler is only created in onResume, so this relies on the activity having
		// resumed.
		new AlertDialog.Builder(this)
				.setTitle(R.string.Message)
				.setMessage(R.string.Messagecontext)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Message msg = updataHandler.obtainMessage();
								msg.what = GroupDelete;
								msg.arg1 = position;
								updataHandler.sendMessage(msg);
							}
						}).setNegativeButton(R.string.cancel, null).show();

	};

	/**
	 * 添加分组
	 */
	private void showAddDialog() {
		// Unlike showGroupPop, cancel here only dismisses the popup, so later calls re-show the
		// same window and its view, including any typed text.
		if (popupWindow == null) {

			View view = getLayoutInflater().inflate(R.layout.addfile_dialog,
					null);
			EditText text = (EditText) view.findViewById(R.id.inputName);
			TextView textView = (TextView) view.findViewById(R.id.dialog_tilte);
			textView.setText(this.getString(R.string.newgroup));
			Button button = (Button) view.findViewById(R.id.btnadd_save);

			Button btnadd_cancel = (Button) view.findViewById(R.id.btnadd_cancel);

			btnadd_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});

			popupWindow = new PopupWindow(view,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.showAtLocation(btnAddFile, Gravity.CENTER, 0, 0);

		} else {

			popupWindow.showAtLocation(btnAddFile, Gravity.CENTER, 0, 0);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		updataHandler = new UpdataHandler();
	}

	class UpdataHandler extends Handler {

		public void handleMessage(Message sMsg) {
			super.handleMessage(sMsg);
			switch (sMsg.what) {

			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored: any successful return rebuilds the lists from StreamData
		// and refreshes both adapters, then shows the success image once if its flag is set.
		if (resultCode == RESULT_OK) {
			initeChildData();
			Log.d("onActivityResult", "onActivityResult--------->");
			listAdapter.notifyDataSetChanged();
			demoAdapter.notifyDataSetChanged();
			if (null != FlashUtils.demoConfigure && FlashUtils.demoConfigure.isShowAddDevSuccees) {
				FlashUtils.demoConfigure.isShowAddDevSuccees = false;
				demoView = FlashUtils.setDemoImage(AcDeviceList.this, R.id.use_view);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	GifView gifvView;
	private ImageView demoView;

	public void readInfoToList() {
		String demo = "";
		try {
			// Paths are built under /data/data/<package>/, where the doubled slashes resolve like
			// single ones. They are stored in static StreamData fields, which readToList later
			// uses to save the demo file.
			StreamData.RecordXmlname = "//data//data//" + getPackageName() + "//"+ StreamData.RecordXmlname_1;
			StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
			StreamData.DemoXmlname = "//data//data//" + getPackageName() + "//"+ StreamData.DemoXmlname1;

			StreamData.myHistoryRecList = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
			StreamData.domoList = ReadRecord.readHistoryRecord(StreamData.DemoXmlname);

			// If any step above throws, the remaining steps are skipped silently and demo keeps
			// its initial value; readToList still runs with whatever lists were loaded.
			demo = context.getString(R.string.Demo);
		} catch (Exception e) {

		}

		readToList(demo);

	}

	/**
	 * The lists are filled at once from the loaded files, so the screen has content before the
	 * worker finishes.
	 */
	private void readToList(final String demo) {
		initeChildData();
		new Thread() {
			@Override
			public void run() {
				HDemo demos = HDemo.getDemos();
				// With no HDemo instance or a count of zero, nothing is saved or refreshed, and
				// the demos loaded from the file remain.
				if (demos == null) {
					Log.d("readInfoToList", "get demos failed");
				} else {
					int count = demos.getDemoCount();
					Log.d("readInfoToList", "count " + count);
					if (count != 0) {
						ArrayList<Record> domoList = new ArrayList<Record>();
						for (int i = 0; i < count; i++) {
							HDemo.DemoDesc des = demos.getDemoDesByIndex(i);
							Log.d("readInfoToList", "index " + i + "... "
									+ demos.getDemoDesByIndex(i));

							// Null descriptors are skipped, so the new list can hold fewer records
							// than count.
							if (des != null) {
								Record recordTemp = new Record(des, demo);
								domoList.add(recordTemp);
							}
						}
						// The fresh demo list replaces StreamData.domoList and is written to the
						// demo file, which readInfoToList loads on the next start.
						StreamData.domoList = domoList;
						SaveRecord.saveRecordXml(StreamData.DemoXmlname,
								StreamData.domoList);
						demos.recycle();
						// The lists the adapters show are refilled on the UI thread, in the posted
						// runnable; this variant leaves the hint view as it is.
						sHandle.post(new Runnable() {

							@Override
							public void run() {
								initeChildDataThread();
								listAdapter.notifyDataSetChanged();
								demoAdapter.notifyDataSetChanged();
							}
						});
						super.run();
					}
				}
			}
		}.start();
	}

	/**
	 * Saved records flagged as demos are collected in tempList and removed after the loop, because
	 * removing inside an index loop would skip elements. For example, history [A, D, B] with D a
	 * demo gives chilNamesList [A, B] and leaves the history as [A, B]. Any exception, such as a
	 * null StreamData list, is printed and leaves the lists partly filled.
	 */
	void initeChildData() {
		try {
			chilNamesList.clear();
			demoNameList.clear();
			Record record;

			/* 移除所有demo,重新获取数据 */
			List<Record> tempList = new ArrayList<Record>();
			for (int j = 0; j < StreamData.myHistoryRecList.size(); j++) {
				record = StreamData.myHistoryRecList.get(j);
				if (!record.isDemo()) {
					chilNamesList.add(record);
				} else {
					tempList.add(record);
				}
			}
			// removeAll drops every element equal to one in tempList, duplicates included.
			StreamData.myHistoryRecList.removeAll(tempList);

			for (int i = 0; i < StreamData.domoList.size(); i++) {
				record = StreamData.domoList.get(i);
				demoNameList.add(record);
			}
			if (null != chilNamesList && chilNamesList.size() != 0) {
				tv_hinttxt.setVisibility(View.GONE);
			} else {
				tv_hinttxt.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same rebuild as initeChildData, run from the demo worker's posted runnable.
	 */
	void initeChildDataThread() {
		try {
			chilNamesList.clear();
			demoNameList.clear();
			Record record;

			/* 移除所有demo,重新获取数据 */
			List<Record> tempList = new ArrayList<Record>();
			for (int j = 0; j < StreamData.myHistoryRecList.size(); j++) {
				record = StreamData.myHistoryRecList.get(j);
				if (!record.isDemo()) {
					chilNamesList.add(record);
				} else {
					tempList.add(record);
				}
			}
			StreamData.myHistoryRecList.removeAll(tempList);

			for (int i = 0; i < StreamData.domoList.size(); i++) {
				record = StreamData.domoList.get(i);
				demoNameList.add(record);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen in picker mode; other keys take their usual course.
		if (keyCode == KeyEvent.KEYCODE_BACK && addInfo) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A group is one device record and its children are that device's channels, so the record
	 * comes from groupPosition and childPosition becomes CurrentChannel. For example, tapping the
	 * third child selects channel 2. In picker mode the caller receives RESULT_OK with StreamData
	 * already set; otherwise Live4Preview is started.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Record record;
		if (parent.getId() == R.id.expandGrouplist) {
			record = chilNamesList.get(groupPosition);
		} else {
			record = demoNameList.get(groupPosition);
		}
		if (addInfo) {
			StreamData.ADDRESS = record.getAd();
			StreamData.USERID = record.getUn();
			StreamData.PASSWORD = record.getPw();
			StreamData.SHOWNAME = record.getSn();
			StreamData.PORT = record.getPt();
			StreamData.MaxChannel = record.getMC();
			StreamData.CurrentChannel = childPosition;
			setResult(RESULT_OK);
			finish();
		} else {
			Intent intent = new Intent(AcDeviceList.this, Live4Preview.class);
			StreamData.ADDRESS = record.getAd();
			StreamData.USERID = record.getUn();
			StreamData.PASSWORD = record.getPw();
			StreamData.SHOWNAME = record.getSn();
			StreamData.PORT = record.getPt();
			StreamData.MaxChannel = record.getMC();
			StreamData.CurrentChannel = childPosition;
			startActivity(intent);
		}

		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// The group expands or collapses as well, so that its channels can be picked; in picker
		// mode that is all a tap does.
		if (addInfo) {
			return false;
		}
		// Outside picker mode, the whole record reaches AcLive through the static
		// StreamData.PlayRecord rather than through intent extras.
		Record record;
		if (parent.getId() == R.id.expandGrouplist) {
			record = chilNamesList.get(groupPosition);
		} else {
			record = demoNameList.get(groupPosition);
		}
		Intent intent = new Intent(AcDeviceList.this, AcLive.class);
		StreamData.PlayRecord = record;
		startActivity(intent);
		return false;
	}
}

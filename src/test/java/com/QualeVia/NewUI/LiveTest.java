/*
 * Robolectric tests for AcLive, the paged live view, run against demo device folders under
 * DVR_ROOT that device() creates and tearDown removes. A test saves History.xml or sets
 * StreamData.PlayRecord, builds the activity, and polls until the status bar shows the expected
 * text before it acts. Its package-visible static helpers are also used by Live4PreviewTest. They
 * count saved files, click, read the latest toast, read ptz.log, send touches and poll with the
 * main looper running. cell(page, i) reaches a cell inside a given ViewPager page.
 */
package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.QualeVia.AcOption;
import com.QualeVia.AppHost;
import com.QualeVia.Config;
import com.QualeVia.R;
import com.QualeVia.StreamData;
import com.QualeVia.Device.Record;
import com.QualeVia.Device.SaveRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
	private static final String ROOT = System.getenv("DVR_ROOT");
	private static final int[] CELLS = { R.id.imageview, R.id.imageview1, R.id.imageview2, R.id.imageview3 };
	private final ArrayList<File> made = new ArrayList<File>();

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	@After
	public void tearDown() {
		for (File dir : made) {
			for (File f : dir.listFiles()) {
				f.delete();
			}
			dir.delete();
		}
	}

	@Test
	public void groupClickPlaysFirstPageAndDoubleTapSwitchesFullScreen() throws Exception {
		device("10.0.6.1", 8);
		ArrayList<Record> saved = new ArrayList<Record>();
		saved.add(new Record(0, "10.0.6.1", "8000", "Shop", "admin", "", "8", "0", "20240101"));
		SaveRecord.saveRecordXml(new File(AppHost.DATA, "History.xml").getPath(), saved);
		AcDeviceList list = Robolectric.buildActivity(AcDeviceList.class).setup().get();
		ExpandableListView demo = (ExpandableListView) list.findViewById(R.id.demoexpandlist);
		// The demo list reaching two groups marks the device list as loaded before the saved
		// device's row is clicked.
		waitFor(() -> demo.getExpandableListAdapter().getGroupCount() == 2);
		((ExpandableListView) list.findViewById(R.id.expandGrouplist)).performItemClick(null, 0, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(AcLive.class.getName(), started.getComponent().getClassName());

		AcLive live = Robolectric.buildActivity(AcLive.class, started).setup().get();
		// Eight channels give two four-cell pages. The first page's cells have pictures and the
		// unseen second page's do not yet.
		waitForStatus(live, R.string.play);
		assertEquals(2, pages(live));
		for (int i = 0; i < 4; i++) {
			assertNotNull(cell(live, 0, i).getDrawable());
			assertNull(cell(live, 1, i).getDrawable());
		}

		tap(cell(live, 0, 0));
		tap(cell(live, 0, 1));
		tap(cell(live, 0, 1));
		// The 1.1 s of looper time separates the earlier taps from the next two, which form the
		// double tap. After the first, there are still two pages. After the second, there is one
		// page per channel, 8 in all, with page 1 current and the title naming channel 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		tap(cell(live, 0, 1));
		assertEquals(2, pages(live));
		tap(cell(live, 0, 1));
		assertEquals(8, pages(live));
		assertEquals(1, pager(live).getCurrentItem());
		assertEquals("Shop 2", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
		// A double tap on cell 0 returns to the two four-cell pages with page 0 current.
		tap(cell(live, 0, 0));
		tap(cell(live, 0, 0));
		assertEquals(2, pages(live));
		assertEquals(0, pager(live).getCurrentItem());

		// The popup lists one row per page. Choosing row 1 closes it and moves the pager to page
		// 1, whose four cells then get pictures.
		click(live, R.id.change_to_other_channel);
		PopupWindow popup = shadowOf(live.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView pages = (ListView) popup.getContentView().findViewById(R.id.list_channel);
		assertEquals(2, pages.getAdapter().getCount());
		pages.performItemClick(null, 1, 1);
		assertFalse(popup.isShowing());
		assertEquals(1, pager(live).getCurrentItem());
		for (int i = 0; i < 4; i++) {
			assertNotNull(cell(live, 1, i).getDrawable());
		}
		back(live);
	}

	@Test
	public void leftoverChannelsShareTheLastFourViewPage() throws Exception {
		// Six channels give two pages. On the second, channels 5 and 6 fill cells 0 and 1, and
		// cells 2 and 3 stay empty.
		device("10.0.6.6", 6);
		AcLive live = start("10.0.6.6", "6", "");
		waitForStatus(live, R.string.play);
		assertEquals(2, pages(live));
		pager(live).setCurrentItem(1);
		waitFor(() -> cell(live, 1, 1).getDrawable() != null);
		assertNotNull(cell(live, 1, 0).getDrawable());
		assertNull(cell(live, 1, 2).getDrawable());
		back(live);
	}

	@Test
	public void ptzSnapshotAndRecordActOnTheSelectedChannelOnlyWhilePlaying() throws Exception {
		File dir = device("10.0.6.2", 4);
		AcLive live = start("10.0.6.2", "4", "");
		waitForStatus(live, R.string.play);
		// Tapping imageview2 selects channel 3, so snapshot and recording names carry _ch3_ and
		// PTZ goes to that channel.
		tap(live.findViewById(R.id.imageview2));
		tap(live.findViewById(R.id.imgbtnUp));
		assertEquals("9 8\n0 5\n", ptz(dir));

		click(live, R.id.snap);
		assertEquals(1, saved(Config.ReadyImage, "10.0.6.2_ch3_"));
		click(live, R.id.live_record);
		assertEquals(live.getString(R.string.start_record), toast());
		assertEquals(1, saved(Config.ReadyVideo, "10.0.6.2_ch3_"));
		click(live, R.id.live_record);
		assertEquals(live.getString(R.string.saverecords) + Config.ReadyVideo, toast());

		// Once paused, the status reads stop, snapshot and recording are refused with toasts, and
		// the recording count stays at 1.
		click(live, R.id.pause);
		waitForStatus(live, R.string.stop);
		click(live, R.id.snap);
		assertEquals(live.getString(R.string.nopictips), toast());
		click(live, R.id.live_record);
		assertEquals(live.getString(R.string.only_play_record), toast());
		assertEquals(1, saved(Config.ReadyVideo, "10.0.6.2_ch3_"));
		back(live);
	}

	@Test
	public void failedConnectionAndWrongPasswordAreReported() throws Exception {
		// No demo folder exists for this address, so the connection fails and the status says so.
		AcLive live = start("10.0.6.99", "4", "");
		waitForStatus(live, R.string.connectserverfail);
		back(live);

		File dir = device("10.0.6.4", 1);
		// The demo device reads its password from this file. A different password leads to the
		// passworderro dialog. One channel gives one page, and the channel popup button is hidden.
		Files.write(new File(dir, "password").toPath(), "secret".getBytes());
		live = start("10.0.6.4", "1", "guess");
		assertEquals(1, pages(live));
		assertEquals(View.GONE, live.findViewById(R.id.change_to_other_channel).getVisibility());
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(live.getString(R.string.passworderro),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		back(live);
	}

	@Test
	public void savedSettingsAreAppliedOnReturnFromOptions() throws Exception {
		File dir = device("10.0.6.5", 4);
		AcLive live = start("10.0.6.5", "4", "");
		waitForStatus(live, R.string.play);
		click(live, R.id.ptzbtn);
		// ptzbtn opens AcOption for a result, with AcLive.AcOption as the request code.
		ShadowActivity.IntentForResult request = shadowOf(live).getNextStartedActivityForResult();
		assertEquals(AcLive.AcOption, request.requestCode);
		AcOption option = Robolectric.buildActivity(AcOption.class, request.intent).setup().get();
		((CheckBox) option.findViewById(R.id.cbFitCenter)).setChecked(false);
		((CheckBox) option.findViewById(R.id.cbMainStream)).setChecked(true);
		option.findViewById(R.id.btnOptionSave).performClick();

		// The log is removed after saving, so the check below sees only the commands sent when the
		// result arrives.
		new File(dir, "ptz.log").delete();
		shadowOf(live).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		for (int id : CELLS) {
			// With fit-center unchecked, every cell switches to FIT_XY.
			assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) live.findViewById(id)).getScaleType());
		}
		// The main stream is now chosen: each playing channel is switched to it.
		assertEquals("100 0\n100 0\n100 0\n100 0\n", ptz(dir));
		back(live);
	}

	private AcLive start(String address, String channels, String password) {
		// AcLive built without an intent plays StreamData.PlayRecord. The channel count and
		// password are passed as text.
		StreamData.PlayRecord = new Record(0, address, "8000", "Cam", "admin", password, channels, "0", "20240101");
		return Robolectric.buildActivity(AcLive.class).setup().get();
	}

	private File device(String address, int channels) throws Exception {
		File dir = new File(ROOT, address);
		dir.mkdirs();
		made.add(dir);
		for (int i = 1; i <= channels; i++) {
			Files.copy(new File(ROOT, "DEMO0001/ch1.png").toPath(), new File(dir, "ch" + i + ".png").toPath());
		}
		return dir;
	}

	static int saved(String folder, String prefix) {
		// Counts the files in the folder whose names start with the prefix, for example the
		// address followed by _chN_.
		return new File(folder).list((dir, name) -> name.startsWith(prefix)).length;
	}

	static void click(Activity live, int id) {
		live.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String ptz(File dir) throws Exception {
		return new String(Files.readAllBytes(new File(dir, "ptz.log").toPath()));
	}

	static void touch(View v, int action) {
		// Sends a single event at (10,10) with time 0, then idles the main looper so posted work
		// runs before the caller asserts.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
	}

	private static void back(AcLive live) {
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(live.isFinishing());
	}

	private static void waitForStatus(AcLive live, int text) throws Exception {
		String want = live.getString(text);
		waitFor(() -> want.equals(((TextView) live.findViewById(R.id.statusbar)).getText().toString()));
	}

	static void waitFor(BooleanSupplier done) throws Exception {
		// Polls up to 100 times with 50 ms sleeps, about 5 s, idling the main looper each time so
		// that results posted from background threads are handled. The last idle and assertion
		// fail the test if the condition never held.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	private static int pages(Activity live) {
		return pager(live).getAdapter().getCount();
	}

	private static ViewPager pager(Activity live) {
		return (ViewPager) live.findViewById(R.id.playview);
	}

	private static ImageView cell(Activity live, int page, int i) {
		// Each page holds its own copy of the four cell ids, so the lookup runs inside the pager
		// child at index page.
		return (ImageView) ((ViewGroup) pager(live).getChildAt(page)).findViewById(CELLS[i]);
	}
}

/*
 * Robolectric tests for the four-cell live preview, Live4Preview, run against demo device folders
 * under the DVR_ROOT environment path. device() fills a folder per address with copies of
 * DEMO0001/ch1.png named ch<n>.png, and tearDown removes those folders. A test saves History.xml
 * or sets StreamData, starts the screen, and waits until ShadowProcess records the process as
 * killed before checking players. Touch, swipe and click helpers, partly shared from LiveTest,
 * drive cell selection, group paging, PTZ, recording and talk. Results are read from cell
 * drawables, frame backgrounds, toasts, ptz.log and counts of saved files.
 */
package com.QualeVia.NewUI;

import static com.QualeVia.NewUI.LiveTest.click;
import static com.QualeVia.NewUI.LiveTest.ptz;
import static com.QualeVia.NewUI.LiveTest.saved;
import static com.QualeVia.NewUI.LiveTest.toast;
import static com.QualeVia.NewUI.LiveTest.touch;
import static com.QualeVia.NewUI.LiveTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class Live4PreviewTest {
	private static final String ROOT = System.getenv("DVR_ROOT");
	/**
	 * CELLS and FRAMES share indexes: entry i gives cell i's ImageView and the layout whose
	 * background marks that cell as selected.
	 */
	private static final int[] CELLS = { R.id.imageview, R.id.imageview1, R.id.imageview2, R.id.imageview3 };
	private static final int[] FRAMES = { R.id.LinearLayout_Image0, R.id.LinearLayout_Image1,
			R.id.LinearLayout_Image2, R.id.LinearLayout_Image3 };
	/**
	 * Folders created by device() in this test. tearDown empties each one before deleting it,
	 * since File.delete fails on a non-empty directory.
	 */
	private final ArrayList<File> made = new ArrayList<File>();

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// Kill records are cleared so that each test's wait on wasKilled sees only its own start,
		// not a kill left from an earlier test.
		ShadowProcess.clearKilledProcesses();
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
	public void channelRowPlaysGroupsAndSwitchesDeviceThroughThePicker() throws Exception {
		// The first device has images only for channels 5 to 8, so its first group shows no
		// pictures and the second group shows all four. The second device has channel 1 only.
		device("10.0.7.1", 5, 8);
		device("10.0.7.2", 1, 1);
		ArrayList<Record> saved = new ArrayList<Record>();
		saved.add(new Record(0, "10.0.7.1", "8000", "Shop", "admin", "", "8", "0", "20240101"));
		saved.add(new Record(0, "10.0.7.2", "8000", "Gate", "admin", "", "4", "0", "20240102"));
		SaveRecord.saveRecordXml(new File(AppHost.DATA, "History.xml").getPath(), saved);
		AcDeviceList list = Robolectric.buildActivity(AcDeviceList.class).setup().get();
		ExpandableListView devices = loaded(list);
		// With these two saved devices, flat position 0 opens AcLive and position 3 opens
		// Live4Preview.
		devices.performItemClick(null, 0, 0);
		assertEquals(AcLive.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		devices.performItemClick(null, 3, 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals(Live4Preview.class.getName(), started.getComponent().getClassName());

		Live4Preview live = Robolectric.buildActivity(Live4Preview.class, started).setup().get();
		waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		// The licence thread stops cell 0 before or after its first Play, so only cells 1-3 are checked.
		assertEquals("Shop", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
		for (int i = 1; i < 4; i++) {
			// Cells 1 to 3 are in player state 1 even though channels 2 to 4 have no image, which
			// is why their drawables stay null.
			assertEquals(1, live.mPlayerCore[i].GetPlayerState());
			assertNull(cell(live, i).getDrawable());
		}

		// After one swipe the group of channels 5 to 8 plays, and every cell, including cell 0,
		// gets a picture.
		swipe(live);
		waitForGroup();
		for (int i = 0; i < 4; i++) {
			assertEquals(1, live.mPlayerCore[i].GetPlayerState());
			assertNotNull(cell(live, i).getDrawable());
		}

		click(live, R.id.changeChannelbtn);
		ShadowActivity.IntentForResult request = shadowOf(live).getNextStartedActivityForResult();
		// changeChannelbtn opens the device list for a result with request code 1000. The same
		// intent then builds the picker.
		assertEquals(1000, request.requestCode);
		AcDeviceList picker = Robolectric.buildActivity(AcDeviceList.class, request.intent).setup().get();
		devices = loaded(picker);
		// Earlier starts are cleared, so the null that follows shows that position 1 started
		// nothing in picker mode.
		shadowOf(picker).clearNextStartedActivities();
		devices.performItemClick(null, 1, 0);
		assertNull(shadowOf(picker).getNextStartedActivity());
		devices.performItemClick(null, 3, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The two activities were built separately, so the picker's result is handed to the
		// preview with receiveResult. The preview then shows Gate, whose single channel image
		// fills cell 0 only.
		shadowOf(live).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		assertEquals("Gate", ((TextView) live.findViewById(R.id.tvwAddressShow)).getText().toString());
		assertNotNull(cell(live, 0).getDrawable());
		for (int i = 1; i < 4; i++) {
			assertEquals(1, live.mPlayerCore[i].GetPlayerState());
			assertNull(cell(live, i).getDrawable());
		}
		back(live);
	}

	@Test
	public void touchSelectsACellAndDoubleTapEnlargesOnlyAPlayingCell() throws Exception {
		Live4Preview live = start("10.0.7.3", "4");
		// One touch selects cell 2. Its frame takes fourview_1 and the others fourview_0, and the
		// status reads CH03, because cells count from 0 and channels from 1.
		touch(cell(live, 2), MotionEvent.ACTION_DOWN);
		for (int i = 0; i < 4; i++) {
			assertEquals(i == 2 ? R.drawable.fourview_1 : R.drawable.fourview_0,
					shadowOf(live.findViewById(FRAMES[i]).getBackground()).getCreatedFromResId());
		}
		assertEquals("CH03", ((TextView) live.findViewById(R.id.statuschannel)).getText().toString());

		// A second touch on the selected cell enlarges it, giving GGVG with LinearLayout_Group0
		// hidden. The next two touches return to the four-cell view.
		touch(cell(live, 2), MotionEvent.ACTION_DOWN);
		assertEquals("GGVG", shown(live));
		assertEquals(View.GONE, live.findViewById(R.id.LinearLayout_Group0).getVisibility());
		touch(cell(live, 2), MotionEvent.ACTION_DOWN);
		touch(cell(live, 2), MotionEvent.ACTION_DOWN);
		assertEquals("VVVV", shown(live));
		assertEquals(View.VISIBLE, live.findViewById(R.id.LinearLayout_Group0).getVisibility());

		click(live, R.id.pause);
		// After pause the selected cell is not playing, so the same two touches leave the grid at
		// VVVV.
		touch(cell(live, 2), MotionEvent.ACTION_DOWN);
		touch(cell(live, 2), MotionEvent.ACTION_DOWN);
		assertEquals("VVVV", shown(live));
		click(live, R.id.imgbtnBack);
		assertTrue(live.isFinishing());
		// Leaving through the back button leaves four entries in StreamData.myPlaybacksRecList, as
		// many as there are cells.
		assertEquals(4, StreamData.myPlaybacksRecList.size());
	}

	@Test
	public void ptzRecordAndTalkActOnTheSelectedCellOnlyWhilePlaying() throws Exception {
		File dir = new File(ROOT, "10.0.7.4");
		Live4Preview live = start("10.0.7.4", "4");
		// Selecting cell 3 makes channel 4 the target, so recordings are named with the address
		// and _ch4_.
		touch(cell(live, 3), MotionEvent.ACTION_DOWN);
		View up = live.findViewById(R.id.imgbtnUp);
		touch(up, MotionEvent.ACTION_DOWN);
		touch(up, MotionEvent.ACTION_UP);
		// The demo device appends PTZ commands to ptz.log in its folder. One press and release of
		// the up button gives these two lines.
		assertEquals("9 8\n0 5\n", ptz(dir));

		click(live, R.id.live_record);
		assertEquals(live.getString(R.string.start_record), toast());
		assertEquals(View.VISIBLE, live.findViewById(R.id.txtV4).getVisibility());
		// Starting a recording creates exactly one matching file in ReadyVideo. The second click
		// stops it and names the folder in the toast.
		assertEquals(1, saved(Config.ReadyVideo, "10.0.7.4_ch4_"));
		click(live, R.id.live_record);
		assertEquals(live.getString(R.string.saverecords) + Config.ReadyVideo, toast());

		View talk = live.findViewById(R.id.btnaudioppt);
		talk.performClick();
		// Each click on the talk button toggles its background between audioppton and audioppt.
		assertEquals(R.drawable.audioppton, shadowOf(talk.getBackground()).getCreatedFromResId());
		talk.performClick();
		assertEquals(R.drawable.audioppt, shadowOf(talk.getBackground()).getCreatedFromResId());
		click(live, R.id.alarm);
		assertEquals(live.getString(R.string.no_alarm), toast());

		click(live, R.id.pause);
		touch(up, MotionEvent.ACTION_DOWN);
		touch(up, MotionEvent.ACTION_UP);
		// While paused, the PTZ log is unchanged, recording and talk are refused with toasts, and
		// no new recording file appears.
		assertEquals("9 8\n0 5\n", ptz(dir));
		click(live, R.id.live_record);
		assertEquals(live.getString(R.string.only_play_record), toast());
		talk.performClick();
		assertEquals(live.getString(R.string.ppt), toast());
		assertEquals(1, saved(Config.ReadyVideo, "10.0.7.4_ch4_"));

		// two cells recording: pausing the selected one ends its recording only
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(cell(live, 1), MotionEvent.ACTION_DOWN);
		click(live, R.id.live_record);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(cell(live, 2), MotionEvent.ACTION_DOWN);
		click(live, R.id.live_record);
		click(live, R.id.pause);
		// GetIsSnapVideo reports a cell's recording state. Cell 1 keeps recording while pausing
		// the selected cell 2 stops only its own recording.
		assertTrue(live.mPlayerCore[1].GetIsSnapVideo());
		assertFalse(live.mPlayerCore[2].GetIsSnapVideo());
		back(live);
	}

	@Test
	public void swipesStopAtTheLastGroupOfTheChannelTable() throws Exception {
		Live4Preview live = start("10.0.7.5", "40");
		// Eight swipes from the first group reach the group that shows CH34. A ninth swipe is
		// refused with can_not_play_next_group, so paging ends there even though 40 channels were
		// given.
		for (int group = 1; group < 9; group++) {
			swipe(live);
			waitForGroup();
		}
		assertEquals("CH34", ((TextView) live.findViewById(R.id.statuschannel)).getText().toString());
		swipe(live);
		assertEquals(live.getString(R.string.can_not_play_next_group), toast());
		back(live);
	}

	@Test
	public void aDeviceWithoutAChannelCountOpensWithoutPlaying() throws Exception {
		Live4Preview live = start("10.0.7.6", "");
		for (int i = 1; i < 4; i++) {
			// With an empty channel count, cells 1 to 3 stay in player state 0, so nothing plays.
			assertEquals(0, live.mPlayerCore[i].GetPlayerState());
		}
		back(live);
	}

	/** Swipes cell 1 from right to left, as if the 2 s that must pass between two swipes had passed. */
	private static void swipe(Live4Preview live) {
		// Setting timeTemp to 0 makes the required interval since the last swipe count as passed.
		// The move from x 400 to x 200 on cell 1 is the right-to-left swipe.
		live.timeTemp = 0;
		View one = cell(live, 1);
		one.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 10, 0));
		one.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 10, 0));
	}

	/** Waits for the progress dialog of a group change to close. */
	private static void waitForGroup() throws Exception {
		// A group change must show a ProgressDialog at once. waitFor then polls until it closes,
		// which marks the new group as loaded.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		waitFor(() -> !progress.isShowing());
	}

	private Live4Preview start(String address, String channels) throws Exception {
		device(address, 1, 4);
		// Live4Preview built without an intent reads the device from these StreamData statics. The
		// channel count is passed as text, and an empty string means no count.
		StreamData.ADDRESS = address;
		StreamData.PORT = "8000";
		StreamData.USERID = "admin";
		StreamData.PASSWORD = "";
		StreamData.SHOWNAME = "Hall";
		StreamData.MaxChannel = channels;
		StreamData.CurrentChannel = 0;
		Live4Preview live = Robolectric.buildActivity(Live4Preview.class).setup().get();
		waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
		return live;
	}

	/**
	 * Gives one letter per cell in CELLS order, V for visible and G otherwise. For example, GGVG
	 * means only cell 2 is visible.
	 */
	private static String shown(Activity live) {
		String s = "";
		for (int i = 0; i < 4; i++) {
			s += cell(live, i).getVisibility() == View.VISIBLE ? "V" : "G";
		}
		return s;
	}

	private ExpandableListView loaded(Activity list) throws Exception {
		ExpandableListView demo = (ExpandableListView) list.findViewById(R.id.demoexpandlist);
		// The demo list reaching two groups is taken as the sign that the device list has loaded,
		// before its saved-device list is returned for clicks.
		waitFor(() -> demo.getExpandableListAdapter().getGroupCount() == 2);
		return (ExpandableListView) list.findViewById(R.id.expandGrouplist);
	}

	private File device(String address, int from, int to) throws Exception {
		File dir = new File(ROOT, address);
		dir.mkdirs();
		made.add(dir);
		for (int i = from; i <= to; i++) {
			// Files.copy without a replace option throws if the target exists, so each address
			// must start from an empty or absent folder, which tearDown ensures.
			Files.copy(new File(ROOT, "DEMO0001/ch1.png").toPath(), new File(dir, "ch" + i + ".png").toPath());
		}
		return dir;
	}

	private static ImageView cell(Activity live, int i) {
		return (ImageView) live.findViewById(CELLS[i]);
	}

	private static void back(Live4Preview live) {
		// Back is sent through onKeyDown, and the preview must finish in response.
		live.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(live.isFinishing());
	}
}

package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Player.Core.PlayerCore;
import com.QualeVia.AppHost;
import com.QualeVia.R;
import com.QualeVia.StreamData;
import com.QualeVia.VodPreview;
import com.QualeVia.Device.Record;
import com.SearchSource.FileInfoSearchRet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoSearchTest {
	/**
	 * DVR_ROOT must be set. Without it PlayerCore's deviceDir returns null and every connection
	 * fails.
	 */
	private final File device = new File(System.getenv("DVR_ROOT"), "10.0.8.1");

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		new File(device, "ch1").mkdirs();
		new File(device, "ch2").mkdirs();
		Files.write(new File(device, "password").toPath(), "pw8".getBytes());
		// Gives channel 1 a picture, so VodPreview's image view holds a drawable while playing.
		Files.copy(new File(System.getenv("DVR_ROOT"), "DEMO0001/ch1.png").toPath(), new File(device, "ch1.png").toPath());
		// Only two ch1 files fall in 08:00-12:00 on 2023-05-10. The 13:00 file is after the range,
		// the 20230509 file is on another day, and the ch2 file is on another channel.
		for (String f : new String[] {"ch1/20230510090000-20230510091000-4.mp4", "ch1/20230510100000-20230510101500-5.mp4",
				"ch1/20230510130000-20230510131000-4.mp4", "ch1/20230509100000-20230509101000-4.mp4",
				"ch2/20230510110000-20230510112000-6.mp4"}) {
			new File(device, f).createNewFile();
		}
		// The seventh argument matches the channel count the spinner shows: 2 for this record, 1
		// for the next two.
		StreamData.myHistoryRecList.add(new Record(0, "10.0.8.1", "8000", "SEARCH8", "admin", "pw8", "2", "0", null));
		StreamData.myHistoryRecList.add(new Record(0, "10.0.8.1", "8000", "SEARCH8BADPW", "admin", "bad", "1", "0", null));
		StreamData.myHistoryRecList.add(new Record(0, "10.0.8.9", "8000", "SEARCH8GONE", "admin", "pw8", "1", "0", null));
	}

	@After
	public void tearDown() throws Exception {
		// Empties ch1 and ch2 first, because File.delete does not remove a non-empty directory.
		// Then the loop below can delete those folders, the device folder's other files and
		// finally the device folder itself.
		for (String f : new String[] {"ch1", "ch2"}) {
			for (File r : new File(device, f).listFiles()) {
				r.delete();
			}
		}
		for (File f : device.listFiles()) {
			f.delete();
		}
		device.delete();
	}

	@Test
	public void searchListsTheInRangeFilesAndATapPlaysOne() throws Exception {
		VideoSearch search = open();
		Spinner spDevice = (Spinner) search.findViewById(R.id.spDevice);
		Spinner spChannel = (Spinner) search.findViewById(R.id.spChannel);
		assertEquals(3, spDevice.getAdapter().getCount());
		assertEquals("SEARCH8", spDevice.getAdapter().getItem(0));
		assertEquals(2, spChannel.getAdapter().getCount());
		assertEquals("CH02", spChannel.getAdapter().getItem(1));

		ListView result = search(search, 8, 0, 12, 0);
		assertEquals("2", text(search, R.id.tvCount));
		assertEquals(2, result.getAdapter().getCount());
		// Start time shows the full date while end time shows only the clock, e.g. "10:15:00".
		assertEquals("2023-05-10 09:00:00", rowText(result, 0, R.id.tvStartTime));
		assertEquals("10:15:00", rowText(result, 1, R.id.tvEndTime));
		assertEquals("CH01", rowText(result, 1, R.id.tvSearchChannel));

		// Tapping row 1 (the 10:00-10:15 recording) highlights it, copies the file, address and
		// password into StreamData.VODPlayInfo and starts VodPreview for result.
		result.performItemClick(null, 1, 1);
		assertEquals(0xFFCCE0FF, ((ColorDrawable) result.getAdapter().getView(1, null, result).getBackground()).getColor());
		assertEquals("20230510100000-20230510101500-5.mp4", StreamData.VODPlayInfo.fileInfoSearchRet.getFileName());
		assertEquals("10.0.8.1", StreamData.VODPlayInfo.address);
		assertEquals("pw8", StreamData.VODPlayInfo.password);
		Intent started = shadowOf(search).getNextStartedActivityForResult().intent;
		assertEquals(VodPreview.class.getName(), started.getComponent().getClassName());

		ActivityController<VodPreview> vod = Robolectric.buildActivity(VodPreview.class, started).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(search.getString(R.string.play), text(vod.get(), R.id.tvVodState));
		assertNotNull(((ImageView) vod.get().findViewById(R.id.vodImage)).getDrawable());
		vod.get().findViewById(R.id.btnVodBack).performClick();
		assertTrue(vod.get().isFinishing());
		vod.pause().stop().destroy();
		// 2 is PlayerCore's stopped state, so destroying the preview must have stopped its player.
		assertEquals(2, player(vod.get()).GetPlayerState());
		// Delivers a cancelled result back to the search screen, as when the preview closes.
		shadowOf(search).receiveResult(started, Activity.RESULT_CANCELED, null);
	}

	@Test
	public void searchTakesTheChosenTypeAndChannelAndRefusesStartAfterEnd() throws Exception {
		ActivityController<VideoSearch> controller = Robolectric.buildActivity(VideoSearch.class).setup();
		VideoSearch search = open(controller);
		// Adding a record while paused checks that resume rebuilds the device list; the new record
		// appears as the fourth entry.
		controller.pause();
		StreamData.myHistoryRecList.add(new Record(0, "10.0.8.2", "8000", "SEARCH8NEW", "admin", "", "1", "0", null));
		controller.resume();
		assertEquals("SEARCH8NEW", ((Spinner) search.findViewById(R.id.spDevice)).getAdapter().getItem(3));
		((Spinner) search.findViewById(R.id.spVideoType)).setSelection(1);
		// With video type at position 1 only the 09:00-09:10 file remains; the type-5 file at
		// 10:00 is left out.
		ListView result = search(search, 8, 0, 12, 0);
		assertEquals(1, result.getAdapter().getCount());
		assertEquals("09:10:00", rowText(result, 0, R.id.tvEndTime));

		((Spinner) search.findViewById(R.id.spVideoType)).setSelection(0);
		((Spinner) search.findViewById(R.id.spChannel)).setSelection(1);
		// A zero-length range at 11:10 still finds the CH02 file from 11:00 to 11:20, so a file
		// matches when its span covers the range, not only when it starts inside it.
		result = search(search, 11, 10, 11, 10);
		assertEquals("1", text(search, R.id.tvCount));
		assertEquals("CH02", rowText(result, 0, R.id.tvSearchChannel));

		// A start of 12:01 after an end of 12:00 must be refused with error_time, before any
		// progress dialog opens, leaving the count at 0.
		pickTime(search, R.id.btnStart, 12, 1);
		pickTime(search, R.id.btnEnd, 12, 0);
		assertEquals("12:01:00", text(search, R.id.btnStart));
		search.findViewById(R.id.btnSearch).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(search.getString(R.string.error_time), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals("0", text(search, R.id.tvCount));
	}

	@Test
	public void aFailedSearchShowsTheErrorAndNoFiles() throws Exception {
		VideoSearch search = open();
		Spinner spDevice = (Spinner) search.findViewById(R.id.spDevice);
		ListView result = search(search, 8, 0, 12, 0);
		assertEquals(2, result.getAdapter().getCount());
		for (int i = 1; i <= 2; i++) {
			// Resetting toasts makes sure the error checked below comes from this round.
			ShadowToast.reset();
			spDevice.setSelection(i);
			// Lets the device spinner's selection callback run, which refills the channel spinner
			// (1 channel for these records).
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, ((Spinner) search.findViewById(R.id.spChannel)).getAdapter().getCount());
			result = search(search, 8, 0, 12, 0);
			assertEquals(search.getString(R.string.error_video), ShadowToast.getTextOfLatestToast());
			assertEquals("0", text(search, R.id.tvCount));
			assertEquals(0, result.getAdapter().getCount());
		}
	}

	@Test
	public void vodPreviewShowsTheErrorsOfTheDevice() throws Exception {
		// Case 0 uses the right password but a file absent from ch1, which PlayerCore turns into a
		// connection failure. Case 1 names an existing file with a wrong password, which gives the
		// password error.
		String[][] cases = {{"20230510000000-20230510000100-4.mp4", "pw8"}, {"20230510090000-20230510091000-4.mp4", "bad"}};
		int[] states = {R.string.connectserverfail, R.string.passworderro};
		for (int i = 0; i < cases.length; i++) {
			FileInfoSearchRet file = new FileInfoSearchRet();
			file.setFileName(cases[i][0]);
			StreamData.VODPlayInfo.setFileInfoSearchRet(file);
			StreamData.VODPlayInfo.setAddress("10.0.8.1");
			StreamData.VODPlayInfo.setPort(8000);
			StreamData.VODPlayInfo.setUsername("admin");
			StreamData.VODPlayInfo.setPassword(cases[i][1]);
			ActivityController<VodPreview> vod = Robolectric.buildActivity(VodPreview.class).setup();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(vod.get().getString(states[i]), text(vod.get(), R.id.tvVodState));
			vod.pause().stop().destroy();
		}
	}

	private VideoSearch open() {
		return open(Robolectric.buildActivity(VideoSearch.class).setup());
	}

	/**
	 * Month 4 is zero-based May. Calling onClick with BUTTON_POSITIVE applies the date as an OK
	 * tap would, and dismissing lets later getLatestDialog calls find the next dialog. The button
	 * shows the month and day without zero padding.
	 */
	private VideoSearch open(ActivityController<VideoSearch> controller) {
		VideoSearch search = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		search.findViewById(R.id.btnDate).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2023, 4, 10);
		date.onClick(date, DialogInterface.BUTTON_POSITIVE);
		date.dismiss();
		assertEquals("2023-5-10", text(search, R.id.btnDate));
		return search;
	}

	private void pickTime(VideoSearch search, int button, int hour, int minute) {
		search.findViewById(button).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(hour, minute);
		time.onClick(time, DialogInterface.BUTTON_POSITIVE);
		time.dismiss();
	}

	/** Sets start and end, taps Search and waits for the result; returns the result list. */
	private ListView search(VideoSearch search, int h1, int m1, int h2, int m2) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		pickTime(search, R.id.btnStart, h1, m1);
		pickTime(search, R.id.btnEnd, h2, m2);
		search.findViewById(R.id.btnSearch).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		for (int i = 0; i < 100 && progress.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(progress.isShowing());
		return (ListView) search.findViewById(R.id.lvResult);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row through the adapter with no recycled view, so it reads what the list would
	 * show without a layout pass.
	 */
	private static String rowText(ListView list, int row, int id) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Reads VodPreview's private player field by reflection to check its state after destroy.
	 */
	private static PlayerCore player(VodPreview vod) throws Exception {
		Field field = VodPreview.class.getDeclaredField("player");
		field.setAccessible(true);
		return (PlayerCore) field.get(vod);
	}
}

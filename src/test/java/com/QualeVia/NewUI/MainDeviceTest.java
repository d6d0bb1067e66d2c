/*
 * Robolectric tests of the main screen's tabs and its Back-to-exit flow. Tapping a bottom button
 * loads that tab's screen through the local activity manager into llContainer and highlights only
 * that button. Back opens an exit dialog: Cancel keeps the app alive, and OK kills the process and
 * writes StreamData.myHistoryRecList to History.xml under AppHost.DATA. startMain is shared with
 * MoreTest.
 */
package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;

import com.QualeVia.AppHost;
import com.QualeVia.Device.ReadRecord;
import com.QualeVia.Device.Record;
import com.QualeVia.R;
import com.QualeVia.StreamData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainDeviceTest {
	/**
	 * BUTTONS, TABS, ON and SCREENS are parallel arrays, so index i in each describes tab i: its
	 * button, its background layout, its highlighted top icon and the screen it loads.
	 */
	private static final int[] BUTTONS = {R.id.btndevicelist, R.id.btnplayback, R.id.btnfilelib, R.id.btnhelp};
	private static final int[] TABS = {R.id.lldevice, R.id.llplayback, R.id.llfilelib, R.id.llhelp};
	private static final int[] ON = {R.drawable.main_devicelist_1, R.drawable.main_remote_1, R.drawable.main_filelib_1, R.drawable.main_help_1};
	private static final Class<?>[] SCREENS = {AcDeviceList.class, VideoSearch.class, AcFileLib.class, AcMore.class};

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// Clears the killed-process record, so wasKilled in the Back test reflects only kills made
		// by that test.
		ShadowProcess.clearKilledProcesses();
	}

	/** Starts the main screen and waits for the device list's demo loader. */
	static AcMainDevice startMain() throws Exception {
		AcMainDevice main = Robolectric.buildActivity(AcMainDevice.class).setup().get();
		DeviceListTest.joinLoader();
		// Runs anything posted to the main looper, including posts made by the loader, so the
		// screen is settled before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Checks four things: the current child activity has the tab's class, the container holds
	 * exactly one view, that view is the child's decor view, and the highlight icon and background
	 * are set on this tab alone.
	 */
	private void assertTab(AcMainDevice main, int tab) {
		assertSame(SCREENS[tab], main.getLocalActivityManager().getCurrentActivity().getClass());
		ViewGroup container = (ViewGroup) main.findViewById(R.id.llContainer);
		assertEquals(1, container.getChildCount());
		assertSame(main.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), container.getChildAt(0));
		for (int i = 0; i < 4; i++) {
			Button b = (Button) main.findViewById(BUTTONS[i]);
			// Index 1 of getCompoundDrawables is the top drawable. Comparing ConstantState matches
			// two drawables loaded from the same resource even though the Drawable objects differ.
			boolean on = b.getCompoundDrawables()[1].getConstantState() == main.getResources().getDrawable(ON[i]).getConstantState();
			assertEquals("tab " + i + " highlighted", i == tab, on);
			assertEquals("tab " + i + " background", i == tab, main.findViewById(TABS[i]).getBackground() != null);
		}
	}

	@Test
	public void eachTabLoadsItsScreenAndHighlightsOnlyItself() throws Exception {
		AcMainDevice main = startMain();
		assertTab(main, 0);
		// Visiting 1, 2, 3 and then 0 again checks that returning to the first tab moves the
		// highlight back and clears it from tab 3.
		for (int tab : new int[] {1, 2, 3, 0}) {
			main.findViewById(BUTTONS[tab]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTab(main, tab);
		}
	}

	@Test
	public void backAsksToExitAndOkSavesTheDevices() throws Exception {
		AcMainDevice main = startMain();
		// Adds one record so that saving on exit has something to write, which the checks below
		// read back.
		StreamData.myHistoryRecList.add(new Record(0, "10.0.2.1", "6000", "Shop", "admin", "", "4", "0", ""));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.dispatchKeyEvent(back));
		// Cancel must neither kill the process nor finish the activity; Back is handled by the
		// dialog, not by finishing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(main.isFinishing());
		assertTrue(main.dispatchKeyEvent(back));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.ExitMessage), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// Canonical paths make the comparison independent of relative or dotted path forms.
		assertEquals(new java.io.File(AppHost.DATA, "History.xml").getCanonicalPath(), new java.io.File(StreamData.RecordXmlname).getCanonicalPath());
		ArrayList<Record> saved = ReadRecord.readHistoryRecord(StreamData.RecordXmlname);
		assertEquals(1, saved.size());
		assertEquals("10.0.2.1", saved.get(0).Address);
		assertEquals("Shop", saved.get(0).ShowName);
		// A fresh start is what the ConfigXmlname check below relies on.
		startMain();
		assertEquals(new java.io.File(AppHost.DATA, "Config.xml").getCanonicalPath(), new java.io.File(StreamData.ConfigXmlname).getCanonicalPath());
	}
}

/*
 * Robolectric tests of AcDeviceList, and the helpers AddDeviceTest imports. start writes the given
 * records to History.xml, launches the activity, waits for its background demo loader and idles
 * the main looper, so the lists are complete when a test reads them. row reads a label from a
 * group or channel row of either expandable list.
 */
package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.QualeVia.AppHost;
import com.QualeVia.Device.ReadRecord;
import com.QualeVia.Device.Record;
import com.QualeVia.Device.SaveRecord;
import com.QualeVia.R;
import com.QualeVia.StreamData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	/** Saves the devices to History.xml, starts the list and waits for its demo loader. */
	static AcDeviceList start(Record... saved) throws Exception {
		// Written under AppHost.DATA, which prepare empties, so only these records exist at
		// launch.
		SaveRecord.saveRecordXml(AppHost.DATA + "/History.xml", new ArrayList<Record>(Arrays.asList(saved)));
		AcDeviceList list = Robolectric.buildActivity(AcDeviceList.class).setup().get();
		joinLoader();
		// Idled after the join so the work the loader posted to the main thread has run.
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	/** Waits for the device list's demo loader thread to end. */
	static void joinLoader() throws Exception {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Matches the loader by class name prefix, which covers AcDeviceList's inner or
			// anonymous Thread subclasses; join returns at once for an ended thread and waits at
			// most five seconds otherwise.
			if (t.getClass().getName().startsWith("com.QualeVia.NewUI.AcDeviceList")) {
				t.join(5000);
			}
		}
	}

	static Record device(String name, String address, String port, String channels) {
		return new Record(0, address, port, name, "admin", "pw", channels, "0", "t");
	}

	/** The group's or (channel >= 0) the channel row's label in the list view. */
	static String row(AcDeviceList list, int view, int group, int channel) {
		ExpandableListView v = (ExpandableListView) list.findViewById(view);
		ExpandableListAdapter a = v.getExpandableListAdapter();
		// Rows are built fresh from the adapter with the list as parent, so the result does not
		// depend on what is on screen.
		View row = channel < 0 ? a.getGroupView(group, false, null, v) : a.getChildView(group, channel, false, null, v);
		return ((TextView) row.findViewById(channel < 0 ? R.id.tvdeviceName : R.id.tvchild)).getText().toString();
	}

	@Test
	public void savedDevicesShowAsGroupsWithChannelRows() throws Exception {
		Record demo = device("Old demo", "DEMO0001", "0", "4");
		demo.isDemo = true;
		AcDeviceList list = start(device("Shop", "10.0.3.1", "8000", "4"), device("Gate", "T3GATE", "0#", "8"), demo);
		assertEquals(View.GONE, list.findViewById(R.id.hinttext).getVisibility());
		ExpandableListAdapter adapter = ((ExpandableListView) list.findViewById(R.id.expandGrouplist)).getExpandableListAdapter();
		// Three saved records give two groups: the record flagged as demo is not shown in the
		// device tab.
		assertEquals(2, adapter.getGroupCount());
		assertEquals(8, adapter.getChildrenCount(1));
		assertEquals("Shop  (4)", row(list, R.id.expandGrouplist, 0, -1));
		assertEquals("Gate  (8)", row(list, R.id.expandGrouplist, 1, -1));
		assertEquals("Channel 8", row(list, R.id.expandGrouplist, 1, 7));
	}

	@Test
	public void demoTabListsTheDemoDevicesAndHidesAdd() throws Exception {
		AcDeviceList list = start();
		View hint = list.findViewById(R.id.hinttext);
		View add = list.findViewById(R.id.btnAddFile);
		assertEquals(View.VISIBLE, hint.getVisibility());

		list.findViewById(R.id.radio_demo).performClick();
		ExpandableListView demo = (ExpandableListView) list.findViewById(R.id.demoexpandlist);
		assertEquals(View.VISIBLE, demo.getVisibility());
		assertEquals(View.GONE, add.getVisibility());
		assertEquals(View.GONE, hint.getVisibility());
		// The history was empty, so both demo groups come from the loader, which also wrote them
		// to Demo.xml, the second being DEMO0002 marked as demo.
		assertEquals(2, demo.getExpandableListAdapter().getGroupCount());
		assertEquals("Demo Shop  (4)", row(list, R.id.demoexpandlist, 0, -1));
		assertEquals("Demo Gate  (1)", row(list, R.id.demoexpandlist, 1, -1));
		List<Record> file = ReadRecord.readRecord(StreamData.DemoXmlname);
		assertEquals("DEMO0002 true", file.get(1).getAd() + " " + file.get(1).isDemo());

		list.findViewById(R.id.radio_list).performClick();
		assertEquals(View.VISIBLE, add.getVisibility());
		// Back on the device tab the hint shows again, since the history is still empty.
		assertEquals(View.VISIBLE, hint.getVisibility());

		// a reload shows the saved demos until the loader hands its lists to the UI thread
		SaveRecord.saveRecordXml(StreamData.DemoXmlname, new ArrayList<Record>(Arrays.asList(device("Old demo", "DEMO0009", "0", "4"))));
		list.readInfoToList();
		joinLoader();
		// After the join the static name list holds one entry, from the single saved demo.
		assertEquals(1, AcDeviceList.demoNameList.size());
		shadowOf(Looper.getMainLooper()).idle();
		// Once the posted work runs, the demo list shows two groups again, not the one saved
		// record.
		assertEquals(2, demo.getExpandableListAdapter().getGroupCount());
	}
}

/*
 * Robolectric tests that render rows from the device adapters and read back their texts and icon
 * resource names. Each record's address ends in its channel count, so one string checks name,
 * address and the icon chosen for that count. The expandable and tree tests fill
 * StreamData.myHistoryRecList, which AppHost.prepare clears, and the tree test follows the edit
 * button into ChildAddDialog.
 */
package com.QualeVia.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.QualeVia.AppHost;
import com.QualeVia.NewUI.ChildAddDialog;
import com.QualeVia.NewUI.ExpandableTreeAdapter;
import com.QualeVia.R;
import com.QualeVia.StreamData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// A plain Activity suffices: the adapters need a context to inflate rows and to start the
		// edit dialog.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A device row: its title, address and the name of its icon. */
	private String row(View row, int title, int address, int icon) {
		// Maps the icon's background drawable back to the resource it was created from, so the
		// assertion can compare entry names such as dvr_8.
		int res = shadowOf(row.findViewById(icon).getBackground()).getCreatedFromResId();
		return text(row, title) + " " + text(row, address) + " " + activity.getResources().getResourceEntryName(res);
	}

	private static Record record(String name, String channels) {
		return new Record(0, "10.0.15." + channels, "8000", name, "admin", "", channels, "0", "t");
	}

	@Test
	public void listRowsShowNameAddressAndChannelIcon() {
		String[] counts = {"4", "8", "16", "24", "32", "1"};
		// In this list a one-channel record is expected to show dvr_32, the same icon as 32
		// channels.
		String[] icons = {"dvr_4", "dvr_8", "dvr_16", "dvr_24", "dvr_32", "dvr_32"};
		ArrayList<Record> records = new ArrayList<Record>();
		for (String count : counts) {
			records.add(record("Dvr", count));
		}
		MyListAdapter adapter = new MyListAdapter(activity, records);
		assertEquals(6, adapter.getCount());
		for (int i = 0; i < 6; i++) {
			assertEquals("Dvr 10.0.15." + counts[i] + " " + icons[i],
					row(adapter.getView(i, null, null), R.id.itemtitle_new, R.id.itemAddress_new, R.id.itemicon_new));
		}
	}

	@Test
	public void expandableRowsShowChannelNamesOrNumbers() {
		Record named = record("Shop", "16");
		// Only two names for a 16-channel device, so the later channels fall back to numbered
		// labels.
		named.setChannels(new ArrayList<String>(Arrays.asList("Door", "Yard")));
		StreamData.myHistoryRecList.add(named);
		StreamData.myHistoryRecList.add(record("Gate", "8"));
		StreamData.myHistoryRecList.add(record("Cam", "1"));
		MyExpandableAdapter adapter = new MyExpandableAdapter(activity, StreamData.myHistoryRecList);
		assertEquals(3, adapter.getGroupCount());
		// Here a one-channel record shows dvr_4, unlike MyListAdapter's dvr_32 for the same count.
		String[] rows = {"Shop 10.0.15.16 dvr_16", "Gate 10.0.15.8 dvr_8", "Cam 10.0.15.1 dvr_4"};
		for (int i = 0; i < 3; i++) {
			assertEquals(rows[i], row(adapter.getGroupView(i, false, null, null), R.id.itemtitle, R.id.itemAddress, R.id.itemicon));
		}
		// The child count follows MaxChannel, not the number of stored names: 16 rows with two
		// names.
		assertEquals(16, adapter.getChildrenCount(0));
		assertEquals("Door", text(adapter.getChildView(0, 0, false, null, null), R.id.cTextView));
		assertEquals("Yard", text(adapter.getChildView(0, 1, false, null, null), R.id.cTextView));
		// Position 2 has no stored name, so its label is its one-based number.
		assertEquals("Channel 3", text(adapter.getChildView(0, 2, false, null, null), R.id.cTextView));
		assertEquals(1, adapter.getChildrenCount(2));
		assertEquals("Channel 1", text(adapter.getChildView(2, 0, true, null, null), R.id.cTextView));
	}

	@Test
	public void treeRowsShowNamesChannelsAndEditButton() {
		StreamData.myHistoryRecList.add(record("Shop", "4"));
		StreamData.myHistoryRecList.add(record("Gate", "1"));
		// Names and channel counts are passed as separate lists; the last flag shows the edit
		// button, as the second adapter built with false confirms.
		ExpandableTreeAdapter adapter = new ExpandableTreeAdapter(activity,
				Arrays.asList("Shop", "Gate"), Arrays.asList(4, 1), true);
		assertEquals(4, adapter.getChildrenCount(0));
		assertEquals("Channel 4", text(adapter.getChildView(0, 3, true, null, null), R.id.tvchild));
		View group = adapter.getGroupView(1, false, null, null);
		assertEquals("Gate", text(group, R.id.tvdeviceName));
		// The edit button of group 1 should start ChildAddDialog in edit mode at that position,
		// and the dialog then shows the matching history record's address.
		group.findViewById(R.id.btnSubAdd).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChildAddDialog.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("iseditchild", false));
		assertEquals(1, edit.getIntExtra("groupposition", -1));
		ChildAddDialog dialog = Robolectric.buildActivity(ChildAddDialog.class, edit).setup().get();
		assertEquals("10.0.15.1", ((TextView) dialog.findViewById(R.id.editDeviceID)).getText().toString());

		adapter = new ExpandableTreeAdapter(activity, Arrays.asList("Shop"), Arrays.asList(4), false);
		assertEquals(View.GONE, adapter.getGroupView(0, false, null, null).findViewById(R.id.btnSubAdd).getVisibility());
	}
}

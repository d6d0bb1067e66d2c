/*
 * Robolectric tests that drive ChildAddDialog from AcDeviceList: the add button opens it with
 * request 12, a group's edit button with 11, and the list reloads once the result is handed back.
 * The helpers open the started dialog, read and type fields, capture the message of a rejected
 * save, and return History.xml as name, address, port and channel count per record. Tests cover
 * new-device defaults, the order of validation messages, unique names, editing and deleting.
 */
package com.QualeVia.NewUI;

import static com.QualeVia.NewUI.DeviceListTest.device;
import static com.QualeVia.NewUI.DeviceListTest.row;
import static com.QualeVia.NewUI.DeviceListTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Checkable;
import android.widget.ExpandableListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	/**
	 * Checks the request code and target class of the last activity started for result, then
	 * builds the dialog from that intent.
	 */
	private static ChildAddDialog open(Activity from, int request) {
		ShadowActivity.IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(request, next.requestCode);
		assertEquals(ChildAddDialog.class.getName(), next.intent.getComponent().getClassName());
		return Robolectric.buildActivity(ChildAddDialog.class, next.intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static boolean checked(Activity a, int id) {
		return ((Checkable) a.findViewById(id)).isChecked();
	}

	/** Saves and returns the message of the error dialog it shows. */
	private static String saveError(ChildAddDialog add) {
		// Cleared first so the dialog read afterwards is the one this save raised.
		ShadowAlertDialog.reset();
		add.findViewById(R.id.btnsave).performClick();
		// Idled so the dialog is shown before it is read; a rejected save must leave the dialog
		// open.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(add.isFinishing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Hands the dialog's result back to the list; returns the devices saved in History.xml. */
	private static String returnTo(AcDeviceList list, ChildAddDialog add) {
		assertTrue(add.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// Hands back the dialog's own intent so the list can match it to its request and reload;
		// History.xml is then read straight from the file.
		shadowOf(list).receiveResult(add.getIntent(), Activity.RESULT_OK, null);
		String saved = "";
		for (Record r : ReadRecord.readRecord(StreamData.RecordXmlname)) {
			saved += r.getSn() + " " + r.getAd() + " " + r.getPt() + " " + r.getMC() + ";";
		}
		return saved;
	}

	@Test
	public void addsADeviceByIdAndTheListShowsIt() throws Exception {
		AcDeviceList list = start();
		list.findViewById(R.id.btnAddFile).performClick();
		ChildAddDialog add = open(list, 12);
		// A new device defaults to the ID type, with the port row hidden and the generated name
		// Device1.
		assertTrue(checked(add, R.id.radNat));
		assertEquals(View.GONE, add.findViewById(R.id.tabPort).getVisibility());
		assertEquals("Device1", text(add, R.id.editDeviceName));
		type(add, R.id.editDeviceID, "T3NEW1");
		type(add, R.id.editDeviceUser, "admin");
		add.findViewById(R.id.btnsave).performClick();
		assertEquals("Device added", ShadowToast.getTextOfLatestToast());
		// With no port typed, an ID device is saved with port 0# and four channels.
		assertEquals("Device1 T3NEW1 0# 4;", returnTo(list, add));
		assertEquals("Device1  (4)", row(list, R.id.expandGrouplist, 0, -1));
		assertEquals(View.GONE, list.findViewById(R.id.hinttext).getVisibility());
	}

	@Test
	public void checksRunInOrderAndNamesAreUnique() throws Exception {
		AcDeviceList list = start(device("Gate", "T3GATE", "0#", "4"));
		list.findViewById(R.id.btnAddFile).performClick();
		ChildAddDialog add = open(list, 12);
		// An empty device ID is reported before the empty name.
		type(add, R.id.editDeviceName, "");
		assertEquals("Please enter the device ID.", saveError(add));
		type(add, R.id.editDeviceID, "T3X");
		type(add, R.id.editDeviceName, "Gate");
		type(add, R.id.editDeviceUser, "admin");
		type(add, R.id.editDevicePort, "0");
		// Port 0 is rejected even for the ID type, whose port row is hidden, and before the
		// duplicate name is reported.
		assertEquals("Please enter a valid port.", saveError(add));

		// Switching to IP shows the port row; each fix below reveals the next message: address,
		// name, user, port, then the duplicate name.
		add.findViewById(R.id.radIp).performClick();
		assertEquals(View.VISIBLE, add.findViewById(R.id.tabPort).getVisibility());
		type(add, R.id.editDeviceID, "");
		assertEquals("Please enter the device address.", saveError(add));
		type(add, R.id.editDeviceID, "10.0.3.1");
		type(add, R.id.editDeviceName, "");
		type(add, R.id.editDeviceUser, "");
		assertEquals("Please enter the device name.", saveError(add));
		type(add, R.id.editDeviceName, "Gate");
		assertEquals("Please enter the user name.", saveError(add));
		type(add, R.id.editDeviceUser, "admin");
		type(add, R.id.editDevicePort, "");
		assertEquals("Please enter a valid port.", saveError(add));
		type(add, R.id.editDevicePort, "8000");
		assertEquals("This device already exists.", saveError(add));

		type(add, R.id.editDeviceName, "Yard");
		add.findViewById(R.id.rbtSixteen).performClick();
		add.findViewById(R.id.btnsave).performClick();
		// New devices go first: Yard comes before the earlier Gate, both in the file and in the
		// list.
		assertEquals("Yard 10.0.3.1 8000 16;Gate T3GATE 0# 4;", returnTo(list, add));
		assertEquals("Yard  (16)", row(list, R.id.expandGrouplist, 0, -1));
		assertEquals("Gate  (4)", row(list, R.id.expandGrouplist, 1, -1));
	}

	@Test
	public void editChangesTheRecordAndDeleteRemovesIt() throws Exception {
		AcDeviceList list = start(device("Gate", "10.0.3.2", "8000", "8"), device("Shop", "T3SHOP", "0", "4"));
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.expandGrouplist);
		view.getExpandableListAdapter().getGroupView(0, false, null, view).findViewById(R.id.btnSubAdd).performClick();
		ChildAddDialog edit = open(list, 11);
		assertEquals("10.0.3.2 Gate admin pw 8000", text(edit, R.id.editDeviceID) + " " + text(edit, R.id.editDeviceName) + " "
				+ text(edit, R.id.editDeviceUser) + " " + text(edit, R.id.editPassword) + " " + text(edit, R.id.editDevicePort));
		// The form takes the stored values: IP type for a dotted address, eight channels, and both
		// type radios disabled.
		assertTrue(checked(edit, R.id.radIp));
		assertTrue(checked(edit, R.id.rbtEight));
		assertFalse(edit.findViewById(R.id.radNat).isEnabled() || edit.findViewById(R.id.radIp).isEnabled());
		type(edit, R.id.editDeviceName, "Gate 2");
		edit.findViewById(R.id.rbtSixteen).performClick();
		edit.findViewById(R.id.btnsave).performClick();
		assertEquals("Device changed", ShadowToast.getTextOfLatestToast());
		// The edit replaces the record where it stood: Gate 2 stays first with 16 channels and
		// Shop is untouched.
		assertEquals("Gate 2 10.0.3.2 8000 16;Shop T3SHOP 0 4;", returnTo(list, edit));
		assertEquals("Gate 2  (16)", row(list, R.id.expandGrouplist, 0, -1));

		view.getExpandableListAdapter().getGroupView(1, false, null, view).findViewById(R.id.btnSubAdd).performClick();
		edit = open(list, 11);
		type(edit, R.id.editDeviceName, "Shop 2");
		edit.findViewById(R.id.btnsave).performClick();
		assertEquals("Gate 2 10.0.3.2 8000 16;Shop 2 T3SHOP 0 4;", returnTo(list, edit));

		view.getExpandableListAdapter().getGroupView(1, false, null, view).findViewById(R.id.btnSubAdd).performClick();
		ChildAddDialog delete = open(list, 11);
		// Shop's address has no dot, so the form opens with the ID type.
		assertTrue(checked(delete, R.id.radNat));
		delete.findViewById(R.id.btnDelete).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this device?", shadowOf(ask).getMessage().toString());
		// The delete waits for the confirm dialog's positive button; after the looper idles, the
		// dialog has finished with RESULT_OK and Shop 2 is gone.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Gate 2 10.0.3.2 8000 16;", returnTo(list, delete));
		assertEquals(1, view.getExpandableListAdapter().getGroupCount());
	}
}

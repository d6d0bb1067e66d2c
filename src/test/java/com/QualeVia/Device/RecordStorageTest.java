/*
 * Round-trip tests for storing device records, the PTZ step and group names. Records go through a
 * scratch file in the data folder that AppHost.prepare empties before each test. Hand-written XML
 * checks how the reader fills empty or missing elements.
 */
package com.QualeVia.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.QualeVia.AppHost;
import com.QualeVia.StreamData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordStorageTest {
	private final String xml = new File(AppHost.DATA, "t14.xml").getPath();

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	private void write(String text) throws Exception {
		try (FileWriter out = new FileWriter(xml)) {
			out.write(text);
		}
	}

	@Test
	public void recordsWithChannelsRoundTrip() throws Exception {
		ArrayList<Record> records = new ArrayList<Record>();
		Record first = new Record(0, "10.0.14.1", "8000", "Shop", "admin", "pw", "Home", "8", "2", "2024-01-02 03:04:05");
		first.setChannels(new ArrayList<String>(Arrays.asList("Door", "Yard")));
		records.add(first);
		Record demo = new Record(1, "DEMO0002", "0", "Gate", "guest", "", "1", "0", "t");
		demo.isDemo = true;
		records.add(demo);
		SaveRecord.saveRecordXml(xml, records);

		ArrayList<Record> read = ReadRecord.readHistoryRecord(xml);
		// toString equality compares every field, including the list of channel names.
		assertEquals(records.toString(), read.toString());
		assertFalse(read.get(0).isDemo());
		assertTrue(read.get(1).isDemo());
		// Reading the history also loads Shop's values into StreamData's current-device fields,
		// joined here with spaces.
		assertEquals("10.0.14.1 8000 admin pw Shop 8 2", StreamData.ADDRESS + " " + StreamData.PORT + " " + StreamData.USERID + " "
				+ StreamData.PASSWORD + " " + StreamData.SHOWNAME + " " + StreamData.MaxChannel + " " + StreamData.CurrentChannel);
	}

	@Test
	public void emptyElementsTakeTheirDefaults() throws Exception {
		// A missing file yields no records and is created by the read, as the next line checks.
		assertEquals(0, ReadRecord.readHistoryRecord(xml).size());
		assertTrue(new File(xml).exists());
		write("<Records><Record><Address/><Port/><ShowName/><UserName/><Password/><isDemo/>"
				+ "<GroupName/><MaxChannel/><CurrentChannel/><SaveTimes/>"
				+ "<Channels><Channel/><Channel>Back</Channel></Channels></Record>"
				+ "<Record><Address>10.0.14.2</Address><isDemo>yes</isDemo></Record></Records>");
		List<Record> read = ReadRecord.readRecord(xml);
		Record r = read.get(0);
		// Expected: empty address and name, port 0, MaxChannel 16, CurrentChannel 0, empty time,
		// and the empty Channel kept as an empty string.
		assertEquals("/0//16/0//[, Back]", r.getAd() + "/" + r.getPt() + "/" + r.getSn() + "/" + r.getMC() + "/" + r.getCurrentC()
				+ "/" + r.getTime() + "/" + r.getChannels());
		assertFalse(r.isDemo());
		// A record with only an address gets MaxChannel 4, not the 16 an empty element gives, and
		// isDemo "yes" reads as false.
		assertEquals("10.0.14.2 4 false", read.get(1).getAd() + " " + read.get(1).getMC() + " " + read.get(1).isDemo());
	}

	@Test
	public void ptzStepRoundTripsAndDefaultsToFive() throws Exception {
		SaveRecord.saveLocalConfig(9, xml);
		assertEquals(9, ReadRecord.readLocalConfig(xml));
		// After deletion the step is 5, and still 5 on a second read; a non-numeric step also
		// falls back to 5.
		new File(xml).delete();
		assertEquals(5, ReadRecord.readLocalConfig(xml));
		assertEquals(5, ReadRecord.readLocalConfig(xml));
		write("<LocalConfig><ptzStep>fast</ptzStep></LocalConfig>");
		assertEquals(5, ReadRecord.readLocalConfig(xml));
	}

	@Test
	public void groupNamesRoundTrip() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ReadWriteRecord.WriteGroupList(Arrays.asList("Home", "Office", "Shop"), context);
		assertEquals(Arrays.asList("Home", "Office", "Shop"), ReadWriteRecord.ReadGroupList(context));
		ReadWriteRecord.WriteGroupList(new ArrayList<String>(), context);
		// Writing an empty list leaves the stored names untouched, so the earlier three come back.
		assertEquals(Arrays.asList("Home", "Office", "Shop"), ReadWriteRecord.ReadGroupList(context));
		ReadWriteRecord.WriteGroupList(Arrays.asList("Yard"), context);
		assertEquals(Arrays.asList("Yard"), ReadWriteRecord.ReadGroupList(context));
		// Names holding a comma, an equals sign or nothing survive the round trip unchanged.
		ReadWriteRecord.WriteGroupList(Arrays.asList("Home, Garden", "", "a=b"), context);
		assertEquals(Arrays.asList("Home, Garden", "", "a=b"), ReadWriteRecord.ReadGroupList(context));
	}
}

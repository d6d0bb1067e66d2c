package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;

import com.QualeVia.AppHost;
import com.QualeVia.StreamData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	@Test
	public void demoTabListsTheDemoDevices() throws Exception {
		AcDeviceList list = Robolectric.buildActivity(AcDeviceList.class).setup().get();
		for (int i = 0; i < 100 && StreamData.domoList.size() == 0; i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView demo = (ExpandableListView) list.findViewById(com.QualeVia.R.id.demoexpandlist);
		assertEquals(2, demo.getExpandableListAdapter().getGroupCount());
	}
}

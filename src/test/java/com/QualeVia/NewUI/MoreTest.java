/*
 * Opens the More tab inside the main screen and checks its version line. A tap on the About, Help
 * or Settings row must start the matching activity for result with request code 110. Each started
 * activity is then built from that same intent, so its onCreate runs as it would in the app.
 */
package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.QualeVia.About;
import com.QualeVia.AcOption;
import com.QualeVia.AppHost;
import com.QualeVia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	/**
	 * Each call takes the next for-result intent from the More screen's queue, so calls must
	 * follow the taps one for one. The started activity is returned fully set up.
	 */
	private Activity open(Activity more, int row, Class<? extends Activity> expected) {
		more.findViewById(row).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(more).getNextStartedActivityForResult();
		assertEquals(expected.getName(), started.intent.getComponent().getClassName());
		assertEquals(110, started.requestCode);
		return Robolectric.buildActivity(expected, started.intent).setup().get();
	}

	@Test
	public void moreShowsTheVersionAndOpensAboutHelpAndSettings() throws Exception {
		AcMainDevice main = MainDeviceTest.startMain();
		main.findViewById(R.id.btnhelp).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The More screen lives in the main screen's local activity manager, so it is taken from
		// there rather than built on its own.
		Activity more = main.getLocalActivityManager().getCurrentActivity();
		assertEquals("Version 1.0", ((TextView) more.findViewById(R.id.versiontitle)).getText().toString());

		Activity about = open(more, R.id.llAbout, About.class);
		assertEquals("DVR Viewer\nVersion 1.0", ((TextView) about.findViewById(R.id.tvAbout)).getText().toString());
		open(more, R.id.llHelp, AcHelp.class);
		open(more, R.id.lltSet, AcOption.class);
	}
}

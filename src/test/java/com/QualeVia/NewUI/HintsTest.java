/*
 * Robolectric tests for the one-time hint overlays and the network check. FlashUtils.readConfigure
 * loads a DemoConfigure from FlashUtils.configPath, which the first test expects to be demoConfig1
 * under AppHost.DATA. A screen's gif_view is visible while its flag is set; a tap hides it, and
 * after looper time the flag is written back, so the next read starts with that hint off.
 * writeConfigure(null) removes the file, after which a read gives every hint again. netState is
 * checked against the active network set on the shadow ConnectivityManager.
 */
package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.QualeVia.AppHost;
import com.QualeVia.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HintsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
	}

	@After
	public void tearDown() throws Exception {
		// the device list's demo loader
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Threads are matched by class-name prefix so that inner or anonymous thread classes
			// of AcDeviceList are caught. Joining them and then idling the main looper lets their
			// posted work run here rather than inside the next test.
			if (t.getClass().getName().startsWith("com.QualeVia.NewUI.AcDeviceList")) {
				t.join(5000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each call builds the screen through its full lifecycle, so it acts as a fresh start of that
	 * screen reading the current FlashUtils state.
	 */
	private View hint(Class<? extends Activity> screen) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		return a.findViewById(R.id.gif_view);
	}

	@Test
	public void eachHintShowsOnceAndTheTapIsRemembered() throws Exception {
		FlashUtils.readConfigure(context);
		assertEquals(new File(AppHost.DATA, "demoConfig1").getCanonicalPath(), new File(FlashUtils.configPath).getCanonicalPath());
		View add = hint(AcDeviceList.class);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		assertEquals(View.GONE, add.getVisibility());
		// Three seconds of looper time let the tapped flag reach the config file, which must then
		// have content.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(new File(FlashUtils.configPath).length() > 0);

		View dialog = hint(ChildAddDialog.class);
		assertEquals(View.VISIBLE, dialog.getVisibility());
		dialog.performClick();
		assertEquals(View.GONE, dialog.getVisibility());

		// the next start reads the config
		DemoConfigure read = FlashUtils.readConfigure(context);
		assertFalse(read.isShowAdd);
		assertFalse(read.isShowAddDialog);
		// isShowPlaySlide stays true because that hint was neither shown nor tapped in this test.
		assertTrue(read.isShowPlaySlide);
		assertEquals(View.GONE, hint(AcDeviceList.class).getVisibility());
		assertEquals(View.GONE, hint(ChildAddDialog.class).getVisibility());
	}

	@Test
	public void anUntappedHintShowsAgainAtTheNextStart() throws Exception {
		FlashUtils.readConfigure(context);
		assertEquals(View.VISIBLE, hint(ChildAddDialog.class).getVisibility());
		// The second build without a tap hides the hint, because it was already shown once in this
		// run. The flag read back from the file stays true, so the hint returns at the next start.
		assertEquals(View.GONE, hint(ChildAddDialog.class).getVisibility());
		assertTrue(FlashUtils.readConfigure(context).isShowAddDialog);
		// a null config deletes the file: every hint again
		FlashUtils.demoConfigure.isShowAdd = false;
		// Writing a changed config first makes sure the file exists, so the null write that
		// follows is seen to delete it.
		FlashUtils.writeConfigure(FlashUtils.demoConfigure);
		FlashUtils.writeConfigure(null);
		assertFalse(new File(FlashUtils.configPath).exists());
		assertTrue(FlashUtils.readConfigure(context).isShowAdd);
	}

	@Test
	public void netStateFollowsTheActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Robolectric default active network counts as connected, so netState is true before
		// any change.
		assertTrue(ApplicationUtils.netState(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(ApplicationUtils.netState(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(ApplicationUtils.netState(context));
		// netState also stores its result in the static netOK, which the last call leaves false.
		assertFalse(ApplicationUtils.netOK);
	}
}

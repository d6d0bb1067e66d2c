/*
 * Robolectric tests for the start screen AcLogo and its version check. serve() runs a local
 * HttpServer that answers /getVersion.shtml with a JSON object holding version, flag, a dis list
 * of per-language texts and a download url. start() builds the activity, polls until
 * ApplicationUtils.havereturn is set, then runs two seconds of looper time. The tests check
 * whether AcMainDevice starts, an update dialog appears, or the process is killed. tearDown stops
 * the server and any AcLogo timer thread.
 */
package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.QualeVia.AppHost;
import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogoTest {
	private static final String URL = "http://updates.example/dvr.apk";
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// Kill records are cleared so the forced-update test sees only the kill caused by its own
		// cancel.
		ShadowProcess.clearKilledProcesses();
	}

	@After
	public void tearDown() throws Exception {
		if (server != null) {
			server.stop(0);
		}
		// Waits up to about ten seconds for the version request to report back, so that it does
		// not finish inside the next test.
		for (int i = 0; i < 200 && !ApplicationUtils.havereturn; i++) {
			Thread.sleep(50);
		}
		// the 8 s timer of AcLogo would otherwise run on into a later test
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getClass().getName().startsWith("com.QualeVia.NewUI.AcLogo")) {
				// The timer thread is interrupted and then given up to one second to end.
				t.interrupt();
				t.join(1000);
			}
		}
	}

	private void serve(int version, String flag) throws Exception {
		String dis = "[{\"name\":\"en\",\"context\":\"Faster playback\"},"
				+ "{\"name\":\"zh_hans\",\"context\":\"zh: kuai\"}]";
		// dis is placed as a string, so the answer carries it as escaped JSON text inside the
		// outer object. version and flag vary per test.
		final byte[] answer = (JSON.toJSONString(Map.of("version", version, "flag", flag, "dis", dis, "url", URL)) + "\n").getBytes("UTF-8");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		server.createContext("/getVersion.shtml", ex -> {
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
	}

	private AcLogo start() throws Exception {
		AcLogo logo = Robolectric.buildActivity(AcLogo.class).setup().get();
		// Polls up to 200 times at 50 ms for the request to return, then runs two seconds of
		// looper time so the main-thread steps that follow the answer take place.
		for (int i = 0; i < 200 && !ApplicationUtils.havereturn; i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return logo;
	}

	private void assertMainStarted(AcLogo logo) {
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(AcMainDevice.class.getName(), next.getComponent().getClassName());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void withoutAnAnswerTheMainScreenOpens() throws Exception {
		// With no server, the request fails, yet the main screen still opens and a default config
		// with isShowAdd set is loaded.
		AcLogo logo = start();
		assertMainStarted(logo);
		assertNotNull(FlashUtils.demoConfigure);
		assertTrue(FlashUtils.demoConfigure.isShowAdd);
	}

	@Test
	public void theSameVersionOpensTheMainScreen() throws Exception {
		// Version 1 brings no dialog, so it counts as no newer than the app.
		serve(1, "0");
		AcLogo logo = start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertMainStarted(logo);
	}

	@Test
	public void aBadAnswerOpensTheMainScreenBeforeTheTimer() throws Exception {
		serve(2, "soon");
		// A flag that is not a number must still lead to the main screen, well within 6 s, so
		// before the 8 s timer.
		long begun = System.nanoTime();
		AcLogo logo = start();
		assertTrue(System.nanoTime() - begun < 6_000_000_000L);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertMainStarted(logo);
	}

	@Test
	public void aNewerVersionIsOfferedAndCancelGoesOn() throws Exception {
		// Version 2 with flag 0 shows the want_update dialog with the en text, and nothing starts
		// until Cancel is pressed.
		serve(2, "0");
		AcLogo logo = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(logo.getString(com.QualeVia.R.string.want_update), shadowOf(dialog).getTitle().toString());
		assertEquals("Faster playback", shadowOf(dialog).getMessage().toString());
		assertNull(shadowOf(logo).getNextStartedActivity());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertMainStarted(logo);
	}

	@Test
	public void aChineseUiGetsTheChineseTextAndOkOpensTheDownload() throws Exception {
		// The zh qualifier selects the zh_hans entry. OK starts ACTION_VIEW on the download url
		// and finishes the screen.
		RuntimeEnvironment.setQualifiers("zh");
		serve(2, "0");
		AcLogo logo = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("zh: kuai", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals(URL, next.getDataString());
		assertTrue(logo.isFinishing());
	}

	@Test
	public void aForcedUpdateEndsTheAppOnCancel() throws Exception {
		// Flag 1 makes Cancel kill the process and start nothing.
		serve(2, "1");
		AcLogo logo = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Faster playback", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(logo.isFinishing());
		assertNull(shadowOf(logo).getNextStartedActivity());
	}
}

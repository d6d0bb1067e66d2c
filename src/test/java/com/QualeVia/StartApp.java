/*
 * Polls ApplicationUtils.havereturn for up to 200 × 50 ms = 10 s, then advances the main looper 2
 * s so AcLogo's pending work runs, and takes the intent it started. AcMainDevice is then built
 * from that intent and made visible. After 1 more second its decor view is drawn to a PNG. NATIVE
 * graphics mode makes Robolectric render real pixels.
 */
package com.QualeVia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.QualeVia.NewUI.AcLogo;
import com.QualeVia.NewUI.AcMainDevice;
import com.QualeVia.NewUI.ApplicationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does: AcLogo, past its update check, to the AcMainDevice it asks
 * for; saves that screen as target/main-screen.png. Run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHost.prepare();
		AcLogo logo = Robolectric.buildActivity(AcLogo.class).setup().get();
		// The loop ends after 10 s even if the flag never turns true, and the test goes on
		// regardless.
		for (int i = 0; i < 200 && !ApplicationUtils.havereturn; i++) {
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(logo).getNextStartedActivity();
		System.out.println("AcLogo started " + next.getComponent().getClassName());
		// visible() attaches the window, so the decor view is laid out with a non-zero size that
		// createBitmap needs.
		AcMainDevice main = Robolectric.buildActivity(AcMainDevice.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		save(main.getWindow().getDecorView(), "target/main-screen.png");
	}

	/**
	 * Draws the view at its current size into an ARGB_8888 bitmap and writes it as PNG; the path
	 * is relative to the working directory.
	 */
	static void save(View view, String path) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + path);
	}
}

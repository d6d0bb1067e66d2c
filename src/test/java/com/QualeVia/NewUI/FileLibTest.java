/*
 * Robolectric tests for the media library screen. setUp empties and removes the image and video
 * folders named in Config. Each test then places files with chosen modification times, builds
 * AcFileLib and clicks its snapshot or recording row. It then builds the AcMediaList that the row
 * starts, through open(). The tests check the order of the listed names, the empty note, and the
 * view intent that a row tap starts.
 */
package com.QualeVia.NewUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.QualeVia.AppHost;
import com.QualeVia.Config;
import com.QualeVia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileLibTest {
	@Before
	public void setUp() throws Exception {
		AppHost.prepare();
		// Files are deleted before their folder because File.delete fails on a non-empty
		// directory. listFiles gives null when the folder is absent, as on a first run.
		for (String dir : new String[] {Config.ReadyImage, Config.ReadyVideo}) {
			File[] old = new File(dir).listFiles();
			if (old != null) {
				for (File f : old) {
					f.delete();
				}
			}
			new File(dir).delete();
		}
	}

	@Test
	public void theRowsListSnapshotsOrRecordingsNewestFirstAndATapOpensOne() throws Exception {
		// The names sort a before z, but the times sort the other way. The expected order,
		// z_new.png first, therefore shows the list is ordered by modification time, newest first,
		// not by name.
		File older = media(Config.ReadyImage, "a_old.png", 1000000000000L);
		File newer = media(Config.ReadyImage, "z_new.png", 1600000000000L);
		// The recording has the same time as the newer image but sits in the video folder, so it
		// must not appear among the two snapshots.
		File video = media(Config.ReadyVideo, "rec.mp4", 1600000000000L);
		AcFileLib lib = Robolectric.buildActivity(AcFileLib.class).setup().get();

		lib.findViewById(R.id.rlcamera).performClick();
		ListView list = open(lib, true);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(newer.getName(), list.getAdapter().getItem(0));
		assertEquals(older.getName(), list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		// The intent is read from the list's own activity, the AcMediaList that handled the tap,
		// not from AcFileLib.
		Intent view = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(older), view.getData());
		assertEquals("image/*", view.getType());

		lib.findViewById(R.id.rlvideo).performClick();
		list = open(lib, false);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		view = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
		assertEquals(Uri.fromFile(video), view.getData());
		assertEquals("video/*", view.getType());
	}

	@Test
	public void withNoFilesTheEmptyNoteShows() throws Exception {
		AcFileLib lib = Robolectric.buildActivity(AcFileLib.class).setup().get();
		lib.findViewById(R.id.rlvideo).performClick();
		ListView list = open(lib, false);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, ((android.app.Activity) list.getContext()).findViewById(R.id.tvMediaEmpty).getVisibility());
	}

	private static File media(String dir, String name, long modified) throws Exception {
		File f = new File(dir, name);
		// Parent folders are made here because setUp removed them. createNewFile returns false if
		// the name already exists, which fails the assertion.
		f.getParentFile().mkdirs();
		assertTrue(f.createNewFile());
		f.setLastModified(modified);
		return f;
	}

	private static ListView open(AcFileLib lib, boolean isImage) {
		Intent intent = shadowOf(lib).getNextStartedActivity();
		assertEquals(AcMediaList.class.getName(), intent.getComponent().getClassName());
		// The default given to getBooleanExtra is the opposite of the expected value, so a missing
		// extra fails the check instead of passing by chance.
		assertEquals(isImage, intent.getBooleanExtra("isImage", !isImage));
		AcMediaList media = Robolectric.buildActivity(AcMediaList.class, intent).setup().get();
		return (ListView) media.findViewById(R.id.lvMedia);
	}
}

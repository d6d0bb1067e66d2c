package com.QualeVia;

import android.os.Environment;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import com.Player.Core.PlayerCore;
import com.Player.Source.TAlarmFrame;
import com.QualeVia.NewUI.ApplicationUtils;
import com.QualeVia.NewUI.FlashUtils;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The part of the Android host that Robolectric lacks, set up before the app runs: the sdk-sandbox
 * flag off (so AcMainDevice's LocalActivityManager can start its tabs), the app's data folder that
 * Android makes at install, and a mounted SD card; with a new process's state: the data folder
 * empty and the app's static state as at start.
 */
public final class AppHost {
	public static final File DATA = new File("/data/data/com.QualeVia");

	public static void prepare() throws Exception {
		// Wraps the real flags so that only this one flag is overridden.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Flags reads its static FEATURE_FLAGS field, and setting that field by reflection makes
		// the fake take effect.
		Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
		field.setAccessible(true);
		field.set(null, flags);

		// listFiles gives null when the folder does not exist yet. Only plain files and empty
		// folders are deleted.
		File[] old = DATA.listFiles();
		if (old != null) {
			for (File f : old) {
				f.delete();
			}
		}
		// Created after clearing, so the folder also exists on the first run.
		DATA.mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// Static fields keep their values across tests in the same JVM, so each one is put back to
		// its start value.
		StreamData.myHistoryRecList.clear();
		StreamData.domoList.clear();
		StreamData.myPlaybacksRecList.clear();
		StreamData.getChannel = -1;
		ApplicationUtils.havereturn = false;
		FlashUtils.configPath = null;
		FlashUtils.demoConfigure = null;
		PlayerCore.LastAlarmFrame = new TAlarmFrame();
	}
}

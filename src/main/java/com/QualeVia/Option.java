/*
 * Keeps each OptionInfo field under its own key in the private preferences file named option.
 */
package com.QualeVia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes OptionInfo in the app's SharedPreferences.
 */
public class Option {
	private static final String NAME = "option";

	public static OptionInfo Read(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		OptionInfo info = new OptionInfo();
		// Each read falls back to the value a new OptionInfo already holds, so keys never written
		// give the plain defaults.
		info.play_style = sp.getInt("play_style", info.play_style);
		info.isMainEcode = sp.getBoolean("isMainEcode", info.isMainEcode);
		info.IsScaleFitCenter = sp.getBoolean("IsScaleFitCenter", info.IsScaleFitCenter);
		info.IsAlarm = sp.getBoolean("IsAlarm", info.IsAlarm);
		info.AlarmType = sp.getInt("AlarmType", info.AlarmType);
		return info;
	}

	public static void Write(Context context, OptionInfo info) {
		// commit writes synchronously before returning, so a screen that calls Read right after
		// this sees the new values.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putInt("play_style", info.play_style)
				.putBoolean("isMainEcode", info.isMainEcode)
				.putBoolean("IsScaleFitCenter", info.IsScaleFitCenter)
				.putBoolean("IsAlarm", info.IsAlarm)
				.putInt("AlarmType", info.AlarmType)
				.commit();
	}
}

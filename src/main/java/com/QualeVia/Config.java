package com.QualeVia;

import android.os.Environment;

/**
 * Where the app keeps what the player saves: recordings in the public Movies folder, snapshots in
 * the public Pictures folder of external storage.
 */
public class Config {
	/**
	 * Both paths are set once, when the class loads, and are not read again if storage changes
	 * later.
	 */
	public static String ReadyVideo = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_MOVIES).getPath();
	public static String ReadyImage = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getPath();
}

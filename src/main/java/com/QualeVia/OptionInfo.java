package com.QualeVia;

/**
 * The user's playback settings, as Option keeps them.
 */
public class OptionInfo {
	/**
	 * Stored as an int; AcOption writes 1 when its box is checked and 0 otherwise.
	 */
	public int play_style = 0;
	public boolean isMainEcode = false;
	public boolean IsScaleFitCenter = true;
	public boolean IsAlarm = true;
	/** 1 plays the alarm sound once, 2 repeats it until the alarm button is pressed. */
	public int AlarmType = 1;
}

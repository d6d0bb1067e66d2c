package com.QualeVia.NewUI;

/**
 * The update server's answer: the newest versionCode, whether the update is forced (flag "1") or
 * offered ("0"), the text per language (a JSON array of LunInfo) and where to get it.
 */
public class Urlentity {
	public int version;
	public String flag;
	public String dis;
	public String url;

	/**
	 * Returns the raw JSON text; decoding it is left to the caller.
	 */
	public String getDis() {
		return dis;
	}
}

package com.QualeVia;

import android.content.Context;

import com.QualeVia.Device.Record;
import com.SearchSource.FileInfoSearchRet;

import java.util.ArrayList;

/**
 * The app's shared static state: the device being played, the saved lists and the names of the
 * files they are kept in.
 */
public class StreamData {
	public static String ADDRESS = "";
	public static String PORT = "";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String SHOWNAME = "";
	public static String MaxChannel = "";
	public static int CurrentChannel = 0;
	/**
	 * Starts at -1, and AppHost puts it back to -1 before each test.
	 */
	public static int getChannel = -1;
	/**
	 * VodPreview uses 27 for devices with an address and 24 for P2P devices.
	 */
	public static int StreamParserType = 27;
	public static String versionName = "";

	// The *_1 and *1 names are the bare file names; the others get the app data folder in front.
	public static String RecordXmlname_1 = "History.xml";
	/**
	 * These copy the bare names when the class loads, so changing them later leaves the *_1 and *1
	 * fields as they are.
	 */
	public static String RecordXmlname = RecordXmlname_1;
	public static String ConfigXmlname_1 = "Config.xml";
	public static String ConfigXmlname = ConfigXmlname_1;
	public static String PlaybacksXmlname_1 = "Playbacks.xml";
	public static String PlaybacksXmlname = PlaybacksXmlname_1;
	public static String DemoXmlname1 = "Demo.xml";
	public static String DemoXmlname = DemoXmlname1;

	/**
	 * These lists are static and live as long as the process, so test setup clears them between
	 * tests.
	 */
	public static ArrayList<Record> myHistoryRecList = new ArrayList<Record>();
	public static ArrayList<Record> domoList = new ArrayList<Record>();
	public static ArrayList<Record> myPlaybacksRecList = new ArrayList<Record>();
	public static Record PlayRecord;
	public static Context mContext;
	/**
	 * VodPreview reads whatever this holds when it starts, so it must be filled first.
	 */
	public static PlayInfo VODPlayInfo = new PlayInfo();

	/**
	 * The remote file VideoSearch hands to VodPreview, with the device that holds it.
	 */
	public static class PlayInfo {
		public FileInfoSearchRet fileInfoSearchRet;
		public String address;
		public int port;
		public String username;
		public String password;

		public void setFileInfoSearchRet(FileInfoSearchRet fileInfoSearchRet) {
			this.fileInfoSearchRet = fileInfoSearchRet;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}
}

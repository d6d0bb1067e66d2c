package com.SearchSource;

import android.os.Environment;

// Stand-in for the search SDK's Utility: whether external storage (the "SD card") can be written.
public class Utility {

    public static boolean isSDCardAvaible() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

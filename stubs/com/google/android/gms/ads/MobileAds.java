// Stand-in for Google Mobile Ads; there is no ad service here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing, whereas Google Mobile Ads starts its SDK here.
     */
    public static void initialize(Context context, String applicationId) {
    }
}

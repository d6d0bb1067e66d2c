// Stand-in for Google Mobile Ads; there is no ad service here.
package com.google.android.gms.ads;

public class InterstitialAd {
}

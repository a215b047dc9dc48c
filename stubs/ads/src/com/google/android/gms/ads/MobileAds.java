// Stand-in for the Google Mobile Ads SDK class of the same name (stubs/ads): it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    // Nothing to start: the stand-in has no ad network.
    public static void initialize(Context context) {
    }
}

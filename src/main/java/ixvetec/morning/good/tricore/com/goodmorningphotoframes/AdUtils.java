package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;

import network.NetworkUtils;

public class AdUtils {

    // Ads can only be requested over a network.
    public static boolean canShowAds(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }
}

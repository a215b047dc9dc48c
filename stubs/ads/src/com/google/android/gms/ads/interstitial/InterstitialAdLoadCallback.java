// Stand-in for the Google Mobile Ads SDK class of the same name (stubs/ads): it serves no ads.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}

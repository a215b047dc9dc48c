// Stand-in for the Google Mobile Ads SDK class of the same name (stubs/ads): it serves no ads.
// No instance is ever made by the stand-in; owners only see it through the loader callback.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}

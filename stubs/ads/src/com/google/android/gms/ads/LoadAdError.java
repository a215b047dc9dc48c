// Stand-in for the Google Mobile Ads SDK class of the same name (stubs/ads): it serves no ads.
// Every load of the stand-in ends with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

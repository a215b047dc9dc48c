package ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Holds the last native ad the ads manager loaded, so a screen can show it at once.
 */
public class AdHolder {
    private final NativeAd nativeAd;

    public AdHolder(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}

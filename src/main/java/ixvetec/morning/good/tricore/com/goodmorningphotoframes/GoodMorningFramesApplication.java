/*
 * Keeps the single application instance in a static field and builds both managers when the
 * process starts.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.app.Application;

/**
 * Holds the app-wide ads and consent managers.
 */
public class GoodMorningFramesApplication extends Application {
    private static GoodMorningFramesApplication instance;
    private AdsManager adsManager;
    private ConsentManager consentManager;

    public static GoodMorningFramesApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        consentManager = new ConsentManager(this);
        // Created here so its lifecycle callbacks are registered before the first activity starts.
        adsManager = new AdsManager(this);
    }

    public AdsManager getAdsManager() {
        return adsManager;
    }

    public ConsentManager getConsentManager() {
        return consentManager;
    }
}

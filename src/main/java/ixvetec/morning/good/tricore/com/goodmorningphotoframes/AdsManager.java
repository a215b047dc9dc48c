package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import ads.AdHolder;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.First_Activity;

/**
 * App-wide ads: the banner size, the app-open ad of the splash, the interstitial shown before some
 * screens, and native ads with a cached holder. Every "show, then run" call runs its action, after
 * the ad is closed or at once when no ad is ready.
 */
public class AdsManager {
    // Ad types of the "show, then run" calls: 0 the app-open ad, 1 the interstitial.
    private static final int APP_OPEN_AD = 0;

    private final Application application;
    private Activity currentActivity;
    private AdSize adSize;
    private AppOpenAd appOpenAd;
    private boolean loadingAppOpenAd;
    private InterstitialAd interstitialAd;
    private AdHolder nativeAdHolder;

    public AdsManager(Application application) {
        this.application = application;
        // The ads are shown on the activity in front.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity)
                    currentActivity = null;
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    // Null until the splash has worked out the banner size.
    public AdSize getAdSize() {
        return adSize;
    }

    public void initializeAds() {
        MobileAds.initialize(application);
        loadInterstitial();
    }

    public boolean needsAdLoad() {
        return appOpenAd == null && !loadingAppOpenAd;
    }

    // Loads the app-open ad that the splash shows.
    public void loadAd() {
        loadingAppOpenAd = true;
        AppOpenAd.load(application, application.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        loadingAppOpenAd = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        loadingAppOpenAd = false;
                    }
                });
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    // Shows the app-open ad over the splash; when it closes, the home screen opens in its place.
    public void showAd() {
        Activity splash = currentActivity;
        showAdAndRun(() -> {
            splash.startActivity(new Intent(splash, First_Activity.class));
            splash.finish();
        }, APP_OPEN_AD);
    }

    // Shows the ad of the given type (0 app-open, 1 interstitial) if one is ready, and runs the
    // action when it closes; with no ad the action runs at once.
    public void showAdAndRun(Runnable action, int adType) {
        Activity activity = currentActivity;
        if (activity != null && adType == APP_OPEN_AD && appOpenAd != null) {
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.setFullScreenContentCallback(runAfterAd(action, this::loadAd));
            ad.show(activity);
        } else if (activity != null && adType != APP_OPEN_AD && interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            interstitialAd = null;
            ad.setFullScreenContentCallback(runAfterAd(action, this::loadInterstitial));
            ad.show(activity);
        } else {
            action.run();
        }
    }

    public void showInterstitial(Runnable action, int adType) {
        showAdAndRun(action, adType);
    }

    private FullScreenContentCallback runAfterAd(Runnable action, Runnable reload) {
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                reload.run();
                action.run();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                reload.run();
                action.run();
            }
        };
    }

    private void loadInterstitial() {
        InterstitialAd.load(application, application.getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    // A loaded ad is also kept as the cached holder, so the next screen can show it at once.
    public void loadNativeAd(String adUnitId, NativeAd.OnNativeAdLoadedListener listener) {
        AdLoader adLoader = new AdLoader.Builder(application, adUnitId)
                .forNativeAd(nativeAd -> {
                    nativeAdHolder = new AdHolder(nativeAd);
                    listener.onNativeAdLoaded(nativeAd);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // No ad: the caller's slot stays as it was.
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    // Null while no native ad has been loaded.
    public AdHolder getNativeAdHolder() {
        return nativeAdHolder;
    }

    // Binds the ad's texts into the views ad_headline, ad_body and ad_call_to_action of the
    // NativeAdView's layout. showMedia: the callers pass false; no media view is bound.
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean showMedia) {
        bindText(adView.findViewById(R.id.ad_headline), nativeAd.getHeadline());
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        bindText(adView.findViewById(R.id.ad_body), nativeAd.getBody());
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        bindText(adView.findViewById(R.id.ad_call_to_action), nativeAd.getCallToAction());
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setNativeAd(nativeAd);
    }

    private void bindText(View view, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        }
    }

    public void destroy() {
        if (nativeAdHolder != null && nativeAdHolder.getNativeAd() != null)
            nativeAdHolder.getNativeAd().destroy();
        nativeAdHolder = null;
    }
}

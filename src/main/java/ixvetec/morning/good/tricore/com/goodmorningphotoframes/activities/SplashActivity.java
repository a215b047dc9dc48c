/*
 * Holds the launch screen until an ad is ready or a wait runs out, then opens First_Activity. A
 * java.util.Timer calls tick once a second; tick counts in ticks and posts checkReady to the UI
 * thread. checkReady uses consent, AdUtils.canShowAds and ad availability to decide whether to
 * keep waiting, show an ad or move on. onCreate starts ad loading when consent allows, stores the
 * adaptive banner size that WallpaperCreations later reads from the ads manager, and schedules the
 * timer. onPause cancels the timer and onResume replaces it, because a cancelled Timer cannot take
 * new tasks.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;

import java.util.Timer;
import java.util.TimerTask;

import moreapps.StoragePaths;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AdUtils;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;

public class SplashActivity extends AppCompatActivity {
    private Timer timer;
    /**
     * Set by onPause. onResume restarts the timer only when this is true, so the first onResume
     * after onCreate leaves the already scheduled timer alone.
     */
    private boolean paused;
    /**
     * Incremented once per tick on the timer thread. The first tick runs at once, so ticks reaches
     * 2 after about one second and 6 after about five.
     */
    private int ticks = 0;

    public SplashActivity() {
        timer = new Timer();
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner and stores the resulting
     * size in the ads manager. Example: 1080 px at density 2.75 gives 392.7, which the cast
     * truncates to 392 dp.
     */
    private void initAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        GoodMorningFramesApplication.getInstance().getAdsManager().setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth));
    }

    // Called once per timer tick; leaves the splash screen once the ad is shown or the wait runs out.
    private void checkReady() {
        // Without consent to request ads, the screen only waits for the second tick before moving
        // on.
        if (!GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds()) {
            try {
                if (ticks >= 2) {
                    if (timer != null) {
                        timer.cancel();
                        // Nulling the timer makes the null checks here and in onResume skip it, so
                        // the timer is cancelled once and never rescheduled.
                        timer = null;
                    }
                    openFirstActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AdUtils.canShowAds(getApplicationContext())) {
            // A ready ad is shown at once and the timer stops; First_Activity is not opened from
            // this branch.
            if (GoodMorningFramesApplication.getInstance().getAdsManager().isAdAvailable()) {
                GoodMorningFramesApplication.getInstance().getAdsManager().showAd();
                try {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ticks >= 6) {
                try {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    GoodMorningFramesApplication.getInstance().getAdsManager().showAdAndRun(this::openFirstActivity, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Consent allows ads but AdUtils.canShowAds refuses them: this uses the same two-tick
            // wait as the no-consent case.
            try {
                if (ticks >= 2) {
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    openFirstActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openFirstActivity() {

        startActivity(new Intent(getApplicationContext(), First_Activity.class));

        // finish is delayed two seconds on the main looper, so the splash stays behind
        // First_Activity while it starts.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, 2000);
    }

    private void tick() {
        try {
            ticks++;
            // The timer thread must not touch views, so the check runs on the UI thread.
            runOnUiThread(this::checkReady);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launcher MAIN intent that arrives when this activity is not the task root means the
        // app is already running in this task, so the splash closes instead of starting over.
        if (!isTaskRoot()) {
            try {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                    // Never resumed, so onPause will not stop the constructor's timer.
                    timer.cancel();
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Ads are initialised only when consent allows; loadAd is skipped when needsAdLoad is
        // false.
        if (GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds()) {
            GoodMorningFramesApplication.getInstance().getAdsManager().initializeAds();
            if (GoodMorningFramesApplication.getInstance().getAdsManager().needsAdLoad()) {
                GoodMorningFramesApplication.getInstance().getAdsManager().loadAd();
            }
        }

        StoragePaths.init(getApplicationContext());
        setContentView(LayoutIds.activitySplash);
        try {
            initAdSize();
            // The first run has delay 0, then the task repeats every 1000 ms.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            }, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The timer is cancelled but left non-null, which tells onResume to build a new one.
            paused = true;
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            try {
                if (timer != null) {
                    // A cancelled Timer rejects new tasks, so a fresh one replaces it. A null
                    // timer means the splash already ended its wait, so it stays null.
                    timer = new Timer();
                }
                if (timer != null) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            tick();
                        }
                    }, 0, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Checks that the manifest's launcher activity is the splash and that the splash then starts the
 * home screen. waitForNextStarted is also used by HomeTest to poll for intents started from work
 * off the main thread.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.First_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.SplashActivity;

/** Issue 2, launch job: the host starts the launcher activity; over the ad stand-in the splash hands over to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Runs the main looper (the splash timer ticks on its own thread) until the activity starts another one. */
    static Intent waitForNextStarted(Activity activity, long maxMillis) throws InterruptedException {
        // Polls in 20 ms steps: idle the main looper, check the shadow for a started intent, then
        // sleep so the other thread can move on. maxMillis counts sleep steps, not elapsed time,
        // so 3000 gives at most 150 rounds.
        for (long waited = 0; waited < maxMillis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started intent is
            // handed to a caller once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null)
                return next;
            Thread.sleep(20);
        }
        // Returns null when nothing started within the budget.
        return null;
    }

    @Test
    public void launcherSplashHandsOverToHome() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // Resolves the launcher intent against the app's manifest and takes the first match, which
        // must be the splash.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);
        // The intent is pointed at the resolved class, so the splash is built from the same intent
        // a launcher would send.
        launcher.setClassName(pkg, info.activityInfo.name);

        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = waitForNextStarted(splash, 10000);
        assertNotNull("the splash never handed over", next);
        assertEquals(First_Activity.class.getName(), next.getComponent().getClassName());
    }
}

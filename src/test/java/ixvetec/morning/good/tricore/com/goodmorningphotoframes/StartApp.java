package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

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
import org.robolectric.annotation.GraphicsMode;

import stubs.mediastore.MediaStoreProvider;

/**
 * The start command (README): does the host's part under Robolectric. It resolves the manifest's
 * launcher intent, starts that activity, runs the main looper until it hands over, starts the
 * screen it hands over to, and writes a PNG of each screen to target/screens/. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(pkg, info.activityInfo.name);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(cls, launcher).setup().get();
        Screens.save(splash, "1-" + cls.getSimpleName());
        Intent next = null;
        for (int waited = 0; next == null && waited < 15000; waited += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
            }
        }
        assertNotNull("the launcher activity handed over to no screen", next);
        Class<? extends Activity> homeCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(homeCls, Screens.viaParcel(next)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(screen, "2-" + homeCls.getSimpleName());
        System.out.println("start: " + cls.getSimpleName() + " -> " + homeCls.getSimpleName() + "; screens in target/screens/");
        assertNotNull(screen);
    }
}

package helpers;

import android.app.Activity;

/**
 * Runs work once the activity's onCreate has returned.
 */
public class ActivityRunner {

    /**
     * Posts the runnable to the activity's window, so it runs on the main thread after onCreate.
     */
    public static void runAfterCreate(Activity activity, Runnable runnable) {
        activity.getWindow().getDecorView().post(runnable);
    }
}

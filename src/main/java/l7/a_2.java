package l7;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Permission gate for the screens that read the phone's pictures: an action runs only while the
 * media read permission is held (READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE below),
 * otherwise the permission is requested and the result comes back through e().
 */
public class a_2 {
    private static final int REQUEST_CODE = 4711;
    // The text shown when the user refuses, set by c().
    private static String message;

    /**
     * Result callbacks of e(): a() granted; b(f_2) refused, and the app may explain why it asks;
     * d() refused for good ("don't ask again"); c() the request was cancelled (no result); e() the
     * result belongs to another request.
     */
    public interface e_2 {
        void e();

        void a();

        void c();

        void b(f_2 storage);

        void d();
    }

    // The permissions a refused request asked for.
    public static class f_2 {
        public final String[] permissions;

        f_2(String[] permissions) {
            this.permissions = permissions;
        }
    }

    private static String[] mediaPermissions() {
        if (Build.VERSION.SDK_INT >= 33)
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static void c(Activity activity, String text) {
        message = text;
    }

    public static void b(Activity activity, Runnable action) {
        String[] permissions = mediaPermissions();
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED)
            action.run();
        else
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void e(Activity activity, int requestCode, String[] permissions, int[] grantResults, e_2 callback) {
        if (requestCode != REQUEST_CODE) {
            callback.e();
        } else if (grantResults == null || grantResults.length == 0) {
            callback.c();
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.a();
        } else {
            if (message != null)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]))
                callback.b(new f_2(permissions));
            else
                callback.d();
        }
    }
}

package permissions;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.PermissionSupport;

/**
 * Permission gate for the screens that read the phone's pictures: an action runs only while the
 * media read permission is held (READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE below),
 * otherwise the permission is requested and the result comes back through
 * onRequestPermissionsResult().
 */
public class PermissionGate {
    private static final int REQUEST_CODE = 4711;
    // The text shown when the user refuses, set by setDeniedMessage().
    private static String message;

    /**
     * Result callbacks of onRequestPermissionsResult(): onDenied is a refusal after which the app
     * may explain why it asks; onDeniedForever a refusal with "don't ask again"; onCancelled a
     * request that ended with no result; onOtherRequest a result of another request.
     */
    public interface ResultCallback {
        void onOtherRequest();

        void onGranted();

        void onCancelled();

        void onDenied(RefusedRequest request);

        void onDeniedForever();
    }

    // The permissions a refused request asked for.
    public static class RefusedRequest {
        public final String[] permissions;

        RefusedRequest(String[] permissions) {
            this.permissions = permissions;
        }
    }

    private static String[] mediaPermissions() {
        if (PermissionSupport.isMediaPermissionApi())
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public static void setDeniedMessage(Activity activity, String text) {
        message = text;
    }

    public static void runWithPermission(Activity activity, Runnable action) {
        String[] permissions = mediaPermissions();
        if (ContextCompat.checkSelfPermission(activity, permissions[0]) == PackageManager.PERMISSION_GRANTED)
            action.run();
        else
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, ResultCallback callback) {
        if (requestCode != REQUEST_CODE) {
            callback.onOtherRequest();
        } else if (grantResults == null || grantResults.length == 0) {
            callback.onCancelled();
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
        } else {
            if (message != null)
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]))
                callback.onDenied(new RefusedRequest(permissions));
            else
                callback.onDeniedForever();
        }
    }
}

/*
 * Chooses the app's own files directory: the external one when external storage is mounted and
 * available, otherwise the internal one. The cached variant computes this once and returns the
 * same path for the rest of the process.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public abstract class StorageUtils {
    public static String appFolderName = "GOOD MORNING PHOTO FRAMES";
    public static String cachedStorageDir;

    public enum FrameCategory {
        BACKGROUND,
        FRAMES,
        BACKGROUND_FRAMES,
        CHANGE_BGS,
        STICKERS,
        type,
        MASKS;
    }

    public static String getStorageDirectory(Context context) {
        String extRoot;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalDir = context.getExternalFilesDir(null);
            // getExternalFilesDir returns null when that storage cannot be used right now, so the
            // internal directory serves as the fallback.
            if (externalDir == null) {
                extRoot = context.getFilesDir().getAbsolutePath();
            } else {
                extRoot = externalDir.getAbsolutePath();
            }
        } else {
            extRoot = context.getFilesDir().getAbsolutePath();
        }
        return extRoot;
    }

    public static String getCachedStorageDirectory(Context context) {
        if (cachedStorageDir == null) {
            cachedStorageDir = getStorageDirectory(context);
        }
        return cachedStorageDir;
    }
}

package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.os.Build;

/**
 * Which media permission model the platform uses.
 */
public class PermissionSupport {

    /**
     * True from API 33 (Tiramisu), where photos are read under READ_MEDIA_IMAGES.
     */
    public static boolean isMediaPermissionApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}

package moreapps;

import android.content.Context;

import java.io.File;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StorageUtils;

/**
 * Where the cached "more apps" JSON lives. Nothing in the app writes that file; with no file the
 * home screen hides its more-apps strip.
 */
public class StoragePaths {
    public static String appsJsonPath;

    public static void init(Context context) {
        appsJsonPath = new File(StorageUtils.getStorageDirectory(context), "more_apps.json").getAbsolutePath();
    }
}

package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.InputStream;

/**
 * Decodes picked photos, sampled down so the longer side is not much larger than the screen.
 * Returns null when the image cannot be read.
 */
public abstract class BitmapLoader {

    /**
     * Reads a content (or file) Uri through the ContentResolver.
     */
    public static Bitmap decodeFromUri(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = sampleSize(context, options);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decodes a file path, such as the crop result, at full size.
     */
    public static Bitmap decodeFromPath(String path) {
        return BitmapFactory.decodeFile(path);
    }

    // Halves the size until the longer side fits within the longer side of the screen.
    private static int sampleSize(Context context, BitmapFactory.Options options) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int limit = Math.max(metrics.widthPixels, metrics.heightPixels);
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longer / (sample * 2) >= limit) {
            sample *= 2;
        }
        return sample;
    }
}

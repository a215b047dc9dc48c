package stickers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A picked, cropped or masked picture as a sticker.
 */
public class ImageSticker extends Sticker {
    private final Drawable drawable;

    public ImageSticker(Bitmap bitmap) {
        drawable = new BitmapDrawable(bitmap);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}

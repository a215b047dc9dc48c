/*
 * Fills the drawable's whole bounds rectangle with the paint that the ColorStateDrawable base
 * hands to drawShape.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;

public class RectBackgroundDrawable extends ColorStateDrawable {
    public RectBackgroundDrawable(ColorStateList color) {
        super(color);
    }

    @Override
    void drawShape(Canvas canvas, Paint paint) {
        canvas.drawRect(getBounds(), paint);
    }
}

/*
 * Gives static view and drawable helpers. setDrawableInset computes hotspot bounds itself; each
 * other method passes its arguments unchanged to one ViewCompatUtils method and returns its result
 * where there is one.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

public abstract class ViewHelper {
    public static void setDrawableInset(Drawable drawable, int left, int top, int right, int bottom) {
        // The same inset, an eighth of the width, is applied on every side.
        int inset = (right - left) / 8;
        // With left 0, right 80, top 0 and bottom 40, the inset is 10, giving bounds (10, 10, 70,
        // 30). Integer division means widths under 8 get no inset.
        DrawableCompat.setHotspotBounds(drawable, left + inset, top + inset, right - inset, bottom - inset);
    }

    public static Drawable createTintedDrawable(ColorStateList color) {
        return ViewCompatUtils.createRippleDrawable(color);
    }

    public static boolean isLaidOutCompat(View view) {
        return ViewCompatUtils.isViewHardwareAccelerated(view);
    }

    public static boolean isParentAttached(ViewParent parent) {
        return ViewCompatUtils.isChildPressedStateDelayed(parent);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        ViewCompatUtils.setViewBackground(view, drawable);
    }

    public static void setAccessibilityDelegateCompat(View view, OutlineShape outline) {
        ViewCompatUtils.setViewOutline(view, outline);
    }

    public static void setTextAppearanceCompat(TextView textView, int themeAttr) {
        ViewCompatUtils.setTextViewDirection(textView, themeAttr);
    }
}

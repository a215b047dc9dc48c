/*
 * Exposes the StickerViewString styleable array and two of its attribute indexes as plain static
 * fields.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * Styleable ids of StickerViewString (res/values/attrs_e.xml).
 */
public abstract class StyleableResIds {
    public static int[] stickerViewStyleable = R.styleable.StickerViewString;
    public static int attrBringToFrontOnTouch = R.styleable.StickerViewString_bringToFrontOnTouch;
    public static int attrBorderAlpha = R.styleable.StickerViewString_borderAlpha;
}

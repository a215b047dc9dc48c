/*
 * Fills a shape that subclasses draw, in the color a ColorStateList picks for the current state,
 * scaled by the drawable's own alpha. setState resolves the color and invalidates on a change, and
 * draw loads that color and the scaled alpha into one shared anti-aliased Paint before calling
 * drawShape.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base drawable for shape drawables that wrap a {@link ColorStateList}.
 */
public abstract class ColorStateDrawable extends Drawable {
  private final Paint paint;
  private ColorStateList colorStates;
  private int currentColor;
  private int alpha = 255;

  ColorStateDrawable(ColorStateList colorStates) {
    setColorStates(colorStates);
    this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  }

  /**
   * Keeps currentColor when no state in the list matches, and returns true only if the color
   * actually changed.
   */
  private boolean updateColorForState(int[] stateSet) {
    int newColor = colorStates.getColorForState(stateSet, currentColor);
    if (newColor != currentColor) {
      currentColor = newColor;
      invalidateSelf();
      return true;
    }
    return false;
  }

  /**
   * colorStates must be non-null, and the color resets to the list's default until setState
   * resolves one for the real state.
   */
  public void setColorStates(ColorStateList colorStates) {
    this.colorStates = colorStates;
    currentColor = colorStates.getDefaultColor();
  }

  abstract void drawShape(Canvas canvas, Paint paint);

  @Override
  public void draw(Canvas canvas) {
    paint.setColor(currentColor);
    paint.setAlpha(applyAlpha(Color.alpha(currentColor)));
    drawShape(canvas, paint);
  }

  // Scales the given alpha by this drawable's alpha (both 0..255)
  int applyAlpha(int alpha) {
    // Maps 0..255 onto 0..256 so full alpha keeps the value: alpha 255 gives 256 and (200*256)>>8
    // = 200, while alpha 128 gives 129 and (200*129)>>8 = 100.
    int scale = this.alpha + (this.alpha >> 7);
    return (alpha * scale) >> 8;
  }

  @Override
  public void setAlpha(int alpha) {
    this.alpha = alpha;
    invalidateSelf();
  }

  @Override
  public int getAlpha() {
    return alpha;
  }

  @Override
  public boolean setState(int[] stateSet) {
    boolean superChanged = super.setState(stateSet);
    boolean selfChanged = updateColorForState(stateSet);
    return selfChanged || superChanged;
  }

  @Override
  public boolean isStateful() {
    return colorStates.isStateful() || super.isStateful();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }

}

/*
 * Abstract ImageView base that keeps shared playback and zoom state in public fields, such as
 * matrices, scale limits, frame index, frame range and loop and pause flags, for subclasses that
 * supply frame bitmaps through getNext.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public abstract class FrameAnimationView extends ImageView {

  public boolean autoPlay = false;
  public boolean looping;
  public Matrix drawMatrix = new Matrix();
  public Matrix savedMatrix = new Matrix();
  public Matrix tempMatrix = new Matrix();
  public float minScale = 1.0F;
  public float maxScale = 1.0F;
  public float currentScale = 1.0F;
  public int frameIndex = 1;
  public boolean paused = false;
  public int startFrame = -1;
  public int endFrame = -1;
  public String basePath = "";
  protected boolean enabled;
  protected int frameCount = 1;
  protected int touchMode = 0;
  protected int loadedFrames = 0;

  public FrameAnimationView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Returns loadedFrames, which subclasses maintain, while getNoOfFrames returns the separate
   * frameCount.
   */
  public int getCount() {
    return loadedFrames;
  }

  public abstract Bitmap getNext();

  public int getNoOfFrames() {
    return frameCount;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  /**
   * Only stores the flag, and View's own enabled state is left unchanged because super is not
   * called.
   */
  @Override
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Delegates to View.setAlpha, which runs from 0 for transparent to 1 for opaque.
   */
  public void setOpacity(float opacity) {
    setAlpha(opacity);
  }

}

/*
 * Thin static wrappers over View, TextView and drawable calls, plus a parent walk that reports
 * whether any enclosing ViewGroup delays its children's pressed state.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.res.ColorStateList;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.TextView;

abstract class ViewCompatUtils {

  static boolean isChildPressedStateDelayed(ViewParent view) {
    // Stops at null or at the first parent that is not a ViewGroup and returns false, while the
    // first delaying ViewGroup returns true.
    while (view != null && view instanceof ViewGroup) {
      if (((ViewGroup) view).shouldDelayChildPressedState()) {
        return true;
      }
      view = view.getParent();
    }
    return false;
  }

  static Drawable createRippleDrawable(ColorStateList colorStateList) {
    // With no content and no mask layer, only the ripple is drawn.
    return new RippleDrawable(colorStateList, null, null);
  }

  static boolean isViewHardwareAccelerated(View view) {
    return view.isHardwareAccelerated();
  }

  static void setViewBackground(View view, Drawable drawable) {
    view.setBackground(drawable);
  }

  static void setViewOutline(View view, final OutlineShape shape) {
    view.setOutlineProvider(
      new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
          // The path is fetched on each outline query, so shape changes apply on the next update,
          // and setConvexPath needs a convex path.
          outline.setConvexPath(shape.getOutlinePath());
        }
      });
  }

  static void setTextViewDirection(TextView textView, int value) {
    textView.setTextDirection(value);
  }
}

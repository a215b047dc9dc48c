/*
 * Finishes a swatch tap once the click animation ends: it reports the tapped position to the
 * adapter's context, makes the adapter rebind that cell and clears the image's animation.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.view.animation.Animation;

class SwatchAnimationListener implements Animation.AnimationListener {
    final SwatchClickListener clickListener;

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        ColorSwatchAdapter.OnSwatchSelectedListener listener =
                (ColorSwatchAdapter.OnSwatchSelectedListener) clickListener.adapter.context;
        listener.onSwatchSelected(clickListener.position);
        clickListener.adapter.notifyItemChanged(clickListener.position);
        clickListener.holder.imageView.clearAnimation();
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    SwatchAnimationListener(SwatchClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

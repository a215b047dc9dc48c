/*
 * Finishes a swatch tap once its click animation ends: it reports the index to the host, rebinds
 * that item and clears the view's animation.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.view.animation.Animation;

class ThumbAnimationListener implements Animation.AnimationListener {
    final ThumbClickListener clickListener;

    @Override
    public void onAnimationEnd(Animation animation) {
        ((ThumbAdapter.OnItemClickListener) clickListener.adapter.context).onItemClick(clickListener.position);
        clickListener.adapter.notifyItemChanged(clickListener.position);
        clickListener.holder.image.clearAnimation();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    ThumbAnimationListener(ThumbClickListener clickListener) {
        this.clickListener = clickListener;
    }
}

/*
 * Starts the adapter's shared click animation on the tapped swatch, hands completion to
 * ThumbAnimationListener, and clears the view's animation 50 ms later.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.os.Handler;
import android.view.View;

class ThumbClickListener implements View.OnClickListener {
    final ThumbAdapter.ImageViewHolder holder;
    final ThumbAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {
        holder.image.startAnimation(adapter.clickAnimation);
        // Setting the listener replaces the one from any earlier tap, since every item shares this
        // Animation.
        adapter.clickAnimation.setAnimationListener(new ThumbAnimationListener(this));
        new Handler().postDelayed(() -> clearImage(holder), 50);
    }

    private static void clearImage(ThumbAdapter.ImageViewHolder viewHolder) {
        viewHolder.image.clearAnimation();
    }

    ThumbClickListener(ThumbAdapter adapter, ThumbAdapter.ImageViewHolder holder, final int index) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = index;
    }
}

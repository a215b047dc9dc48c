/*
 * Starts the adapter's shared click animation on the tapped swatch and hands the end of that
 * animation to a SwatchAnimationListener bound to this position. It then clears the image's
 * animation 50 ms later.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.os.Handler;
import android.view.View;

class SwatchClickListener implements View.OnClickListener {
    final ColorSwatchAdapter adapter;
    final ColorSwatchAdapter.SwatchViewHolder holder;
    final int position;

    @Override
    public void onClick(View v) {
        this.holder.imageView.startAnimation(this.adapter.clickAnimation);
        // All swatches share this animation object, so each tap replaces its listener and only the
        // latest tap's position is reported.
        this.adapter.clickAnimation.setAnimationListener(new SwatchAnimationListener(this));
        new Handler().postDelayed(() -> clearViewAnimation(holder), 50L);
    }

    SwatchClickListener(ColorSwatchAdapter adapter, ColorSwatchAdapter.SwatchViewHolder holder,
                        int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    private static void clearViewAnimation(ColorSwatchAdapter.SwatchViewHolder holder) {
        holder.imageView.clearAnimation();
    }
}

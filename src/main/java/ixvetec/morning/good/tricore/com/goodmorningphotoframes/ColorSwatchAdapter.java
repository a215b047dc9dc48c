/*
 * Shows one tinted swatch per entry of a colour-resource array in a RecyclerView. Each cell
 * inflates swatchItemLayout, and bindSwatch puts the swatchShape image in it, tints it with that
 * entry's colour and attaches a SwatchClickListener for the position. A tap plays the adapter's
 * shared clickAnimation. SwatchAnimationListener then reports the position to the context as an
 * OnSwatchSelectedListener and rebinds that cell.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ColorSwatchAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so SwatchClickListener can start it and set its listener; one Animation
     * object serves every swatch.
     */
    Animation clickAnimation;
    private Animation scaleAnimation;
    private Animation pulseAnimation;
    /**
     * Also read by SwatchAnimationListener, which casts it to OnSwatchSelectedListener, so the
     * context passed in must implement that interface.
     */
    Context context;
    /**
     * Holds colour resource ids, not ARGB values; bindSwatch resolves each one through
     * getResources().getColor. Its length is the item count.
     */
    private int[] colors;
    private DisplayMetrics displayMetrics;
    private String[] labels = {"ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC"};
    private int selectedIndex = 0;
    private int lastBoundPosition = -1;
    private String title;

    public ColorSwatchAdapter(Context context, int[] colors, String title) {
        this.context = context;
        this.colors = colors;
        this.title = title;
        this.displayMetrics = context.getResources().getDisplayMetrics();
        this.clickAnimation = AnimationUtils.loadAnimation(this.context, AnimRes.fadeInAnim);
        this.scaleAnimation = AnimationUtils.loadAnimation(this.context, AnimRes.fadeInAnim);
        this.pulseAnimation = AnimationUtils.loadAnimation(this.context, AnimRes.fadeInAnim);
    }

    public void bindSwatch(SwatchViewHolder holder, int position) {
        this.lastBoundPosition = position;
        holder.imageView.setImageResource(ResourceTableTwo.swatchShape);
        // mutate() keeps the tint off the other swatches, which share the resource's state.
        // MULTIPLY tints the swatch image: light areas take the colour and dark areas stay dark.
        holder.imageView.getDrawable().mutate().setColorFilter(this.context.getResources().getColor(this.colors[position]), PorterDuff.Mode.MULTIPLY);
        // Each bind creates a new listener that captures this position, so a recycled holder
        // reports the position it was last bound to.
        holder.imageView.setOnClickListener(new SwatchClickListener(this, holder, position));
    }

    @Override
    public SwatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SwatchViewHolder(LayoutInflater.from(this.context).inflate(LayoutIds.swatchItemLayout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only SwatchViewHolder instances.
        bindSwatch((SwatchViewHolder) holder, position);
    }

    class SwatchViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        SwatchViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(ResourceTableThree.swatchImage);
        }
    }

    public interface OnSwatchSelectedListener {
        void onSwatchSelected(int position);
    }
}

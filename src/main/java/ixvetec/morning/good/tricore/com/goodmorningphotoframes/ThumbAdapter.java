/*
 * Lists color swatches: every item shows the same swatch shape, tinted with the color resource at
 * its index in thumbIds. Taps go through ThumbClickListener, which plays the shared fadeInAnim,
 * and then ThumbAnimationListener, which calls onItemClick on the context when the animation ends,
 * so the context must implement OnItemClickListener.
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

public class ThumbAdapter extends RecyclerView.Adapter {
    private String[] labels = new String[] { "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC", "ABC" };
    private String label;
    private DisplayMetrics metrics;
    private int[] thumbIds;
    private int unusedIndex = 0;
    /**
     * Loaded once and shared by every item; package-visible so the click and animation listeners
     * can reach it.
     */
    Animation clickAnimation;
    Context context;

    public ThumbAdapter(Context context, int[] thumbIds, String label) {
        this.context = context;
        this.thumbIds = thumbIds;
        this.label = label;

        metrics = context.getResources().getDisplayMetrics();
        clickAnimation = AnimationUtils.loadAnimation(this.context, AnimRes.fadeInAnim);
    }

    public void bindThumb(ImageViewHolder holder, final int index) {
        holder.image.setImageResource(ResourceTableTwo.swatchShape);
        // mutate gives this view its own drawable state, so the MULTIPLY filter, which multiplies
        // the shape's pixels by the swatch color, doesn't tint other views using the same
        // resource.
        holder.image.getDrawable().mutate().setColorFilter(context.getResources().getColor(thumbIds[index]), PorterDuff.Mode.MULTIPLY);
        // A new listener on each bind keeps the index right when holders are recycled.
        holder.image.setOnClickListener(new ThumbClickListener(this, holder, index));
    }

    @Override
    public ImageViewHolder onCreateViewHolder(
            final ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.swatchItemLayout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One swatch per color id; an empty array shows no items.
        return thumbIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        bindThumb((ImageViewHolder) viewHolder, index);
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(ResourceTableThree.swatchImage);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}

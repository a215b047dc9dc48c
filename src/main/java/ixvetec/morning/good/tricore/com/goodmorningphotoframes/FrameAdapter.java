/*
 * Shows image thumbnails for one frame category and reports taps to the host. The constructor
 * fixes the category through setMode, which picks the item layout; onCreateViewHolder inflates it,
 * FrameViewHolder looks up only the views that category uses, and bindItem loads the image and
 * wires a click listener. The hosting Context must implement OnFrameSelectedListener, because
 * every tap casts it and calls onFrameSelected. selectedIndex is shared state: a tap updates it,
 * and for CHANGE_BGS a full rebind moves the highlight.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Objects;

public class FrameAdapter extends RecyclerView.Adapter {
    private Context context;
    private StorageUtils.FrameCategory mode;
    private LayoutInflater inflater;
    private int[] thumbIds;
    private int itemLayoutId;
    /**
     * Position drawn with the selected background in CHANGE_BGS; the constructor's value sets the
     * first highlight.
     */
    private int selectedIndex = 0;
    /**
     * One slideInAnim instance, loaded once and started on whichever view is tapped.
     */
    Animation animation;
    private DisplayMetrics metrics;

    public FrameAdapter(Context context, int[] thumbIds, StorageUtils.FrameCategory mode, int selectedIndex) {
        this.thumbIds = thumbIds;
        // Must run before the metrics line below, which reads this.context set inside setMode.
        setMode(context, mode);
        animation = AnimationUtils.loadAnimation(context, AnimRes.slideInAnim);
        metrics = this.context.getResources().getDisplayMetrics();
        this.selectedIndex = selectedIndex;
    }

    private void setMode(Context context, StorageUtils.FrameCategory mode) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.mode = mode;

        // Only CHANGE_BGS and STICKERS assign itemLayoutId here; the other cases leave it at its
        // current value.
        switch(mode) {
            case FRAMES:
                break;
            case BACKGROUND:
                break;
            case CHANGE_BGS:
                itemLayoutId = LayoutIds.changeBgItemLayout;
                break;
            case STICKERS:
                itemLayoutId = LayoutIds.stickerItemLayout;
                break;
            case MASKS:
        }
    }

    public void bindItem(FrameViewHolder holder, final int position) {
        if(mode == StorageUtils.FrameCategory.CHANGE_BGS) {
            // CHANGE_BGS cells are half the screen in each direction, e.g. a 1080x1920 display
            // gives 540x960 cells; integer division drops an odd pixel.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(metrics.widthPixels/2, metrics.heightPixels/2);
            holder.container.setLayoutParams(lp);
            // Disk and memory caching are both off, so each bind decodes the resource again.
            Glide.with(context).load(thumbIds[position]).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.image);
            if(selectedIndex == position) {
                holder.container.setBackgroundResource(ResourceTableTwo.selectedBackground);
            }
            else {
                // Resetting to 0 is needed because a recycled holder may still carry the highlight
                // from an earlier position.
                holder.container.setBackgroundResource(0);
            }
        }
        else if(mode == StorageUtils.FrameCategory.MASKS)
            holder.image.setImageResource(thumbIds[position]);
        else
            Glide.with(context).load(thumbIds[position]).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.image);

        // position is the index captured at bind time; it stays tied to this view until the next
        // bind replaces the listener.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                // Only FRAMES and CHANGE_BGS holders look up a cardView; in other categories it is
                // null, so the image is animated instead.
                if(mode == StorageUtils.FrameCategory.FRAMES || mode == StorageUtils.FrameCategory.CHANGE_BGS) {
                    holder.cardView.startAnimation(animation);
                }
                else {
                    holder.image.startAnimation(animation);
                }
                // Every category hands the tapped position to the host.
                switch (mode) {
                    case FRAMES:
                        Objects.requireNonNull(context);
                        ((OnFrameSelectedListener) context).onFrameSelected(position);
                        break;
                    case BACKGROUND:
                        {
                            Objects.requireNonNull(context);
                            ((OnFrameSelectedListener) context).onFrameSelected(position);
                            break;
                        }
                    case CHANGE_BGS:
                        ((OnFrameSelectedListener) context).onFrameSelected(position);
                        // Rebinding every item paints the highlight on the new selectedIndex and
                        // clears it from the old one.
                        notifyDataSetChanged();
                        break;
                    case STICKERS:
                        Objects.requireNonNull(context);
                        ((OnFrameSelectedListener) context).onFrameSelected(position);
                        break;
                    case MASKS:
                        Objects.requireNonNull(context);
                        ((OnFrameSelectedListener) context).onFrameSelected(position);
                        break;
                }
            }
        });
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // itemLayoutId comes from setMode, so every holder uses the category's layout.
        View view = inflater.inflate(itemLayoutId, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Item count follows the thumbnail array; an empty array shows no items.
        return thumbIds.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((FrameViewHolder) viewHolder, i);
    }

    public interface OnFrameSelectedListener {
        void onFrameSelected(int position);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private CardView cardView;
        private RelativeLayout container;

        /**
         * Reads mode from the enclosing adapter: container is set only for CHANGE_BGS and cardView
         * only for FRAMES and CHANGE_BGS, otherwise they stay null.
         */
        FrameViewHolder(View itemView) {
            super(itemView);
            if(mode == StorageUtils.FrameCategory.CHANGE_BGS) {
                container = itemView.findViewById(ResourceTableThree.itemContainer);
            }
            if(mode == StorageUtils.FrameCategory.FRAMES || mode == StorageUtils.FrameCategory.CHANGE_BGS) {
                cardView = itemView.findViewById(ResourceTableThree.itemCard);
            }
            image = itemView.findViewById(ResourceTableThree.itemImage);
        }
    }
}

/*
 * Binds each mask drawable into an item and colours its background by comparing the position with
 * the static MaskImageActivity.selectedPosition. A tap goes to the set listener, and refresh
 * rebinds every item so the highlight follows a new selection.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.MaskImageActivity;

/**
 * The strip of mask shapes on the mask screen. The item at MaskImageActivity.selectedPosition is
 * highlighted; refresh redraws the strip after a pick.
 */
public class MaskAdapter extends RecyclerView.Adapter<MaskAdapter.MaskHolder> {
    private final Context context;
    private final int[] maskResIds;
    private OnMaskSelectListener listener;

    public interface OnMaskSelectListener {
        void onItemClick(View view, int position);
    }

    public MaskAdapter(Context context, int[] maskResIds) {
        this.context = context;
        this.maskResIds = maskResIds;
    }

    public void setOnMaskSelectListener(OnMaskSelectListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Item layout and image id come from LayoutIds.maskItemLayout and
        // ResourceTableThree.itemImage.
        return new MaskHolder(LayoutInflater.from(context).inflate(LayoutIds.maskItemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MaskHolder holder, int position) {
        holder.image.setImageResource(maskResIds[position]);
        // The selection is read when an item is bound, so changing selectedPosition shows only
        // after refresh rebinds the strip; colour 0 is transparent.
        holder.itemView.setBackgroundColor(position == MaskImageActivity.selectedPosition
                ? ContextCompat.getColor(context, R.color.mask_item_selected) : 0);
        // The listener is called without a null check, so it has to be set before any item is
        // tapped; position is the one captured when the item was bound.
        holder.image.setOnClickListener(v -> listener.onItemClick(v, position));
    }

    @Override
    public int getItemCount() {
        return maskResIds.length;
    }

    static class MaskHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        MaskHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ResourceTableThree.itemImage);
        }
    }
}

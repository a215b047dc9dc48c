/*
 * Builds a fixed grid of drawable resources that needs no file listing, and routes taps to the
 * host activity's ResultListener held in a per-fragment field. onCreateView attaches a
 * StickerTabAdapter over IdArrays.stickerIds, and the adapter inflates cells from the activity and
 * loads each resource id with Glide.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Grid of the built-in images in IdArrays.stickerIds, three per row. A tap reports "stickerTab" and
 * the position.
 */
public class StickerTabFragment extends Fragment {
  /**
   * Set by the adapter constructor, not in onAttach, so it stays null until onCreateView builds an
   * adapter.
   */
  ResultListener listener;

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState
  ) {
    View stickerGridView = inflater.inflate(LayoutIds.stickerGridLayout, container, false);

    RecyclerView recyclerView = stickerGridView.findViewById(ResourceTableThree.stickerGrid);
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    recyclerView.setAdapter(
        new StickerTabAdapter(
            getActivity(),
            IdArrays.stickerIds));

    return stickerGridView;
  }

  static class StickerTabViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;

    StickerTabViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(ResourceTableThree.stickerImage);
    }
  }

  /**
   * An inner class so it can reach getActivity() and the fragment's listener. The constructor casts the
   * context to ResultListener.
   */
  class StickerTabAdapter extends RecyclerView.Adapter {
    /**
     * Resource ids indexed by position, whose length is the item count.
     */
    private final int[] stickerResIds;

    public StickerTabAdapter(Context context, int[] stickerResIds) {
      this.stickerResIds = stickerResIds;
      listener = (ResultListener) context;

    }

    @Override
    public StickerTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Uses the fragment's activity rather than a stored context, so cells must be created while
      // the fragment is attached.
      LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

      View itemView = layoutInflater.inflate(LayoutIds.stickerItemLayout, parent, false);

      return new StickerTabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindStickerView((StickerTabViewHolder) holder, position);
    }

    public void bindStickerView(StickerTabViewHolder holder, final int position) {

      // Loads the resource id straight from the array, showing a tenth-size thumbnail first and
      // scaling with centerCrop.
      Glide.with(getActivity())
        .load(stickerResIds[position]).centerCrop().thumbnail(0.1f)

        .into(holder.imageView);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Exceptions thrown here, including one from a null listener, are caught and printed, so
          // a failing handler does not end the click with an exception.
          try {
            listener.onResult("stickerTab", position);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return stickerResIds.length;
    }

    @Override
    public long getItemId(int i) {

      return i;
    }
  }
}

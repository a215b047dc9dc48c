/*
 * Shows the .jpg, .jpeg and .png files of a hidden FlowerStickers folder under the app's cached
 * storage directory in a three-column grid and reports taps to the host activity. onCreateView
 * stores the folder path, file list, context and RecyclerView in static fields. reloadStickerList
 * reads those same fields to list the folder again and attach a fresh adapter, so it only has an
 * effect once a view has been created. Adapters share one static listener and look up file names
 * in the static list by position.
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

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class FlowerStickersFragment extends Fragment {
  /**
   * Static so reloadStickerList can reach the current grid without a fragment instance, and a
   * newer onCreateView replaces it.
   */
  public static RecyclerView recyclerView;
  /**
   * Holds file names only, not full paths, and bindStickerView joins each one with stickerDir.
   */
  public static ArrayList stickerFiles;
  public static String stickerDir;
  public static Context context;

  public static ResultListener listener;

  public static void reloadStickerList() {
    if (recyclerView == null) return; // view never created: onCreateView lists the folder itself
    File stickerFolder = new File(stickerDir);
    if (!stickerFolder.exists()) {
      stickerFolder.mkdirs();
    }
    String[] stickerPaths = stickerFolder.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        // The suffix check is case-sensitive, so a file ending in .PNG or .JPG is left out.
        if (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png")) {
          return true;
        }

        return false;
      }
    });

    // The list is rebuilt on every readable listing, so removed files leave it. When the folder
    // cannot be listed, stickerFiles keeps its previous list, or stays null.
    if (stickerPaths != null) {
      stickerFiles = new ArrayList();
      stickerFiles.clear();
      Collections.addAll(stickerFiles, stickerPaths);
    }

    // The adapter is built even when stickerFiles is still null, but it is only attached when a
    // list exists.
    RecyclerView.Adapter adapter = new FlowerStickerAdapter(context, stickerFiles);

    if (stickerFiles != null) {
      recyclerView.setAdapter(adapter);
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public View onCreateView(
    LayoutInflater inflater,
    ViewGroup container,
    Bundle savedInstanceState) {

    View stickerGridView = inflater.inflate(LayoutIds.stickerGridLayout, container, false);
    // Set before any reload can run, because reloadStickerList reads it to list the folder again.
    stickerDir = StorageUtils.getCachedStorageDirectory(getActivity()) + "/" + StorageUtils.appFolderName + "/.FlowerStickers/";
    File stickerFolder = new File(stickerDir);
    if (!stickerFolder.exists()) {
      stickerFolder.mkdirs();
    }
    String stickerPaths[] = stickerFolder.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        if (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png")) {
          return true;
        }
        return false;
      }
    });
    if (stickerPaths != null) {
      stickerFiles = new ArrayList();
      stickerFiles.clear();
      Collections.addAll(stickerFiles, stickerPaths);
    }
    // Kept for reloadStickerList, which builds its adapter from this context and so needs it to
    // implement ResultListener.
    context = getActivity();
    recyclerView =
      stickerGridView.findViewById(ResourceTableThree.stickerGrid);

    // Three columns per row, set even with no stickers so that a later reload shows them.
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    if (stickerFiles != null) {
      recyclerView.setAdapter(new FlowerStickerAdapter(getActivity(), stickerFiles));
    }

    return stickerGridView;
  }

  static class FlowerViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;

    FlowerViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(ResourceTableThree.stickerImage);
    }
  }

  static class FlowerStickerAdapter extends RecyclerView.Adapter {
    private final ArrayList stickers;
    Context context;

    public FlowerStickerAdapter(Context context, ArrayList stickers) {
      this.context = context;
      this.stickers = stickers;
      // The context must implement ResultListener or this cast throws ClassCastException, and each
      // new adapter replaces the shared static listener.
      listener = (ResultListener) context;

    }

    @Override
    public FlowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(context);

      View itemView = layoutInflater.inflate(LayoutIds.stickerItemLayout, parent, false);

      return new FlowerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindStickerView((FlowerViewHolder) holder, position);
    }

    public void bindStickerView(FlowerViewHolder holder, final int position) {

      // Reads the static stickerFiles, not this adapter's stickers, and both refer to the same
      // list when the adapter was built from stickerFiles.
      File stickerPath = new File(stickerDir + "/" + stickerFiles.get(position));

      // The 0.1 thumbnail shows a tenth-size copy while the full image loads, and centerCrop fills
      // the image view.
      Glide.with(context)
        .load(stickerPath).centerCrop().thumbnail(0.1f)

        .into(holder.imageView);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Reports the adapter position, not the file name, under the FlowerStickers tag.
          listener.onResult("FlowerStickers", position);
        }
      });
    }

    @Override
    public int getItemCount() {
      return stickers.size();
    }

    @Override
    public long getItemId(int i) {

      return i;
    }
  }
}

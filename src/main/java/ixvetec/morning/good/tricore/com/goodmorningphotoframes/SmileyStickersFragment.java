/*
 * Lists the .jpg, .jpeg and .png files of a hidden SmileyStickers folder in the app's cached
 * storage directory as a three-column grid and reports taps to the host activity. onCreateView
 * fills static fields with the folder path, file names, context and RecyclerView. The static
 * reloadStickerList reuses them to list the folder again and swap in a new adapter, and it does
 * nothing until a view exists. Adapters share a static listener and index the static file list by
 * position.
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

public class SmileyStickersFragment extends Fragment {
  /**
   * Path of the sticker folder, set by onCreateView and read by reloadStickerList and by each
   * adapter.
   */
  public static String stickerDir;
  public static RecyclerView recyclerView;
  public static ArrayList stickerFiles;
  public static ResultListener listener;
  public static Context context;

  /**
   * Callable from outside the fragment to pick up new files. It needs onCreateView to have run,
   * since it reads stickerDir, context and recyclerView.
   */
  public static void reloadStickerList() {
    if (recyclerView == null) return; // view never created: onCreateView lists the folder itself
    File stickerFolder = new File(stickerDir);
    if (!stickerFolder.exists()) {
      stickerFolder.mkdirs();
    }
    String stickerPaths[] = stickerFolder.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String filename) {
        // Matching is case-sensitive, so a name ending in .PNG is skipped.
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

    // Built even with a null list but attached only when a list exists, and notifyDataSetChanged
    // then runs on this adapter either way.
    RecyclerView.Adapter adapter = new SmileyStickerAdapter(context, stickerFiles);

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
    stickerDir = StorageUtils.getCachedStorageDirectory(getActivity()) + "/" + StorageUtils.appFolderName + "/.SmileyStickers/";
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
      // Only names are stored, and the grid rebuilds paths from stickerDir.
      Collections.addAll(stickerFiles, stickerPaths);
    }

    // Saved for reloadStickerList, whose adapter casts it to ResultListener.
    context = getActivity();

    recyclerView = stickerGridView.findViewById(ResourceTableThree.stickerGrid);
    recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
    if (stickerFiles != null) {
      recyclerView.setAdapter(new SmileyStickerAdapter(getActivity(), stickerFiles));
    }

    return stickerGridView;
  }

  static class SmileyViewHolder extends RecyclerView.ViewHolder {
    private final ImageView imageView;

    SmileyViewHolder(View itemView) {
      super(itemView);
      imageView = itemView.findViewById(ResourceTableThree.stickerImage);
    }
  }

  static class SmileyStickerAdapter extends RecyclerView.Adapter {
    Context context;
    private final ArrayList stickers;

    public SmileyStickerAdapter(Context context, ArrayList stickers) {
      this.context = context;
      this.stickers = stickers;
      // The cast fails with ClassCastException unless the context implements ResultListener, and
      // the latest adapter's context becomes the static listener.
      listener = (ResultListener) context;
    }

    @Override
    public SmileyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater layoutInflater = LayoutInflater.from(context);

      View itemView = layoutInflater.inflate(LayoutIds.stickerItemLayout, parent, false);

      return new SmileyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindStickerView((SmileyViewHolder) holder, position);
    }

    public void bindStickerView(SmileyViewHolder holder, final int position) {

      // Looks names up in the static stickerFiles while getItemCount uses stickers, and these
      // match when the adapter was built from stickerFiles.
      File stickerPath = new File(stickerDir + "/" + stickerFiles.get(position));

      Glide.with(context)
        .load(stickerPath).centerCrop().thumbnail(0.1f)
        .into(holder.imageView);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Sends the SmileyStickers tag and the position only, not the file name.
          listener.onResult("SmileyStickers", position);
        }
      });
    }

    @Override
    public int getItemCount() {
      return stickers.size();
    }

    @Override
    public long getItemId(int i) {

      // Ids are positions, so they change when the list is reloaded in a different order.
      return i;
    }
  }

}

/*
 * Lists .jpg, .jpeg and .png files from a hidden .ExpressionStickers folder inside the app folder
 * of the storage directory and shows them in a three-column grid, loading each with Glide. Its
 * state lives in static fields: onCreateView sets the folder path, file list, context and
 * RecyclerView, and reloadStickers reuses them to rescan. Tapping a cell sends
 * "ExpressionStickers" and the cell's position to the host. StickerAdapter obtains that host by
 * casting its context to ResultListener.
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

/**
     StickerFragment class for showing sticker choices

 */
public class StickerFragment extends Fragment {
    public static ResultListener host;
    /**
     * File names without the folder, in the order File.list returned them; clicks report indexes
     * into this list. A failed scan leaves the list as it was, and it is null if no scan has
     * succeeded yet.
     */
    public static ArrayList fileNames;
    public static String stickerDir;
    public static Context appContext;
    public static RecyclerView recyclerView;

    // Rescans the sticker folder and refreshes the grid.
    public static void reloadStickers() {
        if (recyclerView == null) return; // view never created: onCreateView lists the folder itself
        File dirFile = new File(stickerDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // The suffix test is case-sensitive, so "a.png" is listed but "A.PNG" is not.
        String fileName[] = dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        // File.list returns null when the path is not a readable directory; in that case the
        // previous list is kept.
        if (fileName != null) {
            fileNames = new ArrayList();
            fileNames.clear();
            Collections.addAll(fileNames, fileName);
        }
        StickerAdapter adapter = new StickerAdapter(appContext, fileNames);
        if (fileNames != null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.stickerGridLayout, container, false);

        stickerDir = StorageUtils.getCachedStorageDirectory(getActivity());
        // The result has the form storage/GOOD MORNING PHOTO FRAMES/.ExpressionStickers/; the
        // leading dot makes the folder hidden under Unix naming convention.
        stickerDir = stickerDir + "/" + StorageUtils.appFolderName + "/.ExpressionStickers/";
        File dirFile = new File(stickerDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String fileName[] = dirFile.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            }
        });
        if (fileName != null) {
            fileNames = new ArrayList();
            fileNames.clear();
            Collections.addAll(fileNames, fileName);
        }

        // Kept in a static field so that reloadStickers can build a new adapter without a fragment
        // instance.
        appContext = getActivity();
        recyclerView = view.findViewById(ResourceTableThree.stickerGrid);

        // Shows three stickers per row, set even with no stickers so that a later reload shows
        // them.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        StickerAdapter adapter = new StickerAdapter(getActivity(), fileNames);
        if (fileNames != null) {
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    static class StickerAdapter extends RecyclerView.Adapter {
        private final ArrayList files;
        Context context;

        public StickerAdapter(Context context, ArrayList files) {
            this.context = context;
            this.files = files;
            // The context must implement ResultListener; otherwise this cast throws
            // ClassCastException when the adapter is built.
            StickerFragment.host = (ResultListener) context;
        }

        public void bindSticker(StickerViewHolder holder, int position) {
            // Reads the static fileNames rather than files; both are the same list when the
            // adapter is built. The extra slash after stickerDir does no harm because File
            // collapses repeated separators.
            File imgFile = new File(stickerDir + "/" + StickerFragment.fileNames.get(position));
            // centerCrop fills the cell and cuts off the overflow, and thumbnail(0.1f) first shows
            // a tenth-size version while the full image loads.
            Glide.with(context).load(imgFile).centerCrop().thumbnail(0.1f).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured at bind time is the index in fileNames of the tapped
                    // sticker.
                    StickerFragment.host.onResult("ExpressionStickers", position);
                }
            });
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StickerViewHolder(LayoutInflater.from(context).inflate(LayoutIds.stickerItemLayout, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.files.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindSticker((StickerViewHolder) holder, position);
        }
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        StickerViewHolder(View v) {
            super(v);
            this.imageView = v.findViewById(ResourceTableThree.stickerImage);
        }
    }
}

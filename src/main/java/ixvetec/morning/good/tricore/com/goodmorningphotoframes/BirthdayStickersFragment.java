/*
 * Shows the image files of a hidden birthday-sticker folder in a three-column grid and reports
 * taps to the hosting activity. onCreateView builds the folder path, creates the folder if needed,
 * lists its .jpg, .jpeg and .png names into the static fileNames, and attaches an adapter. The
 * static fields carry storageDir, context and recyclerView over to the static reloadStickers,
 * which lists the folder again and sets a new adapter, so it can only refresh after onCreateView
 * has run once. A tap sends the tag "BirthdayStickers" and the item's index in fileNames to the
 * ResultListener.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

public class BirthdayStickersFragment extends Fragment {

    /**
     * Set by onCreateView; reloadStickers builds its own local adapter and leaves this field as it
     * was.
     */
    private static BirthdayStickerAdapter adapter;
    public static RecyclerView recyclerView;
    public  static ResultListener stickerListener;
    /**
     * Holds bare file names, not paths; the index of each name is the position reported when its
     * cell is tapped.
     */
    public static ArrayList fileNames;
    public static String storageDir;
    public static Context context;

    public BirthdayStickersFragment () {

    }
    /**
     * Reads the storageDir and context stored by the latest onCreateView, so it lists that same
     * folder and builds the adapter against that activity.
     */
    public static void reloadStickers ()
    {
        if (recyclerView == null) return; // view never created: onCreateView lists the folder itself
        File file = new File(storageDir);
        if(!file.exists()) {
            file.mkdirs();
        }
        // File.list gives no fixed order, so item positions follow whatever order the file system
        // returns on each reload.
        String[] fileArray = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        // The list is rebuilt on every readable listing, so removed files leave it. When the
        // folder cannot be listed, fileNames keeps its previous list, or stays null.
        if (fileArray != null) {
            fileNames = new ArrayList();
            fileNames.clear();

            Collections.addAll(fileNames, fileArray);
        }


        // Every reload makes a new adapter, and its constructor points the static stickerListener
        // at context again.
        BirthdayStickerAdapter adapter = new BirthdayStickerAdapter(context, fileNames);
        if(fileNames != null) {
            recyclerView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.stickerGridLayout, container, false);
        // storageDir ends with a slash and bindSticker adds another, giving for example
        // ".../.BirthdayStickers//cake.png", which java.io.File reduces to one separator.
        storageDir = StorageUtils.getCachedStorageDirectory(getActivity()) + "/" + StorageUtils.appFolderName + "/.BirthdayStickers/";
        File file = new File(storageDir);
        // Creating a missing folder first makes the listing an empty array, so the grid gets an
        // empty list instead of null; if creation fails, list returns null and fileNames keeps its
        // earlier value.
        if(!file.exists()) {
            file.mkdirs();
        }
        // The suffix test is case-sensitive: "cake.png" is listed but "cake.PNG" is skipped.
        String[] fileArray = file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
            }
        });
        if (fileArray != null) {
            fileNames = new ArrayList();
            fileNames.clear();

            Collections.addAll(fileNames, fileArray);
        }

        // Stored for the static reloadStickers, which has no fragment instance to call getActivity
        // on.
        context = getActivity();

        recyclerView = rootView.findViewById(ResourceTableThree.stickerGrid);

        // Items fill rows of three from left to right, so index 4 lands in the second row, second
        // column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new BirthdayStickerAdapter(getActivity(), fileNames);
        if(fileNames != null) {
            recyclerView.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

        return rootView;
    }

    /**
     * getItemCount reads items, while bindSticker reads the static fileNames and storageDir.
     * onCreateView and reloadStickers both pass fileNames as items, so the count and the names
     * always come from the same list.
     */
    static class BirthdayStickerAdapter extends RecyclerView.Adapter<BirthdayStickerViewHolder> {

        private final ArrayList<String> items;
        Context context;

        /**
         * The cast requires the context to implement ResultListener, or the constructor throws
         * ClassCastException; each new adapter overwrites the static stickerListener.
         */
        public BirthdayStickerAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
            stickerListener = (ResultListener) context;
        }

        @NonNull
        @Override
        public BirthdayStickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutIds.stickerItemLayout, parent, false);
            return new BirthdayStickerViewHolder(view);
        }

        /**
         * position is fixed when the row is bound, so a tap reports the index the row had at that
         * bind.
         */
        public void bindSticker(@NonNull final BirthdayStickerViewHolder holder, final int position) {
            File imgFile = new File(storageDir + "/" + fileNames.get(position));
            // centerCrop fills the square cell and trims the overflow, while thumbnail(0.1f) shows
            // a tenth-size copy until the full image is loaded.
            Glide.with(context).load(imgFile).centerCrop().thumbnail(0.1f).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stickerListener.onResult("BirthdayStickers",position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public void onBindViewHolder(@NonNull BirthdayStickerViewHolder holder, int position) {
            bindSticker(holder, position);
        }
    }

    /**
     * Holds the item's ImageView, looked up with ResourceTableThree.stickerImage.
     */
    static class BirthdayStickerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        BirthdayStickerViewHolder(View view)
        {
            super(view);
            imageView = view.findViewById(ResourceTableThree.stickerImage);
        }
    }
}

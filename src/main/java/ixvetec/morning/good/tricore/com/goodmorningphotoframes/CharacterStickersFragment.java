/*
 * Lists the .jpg, .jpeg and .png files of a hidden character-sticker folder and shows them as a
 * three-column grid of thumbnails whose taps go to the hosting activity. onCreateView resolves the
 * folder under the cached storage directory, fills the static fileNames, and stores context and
 * recyclerView in static fields. reloadStickers uses those statics to list the same folder again
 * and set a new adapter, returning early until a view exists. Each tap calls the ResultListener
 * with "CharacterStickers" and the tapped index into fileNames.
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

public class CharacterStickersFragment extends Fragment {

    public static RecyclerView recyclerView;
    public  static ResultListener stickerListener;
    /**
     * Names only, relative to storageDir; written by both listing methods and read by bindSticker
     * when it builds each file path.
     */
    public static ArrayList fileNames;
    public static String storageDir;
    public static Context context;

    public CharacterStickersFragment () {

    }

    /**
     * Static, so it depends on the storageDir and context that the latest onCreateView stored.
     */
    public static void reloadStickers ()
    {
        if (recyclerView == null) return; // view never created: onCreateView lists the folder itself
        File file = new File(storageDir);
        if(!file.exists()) {
            file.mkdirs();
        }
        // Only lowercase suffixes pass: "hero.jpeg" is kept, while "hero.JPG" is not.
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
        // The constructor also resets stickerListener from context, so taps go to the activity
        // stored by onCreateView.
        CharacterStickerAdapter characterStickerAdapter = new CharacterStickerAdapter(context, fileNames);
        if(fileNames != null) {
            recyclerView.setAdapter(characterStickerAdapter);
        }
        characterStickerAdapter.notifyDataSetChanged();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(LayoutIds.stickerGridLayout, container, false);
        // The path ends in "/.CharacterStickers/"; the name starting with a dot marks the folder
        // hidden by Unix convention.
        storageDir = StorageUtils.getCachedStorageDirectory(getActivity()) + "/" + StorageUtils.appFolderName + "/.CharacterStickers/";
        File file = new File(storageDir);
        // After mkdirs a new folder lists as an empty array and the grid starts empty; if creation
        // fails, list returns null and fileNames is left as it was.
        if(!file.exists()) {
            file.mkdirs();
        }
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

        // Kept in a static field for reloadStickers, which cannot call getActivity.
        context = getActivity();

        recyclerView = rootView.findViewById(ResourceTableThree.stickerGrid);

        // The three-column layout manager is attached even with no stickers, so a later reload
        // shows them. An adapter is set only once a list exists.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        // No notifyDataSetChanged follows here: the RecyclerView binds rows on its first layout
        // after the adapter is set.
        CharacterStickerAdapter characterStickerAdapter = new CharacterStickerAdapter(getActivity(), fileNames);
        if(fileNames != null) {
            recyclerView.setAdapter(characterStickerAdapter);
        }

        return rootView;
    }

    static class CharacterStickerAdapter extends RecyclerView.Adapter<CharacterStickerViewHolder> {

        private final ArrayList<String> items;
        Context context;

        /**
         * The cast needs a context that implements ResultListener, otherwise construction throws
         * ClassCastException.
         */
        public CharacterStickerAdapter(Context context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
            stickerListener = (ResultListener) context;
        }

        @NonNull
        @Override
        public CharacterStickerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(LayoutIds.stickerItemLayout, parent, false);
            return new CharacterStickerViewHolder(view);
        }

        /**
         * The file path joins storageDir, a slash and the name, such as storageDir + "/" +
         * "hero.png"; the click handler reuses the position captured at this bind.
         */
        public void bindSticker(@NonNull final CharacterStickerViewHolder holder, final int position) {
            File imgFile = new File(storageDir + "/" + fileNames.get(position));
            // Glide.with(context) ties the load to the activity, and thumbnail(0.1f) shows a
            // tenth-size copy while the full image decodes.
            Glide.with(context).load(imgFile).centerCrop().thumbnail(0.1f).into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stickerListener.onResult("CharacterStickers",position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor, so it reflects the folder listing at the
            // time the adapter was built.
            return items.size();
        }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public void onBindViewHolder(@NonNull CharacterStickerViewHolder holder, int position) {
            bindSticker(holder, position);
        }


    }

    /**
     * Holds the item's ImageView, looked up with ResourceTableThree.stickerImage.
     */
    static class CharacterStickerViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        CharacterStickerViewHolder(View view)
        {
            super(view);
            imageView = view.findViewById(ResourceTableThree.stickerImage);
        }

    }
}

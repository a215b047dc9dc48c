/*
 * Lists the image files in a sticker folder under cached storage and shows them as a three-column
 * grid, reporting a tapped sticker's position to the hosting activity. onCreateView builds the
 * folder path, lists it and attaches a StickerAdapter. refreshStickers later relists the same
 * folder and swaps in a new adapter. The folder path, name list, context, grid and result listener
 * are static fields shared by the fragment, refreshStickers and the adapter. refreshStickers
 * therefore depends on onCreateView having set them, and the adapter reads file names from the
 * static list even though it counts items from its own reference.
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

public class StickerGalleryFragment extends Fragment {
    public static String stickerDir;
    /**
     * Raw list of bare file names, not full paths; it stays null until a listing succeeds.
     */
    public static ArrayList stickerNames;
    public static ResultListener stickerListener;
    public static Context appContext;
    public static RecyclerView recyclerView;

    /**
     * This rescans the sticker folder. An unlistable folder leaves stickerNames as it was, which is
     * null if the folder has never been listed.
     */
    public static void refreshStickers() {
        if (recyclerView == null) return; // view never created: onCreateView lists the folder itself
        // If the folder cannot be created, f.list returns null and the previous stickerNames is
        // kept.
        File f = new File(stickerDir);
        if(!f.exists())
            f.mkdirs();

        String[] list = f.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // The suffix check is case-sensitive, so "a.PNG" or "b.JPG" is not listed.
                return name.endsWith(".jpg")||name.endsWith(".jpeg")||name.endsWith(".png");
            }
        });

        if(list!=null){
            // A new list object is used, so the adapter being replaced keeps its old list
            // unchanged.
            stickerNames = new ArrayList();
            stickerNames.clear();
            Collections.addAll(stickerNames, list);
        }
        // Building the adapter also casts appContext to ResultListener and replaces the shared
        // stickerListener, even when the adapter is not attached.
        StickerAdapter adapter = new StickerAdapter(appContext,stickerNames);
        // While the folder has never been listed no adapter is attached, because StickerAdapter
        // reads the list's size.
        if(stickerNames!=null)
            recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(LayoutIds.stickerGridLayout, container, false);

        // Hidden folder (leading dot) inside the app folder; the path ends in "/", so
        // bindSticker's extra "/" produces a double separator, which java.io.File collapses.
        stickerDir = StorageUtils.getCachedStorageDirectory(getActivity())+"/"+ StorageUtils.appFolderName+"/.LoveStickers/";
        File f = new File(stickerDir);
        if(!f.exists())
            f.mkdirs();

        String[] list = f.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".jpg")||name.endsWith(".jpeg")||name.endsWith(".png");
            }
        });

        if(list!=null){
            stickerNames = new ArrayList();
            Collections.addAll(stickerNames, list);
        }

        // Kept statically for refreshStickers; this activity must implement ResultListener.
        appContext = getActivity();
        recyclerView = view.findViewById(ResourceTableThree.stickerGrid);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity() ,3));

        // When the folder cannot be listed on first show, the grid is left without an adapter
        // until refreshStickers lists it.
        if(stickerNames!=null)
            recyclerView.setAdapter(new StickerAdapter(getActivity(),stickerNames));

        return view;
    }

    static class StickerAdapter extends RecyclerView.Adapter<StickerViewHolder> {

        private final ArrayList stickerNames;

        Context context;

        public StickerAdapter(Context context, ArrayList names){
            this.context = context;
            this.stickerNames = names;
            // The context must implement ResultListener or construction throws ClassCastException;
            // each new adapter overwrites the one static listener.
            stickerListener = (ResultListener) context;
        }


        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view= LayoutInflater.from(context).inflate(LayoutIds.stickerItemLayout, viewGroup, false);
            return new StickerViewHolder(view);
        }


        public void bindSticker(final StickerViewHolder stickerViewHolder, final int position){
            // Reads the static list, which is the same object as this adapter's list as long as no
            // refresh has replaced it, so positions agree.
            String path = stickerDir+"/"+StickerGalleryFragment.stickerNames.get(position);
            File f = new File(path);

            // Glide shows a 10% size thumbnail first, then the centre-cropped full image.
            Glide.with(context).load(f).centerCrop().thumbnail(.1f).into(stickerViewHolder.thumbnail);

            stickerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position indexes stickerNames; the tag names the sticker source for the
                    // listener.
                    stickerListener.onResult("LoveStickers", position);

                }
            });


        }



        @Override
        public void onBindViewHolder(StickerViewHolder imageItemViewHolder, int i) {
            this.bindSticker(imageItemViewHolder,i);
        }



        @Override
        public int getItemCount() {
            return stickerNames.size();
        }

        /**
         * Ids equal positions, so a row's id changes whenever the list order changes.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }
    }

     static class StickerViewHolder extends RecyclerView.ViewHolder {


        private final ImageView thumbnail;

        StickerViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ResourceTableThree.stickerImage);
        }
    }
}

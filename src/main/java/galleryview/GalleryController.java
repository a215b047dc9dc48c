/*
 * Everything is built once in the constructor. loadImages fills albums from MediaStore, albumNames
 * copies its keys, and only then are the two RecyclerViews inflated and bound, so both adapters
 * read the same data. albumPosition is the state both adapters share: the strip highlights it, the
 * grid lists its images, and an album tap changes it and refreshes both lists. The host reads the
 * two list states and the album position back and passes them to a new controller; release
 * detaches the views.
 */
package galleryview;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.R;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.gallery.GalleryActivity;

/**
 * Fills the gallery screen's content layout with an album strip (one entry per MediaStore bucket)
 * and a grid of the selected album's images, newest first. A tap on an image returns it to the
 * caller as "image_uri" with RESULT_OK and finishes the host. The list states and the album
 * position can be read back so they survive recreation.
 */
public class GalleryController {
    private final GalleryActivity host;
    private final ConstraintLayout content;
    private final RequestManager glide;
    // bucket name -> content uris of its images, in the order the albums are shown
    private final LinkedHashMap<String, List<Uri>> albums = new LinkedHashMap<>();
    /**
     * Copy of the album keys taken after loading, in the map's order, so a strip position maps
     * straight to a bucket name.
     */
    private final List<String> albumNames;
    private final View root;
    private RecyclerView albumList;
    private RecyclerView grid;
    /**
     * Index into albumNames of the album the grid shows; 0 when there are no albums.
     */
    private int albumPosition;

    public GalleryController(ConstraintLayout content, Parcelable gridState, Parcelable folderState, int albumPosition, GalleryActivity host) {
        this.content = content;
        this.host = host;
        glide = Glide.with(host);
        loadImages();
        albumNames = new ArrayList<>(albums.keySet());
        // A saved position past the end, such as 5 when the device now has 3 albums, falls back to
        // the first album; with no albums it stays 0 and currentImages returns an empty list.
        this.albumPosition = albumPosition < albumNames.size() ? albumPosition : 0;

        // Whatever the host had in the content layout is removed first, so only the gallery view
        // shows there.
        content.removeAllViews();
        // Inflated with attachToRoot false and added by hand, so root is the inflated view itself
        // and release can remove exactly that view.
        root = LayoutInflater.from(host).inflate(R.layout.gallery_view, content, false);
        content.addView(root);
        albumList = root.findViewById(R.id.gallery_albums);
        albumList.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
        albumList.setAdapter(new AlbumAdapter());
        grid = root.findViewById(R.id.gallery_grid);
        grid.setLayoutManager(new GridLayoutManager(host, 3));
        grid.setAdapter(new ImageAdapter());
        // Saved states are applied after the adapters are set, so the layout managers can restore
        // the scroll positions; a null state starts the list at its top.
        if (folderState != null) {
            albumList.getLayoutManager().onRestoreInstanceState(folderState);
        }
        if (gridState != null) {
            grid.getLayoutManager().onRestoreInstanceState(gridState);
        }
    }

    /**
     * Groups the images of MediaStore by bucket; albums appear in the order of their newest image.
     */
    private void loadImages() {
        // Column 0 is the image id and column 1 the bucket name, the indexes the loop reads.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come newest modification first; an album enters the LinkedHashMap at its first row,
        // so albums and the images in each are both ordered newest first.
        Cursor cursor = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves albums empty, so the gallery shows no albums and no images.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Images without a bucket name are grouped under the empty name.
            String bucket = cursor.getString(1) == null ? "" : cursor.getString(1);
            if (!albums.containsKey(bucket)) {
                albums.put(bucket, new ArrayList<>());
            }
            // Each album gets at least one uri here, which the strip uses when it loads
            // images.get(0) as the cover.
            albums.get(bucket).add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
        }
        cursor.close();
    }

    private List<Uri> currentImages() {
        // With no albums a new empty list is returned, so the grid shows nothing instead of
        // looking up a missing key.
        return albumNames.isEmpty() ? new ArrayList<>() : albums.get(albumNames.get(albumPosition));
    }

    public Parcelable getGridState() {
        return grid == null ? null : grid.getLayoutManager().onSaveInstanceState();
    }

    public Parcelable getFolderRecyclerState() {
        return albumList == null ? null : albumList.getLayoutManager().onSaveInstanceState();
    }

    public int getAlbumPosition() {
        return albumPosition;
    }

    /**
     * Drops the adapters (their pending thumbnail loads are cleared) and the views it added.
     */
    public void release() {
        grid.setAdapter(null);
        albumList.setAdapter(null);
        content.removeView(root);
        // After the fields are nulled, getGridState and getFolderRecyclerState return null.
        grid = null;
        albumList = null;
    }

    /**
     * One holder serves both lists: nameId 0 means the item layout has no label, as in the image
     * grid, and name stays null.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ItemHolder(View view, int imageId, int nameId) {
            super(view);
            image = view.findViewById(imageId);
            name = nameId == 0 ? null : view.findViewById(nameId);
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(host).inflate(R.layout.gallery_album_item, parent, false);
            return new ItemHolder(view, R.id.gallery_album_cover, R.id.gallery_album_name);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            List<Uri> images = albums.get(albumNames.get(position));
            // The label is the bucket name and its image count, for example "Camera (42)".
            holder.name.setText(albumNames.get(position) + " (" + images.size() + ")");
            // The selected album gets the highlight colour and every other album 0, which is fully
            // transparent.
            holder.itemView.setBackgroundColor(position == albumPosition ? 0xFFFFCC80 : 0);
            glide.load(images.get(0)).centerCrop().into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                // The position is read when the tap happens, not captured at bind time.
                albumPosition = holder.getAdapterPosition();
                // Both lists are refreshed: the strip to move the highlight and the grid to show
                // the new album, which then jumps back to its top.
                notifyDataSetChanged();
                grid.getAdapter().notifyDataSetChanged();
                grid.scrollToPosition(0);
            });
        }

        @Override
        public void onViewRecycled(@NonNull ItemHolder holder) {
            // Clearing the Glide request keeps a late thumbnail from landing in a reused holder.
            glide.clear(holder.image);
        }

        @Override
        public int getItemCount() {
            return albumNames.size();
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ItemHolder> {
        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(host).inflate(R.layout.gallery_image_item, parent, false);
            return new ItemHolder(view, R.id.gallery_image, 0);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // The album is looked up at bind time, so after an album change the rebound cells show
            // the new album's images.
            Uri uri = currentImages().get(position);
            glide.load(uri).centerCrop().into(holder.image);
            holder.itemView.setOnClickListener(v -> {
                // The picked uri goes back under "image_uri"; finishing the host hands control
                // back to its caller.
                host.setResult(Activity.RESULT_OK, new Intent().putExtra("image_uri", uri));
                host.finish();
            });
        }

        @Override
        public void onViewRecycled(@NonNull ItemHolder holder) {
            glide.clear(holder.image);
        }

        @Override
        public int getItemCount() {
            return currentImages().size();
        }
    }
}

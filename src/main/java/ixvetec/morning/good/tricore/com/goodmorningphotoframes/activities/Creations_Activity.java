/*
 * Lists the .jpg pictures in the app's folder under the shared Pictures directory, shows them as
 * thumbnails in a grid and passes a tapped one to the share screen. onCreate fills the creations
 * list through loadCreations before attaching the adapter, which reads that same list for its
 * count and image paths. A tap stores its position in selectedPosition, plays the button animation
 * and, when it ends, builds a MediaItem and starts MyShareActivity with request code 545.
 * onActivityResult then uses the stored position to drop that entry from the list.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

import media.MediaItem;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.R;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StorageUtils;

/**
 * Shows the .jpg files from the app folder in the public Pictures directory as a grid. Tapping one
 * opens MyShareActivity for that file.
 */
public class Creations_Activity extends AppCompatActivity {

    /**
     * Reads the outer creations list directly, so grid position i is index i in that list and any
     * change to the list needs notifyDataSetChanged to show.
     */
    public class CreationsAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        CreationsAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return creations.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final View rowView = inflater.inflate(R.layout.gridview_with_dailogbox1, null);

            // The field is overwritten for every row built, so after the grid draws it refers to
            // whichever cell was inflated last.
            creationImageView = rowView.findViewById(R.id.creation_imageView);

            // Glide loads the file from its absolute path and first shows a thumbnail at one tenth
            // of the full size.
            Glide.with(Creations_Activity.this).
                  load(creations.get(i).getAbsolutePath()).
                      thumbnail(0.1f).
                       into(creationImageView);
            return rowView;
        }
    }

    Toolbar toolbar;

    Animation buttonAnimation;

    ImageView creationImageView;

    private GridView gridView;

    private CreationsAdapter adapter;

    private ImageButton noImageButton;

    /**
     * Shared by the adapter, the click listener and onActivityResult. Their indexes only stay in
     * step while nothing else reorders the list between a tap and the result.
     */
    ArrayList<File> creations = new ArrayList<>();

    /**
     * Minus one means no tap is waiting for a result from the share screen.
     */
    public int selectedPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 545 is the share screen opened from the grid. On RESULT_OK the entry at the
        // tapped position is dropped from the list and the grid redrawn. This depends on
        // selectedPosition from that tap and resets it to -1. A recreated screen has no tap
        // (-1) and listed the folder in onCreate, after the delete, so it has nothing to drop.
        if(resultCode == RESULT_OK)
        {
            if(requestCode == 545 && selectedPosition != -1)
            {
                creations.remove(selectedPosition);
                selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Full screen hides the status bar, so the toolbar from the layout is the only bar shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation);

        toolbar = findViewById(R.id.creations_toolbar);
        toolbar.setTitle("Creations");

        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);

        noImageButton = findViewById(R.id.noImage);

        androidx.appcompat.app.ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        gridView = findViewById(R.id.creations_gridview);

        // Loading before the adapter exists means loadCreations skips its notify call, and the
        // adapter sees the filled list as soon as it is set on the grid.
        loadCreations();
        adapter = new CreationsAdapter();

        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                // The share screen opens only when the animation ends, so the position is saved
                // here first.
                view.startAnimation(buttonAnimation);
                selectedPosition = i;
                // All cells share one Animation object, so each tap replaces the listener and only
                // the latest tap's index i is used when it finishes.
                buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent shareIntent = new Intent(getApplicationContext(), MyShareActivity.class);
                        MediaItem item = new MediaItem();
                        // The file uri is the fallback used when no MediaStore row matches the
                        // path.
                        item.setUri(Uri.fromFile(creations.get(i)).toString());
                        // The picture's MediaStore row, found by its file path, gives the content
                        // uri and id that the share screen shares and deletes through.
                        Cursor row = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=?", new String[]{creations.get(i).getAbsolutePath()}, null);
                        // The query matches on the DATA column equal to the absolute path. When no
                        // row matches, moveToFirst is false and the item keeps the file uri.
                        if (row != null && row.moveToFirst()) {
                            item.setId(row.getLong(0));
                            // For example, id 42 gives EXTERNAL_CONTENT_URI with /42 appended.
                            item.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.getId()).toString());
                        }
                        if (row != null) row.close();
                        shareIntent.putExtra("media_object", item);
                        // The list passed as paths holds only this one item.
                        shareIntent.putParcelableArrayListExtra("media_object_paths", new ArrayList<>(Collections.singletonList(item)));
                        shareIntent.putExtra("isFrom",true);
                        // The request code must match the 545 checked in onActivityResult, or the
                        // tapped entry stays in the grid.
                        startActivityForResult(shareIntent,545);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

    }

    private void loadCreations() {
        // Clearing first lets a repeat call rebuild the list without duplicates.
        creations.clear();
        // The folder is Pictures/<appFolderName>/ in shared storage.
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/" + StorageUtils.appFolderName + "/");
        if (!myDir.exists()) {
            // Creating the folder on first run means the listing below finds an empty directory
            // rather than a missing one.
            myDir.mkdirs();
        }

        File[] collageList = myDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String s) {
                // The suffix match is case-sensitive, so names ending in .JPG or .jpeg are not
                // listed.
                return s.endsWith(".jpg");
            }
        });

        // listFiles returns null when the path is not a readable directory. Both null and an empty
        // array show the no-image button instead of the grid.
        if (collageList == null || collageList.length == 0) {
            // INVISIBLE keeps the grid's space in the layout, while GONE on the button below
            // removes it from layout.
            gridView.setVisibility(View.INVISIBLE);
            noImageButton.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            noImageButton.setVisibility(View.GONE);
            Collections.addAll(creations, collageList);
            // Newest files first
            Collections.reverse(creations);
        }
        // The adapter is null on the call made from onCreate, so only calls made after it exists
        // refresh the grid.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}

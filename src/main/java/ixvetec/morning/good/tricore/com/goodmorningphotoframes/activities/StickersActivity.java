/*
 * Shows sticker packs already downloaded as tabs in a ViewPager, and offers the rest as a
 * two-column grid inside a full-screen dialog. onCreate reads a comma-separated download history
 * from SharedPreferences, fills stickerItems with every pack key not yet in it, and has setupTabs
 * build one page per downloaded category. A tap on a grid cell stores the pack's key and position
 * and starts one of six AsyncTask classes. Each task saves that pack's nine PNG files into a
 * dot-prefixed category folder, then on the UI thread removes the pack from the grid, adds or
 * refreshes its category tab and appends the key to the history. The *Added flags, the history
 * string and stickerItems are shared between onCreate, setupTabs, the tasks and the adapter.
 * onResult hands a chosen pack name and index back to the caller through setResult.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AdUtils;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AnimRes;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.BirthdayStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.CharacterStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableTwo;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResultListener;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StorageUtils;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.FlowerStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.SmileyStickersFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StickerFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StickerGalleryFragment;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StickerTabFragment;

public class StickersActivity extends AppCompatActivity implements ResultListener {

    /**
     * Packs still offered in the dialog, as PhotoItem entries in stickerKeys order with downloaded
     * keys left out. The adapter reads it by position and removeSelectedSticker shrinks it, so its
     * size is the grid's item count.
     */
    ArrayList stickerItems;
    /**
     * Bundle key under which onSaveInstanceState stores the selected tab index and
     * onRestoreInstanceState reads it back.
     */
    public static String POSITION_KEY = "POSITION";
    // Base URL of the sticker pack server: <base><category>/<n>.png. Runs point it at the stand-in.
    public static String stickerBaseUrl = "https://storage.googleapis.com/ixvetec/stickers/";
    /**
     * Index-aligned with each other and with stickerImageIds: entry i of all three arrays
     * describes one pack. The key is what the history stores and every switch matches; the title
     * is only shown in the grid.
     */
    private String[] stickerKeys, stickerTitles;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Holds the pages behind the ViewPager; setupTabs fills it and the download tasks add a page
     * when a new category arrives.
     */
    private TabsPagerAdapter tabAdapter;
    /**
     * Screen width in pixels, halved in onCreate to give each grid cell a square size.
     */
    private int screenWidth;
    private ImageView stickerButton;
    /**
     * The full-screen dialog holding the grid of packs still to download and the overlay shown
     * while one downloads; it is built once in onCreate and opened by stickerButton.
     */
    private Dialog progressDialog;
    private RelativeLayout.LayoutParams stickerLayoutParams;
    private StickerAdapter stickerAdapter;
    /**
     * Written by the grid click just before a task is created; the task copies it in a field
     * initializer, so later taps do not change a running download.
     */
    private String selectedKey;
    /**
     * Grid position of the last tapped pack, read once by each task's field initializer to capture
     * the PhotoItem itself.
     */
    private int selectedPosition;
    Animation rotateAnimation;
    /**
     * The history string split on commas. Arrays.asList gives a fixed-size view, so the code
     * replaces the list each time the history is read instead of adding to it.
     */
    private List downloadedList;
    private TextView progressText;
    /**
     * Despite its name this is the SharedPreferences object itself. File "download_history", key
     * "key_name" holds the history. When the key is absent it reads as "0", and every write
     * appends to that value, so after two downloads it reads like "0,birthday1,flower2".
     */
    SharedPreferences historyEditor;
    /**
     * One Editor reused for every write; commit() writes synchronously on the UI thread before the
     * task's onPostExecute returns.
     */
    SharedPreferences.Editor editor;
    /**
     * Last history string read from preferences; onCreate and each task's onPostExecute refresh it
     * before use.
     */
    String downloadHistory;
    /**
     * Scratch value for building the new history string before it is committed.
     */
    private String updatedHistory;
    /**
     * Each flag turns true when its category's page is added, so a category gets at most one tab
     * even though two pack keys map to it. setupTabs and the tasks share these flags, which is why
     * a task adds no page for a category already shown at startup.
     */
    private boolean birthdayAdded = false, characterAdded = false, expressionAdded = false, loveAdded = false, flowerAdded = false, smileyAdded = false;
    /**
     * Overlay inside the dialog, made visible in onPreExecute and hidden in onPostExecute.
     */
    RelativeLayout progressLayout;
    /**
     * Preview drawable for each pack, in the same order as stickerKeys. The loops in onCreate
     * index this array, stickerKeys and stickerTitles with the same i, so the three must keep the
     * same length of twelve.
     */
    private int[] stickerImageIds = {
            ResourceTableTwo.birthday_gift1,
            ResourceTableTwo.birthday_gift2,
            ResourceTableTwo.astro_char,
            ResourceTableTwo.bike_char,
            ResourceTableTwo.message_in_bottle,
            ResourceTableTwo.cologne,
            ResourceTableTwo.after_shave,
            ResourceTableTwo.shampoo,
            ResourceTableTwo.love_box,
            ResourceTableTwo.red_rose,
            ResourceTableTwo.tmjm,
            ResourceTableTwo.besties


    };

    /**
     * One folder per category, each ending in "/". Both packs of a category write into the same
     * folder: pack 1 saves files 1 to 9 and pack 2 saves files 10 to 18, so their names never
     * collide.
     */
    private String loveDir, expressionDir, characterDir, birthdayDir, flowerDir, smileyDir;

    private int defaultIndex = 1;

    private int defaultOffset = 1;

    /**
     * The history must be read before the grid list and the tabs are built, since both depend on
     * it. setupTabs must also run before setupWithViewPager, so the tab strip finds a filled
     * adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_stickers);

        stickerItems = new ArrayList();

        // Application-private preferences file. The default "0" stands for "nothing downloaded
        // yet", and later code compares against it.
        historyEditor = getApplicationContext().getSharedPreferences("download_history", MODE_PRIVATE);
        editor = historyEditor.edit();
        downloadHistory = historyEditor.getString("key_name", "0");
        // Example: "0,birthday1,love2" splits into ["0", "birthday1", "love2"]; a bare "0" gives
        // ["0"].
        downloadedList = Arrays.asList(downloadHistory.split(","));


        // Path shape: cached storage directory, app folder name, then a dot-prefixed category
        // folder. A file name can be appended directly, as in birthdayDir + 3 + ".png".
        birthdayDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.BirthdayStickers/";
        characterDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.CharacterStickers/";
        expressionDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.ExpressionStickers/";
        flowerDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.FlowerStickers/";
        loveDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.LoveStickers/";
        smileyDir = StorageUtils.getCachedStorageDirectory(getApplicationContext()) + "/" + StorageUtils.appFolderName + "/.SmileyStickers/";

        // Order matters: position i here picks preview stickerImageIds[i] and label
        // stickerTitles[i].
        stickerKeys = new String[]{"birthday1", "birthday2", "character1", "character2", "expression1", "expression2", "love1", "love2", "flower1", "flower2", "smiley1", "smiley2"};
        stickerTitles = new String[]{"Stickers Pack-1", "Stickers Pack-2", "Stickers Pack-3", "Stickers Pack-4", "Stickers Pack-5", "Stickers Pack-6", "Stickers Pack-7", "Stickers Pack-8", "Stickers Pack-9", "Stickers Pack-10", "Stickers Pack-11", "Stickers Pack-12"};
        // First run: no history, so all twelve packs are offered.
        if (downloadHistory.equals("0")) {

            for (int i = 0; i < stickerKeys.length; i++) {
                // The key is stored through setTitle and the display label through setPath. The
                // click handler reads getTitle as the key and the adapter shows getPath, so both
                // sides must keep this swap.
                PhotoItem stickerItem = new PhotoItem();
                stickerItem.setBitmap(BitmapFactory.decodeResource(getResources(), stickerImageIds[i]));
                stickerItem.setTitle(stickerKeys[i]);
                stickerItem.setPath(stickerTitles[i]);
                stickerItems.add(stickerItem);
            }

        } else {

            // only offer the packs that are not yet in the download history
            boolean match = false;
            for (int i = 0; i < stickerKeys.length; i++) {
                for (int j = 0; j < downloadedList.size(); j++) {
                    if (stickerKeys[i].equals(downloadedList.get(j))) {
                        match = true;
                        break;
                    }
                }
                if (!match) {
                    PhotoItem stickerItem = new PhotoItem();
                    stickerItem.setBitmap(BitmapFactory.decodeResource(getResources(), stickerImageIds[i]));
                    stickerItem.setTitle(stickerKeys[i]);
                    stickerItem.setPath(stickerTitles[i]);
                    stickerItems.add(stickerItem);
                } else {
                    match = false;
                }


            }
        }

        // Pages are added before the TabLayout is bound, because setupWithViewPager builds its
        // tabs from the adapter's page titles.
        viewPager = findViewById(ResourceTableThree.pager1);
        setupTabs(viewPager);

        // Read here so the LayoutParams below can size each cell as screenWidth / 2; on a
        // 1080-pixel-wide screen that gives 540 by 540.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        tabLayout = findViewById(ResourceTableThree.tabs1);

        // Creates one tab per adapter page and keeps tab selection and pager swipes in step.
        tabLayout.setupWithViewPager(viewPager);

        // On first run the pager holds only the GENERAL page, so the tab strip is hidden; the grid
        // click makes it visible again when a download starts.
        if (downloadHistory.equals("0")) {
            tabLayout.setVisibility(View.GONE);
        }


        // Loaded with an infinite repeat count, so once started on a view it keeps spinning until
        // cleared.
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.rotateAnim);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        stickerButton = findViewById(ResourceTableThree.img_stickerBut);
        // The drawable is cast to AnimationDrawable, so the resource must be a frame animation.
        // start() is needed because a frame animation does not run on its own.
        stickerButton.setImageResource(ResourceTableTwo.sticker_anim);
        ((AnimationDrawable) stickerButton.getDrawable()).start();
        // The dialog is configured once here: no title bar, transparent background and a window
        // that matches the parent in both directions, all set before it is first shown.
        progressDialog = new Dialog(this);


        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(LayoutIds.dialog_sticker_gallery);
        progressDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        progressDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;

        stickerAdapter = new StickerAdapter();
        // A single LayoutParams instance is shared by every cell; at half the screen width it
        // fills the two grid columns set just below.
        stickerLayoutParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenWidth / 2);
        RecyclerView stickerList = progressDialog.findViewById(ResourceTableThree.rv_stickers);
        stickerList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        stickerList.setAdapter(stickerAdapter);

        // Both views come from the dialog's layout, so they exist only after setContentView on the
        // dialog above.
        progressLayout = progressDialog.findViewById(ResourceTableThree.lay_progress1);
        progressText = progressDialog.findViewById(ResourceTableThree.progress_text);

        // The button only opens the dialog; downloads start from taps on grid cells.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.show();
            }
        });

        // Nothing left to download, so the button is hidden but keeps its space (INVISIBLE),
        // whereas removeSelectedSticker uses GONE when the last pack leaves.
        if (stickerItems.size() == 0) {
            stickerButton.setVisibility(View.INVISIBLE);
        }
        // Opens on the first page, GENERAL, whenever the history holds its leading "0".
        viewPager.setCurrentItem(0);
    }

    /**
     * Builds pager pages from the history in order. A "0" entry adds GENERAL, and each category is
     * added at its first key only, so page order follows download order. Example:
     * "0,flower2,birthday1,flower1" gives GENERAL, FLOWER, BIRTHDAY.
     */
    private void setupTabs(ViewPager viewPager) {

        tabAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        // With no download recorded only the GENERAL page is added, in the else branch below.
        if (!downloadHistory.equals("0")) {
            downloadedList = Arrays.asList(downloadHistory.split(","));
            for (int i = 0; i < downloadedList.size(); i++) {
                if (downloadedList.get(i).equals("0")) {
                    // Every stored history begins with "0", so GENERAL is always the first page
                    // once anything has been downloaded.
                    tabAdapter.addFragment(new StickerTabFragment(), "GENERAL");
                } else if (downloadedList.get(i).equals("birthday1") || downloadedList.get(i).equals("birthday2")) {
                    if (!birthdayAdded) {
                        birthdayAdded = true;
                        tabAdapter.addFragment(new BirthdayStickersFragment(), "BIRTHDAY");
                    }
                } else if (downloadedList.get(i).equals("character1") || downloadedList.get(i).equals("character2")) {
                    if (!characterAdded) {
                        characterAdded = true;
                        tabAdapter.addFragment(new CharacterStickersFragment(), "CHARACTER");
                    }
                } else if (downloadedList.get(i).equals("expression1") || downloadedList.get(i).equals("expression2")) {
                    if (!expressionAdded) {
                        expressionAdded = true;
                        tabAdapter.addFragment(new StickerFragment(), "EXPRESSION");
                    }
                } else if (downloadedList.get(i).equals("flower1") || downloadedList.get(i).equals("flower2")) {
                    if (!flowerAdded) {
                        flowerAdded = true;
                        tabAdapter.addFragment(new FlowerStickersFragment(), "FLOWER");
                    }
                } else if (downloadedList.get(i).equals("love1") || downloadedList.get(i).equals("love2")) {
                    if (!loveAdded) {
                        loveAdded = true;
                        tabAdapter.addFragment(new StickerGalleryFragment(), "LOVE");
                    }
                } else if (downloadedList.get(i).equals("smiley1") || downloadedList.get(i).equals("smiley2")) {
                    if (!smileyAdded) {
                        smileyAdded = true;
                        tabAdapter.addFragment(new SmileyStickersFragment(), "SMILEY");
                    }
                }
            }

        } else {
            tabAdapter.addFragment(new StickerTabFragment(), "GENERAL");
        }

        // The adapter is attached only after every page is added, so the pager sees the full page
        // count at once.
        viewPager.setAdapter(tabAdapter);

    }

    /**
     * Downloads the nine files of one birthday pack on AsyncTask's background thread and updates
     * the screen afterwards. The other five task classes have the same shape; they differ in URL
     * segment, target folder, page flag, fragment class and history keys.
     */
    private class BirthdayDownloadTask extends AsyncTask<String, String, String> {
        /**
         * Stays null unless at least one file is saved completely, and then holds the last saved
         * file's path. onPostExecute treats any non-null value as success: if files 1 to 8 fail
         * and 9 succeeds, the pack is still recorded.
         */
        String result_path = null;
        // The pack this task downloads, fixed when the tap creates the task, so a tap on another
        // pack while it runs does not change what it fetches, removes or records.
        final String selectedKey = StickersActivity.this.selectedKey;
        final Object selectedPack = stickerItems.get(selectedPosition);
        /**
         * Stream and connection fields are reused for each file in the loop; every iteration
         * reassigns them and closes them in its finally block.
         */
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream in = null;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the overlay is already showing when
            // the first request starts.
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("Downloading Pls Wait....");
        }

        @Override
        protected String doInBackground(String... params) {

            // Switches on the captured key. A key other than the two birthday keys matches no
            // case, and the method returns null.
            switch (selectedKey) {

                case "birthday1":
                    // Pack 1 is files 1 to 9. Example for i = 3: stickerBaseUrl + "birthday/3.png"
                    // is saved as birthdayDir + "3.png".
                    for (int i = 1; i <= 9; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "birthday/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            // getInputStream above already opened the connection, so a network or
                            // HTTP failure throws before this line and skips to the catch block
                            // for this file only.
                            int length = conn.getContentLength();
                            File output = new File(birthdayDir + i + ".png");
                            // Creates the whole folder chain on the first file; for later files
                            // the folder already exists and nothing changes.
                            output.getParentFile().mkdirs();
                            // Any earlier copy of this file is removed first, so a repeated
                            // download replaces it.
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            // Copies in 2048-byte chunks until read returns -1 at end of stream.
                            // Only byte_count bytes are written, because a read can fill part of
                            // the buffer.
                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                // total is a long, so total * 100 cannot overflow int on large
                                // files. Example: 2048 bytes read of 20480 gives 204800 / 20480 =
                                // 10.
                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            // The path is recorded only after the full copy is flushed, so
                            // result_path never names a file whose copy threw.
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            // Any failure is only logged, and the loop goes on to the next file
                            // number.
                            e.printStackTrace();
                        } finally {
                            // Each close sits in its own try, so a failure closing the output does
                            // not stop the disconnect or the input close.
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case "birthday2":
                    // Pack 2 is files 10 to 18 in the same folder; for i = 12 it fetches
                    // "birthday/12.png" into birthdayDir + "12.png".
                    for (int i = 10; i <= 18; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "birthday/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(birthdayDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;


            }

            // Null here means no file of the pack was saved.
            return result_path;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result_path) {

            // A screen destroyed meanwhile (rotated, say) has lost its dialog; its pack is not
            // recorded, so the new screen offers it again.
            if (isDestroyed()) return;
            // The pack leaves the grid and the dialog closes whether or not anything was saved;
            // only the history update below depends on success.
            removeSelectedSticker(selectedPack);
            progressLayout.setVisibility(View.GONE);
            progressDialog.dismiss();

            if (result_path != null) {

                // The history is read before the current key is appended further down, so this
                // loop sees only earlier downloads. Example: history "0" gives ["0"]; "0" is not a
                // birthday key, so the else branch adds the BIRTHDAY page once and the flag keeps
                // it from being added again.
                downloadHistory = historyEditor.getString("key_name", "0");
                downloadedList = Arrays.asList(downloadHistory.split(","));

                for (int i = 0; i < downloadedList.size(); i++) {
                    if (downloadedList.get(i).equals("birthday1") || downloadedList.get(i).equals("birthday2")) {
                        // An earlier birthday pack is already listed, so the existing page is told
                        // to reload its files, which now include the new ones.
                        BirthdayStickersFragment.reloadStickers();
                    } else {
                        if (!birthdayAdded) {
                            birthdayAdded = true;
                            tabAdapter.addFragment(new BirthdayStickersFragment(), "BIRTHDAY");
                            tabAdapter.notifyDataSetChanged();
                            // After the page is added, the tab count is at or past the last page
                            // index; ViewPager clamps it to the last page, so the new tab is
                            // shown.
                            viewPager.setCurrentItem(tabLayout.getTabCount());
                        }
                    }
                }



                // Appends the key to the freshly read history and commits. Example: "0" becomes
                // "0,birthday1"; a later birthday2 download makes it "0,birthday1,birthday2".
                switch (selectedKey) {
                    case "birthday1":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",birthday1");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;
                    case "birthday2":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",birthday2");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;

                }
            }
        }
    }

    /**
     * Same flow as BirthdayDownloadTask for the two character packs, writing into characterDir
     * under the "character/" URL segment.
     */
    private class CharacterDownloadTask extends AsyncTask<String, String, String> {
        String result_path = null;
        // Fixed when the tap creates the task, as in BirthdayDownloadTask.
        final String selectedKey = StickersActivity.this.selectedKey;
        final Object selectedPack = stickerItems.get(selectedPosition);
        /**
         * Set in doInBackground to the grid position string passed by the click handler.
         */
        String index_no;
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream in = null;

        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("Downloading Pls Wait......");
        }

        @Override
        protected String doInBackground(String... params) {

            // params[1] is String.valueOf(i) from the click handler, which always passes three
            // strings, so index 1 exists.
            index_no = params[1];

            switch (selectedKey) {

                case "character1":

                    // Pack 1 is files 1 to 9; for i = 4 it fetches "character/4.png" into
                    // characterDir + "4.png".
                    for (int i = 1; i <= 9; i++) {

                        try {
                            URL url = new URL(stickerBaseUrl + "character/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(characterDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case "character2":
                    // Pack 2 continues the numbering at 10 to 18 in the same folder, so both packs
                    // of the category can coexist.
                    for (int i = 10; i <= 18; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "character/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(characterDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;


            }

            return result_path;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result_path) {
            // A destroyed screen has lost its dialog, so nothing is touched and the pack is not
            // recorded.
            if (isDestroyed()) return;
            removeSelectedSticker(selectedPack);
            progressLayout.setVisibility(View.GONE);
            progressDialog.dismiss();

            if (result_path != null) {
                downloadHistory = historyEditor.getString("key_name", "0");
                downloadedList = Arrays.asList(downloadHistory.split(","));

                // Reads only earlier entries: the leading "0" adds the CHARACTER page if it is
                // missing, and an earlier character key reloads the existing page.
                for (int i = 0; i < downloadedList.size(); i++) {
                    if (downloadedList.get(i).equals("character1") || downloadedList.get(i).equals("character2")) {
                        CharacterStickersFragment.reloadStickers();
                    } else {
                        if (!characterAdded) {
                            characterAdded = true;
                            tabAdapter.addFragment(new CharacterStickersFragment(), "CHARACTER");
                            tabAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(tabLayout.getTabCount());
                        }
                    }
                }



                // Appends ",character1" or ",character2" to the stored history and commits
                // synchronously.
                switch (selectedKey) {
                    case "character1":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",character1");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;
                    case "character2":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",character2");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;

                }
            }
        }
    }

    /**
     * Same flow for the two expression packs, writing into expressionDir. Its page is a
     * StickerFragment titled EXPRESSION.
     */
    private class ExpressionDownloadTask extends AsyncTask<String, String, String> {
        String result_path = null;
        // Fixed when the tap creates the task, as in BirthdayDownloadTask.
        final String selectedKey = StickersActivity.this.selectedKey;
        final Object selectedPack = stickerItems.get(selectedPosition);
        String index_no;
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream in = null;

        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("Downloading Pls Wait......");
        }

        @Override
        protected String doInBackground(String... params) {

            // Grid position string from the click handler, kept as in CharacterDownloadTask.
            index_no = params[1];

            switch (selectedKey) {

                case "expression1":
                    // Pack 1 is files 1 to 9 under "expression/"; pack 2 below is files 10 to 18.
                    for (int i = 1; i <= 9; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "expression/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(expressionDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case "expression2":
                    // For i = 10 it fetches "expression/10.png" into expressionDir + "10.png".
                    for (int i = 10; i <= 18; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "expression/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(expressionDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;


            }

            return result_path;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result_path) {

            if (isDestroyed()) return;
            // Removal happens first and regardless of result_path, matching the other tasks.
            removeSelectedSticker(selectedPack);

            progressLayout.setVisibility(View.GONE);
            progressDialog.dismiss();

            if (result_path != null) {


                downloadHistory = historyEditor.getString("key_name", "0");
                downloadedList = Arrays.asList(downloadHistory.split(","));

                // The leading "0" in the history drives the else branch, so the EXPRESSION page is
                // added on the first expression download if setupTabs did not add it.
                for (int i = 0; i < downloadedList.size(); i++) {
                    if (downloadedList.get(i).equals("expression1") || downloadedList.get(i).equals("expression2")) {
                        StickerFragment.reloadStickers();
                    } else {
                        if (!expressionAdded) {
                            expressionAdded = true;
                            tabAdapter.addFragment(new StickerFragment(), "EXPRESSION");
                            tabAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(tabLayout.getTabCount());
                        }
                    }
                }



                // Appends the key to the history only after the tab handling, so the loop above
                // never sees the current pack.
                switch (selectedKey) {
                    case "expression1":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",expression1");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;
                    case "expression2":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",expression2");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;

                }
            }


        }
    }

    /**
     * Same flow for the two love packs, writing into loveDir. Its page is a StickerGalleryFragment
     * titled LOVE.
     */
    private class LoveDownloadTask extends AsyncTask<String, String, String> {
        String result_path = null;
        // Fixed when the tap creates the task, as in BirthdayDownloadTask.
        final String selectedKey = StickersActivity.this.selectedKey;
        final Object selectedPack = stickerItems.get(selectedPosition);
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream in = null;

        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("Downloading Pls Wait....");
        }

        @Override
        protected String doInBackground(String... params) {

            switch (selectedKey) {

                // Pack 1 is files 1 to 9; for i = 2 it fetches "love/2.png" into loveDir +
                // "2.png".
                case "love1":
                    for (int i = 1; i <= 9; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "love/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(loveDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case "love2":
                    // Pack 2 is files 10 to 18 in the same love folder.
                    for (int i = 10; i <= 18; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "love/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(loveDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;


            }

            return result_path;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result_path) {

            // Skipped entirely on a destroyed screen; the pack stays unrecorded, so a new screen
            // offers it again.
            if (isDestroyed()) return;
            removeSelectedSticker(selectedPack);
            progressLayout.setVisibility(View.GONE);
            progressDialog.dismiss();

            if (result_path != null) {


                downloadHistory = historyEditor.getString("key_name", "0");
                downloadedList = Arrays.asList(downloadHistory.split(","));

                for (int i = 0; i < downloadedList.size(); i++) {
                    if (downloadedList.get(i).equals("love1") || downloadedList.get(i).equals("love2")) {
                        // For this category the existing page is refreshed through refreshStickers
                        // rather than a reloadStickers method.
                        StickerGalleryFragment.refreshStickers();
                    } else {
                        if (!loveAdded) {
                            loveAdded = true;
                            tabAdapter.addFragment(new StickerGalleryFragment(), "LOVE");
                            tabAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(tabLayout.getTabCount());
                        }
                    }
                }



                // Appends ",love1" or ",love2" and commits synchronously.
                switch (selectedKey) {
                    case "love1":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",love1");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;
                    case "love2":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",love2");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;

                }
            }
        }
    }

    /**
     * Same flow for the two flower packs, writing into flowerDir. Its page is a
     * FlowerStickersFragment titled FLOWER.
     */
    private class FlowerDownloadTask extends AsyncTask<String, String, String> {
        String result_path = null;
        // Fixed when the tap creates the task, as in BirthdayDownloadTask.
        final String selectedKey = StickersActivity.this.selectedKey;
        final Object selectedPack = stickerItems.get(selectedPosition);
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream in = null;

        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("Downloading Pls Wait....");
        }

        @Override
        protected String doInBackground(String... params) {

            switch (selectedKey) {

                case "flower1":
                    // Pack 1 is files 1 to 9 under "flower/"; pack 2 below is files 10 to 18.
                    for (int i = 1; i <= 9; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "flower/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(flowerDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                // The same percentage as the other tasks; it reaches only the
                                // empty onProgressUpdate.
                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case "flower2":
                    for (int i = 10; i <= 18; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "flower/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(flowerDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;


            }

            return result_path;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result_path) {

            // Guard against a screen destroyed during the download, as in the other tasks.
            if (isDestroyed()) return;
            removeSelectedSticker(selectedPack);
            progressLayout.setVisibility(View.GONE);
            progressDialog.dismiss();

            if (result_path != null) {


                downloadHistory = historyEditor.getString("key_name", "0");
                downloadedList = Arrays.asList(downloadHistory.split(","));

                for (int i = 0; i < downloadedList.size(); i++) {
                    if (downloadedList.get(i).equals("flower1") || downloadedList.get(i).equals("flower2")) {
                        // The existing flower page is refreshed through reloadStickerList when an
                        // earlier flower pack is listed.
                        FlowerStickersFragment.reloadStickerList();
                    } else {
                        if (!flowerAdded) {
                            flowerAdded = true;
                            tabAdapter.addFragment(new FlowerStickersFragment(), "FLOWER");
                            tabAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(tabLayout.getTabCount());
                        }
                    }
                }



                // Appends ",flower1" or ",flower2" to the stored history.
                switch (selectedKey) {
                    case "flower1":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",flower1");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;
                    case "flower2":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",flower2");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;

                }
            }
        }
    }

    /**
     * Same flow for the two smiley packs, writing into smileyDir. Its page is a
     * SmileyStickersFragment titled SMILEY.
     */
    private class SmileyDownloadTask extends AsyncTask<String, String, String> {
        String result_path = null;
        // Fixed when the tap creates the task, as in BirthdayDownloadTask.
        final String selectedKey = StickersActivity.this.selectedKey;
        final Object selectedPack = stickerItems.get(selectedPosition);
        FileOutputStream out = null;
        HttpURLConnection conn = null;
        InputStream in = null;

        @Override
        protected void onPreExecute() {
            progressLayout.setVisibility(View.VISIBLE);
            progressText.setText("Downloading Pls Wait....");
        }

        @Override
        protected String doInBackground(String... params) {

            switch (selectedKey) {

                case "smiley1":
                    // Pack 1 is files 1 to 9; for i = 7 it fetches "smiley/7.png" into smileyDir +
                    // "7.png".
                    for (int i = 1; i <= 9; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "smiley/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(smileyDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case "smiley2":
                    // Pack 2 is files 10 to 18 in the same smiley folder.
                    for (int i = 10; i <= 18; i++) {
                        try {
                            URL url = new URL(stickerBaseUrl + "smiley/" + i + ".png");
                            conn = (HttpURLConnection) url.openConnection();
                            in = conn.getInputStream();
                            int length = conn.getContentLength();
                            File output = new File(smileyDir + i + ".png");
                            output.getParentFile().mkdirs();
                            if (output.exists())
                                output.delete();

                            out = new FileOutputStream(output);

                            byte data[] = new byte[2048];
                            int byte_count;
                            long total = 0;
                            while ((byte_count = in.read(data)) != -1) {
                                total += byte_count;

                                int progressInt = (int) (total * 100 / length);

                                publishProgress("" + progressInt);

                                out.write(data, 0, byte_count);

                            }
                            out.flush();
                            result_path = output.getAbsolutePath();

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null)
                                    out.close();
                            } catch (IOException ignored) {
                                ignored.printStackTrace();
                            }

                            if (conn != null)
                                try {
                                    conn.disconnect();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            try {
                                if (in != null)
                                    in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;


            }

            return result_path;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected void onPostExecute(String result_path) {

            // No UI or history change once the screen is destroyed.
            if (isDestroyed()) return;
            removeSelectedSticker(selectedPack);
            progressLayout.setVisibility(View.GONE);
            progressDialog.dismiss();

            if (result_path != null) {


                downloadHistory = historyEditor.getString("key_name", "0");
                downloadedList = Arrays.asList(downloadHistory.split(","));

                // The leading "0" adds the SMILEY page when it is missing; an earlier smiley key
                // reloads the existing page through reloadStickerList.
                for (int i = 0; i < downloadedList.size(); i++) {
                    if (downloadedList.get(i).equals("smiley1") || downloadedList.get(i).equals("smiley2")) {
                        SmileyStickersFragment.reloadStickerList();
                    } else {
                        if (!smileyAdded) {
                            smileyAdded = true;
                            tabAdapter.addFragment(new SmileyStickersFragment(), "SMILEY");
                            tabAdapter.notifyDataSetChanged();
                            viewPager.setCurrentItem(tabLayout.getTabCount());
                        }
                    }
                }



                // Last step: the key joins the history, so onCreate leaves this pack out of the
                // grid next time.
                switch (selectedKey) {
                    case "smiley1":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",smiley1");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;
                    case "smiley2":
                        updatedHistory = historyEditor.getString("key_name", "0");
                        updatedHistory = updatedHistory.concat(",smiley2");
                        editor.putString("key_name", updatedHistory);
                        editor.commit();
                        break;

                }
            }
        }
    }

    private void removeSelectedSticker(Object pack) {

        // The pack is found by identity, since an earlier download may have shifted it. The pack
        // leaves the dialog whether or not any file was saved. If nothing was saved its key is
        // never added to the history, so onCreate offers it again next time.
        int position = stickerItems.indexOf(pack);
        stickerItems.remove(position);
        // Animates the removed cell away.
        stickerAdapter.notifyItemRemoved(position);
        // Rebinds every cell after the removed one. Each cell's click listener captures its bind
        // position, so without this the later cells would keep stale positions and pick the wrong
        // pack.
        stickerAdapter.notifyItemRangeChanged(position, stickerItems.size());
        // The last pack is gone, so the button that opens the dialog is hidden without keeping its
        // space.
        if (stickerItems.size() == 0) {
            stickerButton.setVisibility(View.GONE);
        }

    }

    /**
     * Feeds stickerItems to the dialog's grid, one cell per pack still offered; it has no list of
     * its own, so every change must go through stickerItems and a notify call.
     */
    class StickerAdapter extends RecyclerView.Adapter {
        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the cell itself; the parent is
            // passed only so the layout's size attributes resolve.
            View view = LayoutInflater.from(getApplicationContext()).inflate(LayoutIds.layout_sticker, parent, false);
            return new StickerViewHolder(view);
        }

        /**
         * Binds cell i: applies the shared square LayoutParams, the preview bitmap and the display
         * label kept in the path field.
         */
        public void bindStickerView(StickerViewHolder stickerViewHolder, final int i) {

            stickerViewHolder.itemContainer.setLayoutParams(stickerLayoutParams);
            stickerViewHolder.stickerImage.setImageBitmap(((PhotoItem) stickerItems.get(i)).getBitmap());
            stickerViewHolder.titleText.setText(((PhotoItem) stickerItems.get(i)).getPath());

            // The listener captures i at bind time; removeSelectedSticker's range-change
            // notification rebinds later cells so their i stays current.
            stickerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {


                        // The download task created below copies selectedKey and the pack at
                        // selectedPosition when it is made, and keeps them while it runs.
                        selectedPosition = i;

                        // The title field holds the pack key, such as "flower2", which selects the
                        // task below.
                        selectedKey = ((PhotoItem) stickerItems.get(i)).getTitle();


                        // When AdUtils.canShowAds returns false, no task starts and only the "No
                        // Internet Connection" toast appears.
                        if (AdUtils.canShowAds(getApplicationContext())) {
                            // The strip was hidden on first run, and the first download is about
                            // to add a second page.
                            tabLayout.setVisibility(View.VISIBLE);


                            // Two keys share each task class, and the class chooses the file range
                            // 1 to 9 or 10 to 18 from the captured key. AsyncTask.execute runs
                            // tasks one after another on a single background thread, so a second
                            // tap queues its download behind the first.
                            switch (selectedKey) {
                                case "birthday1":
                                    new BirthdayDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/birthday/", String.valueOf(i), ".png"});
                                    break;
                                case "birthday2":
                                    new BirthdayDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/birthday/", String.valueOf(i), ".png"});
                                    break;
                                case "character1":
                                    new CharacterDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/character/", String.valueOf(i), ".png"});
                                    break;
                                case "character2":
                                    new CharacterDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/character/", String.valueOf(i), ".png"});
                                    break;
                                case "expression1":
                                    new ExpressionDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/expression/", String.valueOf(i), ".png"});
                                    break;
                                case "expression2":
                                    new ExpressionDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/expression/", String.valueOf(i), ".png"});
                                    break;
                                case "flower1":
                                    new FlowerDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/flower/", String.valueOf(i), ".png"});
                                    break;
                                case "flower2":
                                    new FlowerDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/flower/", String.valueOf(i), ".png"});
                                    break;
                                case "love1":
                                    new LoveDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/love/", String.valueOf(i), ".png"});
                                    break;
                                case "love2":
                                    new LoveDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/love/", String.valueOf(i), ".png"});
                                    break;
                                case "smiley1":
                                    new SmileyDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/smiley/", String.valueOf(i), ".png"});
                                    break;
                                case "smiley2":
                                    new SmileyDownloadTask().execute(new String[]{"https://storage.googleapis.com/ixvetec/stickers/smiley/", String.valueOf(i), ".png"});
                                    break;
                            }

                            if (stickerItems.size() == 0) {
                                stickerButton.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {
                        // Any exception thrown while starting a task is only logged, and the
                        // dialog stays open.
                        e.printStackTrace();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // Tracks stickerItems directly, so it drops by one after each removeSelectedSticker
            // call.
            return stickerItems.size();
        }

        @Override
        public long getItemId(int i) {
            // Uses the position as the id, so a cell's id changes when earlier packs are removed.
            return i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Delegates to bindStickerView, casting to the one holder type onCreateViewHolder
            // creates.
            bindStickerView((StickerViewHolder) viewHolder, i);
        }
    }

    /**
     * Looks up the cell's container, preview and label once per inflated view, so binding only
     * sets values.
     */
    static class StickerViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout itemContainer;
        private final ImageView stickerImage;
        private final TextView titleText;

        StickerViewHolder(View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(ResourceTableThree.img_preview);
            titleText = itemView.findViewById(ResourceTableThree.tv_title);
            itemContainer = itemView.findViewById(ResourceTableThree.lay_container);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen without a result, and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Android calls this after onCreate and only with a saved bundle, so the pager already
        // exists and savedInstanceState is not null here.
        super.onRestoreInstanceState(savedInstanceState);

        if (viewPager != null) {

            // Restores the tab index saved below; the pager has rebuilt its pages from the history
            // by this point.
            viewPager.setCurrentItem(savedInstanceState.getInt(POSITION_KEY));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // Saves the selected tab's index, or -1 when no tab is selected.
        outState.putInt(POSITION_KEY, tabLayout.getSelectedTabPosition());
    }

    /**
     * ResultListener callback: returns the chosen pack name and index to the starting screen as
     * RESULT_OK extras "fromWhichTab" and "clickPosition", then closes this screen.
     */
    @Override
    public void onResult(String selectedStickerPack, int clickedIndex) {

        Intent intent = new Intent();

        intent.putExtra("fromWhichTab", selectedStickerPack);
        intent.putExtra("clickPosition", clickedIndex);

        setResult(RESULT_OK, intent);
        finish();

    }


}

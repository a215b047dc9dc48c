/*
 * Shows the images from the media-store bucket named by StorageUtils.appFolderName, newest first,
 * in a one-column grid, and keeps that list in step with deletions made in MyShareActivity.
 * onCreate finds the views and calls loadItems. Its Rx chain runs queryImages on an io thread to
 * refill items, then builds the ImageAdapter and an adaptive banner on the main thread. The
 * activity and the adapter share the same items list, so removals in removeDeletedItems show up in
 * the adapter directly. Tapping an item animates it and starts MyShareActivity for result;
 * onActivityResult then reads the returned deleted_list.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import network.NetworkUtils;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import media.MediaItem;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AnimRes;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StringIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StorageUtils;

public class WallpaperCreations extends AppCompatActivity {
    /**
     * Both animations are loaded in onCreate from the same resource. itemAnimation is shared by
     * every grid item, and each tap replaces its listener, so only the most recent tap's handler
     * runs when it ends.
     */
    Animation itemAnimation;
    Animation buttonAnimation;
    final ArrayList selected;
    /**
     * Weak reference to this activity, read in showImages as the context for the one-column layout
     * manager.
     */
    private WeakReference contextRef;
    private RecyclerView recyclerView;
    private ImageView emptyView;
    private ProgressBar progressBar;
    private ImageButton backButton;
    private FrameLayout adContainer;
    private AdView adView;

    /**
     * Sent with startActivityForResult and matched in onActivityResult. A parameter of the same
     * name shadows it there, hence this.requestCode.
     */
    private final int requestCode = 12345;

    /**
     * Raw list of MediaItem, refilled by queryImages on an io thread and passed by reference to
     * ImageAdapter, so removing from it also changes what the adapter shows.
     */
    private final ArrayList items = new ArrayList<>();
    private WallpaperCreations.ImageAdapter adapter;
    /**
     * Holds the subscription made in loadItems.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public WallpaperCreations() {
        selected = new ArrayList<>();
    }

    /**
     * Emits one empty string, so the map in loadItems calls queryImages exactly once per
     * subscription; the string itself is ignored.
     */
    private static Observable createLoader() {
        return Observable.just("");
    }

    /**
     * Removes each MediaItem listed under deleted_list by searching items linearly for a matching
     * id. Example: with five items and the one at index 1 deleted, this calls notifyItemRemoved(1)
     * and then notifyItemRangeChanged(1, 3) for the three rows that shifted up.
     */
    private void removeDeletedItems(Intent data) {
        try {
            ArrayList arrayList = data.getParcelableArrayListExtra("deleted_list");
            if (arrayList != null) {
                if (arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        MediaItem MediaObject = (MediaItem) arrayList.get(i);
                        long mediaObjectId = MediaObject.getId();
                        int location = -1;

                        for (int j = 0; j < items.size(); j++) {
                            long Id = ((MediaItem) items.get(j)).getId();
                            if (Id == mediaObjectId) {
                                location = j;
                                break;
                            }
                        }

                        // location stays -1 when the id is not in items, for example because it
                        // was already removed, and that entry is skipped.
                        if (location > -1) {
                            items.remove(location);
                            adapter.notifyItemRemoved(location);
                            adapter.notifyItemRangeChanged(location, items.size() - location);
                        }

                    }

                    // Shows the empty view once every item is gone.
                    if (items.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    arrayList.clear();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Plays buttonAnimation on the back button and calls onBackPressed when it ends. The listener
     * is attached right after the animation starts, which is before it can end.
     */
    private void onBackClick(View v) {
        try {
            v.startAnimation(buttonAnimation);
            buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadItems() {

        try {
            // The chain calls queryImages and hands its result to onNext(). The subscription is held in
            // disposables.
            disposables.add((Disposable) createLoader().map(given -> queryImages((String) given)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                // onStart runs on the subscribing main thread before queryImages starts, so the
                // progress bar is visible during the query.
                @Override
                protected void onStart() {
                    super.onStart();
                    try {
                        if (progressBar.getVisibility() == View.GONE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onComplete() {

                }

                // queryImages catches its own exceptions and returns false, so a failed query
                // arrives through onNext rather than here.
                @Override
                public void onError(Throwable e) {

                }

                // queryImages always returns false and showImages ignores the flag; the data comes
                // from items, which is filled before this runs.
                @Override
                public void onNext(Object o) {
                    showImages((Boolean) o);
                }

                private void showImages(Boolean n) {

                    try {
                        progressBar.setVisibility(View.GONE);
                        if (items.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        // The ad container is looked up here, only after the images have loaded.
                        adContainer = findViewById(ResourceTableThree.adContainer);


                        if (items.size() > 0) {

                            // A banner is requested only when there are items, consent allows ads
                            // and a network is available; every other path hides the container.
                            if (GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds()) {

                                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {

                                    // Posting to the container runs the banner setup later on the
                                    // main thread, after showImages returns.
                                    adContainer.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The size comes from SplashActivity.initAdSize
                                            // through the ads manager; null means it was never
                                            // set.
                                            if (GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize() != null) {
                                                ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                                                // Sets the container's height to the banner height
                                                // in pixels before the ad loads.
                                                layoutParams.height = GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize().getHeightInPixels(getApplicationContext());

                                                adView = new AdView(WallpaperCreations.this);
                                                adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
                                                adView.setAdSize(GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize());
                                                // Stops the banner's child views from taking focus.
                                                adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                                                adView.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdLoaded() {
                                                        super.onAdLoaded();

                                                        // Skips adding the banner when the activity is
                                                        // finishing, being recreated or already destroyed.
                                                        if (!WallpaperCreations.this.isFinishing() && !WallpaperCreations.this.isChangingConfigurations() && !WallpaperCreations.this.isDestroyed()) {
                                                            // removeAllViews keeps a single banner in the
                                                            // container. The view is hidden while it is added
                                                            // and then faded in.
                                                            adContainer.removeAllViews();
                                                            adView.setVisibility(View.GONE);
                                                            adContainer.addView(adView);
                                                            Animation fadeIn = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.fadeInAnim);
                                                            fadeIn.setStartOffset(0);
                                                            adView.startAnimation(fadeIn);
                                                            adView.setVisibility(View.VISIBLE);
                                                        }
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                        // No banner: the container is hidden, as on the paths where none is requested.
                                                        adContainer.setVisibility(View.GONE);
                                                    }
                                                });

                                                Bundle extras = new Bundle();
                                                // Asks the AdMob adapter for a collapsible banner
                                                // anchored at the bottom.
                                                extras.putString("collapsible", "bottom");
                                                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                                                adView.loadAd(adRequest);

                                            } else {

                                                adContainer.setVisibility(View.GONE);
                                            }

                                        }
                                    });

                                } else {
                                    adContainer.setVisibility(View.GONE);
                                }

                            } else {
                                adContainer.setVisibility(View.GONE);
                            }

                            emptyView.setVisibility(View.GONE);
                            // The adapter wraps the same items list, not a copy.
                            adapter = new ImageAdapter(items);
                            recyclerView.setHasFixedSize(true);
                            // Replaces the two-column manager set in onCreate with a one-column
                            // grid.
                            GridLayoutManager mLayoutManager = new GridLayoutManager((Context) contextRef.get(), 1);
                            recyclerView.setLayoutManager(mLayoutManager);
                            recyclerView.setAdapter(adapter);
                        } else {

                            adContainer.setVisibility(View.GONE);
                            if (emptyView != null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears items and refills it from the external image store, reading only _ID for rows whose
     * bucket display name equals StorageUtils.appFolderName, newest DATE_MODIFIED first. Each id
     * becomes a content URI; for example, id 42 gives EXTERNAL_CONTENT_URI followed by /42. Any
     * exception, such as from a null cursor, is printed and leaves items partly filled. The result
     * is always false.
     */
    private Boolean queryImages(String ignored) {

        try {
            String PROJECTION[];
            String BUCKET_NAME[];
            items.clear();
            BUCKET_NAME = new String[]{
                    StorageUtils.appFolderName
            };
            PROJECTION = new String[]{
                    MediaStore.Images.Media._ID
            };

            Cursor Imagecursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=? ",
                    BUCKET_NAME, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

            for (int i = 0; i < Imagecursor.getCount(); i++) {
                Imagecursor.moveToPosition(i);
                long ImageId = Imagecursor.getLong(Imagecursor
                        .getColumnIndex(PROJECTION[0]));
                Uri ImageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ImageId);

                MediaItem MediaObject = new MediaItem();
                MediaObject.setUri(ImageUri.toString());
                MediaObject.setId(ImageId);
                items.add(MediaObject);

            }
            Imagecursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Handles only this screen's request, and only with RESULT_OK. Deleted items are removed 250
     * ms later on the main looper. The empty check below runs at once, on the count before that
     * removal, and removeDeletedItems repeats the check afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                if (data.getExtras() != null) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> WallpaperCreations.this.removeDeletedItems(data), 250);
                }

                if (adapter.getItemCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    /**
     * Wraps the default back handling so that an exception from it is printed instead of thrown.
     */
    @Override
    public void onBackPressed() {

        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The banner goes with the screen. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
    }

    /**
     * Finds the views, sets a two-column grid that showImages later replaces, and starts
     * loadItems. Results are delivered through the main thread's queue, so showImages runs after
     * onCreate returns, when the animations below are already loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityWallpaperCreations);
        try {

            contextRef = new WeakReference(this);
            emptyView = (findViewById(ResourceTableThree.emptyView));
            progressBar = (findViewById(ResourceTableThree.progressBar));
            backButton = (findViewById(ResourceTableThree.backButton));
            recyclerView = (findViewById(ResourceTableThree.recyclerView));
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            loadItems();
            itemAnimation = AnimationUtils.loadAnimation(WallpaperCreations.this.getApplicationContext(), AnimRes.slideInAnim);
            buttonAnimation = AnimationUtils.loadAnimation(WallpaperCreations.this.getApplicationContext(), AnimRes.slideInAnim);
            backButton.setOnClickListener(this::onBackClick);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each MediaItem's URI into an ImageHolder and opens MyShareActivity when an item is
     * tapped.
     */
    class ImageAdapter extends RecyclerView.Adapter {

        final ArrayList items;

        ImageAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for its layout params but not attached; RecyclerView
            // attaches it.
            View cardView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.creationItem, parent, false);
            return new ImageHolder(cardView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindImage((ImageHolder) holder, position);
        }

        public void bindImage(final ImageHolder holder, int position) {
            try {
                // Glide is given the application context, so loads are not tied to this activity's
                // lifecycle.
                Glide.with(WallpaperCreations.this.getApplicationContext()).load(Uri.parse(((MediaItem) items.get(position)).getUri())).into(holder.imageView);
                // position is captured at bind time. The click sends holder.getAdapterPosition() separately as
                // "position".
                holder.itemView.setOnClickListener(v -> animateItemClick(position, holder, v));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Plays itemAnimation on the tapped view and, when it ends, starts MyShareActivity for
         * result with requestCode. The extras carry the item at the bind-time position as
         * media_object, the whole items list as media_object_paths, isFrom set to true, and the
         * holder's current adapter position.
         */
        private void animateItemClick(int position, ImageHolder holder, View view) {
            try {
                view.startAnimation(itemAnimation);
                itemAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            selected.clear();
                            Intent shareIntent = new Intent(getApplicationContext(), MyShareActivity.class);
                            Bundle extras = new Bundle();
                            extras.putParcelable("media_object", (Parcelable) items.get(position));
                            // The raw items list is passed as it is, so every element must be
                            // Parcelable.
                            extras.putParcelableArrayList("media_object_paths", items);
                            shareIntent.putExtra("isFrom", true);
                            shareIntent.putExtra("position", holder.getAdapterPosition());
                            shareIntent.putExtras(extras);
                            startActivityForResult(shareIntent, requestCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the itemImage view, looked up once for each inflated card.
         */
        class ImageHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            ImageHolder(View itemView) {
                super(itemView);
                imageView = (itemView.findViewById(ResourceTableThree.itemImage));
            }
        }
    }
}

/*
 * Shows a vertical list of background frames, optionally with two native ads mixed in, above an
 * optional collapsible banner at the bottom. The list is kept in items, a raw list holding the
 * entries of IdArrays.backgroundIdsBoxed (loaded by Glide), NativeAd objects, or null placeholders
 * at positions 9 and 19. FrameAdapter picks each row's type from those positions and binds it.
 * Native ads are requested through the application's ads manager and reach items via
 * onNativeAdLoaded, which also records them so onDestroy can release them. Tapping a frame plays a
 * shared animation whose OpenFrameListener maps the row back to a frame index and opens the next
 * screen.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import network.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

import ads.AdHolder;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AdUtils;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.IdArrays;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.R;

public class Background_Frame_Activity extends AppCompatActivity {

    /**
     * Frame index of the last tapped row, with ad slots subtracted; OpenFrameListener writes it
     * and sends it as the "position" extra.
     */
    int selectedPosition;
    RecyclerView recyclerView;
    /**
     * Row types and OpenFrameListener's index mapping both assume that ads sit only at adSlot1 and
     * adSlot2.
     */
    private final ArrayList items = new ArrayList();
    // list positions reserved for native ads
    private final int adSlot1 = 9;
    /**
     * Inserted after adSlot1, so positions 10 to 18 hold frames 9 to 17, and every frame from 18
     * on sits two places past its index.
     */
    private final int adSlot2 = 19;
    private Animation clickAnimation;
    private RelativeLayout.LayoutParams itemLayoutParams;
    private FrameLayout adContainer;
    private AdView adView;
    /**
     * Ad already held by the ads manager's holder at startup; when it is set, both slots start
     * with it and slot positions are typed as ad rows.
     */
    private NativeAd nativeAd;
    /**
     * Every ad delivered to onNativeAdLoaded, kept so onDestroy can destroy them; the holder's ad
     * in nativeAd is never added here.
     */
    private final ArrayList nativeAds = new ArrayList();
    private FrameAdapter adapter;

    /**
     * Requests one native ad for the given slot; the reply goes to onNativeAdLoaded with the same
     * index, and a thrown exception is only printed.
     */
    private void loadNativeAd(final int index) {
        try {
            GoodMorningFramesApplication.getInstance().getAdsManager().loadNativeAd(
                    getString(R.string.native_hp_all_select), nativeAd -> onNativeAdLoaded(index, nativeAd));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNativeAdLoaded(int index, NativeAd nativeAd) {
        try {
            // If the screen is going away, the ad is destroyed at once, since it would not be
            // shown.
            if (!this.isDestroyed() && !this.isFinishing() && !this.isChangingConfigurations()) {
                nativeAds.add(nativeAd);
                // Overwrites the slot, replacing either the null placeholder or the holder's ad,
                // then rebinds only that row.
                items.set(index, nativeAds.get(nativeAds.size() - 1));
                adapter.notifyItemChanged(index);
            } else {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The view animates, and BackPressListener calls onBackPressed when the animation ends.
     */
    private void runClickAnimation(Animation animation, final View v) {
        try {
            v.startAnimation(animation);
            animation.setAnimationListener(new BackPressListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a slot with the holder's ad; it does nothing when there is none, which leaves the null
     * placeholder.
     */
    private void placeNativeAd(int index) {
        if (nativeAd != null) {
            items.set(index, nativeAd);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline and truncates; for example, 250 dp at 480 dpi
     * gives 250 × 3 = 750 px.
     */
    public int dpToPx(float dp, Context context) {
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    /** The banner and the native ads this screen loaded go with it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
        for (Object ad : nativeAds) ((NativeAd) ad).destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.layout_background_frame);
        // The margins are raw pixels, not dp. This one params object is
        // shared by every frame row and ad row.
        itemLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(250.0f, getApplicationContext()));
        itemLayoutParams.setMargins(25, 10, 25, 10);
        // One animation object is shared by every frame row; animateAndOpen swaps its listener on
        // each tap.
        clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        recyclerView = findViewById(R.id.rcvAllFrames);
        ImageButton backButton = findViewById(R.id.imgbck);
        // A separate instance for the back button, so its BackPressListener does not replace the
        // frame rows' listener.
        Animation backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in);
        backButton.setOnClickListener(view -> runClickAnimation(backAnimation, view));
        AdHolder adHolder = GoodMorningFramesApplication.getInstance().getAdsManager().getNativeAdHolder();
        if (adHolder != null) nativeAd = adHolder.getNativeAd();
        // Ad placeholders are added after this, so list positions equal frame indexes only until
        // then.
        Collections.addAll(items, IdArrays.backgroundIdsBoxed);
        adapter = new FrameAdapter();
        recyclerView.setHasFixedSize(true);
        adContainer = findViewById(R.id.banner_container_nested);
        // The banner is requested only with consent and a network; every other outcome hides the
        // container.
        if (GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds()) {
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // Deferred with post, so the banner setup runs later on the UI thread rather than
                // inside onCreate.
                adContainer.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         if (GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize() != null) {
                                             // Gives the container the banner's height in pixels
                                             // while the ad is still loading.
                                             adContainer.getLayoutParams().height = GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize().getHeightInPixels(getApplicationContext());
                                             adView = new AdView(Background_Frame_Activity.this);
                                             adView.setAdUnitId(getString(R.string.banner_all_frames));
                                             adView.setAdSize(GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize());
                                             adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                                             adView.setAdListener(new AdListener() {
                                                 @Override
                                                 public void onAdLoaded() {
                                                     super.onAdLoaded();
                                                     // The callback can arrive while the screen is
                                                     // closing; the view is attached only while the
                                                     // activity is still live.
                                                     if (!Background_Frame_Activity.this.isFinishing() && !Background_Frame_Activity.this.isChangingConfigurations() && !Background_Frame_Activity.this.isDestroyed()) {
                                                         adContainer.removeAllViews();
                                                         // Added hidden, then shown with banner_fade_in
                                                         // started on it.
                                                         adView.setVisibility(View.GONE);
                                                         adContainer.addView(adView);
                                                         Animation fadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.banner_fade_in);
                                                         fadeInAnimation.setStartOffset(0);
                                                         adView.startAnimation(fadeInAnimation);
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
                                             // AdMob network extra asking for a collapsible banner
                                             // anchored at the bottom.
                                             extras.putString("collapsible", "bottom");
                                             AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                                             adView.loadAd(adRequest);
                                         } else
                                             adContainer.setVisibility(View.GONE);
                                     }
                                 }
                );
            } else
                adContainer.setVisibility(View.GONE);
        } else
            adContainer.setVisibility(View.GONE);
        // Inserting at 9 first shifts later entries, so the slot at 19 lands ten places after it.
        // This needs at least 18 background entries, or the second add throws
        // IndexOutOfBoundsException.
        if (nativeAd != null) {
            items.add(adSlot1, null);
            items.add(adSlot2, null);
            // Shows the holder's ad at once; the loads that follow replace it in each slot with a
            // fresh ad.
            placeNativeAd(adSlot1);
            placeNativeAd(adSlot2);
            loadNativeAd(adSlot1);
            loadNativeAd(adSlot2);
        } else if (AdUtils.canShowAds(this)) {
            items.add(adSlot1, null);
            items.add(adSlot2, null);
            loadNativeAd(adSlot1);
            loadNativeAd(adSlot2);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Reads the activity's nativeAd, slot positions and shared layout params directly, so changing
     * those fields changes row types and sizes.
     */
    public class FrameAdapter extends RecyclerView.Adapter {
        // lets the separate listener class reach the enclosing activity
        final Background_Frame_Activity activity = Background_Frame_Activity.this;
        private LayoutInflater inflater;

        class FrameViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final ImageView imageView;

            FrameViewHolder(View view) {
                super(view);
                cardView = view.findViewById(R.id.cwd);
                imageView = view.findViewById(R.id.frnToll);
            }
        }

        public FrameAdapter() {
            initInflater(getApplicationContext());
        }

        @Override
        public int getItemViewType(int position) {
            // Type 1 is an ad row and 0 a frame row; onCreateViewHolder and onBindViewHolder use
            // the same codes.
            int itemType = 0;
            if (nativeAd != null) {
                if (position == adSlot1 || position == adSlot2) itemType = 1;
                return itemType;
            } else if (AdUtils.canShowAds(getApplicationContext())) {
                // The slots go in after the layout that asked, with a notice to the list; until
                // then every row is a background.
                if (getItemCount() == IdArrays.backgroundIdsBoxed.length) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // Checked again inside the task, because getItemViewType runs for many
                        // rows and can post several tasks; only the first to run inserts, and the
                        // rest see the larger count.
                        if (getItemCount() == IdArrays.backgroundIdsBoxed.length) {
                            items.add(adSlot1, null);
                            items.add(adSlot2, null);
                            notifyItemInserted(adSlot1);
                            notifyItemInserted(adSlot2);
                            loadNativeAd(adSlot1);
                            loadNativeAd(adSlot2);
                        }
                    });
                    // Returns 0 even at slot positions, since those positions still hold frames at
                    // this moment.
                    return 0;
                }
                if ((position == adSlot1 || position == adSlot2)) itemType = 1;
                return itemType;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                try {
                    // A fresh three-line layout is inflated on each bind and swapped into the
                    // holder's container.
                    View three_lines = getLayoutInflater().inflate(R.layout.native_ad_layout_three_lines, null);
                    AdViewHolder adHolder = (AdViewHolder) holder;
                    NativeAdView adView = three_lines.findViewById(R.id.ad_view_hp_all_select);
                    NativeAd nativeAd = null;
                    try {
                        // A null placeholder casts without error and leaves nativeAd null, so
                        // nothing is bound until onNativeAdLoaded fills the slot and notifies the
                        // row.
                        nativeAd = (NativeAd) items.get(position);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }
                    if (nativeAd != null) {
                        try {
                            GoodMorningFramesApplication.getInstance().getAdsManager().populateNativeAdView(nativeAd, adView, false);
                            adHolder.frameContainer.removeAllViews();
                            if (three_lines.getParent() != null) {
                                ((ViewGroup) three_lines.getParent()).removeView(three_lines);
                            }
                            adHolder.frameContainer.addView(three_lines);
                            // Ad rows get the same shared height and margins as frame rows.
                            adHolder.frameContainer.setLayoutParams(itemLayoutParams);
                            adHolder.frameContainer.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    FrameViewHolder viewHolder = (FrameViewHolder) holder;
                    // Loads the entry with no disk cache and shows a tenth-size thumbnail first;
                    // the listener is set again on every bind so it refers to this holder.
                    Glide.with(getApplicationContext()).load(items.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.1f).into(viewHolder.imageView);
                    viewHolder.imageView.setOnClickListener(view -> animateAndOpen(viewHolder, view));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                LayoutInflater layoutInflater = LayoutInflater.from(Background_Frame_Activity.this);
                // Inflated without a parent, so no parent layout params are applied to the ad
                // cell's root.
                @SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.frame_cell_ad, null);
                holder = new AdViewHolder(view);
            } else {
                View view = inflater.inflate(R.layout.all_frame_item, viewGroup, false);
                // Replaces the inflated params with the shared 250 dp object.
                view.setLayoutParams(itemLayoutParams);
                holder = new FrameViewHolder(view);
            }
            return holder;
        }

        private void initInflater(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Animates the tapped holder's card and attaches an OpenFrameListener for that holder to
         * the shared animation, so the last tapped row is the one opened.
         */
        private void animateAndOpen(FrameViewHolder holder, final View v) {
            holder.cardView.startAnimation(clickAnimation);
            clickAnimation.setAnimationListener(new OpenFrameListener(this, holder));
        }

        @Override
        public int getItemCount() {
            // Counts ad placeholders too, so once the slots are in it exceeds the background
            // count; getItemViewType and OpenFrameListener use that difference to tell whether
            // slots exist.
            return items.size();
        }
    }

    /**
     * Holds the container that each bind fills with a freshly inflated native ad layout.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout frameContainer;

        AdViewHolder(View view) {
            super(view);
            frameContainer = view.findViewById(R.id.fl_adplaceholder_cell_item);
        }
    }
}

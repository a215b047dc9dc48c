/*
 * Shows the frame images as a vertical list with up to two native ad rows mixed in and a bottom
 * banner, and turns a tap on a frame into a trip through the gallery to the image editor.
 * imageItems is the list the adapter reads: boxed frame ids from IdArrays plus, at adIndexFirst
 * and adIndexSecond, null placeholders that are replaced by NativeAd objects as ads arrive.
 * onCreate adds the ad slots when a cached ad exists or ads may be shown; otherwise
 * getItemViewType adds them later if ads become allowed. A tap records the frame's index, opens
 * the gallery for a result, and after an interstitial the chosen image and that index go to
 * Set_Image_In_Frame_Activity.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AnimRes;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.IdArrays;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.R;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StringIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.gallery.GalleryActivity;

public class Photo_Frame_Activity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Every native ad loaded by this screen, kept so onDestroy can destroy each one; the cached ad
     * in nativeAd is never added here.
     */
    private final ArrayList adList;
    /**
     * Raw list of Integer frame ids and, at the two ad slots, null or a NativeAd. The adapter's
     * row count is its size.
     */
    private final ArrayList imageItems;
    private final int adIndexFirst;
    private final int adIndexSecond;
    Animation slideAnimation;
    /**
     * Index among frames alone, with ad rows left out, of the last tapped frame; sent to the
     * editor as the position extra.
     */
    int selectedPosition;
    private Animation itemClickAnimation;
    private PhotoAdapter adapter;
    private RelativeLayout.LayoutParams adLayoutParams;
    /**
     * Ad taken from the ads manager's holder in onCreate. When set, both slots show it at once and
     * getItemViewType treats the slots as always present.
     */
    private NativeAd nativeAd;
    private FrameLayout adFrame;
    private AdView adView;

    public Photo_Frame_Activity() {
        adList = new ArrayList();
        imageItems = new ArrayList();
        // Slots are positions in the final list. The first ad goes in after 9 frames, the second
        // after 9 more.
        adIndexFirst = 9;
        adIndexSecond = 19;
    }

    /**
     * Requests one native ad for the given slot. The callback can arrive after the list has
     * already shown a placeholder there, and a failure to start the request is only printed.
     */
    private void loadNativeAd(final int adIndex) {
        try {
            GoodMorningFramesApplication.getInstance().getAdsManager().loadNativeAd(getString(StringIds.nativeAdUnitId), nativeAdInstance -> {
                addAdToList(adIndex, nativeAdInstance);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAdToList(int adIndex, NativeAd nativeAdInstance) {
        try {
            // The ad is not placed when the activity is closing; it is destroyed instead.
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                nativeAdInstance.destroy();
                return;
            }

            adList.add(nativeAdInstance);
            // Whatever sits at adIndex, a null placeholder or the cached ad, is replaced by the ad
            // just added, and only that row is rebound.
            imageItems.set(adIndex, adList.get(adList.size() - 1));
            adapter.notifyItemChanged(adIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openImageEditor(Uri imageUri) {
        try {
            Intent intent = new Intent(this, Set_Image_In_Frame_Activity.class);
            // The editor gets the picked image, the frame index held in selectedPosition, and
            // comming_from set to 1.
            intent.putExtra("original_img", imageUri);
            intent.putExtra("position", selectedPosition);
            intent.putExtra("comming_from", 1);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void playAnimationThenBack(Animation animation, View view) {
        try {
            // The listener is attached right after the animation starts, and when the animation
            // ends the activity goes back.
            view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the cached ad into a slot that already exists. Without a cached ad it does nothing, and
     * the slot keeps its null placeholder.
     */
    private void showCachedAd(int adIndex) {
        if (nativeAd != null) {
            imageItems.set(adIndex, nativeAd);
            adapter.notifyItemChanged(adIndex);
        }
    }

    public int dpToPx(float dp, Context context) {
        // densityDpi / 160 is the pixels-per-dp scale: 250 dp on a 480 dpi screen gives 250 * 3 =
        // 750 px. The cast drops any fraction.
        return (int) (dp * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 25 is the request code used when the gallery is started from a frame
        // row.
        if (resultCode == RESULT_OK && requestCode == 25) {
            // The gallery returns the chosen image under image_uri; with none, nothing opens. The
            // editor is opened only from the callback handed to showInterstitial.
            Uri imageUri = intent.getParcelableExtra("image_uri");
            if (imageUri != null) {
                GoodMorningFramesApplication.getInstance().getAdsManager().showInterstitial(() -> {
                    openImageEditor(imageUri);
                },1);
            }
        }
    }

    /** The banner and the native ads this screen loaded go with it. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) adView.destroy();
        // adList only ever receives NativeAd objects, so the cast holds for every entry.
        for (Object ad : adList) ((NativeAd) ad).destroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            setContentView(R.layout.layout_background_frame);
            // Ad rows and frame rows both use this one params object, so every row is 250 dp tall,
            // with 25 px side margins and 10 px top and bottom margins (setMargins takes pixels).
            adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(250, getApplicationContext()));
            adLayoutParams.setMargins(25, 10, 25, 10);

            RecyclerView recyclerView = findViewById(R.id.rcvAllFrames);
            ImageButton backButton = findViewById(R.id.imgbck);

            Animation backAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideInAnim);
            // Tapping back plays the slide-in animation on the button and leaves once it finishes.
            backButton.setOnClickListener(v -> playAnimationThenBack(backAnimation,v));

            // One Animation object serves every frame tap; each tap replaces its listener with one
            // bound to the tapped row.
            itemClickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideInAnim);
            AdHolder globalAdData = GoodMorningFramesApplication.getInstance().getAdsManager().getNativeAdHolder();
            if (globalAdData != null) {
                nativeAd = globalAdData.getNativeAd();
            }

            slideAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideAnim);
            adapter = new PhotoAdapter();
            // The frames go in first so that the ad placeholders below can be inserted at their
            // positions among them.
            Collections.addAll(imageItems, IdArrays.frameIdsBoxed);

            adFrame = findViewById(R.id.banner_container_nested);

            // A banner is requested only when consent allows ads and a network is up; every other
            // path hides its container.
            if (GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds()) {
                if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    // Posting runs the banner setup later on the UI thread, once the container is
                    // attached, so its layout params can be resized.
                    adFrame.post(new Runnable() {
                        public void run() {
                            if (GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize() != null) {
                                // The container is sized to the banner's pixel height before the
                                // ad loads, so the space is held while it loads.
                                adFrame.getLayoutParams().height = GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize().getHeightInPixels(getApplicationContext());
                                adView = new AdView(Photo_Frame_Activity.this);
                                adView.setAdUnitId(getString(StringIds.bannerAdUnitId));
                                adView.setAdSize(GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize());
                                adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                adView.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        super.onAdLoaded();
                                        // The banner is attached only while the screen is still
                                        // live. It is added as GONE and then made VISIBLE with a
                                        // fade-in started.
                                        if (!isFinishing() && !isChangingConfigurations() && !isDestroyed()) {
                                            adFrame.removeAllViews();
                                            adView.setVisibility(View.GONE);
                                            adFrame.addView(adView);
                                            Animation fadeInAnim = AnimationUtils.loadAnimation(getBaseContext(), AnimRes.bannerFadeIn);
                                            fadeInAnim.setStartOffset(0);
                                            adView.startAnimation(fadeInAnim);
                                            adView.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // No banner: the container is hidden, as on the paths where none is requested.
                                        adFrame.setVisibility(View.GONE);
                                    }
                                });

                                Bundle extras = new Bundle();
                                // The collapsible extra with value bottom asks AdMob for a
                                // collapsible banner anchored to the bottom.
                                extras.putString("collapsible", "bottom");

                                AdRequest adRequest = new AdRequest.Builder()
                                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                        .build();
                                adView.loadAd(adRequest);
                            } else {
                                adFrame.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    adFrame.setVisibility(View.GONE);
                }
            } else {
                adFrame.setVisibility(View.GONE);
            }

            // With a cached ad, both slots are inserted and filled at once, then fresh ads are
            // requested to replace them. Without one but with ads allowed, the slots stay empty
            // until ads load; otherwise no slots are added here. The insert at 9 must come first,
            // because index 19 refers to the list after it has grown by one.
            if (nativeAd != null) {
                imageItems.add(adIndexFirst, null);
                imageItems.add(adIndexSecond, null);
                showCachedAd(adIndexFirst);
                showCachedAd(adIndexSecond);
                loadNativeAd(adIndexFirst);
                loadNativeAd(adIndexSecond);
            } else {
                if (AdUtils.canShowAds(this)) {
                    imageItems.add(adIndexFirst, null);
                    imageItems.add(adIndexSecond, null);
                    loadNativeAd(adIndexFirst);
                    loadNativeAd(adIndexSecond);
                }
            }

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the frame into which a freshly inflated native ad layout is placed on each bind.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout adContainer;

        NativeAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.fl_adplaceholder_cell_item);
        }
    }

    public class PhotoAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;

        PhotoAdapter() {
            initInflater();
        }

        /**
         * Starts the shared click animation on the tapped card. When it ends, the row position is
         * turned into a frame index and the gallery is started with request code 25, which
         * onActivityResult matches.
         */
        private void animateAndOpenGallery(ImageViewHolder holder, View v) {
            holder.cardView.startAnimation(itemClickAnimation);
            itemClickAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    int adjustedPosition = holder.getAdapterPosition();

                    // Map the adapter position back to a frame index by skipping the ad rows
                    if (PhotoAdapter.this.getItemCount() != IdArrays.frameIdsBoxed.length) {
                        // Example with both slots present: position 5 gives frame 5, position 12
                        // (after the ad at 9) gives 11, and position 22 (after both) gives 20.
                        if (adjustedPosition < adIndexFirst) {
                            selectedPosition = adjustedPosition;
                        } else if (adjustedPosition < adIndexSecond) {
                            selectedPosition = adjustedPosition - 1;
                        } else {
                            selectedPosition = adjustedPosition - 2;
                        }
                    } else {
                        selectedPosition = adjustedPosition;
                    }

                    Intent galleryIntent = new Intent(getApplicationContext(), GalleryActivity.class);
                    startActivityForResult(galleryIntent, 25);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        /**
         * Type 1 marks an ad row and 0 a frame row; onCreateViewHolder and onBindViewHolder both
         * switch on this value.
         */
        @Override
        public int getItemViewType(int position) {
            if (nativeAd != null) {
                return (position == adIndexFirst || position == adIndexSecond) ? 1 : 0;
            } else {
                if (AdUtils.canShowAds(getApplicationContext())) {
                    // Adds the ad slots the first time ads become allowed after setup. The size
                    // check keeps this to a single insertion, since the list then grows by two.
                    // The slots go in after the layout that asked, with a notice to the list;
                    // until then every row is a frame.
                    if (getItemCount() == IdArrays.frameIdsBoxed.length) {
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // The size is checked again inside the task because several type
                            // queries can queue tasks before the first one runs, and only the
                            // first still finds the original size.
                            if (getItemCount() == IdArrays.frameIdsBoxed.length) {
                                imageItems.add(adIndexFirst, null);
                                imageItems.add(adIndexSecond, null);
                                // The notices follow insertion order: position 9 first, then 19 in
                                // the list that has already grown.
                                notifyItemInserted(adIndexFirst);
                                notifyItemInserted(adIndexSecond);
                                loadNativeAd(adIndexFirst);
                                loadNativeAd(adIndexSecond);
                            }
                        });
                        return 0;
                    }

                    return (position == adIndexFirst || position == adIndexSecond) ? 1 : 0;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The holder's layout position, not the position argument, picks both the item and the
            // row type.
            int index = viewHolder.getLayoutPosition();


            if (getItemViewType(index) == 1) {

                try {
                    NativeAdViewHolder adViewHolder = (NativeAdViewHolder) viewHolder;
                    // A new ad layout is inflated on every bind and replaces whatever the
                    // container held.
                    View adLayout = getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);

                    NativeAdView nativeAdView = adLayout.findViewById(ResourceTableThree.nativeAdView);

                    NativeAd nativeAd = null;
                    try {
                        // A null placeholder casts to null, so the row stays empty until
                        // addAdToList stores an ad and rebinds it. A frame id found in an ad row
                        // throws here, and the exception is printed.
                        nativeAd = (NativeAd) imageItems.get(index);
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }

                    if (nativeAd != null) {
                        try {
                            GoodMorningFramesApplication.getInstance().getAdsManager().populateNativeAdView(nativeAd, nativeAdView, false);
                            adViewHolder.adContainer.removeAllViews();
                            if (adLayout.getParent() != null) {
                                ((ViewGroup) adLayout.getParent()).removeView(adLayout);
                            }
                            adViewHolder.adContainer.addView(adLayout);
                            adViewHolder.adContainer.setLayoutParams(adLayoutParams);
                            adViewHolder.adContainer.invalidate();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ImageViewHolder holder = (ImageViewHolder) viewHolder;
                if (index >= 0) {
                    // Frame ids load through Glide without disk caching, with a thumbnail at 10%
                    // of full size shown first.
                    Glide.with(Photo_Frame_Activity.this).load(imageItems.get(index)).diskCacheStrategy(DiskCacheStrategy.NONE).thumbnail(0.1f).into(holder.imageView);
                }
                // The listener is set on every bind, so it always uses the holder that shows this
                // row now.
                holder.imageView.setOnClickListener(v -> animateAndOpenGallery(holder, v));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Ad rows are inflated without a parent. Frame rows are inflated against the list, not
            // attached, and then given the shared 250 dp params.
            if (viewType == 1) {
                View view = LayoutInflater.from(Photo_Frame_Activity.this).inflate(R.layout.frame_cell_ad, null);
                return new NativeAdViewHolder(view);
            }

            View view = inflater.inflate(R.layout.all_frame_item, parent, false);
            view.setLayoutParams(adLayoutParams);
            return new ImageViewHolder(view);
        }

        private void initInflater() {
            inflater = LayoutInflater.from(getApplicationContext());
        }

        /**
         * Counts the frames plus any ad slots, whether filled or not.
         */
        @Override
        public int getItemCount() {
            return imageItems.size();
        }

        /**
         * cardView plays the tap animation; imageView shows the frame and receives the tap.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            private final CardView cardView;
            private final ImageView imageView;

            ImageViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cwd);
                imageView = itemView.findViewById(R.id.frnToll);
            }
        }
    }
}

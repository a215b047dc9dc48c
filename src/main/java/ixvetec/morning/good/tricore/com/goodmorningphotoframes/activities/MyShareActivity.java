/*
 * Shows one image with social share cards, an optional native ad and a delete action whose outcome
 * is returned to the caller. onCreate reads the image, the media list and the position from the
 * launching intent, then wires every control: each share card plays its own click animation, and
 * the matching share intent is sent only when that animation ends. Deletion starts in the dialog
 * and goes through MediaStoreUtils and, when a confirmation request is returned, onActivityResult;
 * the list-removal paths end in onDeleted and finishWithResult, which hand back deleted_list and
 * clicked_position. The ad is shown at once when the application's ads manager already holds one;
 * otherwise it is loaded through showAd and an AdTaskRunner loader that stores it in pendingAd
 * before attachAdView fills the view.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import network.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

import media.MediaItem;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AdTaskRunner;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AnimRes;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.IntIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.MediaScanHelper;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.MediaStoreUtils;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StringIds;

import ads.AdHolder;

public class MyShareActivity extends AppCompatActivity {

    /**
     * Weak handle to this activity, passed to MediaStoreUtils, MediaScanHelper and Toast instead
     * of the activity itself; get() returns null once the activity has been collected.
     */
    private WeakReference<MyShareActivity> activityRef;
    /**
     * Static, so it is shared by every instance of this screen and outlives it; onCreate resets it
     * to false each time the screen opens.
     */
    public static boolean sharing;
    View adLayout;
    /**
     * Ad taken from the ads manager's cached holder in onCreate; while it is non-null,
     * attachAdView fills the view from it rather than from pendingAd.
     */
    private NativeAd nativeAd;
    NativeAdView adView;
    /**
     * Read from the "isFrom" extra, default false; it decides whether the bottom bar shows and
     * whether shares send the list entry or imageUri.
     */
    private boolean fromGallery;
    ImageView menuButton, backButton;
    Animation clickAnimation;
    /**
     * Raw list read from the "media_object_paths" extra and cast to MediaItem on each use; indexed
     * by selectedPosition for sharing and deleting, and shrunk when an item is removed.
     */
    private ArrayList mediaPaths;
    /**
     * Shared by all share handlers; each one overwrites it with a fresh package check just before
     * reading it.
     */
    private boolean isAppInstalled;
    private Dialog shareDialog;
    private LinearLayout bottomBar;
    /**
     * Item picked for deletion, held from the dialog click until onActivityResult; set back to
     * null once it has been removed from mediaPaths.
     */
    private MediaItem deletedMedia;
    /**
     * Each item picked by the delete button is appended here before the outcome is known; a
     * cancelled result takes it out again, and the final list is returned as "deleted_list".
     */
    private final ArrayList deletedList = new ArrayList();
    // Request code for the system delete-confirmation request
    private final int requestCode = 40045;
    /**
     * One Animation instance per card, because a listener is attached to an Animation object; with
     * a single shared instance, every card would fire the same share action at animation end.
     */
    private Animation facebookAnimation;
    private Animation whatsappAnimation;
    private Animation twitterAnimation;
    private Animation instagramAnimation;
    private Animation moreAnimation;
    CardView facebookCard, whatsappCard, twitterCard, instagramCard, moreCard;
    /**
     * Index into mediaPaths from the "position" extra; it is also returned as "clicked_position".
     */
    private int selectedPosition;
    /**
     * Built from the "media_object" extra; stays null when that extra is missing.
     */
    private Uri imageUri;
    /**
     * Set once in onCreate and used as the type of every share intent.
     */
    private String mimeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(LayoutIds.activity_my_share);
        // Any exception in this setup is printed and every later line is skipped, so a missing
        // extra leaves the remaining buttons without listeners.
        try {
            activityRef = new WeakReference<>(this);
            clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.button_click);
            facebookAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.card_click);
            whatsappAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.card_click);
            twitterAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.card_click);
            instagramAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.card_click);
            moreAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.card_click);
            menuButton = findViewById(ResourceTableThree.menu_button);
            backButton = findViewById(ResourceTableThree.back_button);
            bottomBar = findViewById(ResourceTableThree.bottom_bar);
            sharing = false;
            // With no extras at all, getExtras() returns null and this line throws into the outer
            // catch.
            fromGallery = getIntent().getExtras().getBoolean("isFrom", false);
            MediaItem mediaObject = Objects.requireNonNull(getIntent().getExtras()).getParcelable("media_object");
            if (mediaObject != null) imageUri = Uri.parse(mediaObject.getUri());
            selectedPosition = getIntent().getExtras().getInt("position");
            mediaPaths = getIntent().getParcelableArrayListExtra("media_object_paths");
            FrameLayout frameLayout = findViewById(ResourceTableThree.ad_frame);
            View adBanner = findViewById(ResourceTableThree.ad_banner);
            // Three cases: a cached ad is shown right away, a network connection triggers a fresh
            // load, and with neither the banner is hidden.
            AdHolder adsResponse = GoodMorningFramesApplication.getInstance().getAdsManager().getNativeAdHolder();
            if (adsResponse != null) nativeAd = adsResponse.getNativeAd();
            // The banner is shown before attaching, since an earlier offline visit may have left
            // it GONE.
            if (nativeAd != null) {
                if (adBanner.getVisibility() == View.GONE) adBanner.setVisibility(View.VISIBLE);
                    adLayout = getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
                    adView = adLayout.findViewById(ResourceTableThree.nativeAdView);
                    attachAdView(adLayout, frameLayout);
            }
            else if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                // The loaded ad arrives later through showAd, which checks whether this screen
                // still exists before using it.
                GoodMorningFramesApplication.getInstance().getAdsManager().loadNativeAd(getString(StringIds.nativeAdUnitId), ad -> showAd(frameLayout, ad));
            } else {
                // GONE rather than INVISIBLE, so the empty banner takes no space.
                adBanner.setVisibility(View.GONE);
            }
            ImageView selectedImage = findViewById(ResourceTableThree.selected_image);
            // The preview always shows imageUri, even when fromGallery is set; in that case shares
            // send the list entry at selectedPosition instead.
            selectedImage.setImageURI(imageUri);
            mimeType = "image/jpg";
            shareDialog = new Dialog(this, IntIds.dialog_theme);
            // FEATURE_NO_TITLE has to be requested before setContentView,
            // or the dialog throws.
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Inflated against a parent and set with its own layout params, the dialog keeps the
            // layout's width, so both buttons fit on one line.
            View shareDialogView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.delete_dialog, new FrameLayout(this), false);
            shareDialog.setContentView(shareDialogView, shareDialogView.getLayoutParams());
            // Cancelable, so back or an outside tap closes the dialog like the cancel button.
            shareDialog.setCancelable(true);
            if (shareDialog.getWindow() != null) {
                // A transparent window background leaves only the layout's own shape visible.
                shareDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                shareDialog.getWindow().setGravity(Gravity.CENTER);
            }
            Button dialogCancelButton = shareDialogView.findViewById(ResourceTableThree.cancel_button);
            Button dialogDeleteButton = shareDialogView.findViewById(ResourceTableThree.delete_button);
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareDialog.dismiss();
                }
            });
            dialogDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The item is appended to deletedList before the outcome is known; a
                        // cancelled confirmation takes it out again in onActivityResult.
                        deletedMedia = (MediaItem) mediaPaths.get(selectedPosition);
                        deletedList.add(deletedMedia);
                        // Returns either an IntentSender for a confirmation request or null, which
                        // selects between the two branches below.
                        final IntentSender intentSender = MediaStoreUtils.createDeleteIntentSender(activityRef.get(), deletedMedia);
                        if (intentSender == null) {
                            try {
                                // indexOf matches by equals; if the item is no longer in the list
                                // it returns -1, get(-1) throws and the catch below skips the
                                // rest.
                                int deletedMediaIndex = mediaPaths.indexOf(deletedMedia);
                                String deletedMediaUri = ((MediaItem) mediaPaths.get(deletedMediaIndex)).getUri();
                                mediaPaths.remove(deletedMediaIndex);
                                new MediaScanHelper(activityRef.get(), deletedMediaUri);
                                // Cleared so that a later cancelled result has no item to remove
                                // from deletedList.
                                deletedMedia = null;
                                onDeleted();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The request code 40045 lets onActivityResult recognise this
                                // confirmation; no fill-in intent or flags are added.
                                startIntentSenderForResult(intentSender, requestCode, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Posted outside the try, so the dialog closes 100 ms later whether or not the
                    // deletion step succeeded.
                    new Handler().postDelayed(this::dismissDialog, 100);
                }

                private void dismissDialog() {
                    try {
                        // Checks isShowing because the dialog may already have been closed by
                        // then.
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // The bar shows only when opened from the gallery; INVISIBLE keeps its space so the
            // layout does not shift.
            if (fromGallery) bottomBar.setVisibility(View.VISIBLE);
            else bottomBar.setVisibility(View.INVISIBLE);
            menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuButton.startAnimation(clickAnimation);
                    backButton.clearAnimation();
                    // Unlike the share cards, the dialog opens at once rather than after the click
                    // animation ends.
                    shareDialog.show();
                }
            });
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backButton.startAnimation(clickAnimation);
                    // Opens First_Activity and finishes without calling setResult, so deletedList
                    // is not handed back this way.
                    Intent intent = new Intent(MyShareActivity.this, First_Activity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
            facebookCard = findViewById(ResourceTableThree.facebook_card);
            whatsappCard = findViewById(ResourceTableThree.whatsapp_card);
            twitterCard = findViewById(ResourceTableThree.twitter_card);
            instagramCard = findViewById(ResourceTableThree.instagram_card);
            moreCard = findViewById(ResourceTableThree.more_card);
            // The click only starts the card's animation; the share itself runs in that
            // animation's listener once it ends.
            facebookCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    facebookCard.startAnimation(facebookAnimation);
                }
            });
            whatsappCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    whatsappCard.startAnimation(whatsappAnimation);
                }
            });
            twitterCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    twitterCard.startAnimation(twitterAnimation);
                }
            });
            instagramCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    instagramCard.startAnimation(instagramAnimation);
                }
            });
            moreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreCard.startAnimation(moreAnimation);
                }
            });
            facebookAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // Checked on every tap, so an app installed while this screen is open is
                        // picked up on the next tap.
                        isAppInstalled = isPackageInstalled("com.facebook.katana");
                        if (isAppInstalled) {
                            try {
                                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                // Source choice, for example with fromGallery set and position 2:
                                // the uri of mediaPaths.get(2) is sent, otherwise imageUri.
                                if (fromGallery)
                                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(((MediaItem) mediaPaths.get(selectedPosition)).getUri()));
                                else
                                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                sharingIntent.setType(mimeType);
                                sharingIntent.setPackage("com.facebook.katana");
                                // The chooser wraps an intent already restricted to one package,
                                // so it can list only that app's share targets.
                                MyShareActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else
                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed" +
                                    " on your phone", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            whatsappAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        isAppInstalled = isPackageInstalled("com.whatsapp");
                        if (isAppInstalled) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.setPackage("com.whatsapp");
                            if (fromGallery)
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(((MediaItem) mediaPaths.get(selectedPosition)).getUri()));
                            else
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType(mimeType);
                            // The read grant lets the receiving app open the content uri it is
                            // given.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                        } else
                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed" +
                                    " on your phone", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            twitterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        isAppInstalled = isPackageInstalled("com.twitter.android");
                        if (isAppInstalled) {
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            if (fromGallery)
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(((MediaItem) mediaPaths.get(selectedPosition)).getUri()));
                            else
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            sharingIntent.setType(mimeType);
                            sharingIntent.setPackage("com.twitter.android");
                            // Started directly; if the app has no matching activity, the
                            // ActivityNotFoundException is caught and printed.
                            startActivity(sharingIntent);
                        } else
                            Toast.makeText(getApplicationContext(), "Twitter is not currently installed" +
                                    " on your phone", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            instagramAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        isAppInstalled = isPackageInstalled("com.instagram.android");
                        if (isAppInstalled) {
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setPackage("com.instagram.android");
                                if (fromGallery)
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(((MediaItem) mediaPaths.get(selectedPosition)).getUri()));
                                else
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                shareIntent.setType(mimeType);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(shareIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(getApplicationContext(), "Instagram is not currently installed" +
                                    " on your phone", Toast.LENGTH_LONG).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            moreAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // No package is set, so the chooser lists every app that accepts an image
                        // ACTION_SEND.
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        if (fromGallery)
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(((MediaItem) mediaPaths.get(selectedPosition)).getUri()));
                        else
                            share.putExtra(Intent.EXTRA_STREAM, imageUri);
                        share.setType(mimeType);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        MyShareActivity.this.startActivity(Intent.createChooser(share, "Share Via..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The requestCode parameter shadows the field, so this.requestCode is needed to compare
        // against 40045; only RESULT_OK for that code continues.
        if (requestCode == this.requestCode && resultCode == android.app.Activity.RESULT_OK) {
            try {
                // The helper is asked again after confirmation; only a null answer removes the
                // item from mediaPaths and finishes the screen, while a non-null answer leaves
                // both unchanged.
                if (MediaStoreUtils.createDeleteIntentSender(activityRef.get(), deletedMedia) == null) {
                    try {
                        int deletedMediaIndex = mediaPaths.indexOf(deletedMedia);
                        String deletedMediaUri = ((MediaItem) mediaPaths.get(deletedMediaIndex)).getUri();
                        mediaPaths.remove(deletedMediaIndex);
                        new MediaScanHelper(activityRef.get(), deletedMediaUri);
                        deletedMedia = null;
                        onDeleted();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Any cancelled result, whatever its request code, removes deletedMedia from deletedList;
        // when deletedMedia is null nothing matches.
        if (resultCode == RESULT_CANCELED) {
            deletedList.remove(deletedMedia);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent; for example, with
     * "com.whatsapp" not installed this returns false, and any other outcome leaves found true.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager packageManager = getPackageManager();
        boolean found = true;
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Clearing loadTask lets no further loader be tracked; the ad view and pendingAd are
            // destroyed, while nativeAd is only dropped from the field.
            if (loadTask != null) loadTask = null;
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
            if (nativeAd != null) {
                nativeAd = null;
            }
            if (pendingAd != null) {
                pendingAd.destroy();
                pendingAd = null;
            }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
    }

    /**
     * Callback for a freshly loaded ad; it is the only path that fills pendingAd.
     */
    private void showAd(FrameLayout frameLayout, NativeAd ad) {
        try {
            // An ad arriving after the screen is gone, closing or being recreated is destroyed at
            // once and never shown.
            if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                ad.destroy();
                return;
            }
            // Only one loader runs at a time; an ad that arrives while loadTask is set is neither
            // shown nor destroyed here.
            if (loadTask == null) {
                loadTask = new AdTaskRunner.AsyncLoader<Boolean>() {
                    @Override
                    public Boolean doInBackground() {
                        // The loader's doInBackground step only stores the ad; the false it
                        // returns is not read by onPostExecute.
                        pendingAd = ad;
                        return false;
                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        try {
                            // A screen destroyed while the task ran destroys the ad it stored.
                            if (isDestroyed()) {
                                pendingAd.destroy();
                                return;
                            }
                            // A fresh layout is inflated and adView reassigned before
                            // attachAdView, which fills whatever adView holds at that moment.
                            adLayout = getLayoutInflater().inflate(LayoutIds.nativeAdLayout, null);
                            adView = adLayout.findViewById(ResourceTableThree.nativeAdView);
                            attachAdView(adLayout, frameLayout);
                            // Reset only after a successful attach, so a later ad can start a new
                            // loader; if an exception comes first, loadTask stays set and blocks
                            // further loads.
                            loadTask = null;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                AdTaskRunner.execute(loadTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-null while a loader is pending; showAd creates no new loader until this is null again.
     */
    AdTaskRunner.AsyncLoader loadTask;
    /**
     * Ad delivered by a network load; attachAdView uses it only when nativeAd is null, and
     * onDestroy destroys it.
     */
    NativeAd pendingAd;

    /**
     * Callers must set adView from the same adLayout first, because the ad is bound to the adView
     * field rather than found inside the adLayout argument.
     */
    final void attachAdView(View adLayout, FrameLayout frameLayout) {
        try {
            if (nativeAd != null) {
                GoodMorningFramesApplication.getInstance().getAdsManager().populateNativeAdView(nativeAd, adView, false);
            } else {
                GoodMorningFramesApplication.getInstance().getAdsManager().populateNativeAdView(pendingAd, adView, false);
            }
            // Removing earlier children keeps at most one ad layout in the frame when an ad is
            // attached again.
            frameLayout.removeAllViews();
            frameLayout.addView(adLayout);
            frameLayout.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the item has been removed from mediaPaths; the toast shows first and the screen
     * closes 100 ms later.
     */
    private void onDeleted() {
        try {
            Toast.makeText(activityRef.get(), "Deleted successfully", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(this::finishWithResult, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the caller every item recorded in deletedList plus the original position, as
     * RESULT_OK, then closes this screen.
     */
    private void finishWithResult() {
        try {
            Intent intent = new Intent();
            intent.putExtra("deleted_list", deletedList);
            intent.putExtra("clicked_position", selectedPosition);
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

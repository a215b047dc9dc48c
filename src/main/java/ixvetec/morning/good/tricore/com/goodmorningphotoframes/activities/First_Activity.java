/*
 * Home screen that turns taps on four option cards into navigation, and fills three "more apps"
 * slots from a cached JSON list of apps. Each card tap records a choice in selectedOption and
 * plays the one shared click animation. When that animation ends, its listener sends choices 1 to
 * 3 through PermissionGate and opens a store page for choice 4. onCreate also reads and parses the
 * cached list into appItems, binds entries 6 to 8 to the slots, and then checks ad consent while a
 * loading overlay is shown. Back presses open an exit screen for a result, and permission results
 * replay the same selectedOption choice.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.ump.FormError;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.GoodMorningFramesApplication;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.AnimRes;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableOne;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableTwo;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableThree;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.LayoutIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StringIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.exitpage.ExitActivity;

import moreapps.AppItem;
import moreapps.StoragePaths;
import permissions.PermissionGate;

public class First_Activity extends AppCompatActivity {


    /**
     * Static flag read only by bindItem, where it decides whether an icon path containing "http"
     * gets the online placeholder; this class never assigns it.
     */
    public static boolean networkAvailable;
    private LinearLayout moreAppsLayout;
    CardView photoFrameCard;
    CardView backgroundFrameCard;
    CardView wallpaperCard;
    CardView rateCard;
    /**
     * Never assigned in this class; onKeyDown checks it for null before touching it or
     * overlayContainer.
     */
    RelativeLayout overlayLayout;
    FrameLayout overlayContainer;
    /**
     * One Animation instance is shared by all four cards and has a single listener, so whichever
     * card was tapped last, as recorded in selectedOption, decides what onAnimationEnd does.
     */
    Animation clickAnimation;


    /**
     * 0 until the first tap; then 1 is photo frames, 2 background frames, 3 wallpaper creations
     * and 4 rating; also read by onRequestPermissionsResult to resume the pending choice.
     */
    private int selectedOption;
    /**
     * Played on each more-apps icon as it is bound; onCreate forces its duration to 500 ms.
     */
    private Animation itemAnimation;

    private RelativeLayout mainLayout;


    /**
     * Holds the gallery-check subscriptions created by openWallpaperCreations.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private FrameLayout loadingLayout;
    /**
     * Raw list of AppItem filled by parseItems, in JSON order and capped at nine entries;
     * setupRecentItems casts it to ArrayList<AppItem> to iterate.
     */
    ArrayList appItems = new ArrayList<>();


    /**
     * Emits a single empty string, used only to run hasGalleryImages on the io scheduler;
     * hasGalleryImages ignores the value it receives.
     */
    private static Observable emptyStringSource() {
        return Observable.just("");
    }

    /**
     * Opens the item's appLink with ACTION_VIEW; a null link does nothing, and any exception, for
     * example no app able to handle the intent, is printed and swallowed.
     */
    private void openAppLink(AppItem appItem, View v) {
        try {
            String appUrl = appItem.appLink;
            if (appUrl != null)
            {
                Uri web = Uri.parse(appUrl);
                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                urlIntent.setData(web);
                startActivity(urlIntent);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each card handler only records its option and starts the animation; navigation waits for
     * onAnimationEnd so the animation finishes before any screen opens.
     */
    private void onPhotoFrameClicked(View view) {
        try {
            selectedOption = 1;
            photoFrameCard.startAnimation(clickAnimation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onBackgroundFrameClicked(View view) {
        try {
            selectedOption = 2;
            backgroundFrameCard.startAnimation(clickAnimation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onWallpaperClicked(View view) {
        try {
            selectedOption = 3;
            wallpaperCard.startAnimation(clickAnimation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onRateClicked(View view) {
        try {
            selectedOption = 4;
            rateCard.startAnimation(clickAnimation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Consent callback handed to gatherConsent by checkAdConsent; it hides the loading overlay in
     * every case and never inspects formError.
     */
    private void onConsentUpdated(FormError formError) {
        loadingLayout.setVisibility(View.GONE);

        // Once consent allows ads, remember it and start the ads only the first time
        if (GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds()) {
            // The stored "can_request_ads" flag lasts across launches, so a later consent callback
            // on another launch will not initialize ads again.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean canRequest = settings.getBoolean("can_request_ads", false);
            if (!canRequest) {
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("can_request_ads", true);
                editor.apply();
                GoodMorningFramesApplication.getInstance().getAdsManager().initializeAds();
            }
        }
    }

    /**
     * Shows the title, sets the placeholder icon first, then picks the image path: localUrl when
     * it is non-empty, otherwise appIcon. Example: an empty localUrl and an appIcon containing
     * "http" while networkAvailable is true gives the online placeholder drawable; nothing is
     * fetched.
     */
    private void bindItem(ItemHolder holder, AppItem appItem) {
        try {
            holder.title.setText(appItem.appName);
            holder.image.setImageDrawable(ContextCompat.getDrawable(this, ResourceTableTwo.appIconPlaceholder));
            String imgPath = "";
            if(appItem.localUrl!=null && appItem.localUrl.length()!=0)
            imgPath = appItem.localUrl;
            else
                imgPath = appItem.appIcon;

            if(imgPath.contains("http") && networkAvailable)
            {
                holder.image.setImageDrawable(ContextCompat.getDrawable(this, ResourceTableTwo.appIconOnline));
            }
            else
            {
                // Any other path, including a plain file path with no scheme, is parsed as a Uri
                // and handed to setImageURI.
                Uri uri = Uri.parse(imgPath);
                holder.image.setImageURI(uri);
            }
            // The tap opens the item's link; the animation starts only after the icon, title and
            // listener are in place.
            holder.image.setOnClickListener(v -> openAppLink(appItem,v));
            holder.image.startAnimation(itemAnimation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Joins the lines of the cache file with no separators between them, which the JSON parser
     * tolerates. A missing file returns "", and a read error clears any partial text so callers
     * get "" rather than truncated JSON; the reader is closed in finally either way.
     */
    public static String readCacheFile() {
        StringBuilder text = new StringBuilder();
        // Building a File from a null path throws, which is why setupRecentItems checks
        // appsJsonPath before calling this.
        File file = new File(StoragePaths.appsJsonPath);
        if (file.exists())
        {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                if(text.length()>0)
                    text.delete(0,text.length());
            }
            finally {
                if (br != null) {
                    try {
                        br.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text.toString();
    }

    /**
     * Returns true when MediaStore holds at least one external image in the "GOOD MORNING PHOTO
     * FRAMES" bucket, and false on no match, a null cursor or any exception; the parameter s is
     * unused.
     */
    private Boolean hasGalleryImages(String s) {
        try {
            Uri imgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] whereArgs = new String[]{"GOOD MORNING PHOTO FRAMES"};
            String TAG_NAME = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
            String TAG_DATE_TAKEN = MediaStore.Images.ImageColumns.DATE_TAKEN;

            String[] columns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
            // Only the row count is used, so the selected columns and the newest-first ordering do
            // not change the result.
            Cursor cur = getContentResolver().query(imgUri, columns,TAG_NAME + "=? ",whereArgs, TAG_DATE_TAKEN + " DESC");

            if (cur != null) {
                try {
                    int count = cur.getCount();
                    // The cursor is closed as soon as the count is read, before the result is
                    // decided.
                    cur.close();
                    if (count > 0)
                        return true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * Expects an object holding a "data" array; each kept entry must have app_link, app_name,
     * local_url, app_icon and version, or getString/getInt throws JSONException, which ends the
     * loop and keeps the items already added.
     */
    private void parseItems(String response) {
        try {

            JSONObject jsonResponse = new JSONObject(response);
            if(!jsonResponse.equals(JSONObject.NULL)) {
                JSONArray jsonArray = jsonResponse.getJSONArray("data");
                if(jsonArray.length()>0)
                {
                    // Entries at index 9 and later are still read but skipped; for example, a
                    // 12-entry array yields items 0 to 8.
                    int MAX_ITEMS = 9;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != JSONObject.NULL) {
                                if(i<MAX_ITEMS) {
                                    AppItem appItem = new AppItem();
                                    appItem.appLink = jsonObject.getString("app_link");
                                    appItem.appName = jsonObject.getString("app_name");
                                    appItem.localUrl = jsonObject.getString("local_url");
                                    appItem.appIcon = jsonObject.getString("app_icon");
                                    // linkPath keeps appLink from index 20 onward, so each link
                                    // must be at least 20 characters long.
                                    appItem.linkPath = appItem.appLink.substring(20);
                                    appItem.version = jsonObject.getInt("version");
                                    appItems.add(appItem);
                                }
                            }
                        }
                    }
            }
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Pairs the icon and title views of one more-apps slot for bindItem.
     */
    private static class ItemHolder {
        ImageView image;
        TextView title;
    }

    /**
     * Reads the cache only when a path is configured, parses it into appItems, then shows the
     * more-apps row if any item's local file exists and hides it otherwise.
     */
    private void setupRecentItems() {
        String content = null;
        if (StoragePaths.appsJsonPath != null) {
            content = readCacheFile();
        }
        if (content != null && content.length() > 0) {
            parseItems(content);
        }

        int[] imageIds = new int[]{ResourceTableThree.moreAppIcon1, ResourceTableThree.moreAppIcon2, ResourceTableThree.moreAppIcon3};
        int[] titleIds = new int[]{ResourceTableThree.moreAppName1, ResourceTableThree.moreAppName2, ResourceTableThree.moreAppName3};

        // hasLocal becomes true if any parsed item's local file exists, not necessarily one of the
        // items placed in the slots.
        boolean hasLocal = false;
        for(AppItem appItem:(ArrayList<AppItem>) appItems)
        {
            File file = new File(appItem.localUrl);
            if(file.exists())
                hasLocal = true;
        }
        if(hasLocal)
        {
            if(moreAppsLayout.getVisibility()==View.GONE) {
                moreAppsLayout.setVisibility(View.VISIBLE);
            }

            // The slots show the list entries starting at index 6
            int i = 0;
            while (i < 3) {
                try {
                    ItemHolder holder = new ItemHolder();
                    holder.image = findViewById(imageIds[i]);
                    holder.title = findViewById(titleIds[i]);
                    // Slot i shows item i + 6, so the slots get items 6, 7 and 8. With 8 items,
                    // slots 0 and 1 are bound, and slot 2 gets an IndexOutOfBoundsException that
                    // is caught for that slot alone and leaves it unbound.
                    AppItem item = (AppItem) appItems.get(i + 6);

                    // Each slot is bound only when its own local file exists, even after hasLocal
                    // was set by another item.
                    File file = new File(item.localUrl);
                    if(file.exists())
                        bindItem(holder, item);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                i++;
            }
        }
        else
        {
            moreAppsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * While ads cannot be requested yet, shows the loading overlay with a tinted progress bar and
     * starts gathering consent, and onConsentUpdated hides it later; otherwise it hides the
     * overlay at once.
     */
    private void checkAdConsent() {
        try {
            if (!GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds()) {
                loadingLayout.setVisibility(View.VISIBLE);
                DrawableCompat.setTint(((ProgressBar) findViewById(ResourceTableThree.consentProgress)).getIndeterminateDrawable(), getResources().getColor(ResourceTableOne.progressColor));
                GoodMorningFramesApplication.getInstance().getConsentManager().gatherConsent(this, this::onConsentUpdated);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Target of option 2, reached after PermissionGate or directly from onGranted.
     */
    public void openBackgroundFrames() {
        Intent intent = new Intent(this, Background_Frame_Activity.class);
        startActivity(intent);
    }

    /**
     * Runs the gallery check on the io scheduler and handles the result on the main thread. True
     * passes startWallpaperCreations to showInterstitial, and false starts WallpaperCreations at
     * once; onError is empty, so a failed check opens nothing.
     */
    public void openWallpaperCreations() {
        try {
            disposables.add((Disposable) emptyStringSource().map(value -> hasGalleryImages((String) value)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver() {
                @Override
                public void onError(Throwable e) {

                }

                private void startWallpaperCreations() {
                    try {
                        Intent intent = new Intent(getApplicationContext(), WallpaperCreations.class);
                        startActivity(intent);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                // Called from onNext with the Boolean emitted by hasGalleryImages.
                public void handleResult(Boolean bool) {
                    if (bool) {
                        GoodMorningFramesApplication.getInstance().getAdsManager().showInterstitial(this::startWallpaperCreations, 1);
                    } else {
                        try {
                            Intent intent = new Intent(getApplicationContext(), WallpaperCreations.class);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(Object o) {
                    handleResult((Boolean) o);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }
            }));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Target of option 1; opens Photo_Frame_Activity.
     */
    public void openIxveTec() {
        Intent intent = new Intent(this, Photo_Frame_Activity.class);
        startActivity(intent);
    }

    /**
     * Request code 40 is the exit screen started by onBackPressed; RESULT_OK from it closes this
     * activity, and any other result keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40 && resultCode == RESULT_OK)
            finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            PermissionGate.setDeniedMessage(this,getString(StringIds.permissionMessage));

            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            setContentView(LayoutIds.activityFirst);

            loadingLayout = findViewById(ResourceTableThree.consentLoading);
            moreAppsLayout = findViewById(ResourceTableThree.moreAppsContainer);
            itemAnimation = AnimationUtils.loadAnimation(this, AnimRes.appIconAnim);
            // Overrides whatever duration the animation resource declares.
            itemAnimation.setDuration(500);

            mainLayout = findViewById(ResourceTableThree.mainLayout);
            photoFrameCard = findViewById(ResourceTableThree.photoFrameCard);
            backgroundFrameCard = findViewById(ResourceTableThree.backgroundFrameCard);
            wallpaperCard = findViewById(ResourceTableThree.wallpaperCard);
            rateCard = findViewById(ResourceTableThree.rateCard);
            clickAnimation = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.slideInAnim);

            photoFrameCard.setOnClickListener(this::onPhotoFrameClicked);
            backgroundFrameCard.setOnClickListener(this::onBackgroundFrameClicked);
            wallpaperCard.setOnClickListener(this::onWallpaperClicked);
            rateCard.setOnClickListener(this::onRateClicked);

            // Each nested launcher wraps its opener in its own try, so an exception while opening
            // a screen is printed and never reaches the PermissionGate call that ran it.
            clickAnimation.setAnimationListener(new Animation.AnimationListener() {

                private void launchIxveTec() {
                    try {
                        openIxveTec();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                private void launchBackgroundFrames() {
                    try {
                        openBackgroundFrames();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                private void launchWallpaperCreations() {
                    try {
                        openWallpaperCreations();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Options 1 to 3 are passed through PermissionGate.runWithPermission with their
                    // launcher. Option 4 opens the store page directly. A value of 0, before any
                    // tap, matches no case and does nothing.
                    switch (selectedOption) {
                        case 1:
                            // onAnimationEnd runs on the main thread after the tapped card's
                            // animation completes.
                            PermissionGate.runWithPermission(First_Activity.this,this::launchIxveTec);
                            break;
                        case 2:
                            PermissionGate.runWithPermission(First_Activity.this,this::launchBackgroundFrames);
                            break;
                        case 3:
                            PermissionGate.runWithPermission(First_Activity.this,this::launchWallpaperCreations);
                            break;
                        case 4:
                            try {
                                Uri web = Uri.parse("https://play.google.com/store/apps/details?id=ixvetec.morning.good.tricore.com.goodmorningphotoframes");
                                Intent urlIntent = new Intent(Intent.ACTION_VIEW);
                                urlIntent.setData(web);
                                startActivity(urlIntent);
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });

            setupRecentItems();
            checkAdConsent();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The application-wide ads manager is destroyed every time this activity is destroyed.
        GoodMorningFramesApplication.getInstance().getAdsManager().destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys and repeated back events return false without reaching super, so only the
        // first back event is handled here.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        // A visible overlay consumes the press: its container is emptied and hidden, and the main
        // layout is shown again instead of passing the press to super.
        if(overlayLayout!=null && overlayLayout.getVisibility() == View.VISIBLE)
        {
            overlayContainer.removeAllViews();
            overlayLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Result code 40 matches the check in onActivityResult, so leaving the app always goes
        // through the exit screen first.
        startActivityForResult(new Intent(this, ExitActivity.class), 40);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are routed through PermissionGate; only a grant acts, replaying the pending
        // choice by calling the opener directly, and no permission check runs again on that path.
        PermissionGate.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionGate.ResultCallback() {
            @Override
            public void onOtherRequest() {

            }

            @Override
            public void onGranted() {
                // Option 4 and the untouched value 0 match no branch here, so a grant does nothing
                // for them.
                if (selectedOption == 1) {
                    openIxveTec();
                }
                else if (selectedOption == 2) {
                    openBackgroundFrames();
                }
                else if (selectedOption == 3) {
                    openWallpaperCreations();
                }
            }

            @Override
            public void onCancelled() {

            }
            @Override
            public void onDenied(PermissionGate.RefusedRequest request) {

            }

            @Override
            public void onDeniedForever() {

            }
        });
    }
}

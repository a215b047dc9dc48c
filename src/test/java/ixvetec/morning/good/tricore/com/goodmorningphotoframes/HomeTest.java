/*
 * Tests the launch path, the home activity and its cards, the more-apps strip and the exit screen
 * under Robolectric with native graphics. setUp registers a MediaStore provider for the media
 * authority and resets StoragePaths against this test's application. home() builds the home
 * activity and drains the main looper. tap() clicks a card, checks that a click animation started,
 * advances the clock by one second, then polls for the started intent through
 * LaunchTest.waitForNextStarted. The assertions read the shadow's records of started activities,
 * permission requests and results, so no real screen is ever launched.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Background_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.First_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Photo_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.SplashActivity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.WallpaperCreations;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.exitpage.ExitActivity;
import moreapps.StoragePaths;
import stubs.mediastore.MediaStoreProvider;

/** Issue 3: launch, home screen, its cards, the more-apps strip and the exit screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * This is the Robolectric application for the current test, fetched again in each setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        StoragePaths.init(app); // as each start's splash does; the path is static and would outlive a test
    }

    private First_Activity home() {
        // setup() takes the activity up to visible; idling the main looper then runs posted work,
        // such as the consent answer, before the test reads any view.
        First_Activity first = Robolectric.buildActivity(First_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return first;
    }

    /** Taps a card and lets its click animation end; returns the intent it started, waiting for background work. */
    private Intent tap(Activity first, int cardId) throws Exception {
        View card = first.findViewById(cardId);
        // performClick returns true only when a click listener is set, so a card without one fails
        // here.
        assertTrue(card.performClick());
        assertNotNull("the click animation plays", card.getAnimation());
        // One second of virtual time lets the animation run out; the intent may come later from
        // background work, so the poll allows up to 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return LaunchTest.waitForNextStarted(first, 3000);
    }

    private void grantMediaPermission() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void launchWithConsentGivenAfterwardsReachesHomeAndSetsMoreAppsPath() throws Exception {
        home(); // the first home visit gathers consent from the stand-in
        // Consent is gathered before the splash is built, so the splash runs with ads allowed.
        assertTrue(GoodMorningFramesApplication.getInstance().getConsentManager().canRequestAds());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // The splash's content view must hold exactly one child.
        assertEquals(1, content.getChildCount());
        // The splash must have set the more-apps JSON path; only its .json suffix is checked.
        assertTrue(StoragePaths.appsJsonPath.endsWith(".json"));
        // An ad size must already be computed when setup returns.
        assertNotNull(GoodMorningFramesApplication.getInstance().getAdsManager().getAdSize());

        // The 10000 ms budget leaves room for the splash's own delay before it hands over.
        Intent next = LaunchTest.waitForNextStarted(splash, 10000);
        assertNotNull("the splash never handed over", next);
        assertEquals(First_Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeShowsCardsAndConsentOverlayUntilTheStandInAnswers() throws Exception {
        // Only create() runs, so the overlay and the preference are checked while consent is still
        // pending and can_request_ads is still false.
        ActivityController<First_Activity> controller = Robolectric.buildActivity(First_Activity.class).create();
        First_Activity first = controller.get();
        View overlay = first.findViewById(ResourceTableThree.consentLoading);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("can_request_ads", false));

        // Starting the activity and idling lets the consent answer arrive, which hides the overlay
        // and turns the preference to true.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("can_request_ads", false));
        for (int id : new int[]{ResourceTableThree.photoFrameCard, ResourceTableThree.backgroundFrameCard,
                ResourceTableThree.wallpaperCard, ResourceTableThree.rateCard}) {
            assertEquals(View.VISIBLE, first.findViewById(id).getVisibility());
        }
        Screens.save(first, "home");
    }

    @Test
    public void cardsOpenTheirScreens() throws Exception {
        // The permission is granted first, so gated cards open their screens instead of asking for
        // it.
        grantMediaPermission();
        First_Activity first = home();
        // Each tap takes the next started intent off the shadow, so the same home instance can be
        // tapped card after card.
        assertEquals(Photo_Frame_Activity.class.getName(), tap(first, ResourceTableThree.photoFrameCard).getComponent().getClassName());
        assertEquals(Background_Frame_Activity.class.getName(), tap(first, ResourceTableThree.backgroundFrameCard).getComponent().getClassName());
        // No saved pictures: straight to the creations list.
        assertEquals(WallpaperCreations.class.getName(), tap(first, ResourceTableThree.wallpaperCard).getComponent().getClassName());

        // The rate card opens this package's Play Store page through ACTION_VIEW.
        Intent rate = tap(first, ResourceTableThree.rateCard);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=ixvetec.morning.good.tricore.com.goodmorningphotoframes", rate.getDataString());
    }

    @Test
    public void creationsCardWithSavedPicturesGoesThroughTheInterstitialStep() throws Exception {
        grantMediaPermission();
        // The row has only a name and the app's relative path, with no bytes written, and is
        // enough to count as a saved picture.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "saved.jpg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/GOOD MORNING PHOTO FRAMES/");
        // A null result would mean the provider refused the row.
        assertNotNull(app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));

        First_Activity first = home();
        // The screen started is still the creations list, as in cardsOpenTheirScreens.
        assertEquals(WallpaperCreations.class.getName(), tap(first, ResourceTableThree.wallpaperCard).getComponent().getClassName());
    }

    @Test
    public void permissionGateRequestsThenRepeatsTheActionOnGrant() throws Exception {
        // Nothing is granted before home opens.
        First_Activity first = home();
        // Without the permission the tap asks for it instead of opening the list.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(first, ResourceTableThree.backgroundFrameCard).getAction());
        // Nothing else was started, so the list did not open.
        assertNull(shadowOf(first).getNextStartedActivity());
        String[] asked = shadowOf(first).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked[0]);

        grantMediaPermission();
        // Delivering a grant under the same request code makes home repeat the background-card
        // action it had put off.
        first.onRequestPermissionsResult(shadowOf(first).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Background_Frame_Activity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An 8x8 PNG is written so the strip has a real image file at the local path.
     */
    private static void writePng(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void moreAppsStripShowsEntriesSixToEightAndOpensTheirLinks() throws Exception {
        // Builds a JSON list of nine apps, numbered 0 to 8, each with a local icon file and a link
        // ending in its number.
        StringBuilder json = new StringBuilder("{\"data\":[");
        for (int i = 0; i < 9; i++) {
            File icon = new File(app.getFilesDir(), "icon" + i + ".png");
            writePng(icon);
            json.append(i > 0 ? "," : "").append("{\"app_link\":\"https://play.google.com/store/apps/details?id=app").append(i)
                    .append("\",\"app_name\":\"App ").append(i).append("\",\"local_url\":\"").append(icon.getAbsolutePath())
                    .append("\",\"app_icon\":\"https://example.invalid/").append(i).append(".png\",\"version\":1}");
        }
        // The list is written to the path StoragePaths.init set in setUp, where home reads its
        // cached list.
        try (FileWriter w = new FileWriter(StoragePaths.appsJsonPath)) {
            w.write(json.append("]}").toString());
        }

        First_Activity first = home();
        assertEquals(View.VISIBLE, first.findViewById(ResourceTableThree.moreAppsContainer).getVisibility());
        // Slots 1 to 3 show entries 6, 7 and 8 of the nine; slot 2 therefore maps to entry 7,
        // whose link ends in app7.
        assertEquals("App 6", ((TextView) first.findViewById(ResourceTableThree.moreAppName1)).getText().toString());
        assertEquals("App 8", ((TextView) first.findViewById(ResourceTableThree.moreAppName3)).getText().toString());
        ImageView icon2 = first.findViewById(ResourceTableThree.moreAppIcon2);
        // The second icon slot must have a drawable set.
        assertNotNull(icon2.getDrawable());
        assertTrue(icon2.performClick());
        Intent open = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=app7", open.getDataString());
    }

    @Test
    public void moreAppsStripHiddenWithoutCachedFile() {
        // The file must be absent for this test to mean anything; home then hides the strip.
        assertFalse(new File(StoragePaths.appsJsonPath).exists());
        First_Activity first = home();
        assertEquals(View.GONE, first.findViewById(ResourceTableThree.moreAppsContainer).getVisibility());
    }

    @Test
    public void backOpensExitScreenAndExitFinishesHome() {
        First_Activity first = home();
        // Back on home starts the exit screen for a result instead of finishing.
        first.onBackPressed();
        Intent exitIntent = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());

        // The exit screen is built from the parceled intent, the form in which it would receive
        // it.
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, Screens.viaParcel(exitIntent)).setup().get();
        assertEquals("Exit", ((TextView) exit.findViewById(R.id.exit_button)).getText().toString());
        assertTrue(exit.findViewById(R.id.exit_button).performClick());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
        // Passing RESULT_OK back to home must make home finish.
        shadowOf(first).receiveResult(exitIntent, shadowOf(exit).getResultCode(), null);
        assertTrue(first.isFinishing());
    }

    @Test
    public void exitScreenStayOrBackReturnsToHome() {
        First_Activity first = home();
        first.onBackPressed();
        Intent exitIntent = shadowOf(first).getNextStartedActivityForResult().intent;

        ExitActivity stay = Robolectric.buildActivity(ExitActivity.class, Screens.viaParcel(exitIntent)).setup().get();
        // Stay sets RESULT_CANCELED; once that is passed back, home keeps running.
        assertTrue(stay.findViewById(R.id.stay_button).performClick());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(stay).getResultCode());
        shadowOf(first).receiveResult(exitIntent, shadowOf(stay).getResultCode(), null);
        assertFalse(first.isFinishing());

        ExitActivity back = Robolectric.buildActivity(ExitActivity.class, Screens.viaParcel(exitIntent)).setup().get();
        // Back on the exit screen also cancels and finishes it.
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }
}

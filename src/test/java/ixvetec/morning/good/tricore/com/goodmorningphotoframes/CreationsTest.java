/*
 * Drives the saved-pictures screens under Robolectric. Each test saves bitmaps through
 * MediaStoreUtils into the MediaStore provider registered in setUp(), opens WallpaperCreations or
 * Creations_Activity, taps a picture and builds MyShareActivity by hand from the intent the list
 * asked to start. Then it checks sharing, deleting and the result handed back to the list.
 * Main-looper time moves only through idle(), and work running off the main thread is awaited by
 * polling with short real sleeps. Intents pass through Screens.viaParcel() before they reach a
 * screen, and Screens.save() records views along the way.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Creations_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.First_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.MyShareActivity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.WallpaperCreations;
import media.MediaItem;
import stubs.mediastore.MediaStoreProvider;

/** Issues 8 and 12: the creations list, the share screen and the old Creations_Activity, over the stand-in MediaStore. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    /**
     * Runs before each test, so every test gets its own provider under the authority "media", the
     * authority the MediaStore uris use.
     */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Saves a picture the way the editor does; returns its content uri. */
    private static Uri save(int color) throws Exception {
        // A 120 by 160 bitmap in one colour; the colour also forms the file name, so saves of
        // different colours get different names, e.g. Color.RED gives "pic-65536.jpg".
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Uri uri = MediaStoreUtils.saveBitmapToGallery(RuntimeEnvironment.getApplication(), bitmap, "pic" + color + ".jpg");
        // Keeps consecutive saves apart in time; the tests expect the later save to come first in
        // the list.
        Thread.sleep(5);
        return uri;
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within ms of simulated time; the tests move the main
        // looper only through here, so posted and delayed work runs at these points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the list and waits for the Rx load (io thread) to land on the main thread. */
    private static WallpaperCreations openList() throws Exception {
        WallpaperCreations list = Robolectric.buildActivity(WallpaperCreations.class).setup().get();
        View progress = list.findViewById(ResourceTableThree.progressBar);
        // Polls at most 100 rounds, about two seconds of real sleep, until the progress bar is
        // GONE: the sleep gives the io thread time, and idle() then runs what it posted to the
        // main thread.
        for (int i = 0; i < 100 && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            idle(10);
        }
        // A further 100 ms lets anything posted after the bar hides run before the caller inspects
        // the screen.
        idle(100);
        return list;
    }

    private static RecyclerView.Adapter adapterOf(Activity list) {
        return ((RecyclerView) list.findViewById(ResourceTableThree.recyclerView)).getAdapter();
    }

    /** Taps the first row and starts the share screen it asks for. */
    private static MyShareActivity openFirst(WallpaperCreations list) {
        RecyclerView rv = list.findViewById(ResourceTableThree.recyclerView);
        rv.getChildAt(0).performClick();
        idle(1000);
        ShadowActivity.IntentForResult sent = shadowOf(list).getNextStartedActivityForResult();
        // The list must start the share screen for a result under code 12345; any other code fails
        // here.
        assertEquals(12345, sent.requestCode);
        // Clears the recorded starts so a later openFirst() on the same list, as in
        // deleteOneOfTwoPictures, reads only its own start.
        shadowOf(list).clearNextStartedActivities();
        // Robolectric records a start without launching it, so the share screen is built here from
        // the recorded intent.
        return Robolectric.buildActivity(MyShareActivity.class, Screens.viaParcel(sent.intent)).setup().get();
    }

    private static int rows() {
        // Counts the app's bucket straight from the provider, apart from what any screen shows, by
        // matching BUCKET_DISPLAY_NAME against StorageUtils.appFolderName.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{StorageUtils.appFolderName}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Registers a package with the shadow PackageManager so that the share screen finds that app
     * installed.
     */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listShowsTheBucketNewestFirstAndBackLeaves() throws Exception {
        // With nothing saved yet, the empty view shows and the ad container stays hidden.
        WallpaperCreations empty = openList();
        assertEquals(View.VISIBLE, empty.findViewById(ResourceTableThree.emptyView).getVisibility());
        assertEquals(View.GONE, empty.findViewById(ResourceTableThree.adContainer).getVisibility());

        save(Color.RED);
        Uri newest = save(Color.BLUE);
        WallpaperCreations list = openList();
        assertEquals(View.GONE, list.findViewById(ResourceTableThree.progressBar).getVisibility());
        assertEquals(View.GONE, list.findViewById(ResourceTableThree.emptyView).getVisibility());
        assertEquals(View.GONE, list.findViewById(ResourceTableThree.adContainer).getVisibility());
        assertEquals(2, adapterOf(list).getItemCount());
        ImageView first = ((RecyclerView) list.findViewById(ResourceTableThree.recyclerView)).getChildAt(0).findViewById(ResourceTableThree.itemImage);
        // Glide loads the image off the main thread, so this polls up to 100 times, roughly three
        // seconds, until the first row has a drawable.
        for (int i = 0; i < 100 && first.getDrawable() == null; i++) {
            Thread.sleep(30);
            idle(10);
        }
        assertNotNull("Glide shows the picture", first.getDrawable());
        Screens.save(list, "creations-list");
        MyShareActivity share = openFirst(list);
        // The first row holds the blue picture, the one saved last, which shows the newest-first
        // order.
        assertEquals(newest.toString(), ((MediaItem) share.getIntent().getParcelableExtra("media_object")).getUri());

        // The back button only finishes the list once the main looper has run.
        list.findViewById(ResourceTableThree.backButton).performClick();
        idle(1000);
        assertTrue(list.isFinishing());
    }

    @Test
    public void tapOpensTheShareScreenWithThePicture() throws Exception {
        save(Color.RED);
        Uri newest = save(Color.BLUE);
        WallpaperCreations list = openList();
        MyShareActivity share = openFirst(list);
        Intent intent = share.getIntent();
        assertEquals(MyShareActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(newest.toString(), ((MediaItem) intent.getParcelableExtra("media_object")).getUri());
        // media_object_paths carries both listed pictures, position 0 is the tapped row, and
        // isFrom is set to true.
        assertEquals(2, intent.getParcelableArrayListExtra("media_object_paths").size());
        assertTrue(intent.getBooleanExtra("isFrom", false));
        assertEquals(0, intent.getIntExtra("position", -1));
        assertNotNull(((ImageView) share.findViewById(ResourceTableThree.selected_image)).getDrawable());
        assertEquals(View.VISIBLE, share.findViewById(ResourceTableThree.bottom_bar).getVisibility());
        Screens.save(share, "share");
    }

    @Test
    public void shareCardsSendThePictureToTheirApps() throws Exception {
        Uri uri = save(Color.GREEN);
        MyShareActivity share = openFirst(openList());
        // Each card's label and the package its send must target; "more" has none, so its send
        // intent carries a null package.
        String[][] cards = {{"facebook", "com.facebook.katana"}, {"whatsapp", "com.whatsapp"},
                {"twitter", "com.twitter.android"}, {"instagram", "com.instagram.android"}, {"more", null}};
        int[] ids = {ResourceTableThree.facebook_card, ResourceTableThree.whatsapp_card, ResourceTableThree.twitter_card,
                ResourceTableThree.instagram_card, ResourceTableThree.more_card};
        for (int i = 0; i < ids.length; i++) {
            // Installs each app just before its card is tapped; with the app missing, no start
            // happens and a toast shows instead, as notInstalledAppShowsItsToast checks.
            if (cards[i][1] != null) install(cards[i][1]);
            share.findViewById(ids[i]).performClick();
            idle(1000);
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertNotNull(cards[i][0], sent);
            boolean chooser = Intent.ACTION_CHOOSER.equals(sent.getAction());
            // Only facebook (i == 0) and more (i == 4) wrap their send in a chooser, so the
            // ACTION_SEND intent is read from EXTRA_INTENT only for those two and is the started
            // intent itself for the rest.
            assertEquals(cards[i][0], i == 0 || i == 4, chooser);
            Intent send = chooser ? (Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
            // Every card sends the uri the save returned, typed image/jpg.
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpg", send.getType());
            assertEquals(cards[i][1], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void notInstalledAppShowsItsToast() throws Exception {
        save(Color.GREEN);
        MyShareActivity share = openFirst(openList());
        // Twitter was never installed in this test, so nothing starts and the toast names the app.
        share.findViewById(ResourceTableThree.twitter_card).performClick();
        idle(1000);
        assertNull(shadowOf(share).getNextStartedActivity());
        assertEquals("Twitter is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the dialog (both buttons on one line), cancels, opens again and deletes; returns the result the list gets back. */
    private static Intent deleteFromShare(MyShareActivity share) throws Exception {
        share.findViewById(ResourceTableThree.menu_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Lets the dialog lay out first so the line counts and tops below are measured values.
        idle(100);
        TextView cancel = dialog.findViewById(ResourceTableThree.cancel_button);
        TextView delete = dialog.findViewById(ResourceTableThree.delete_button);
        // One line each and equal tops mean the two buttons sit side by side without wrapping.
        assertEquals(1, cancel.getLineCount());
        assertEquals(1, delete.getLineCount());
        assertEquals(cancel.getTop(), delete.getTop());
        Screens.save(dialog.getWindow(), "delete-dialog");
        // Cancel only dismisses the dialog and deletes nothing; the toast count of 1 below also
        // shows that it raised no toast.
        dialog.findViewById(ResourceTableThree.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        share.findViewById(ResourceTableThree.menu_button).performClick();
        // The same dialog is shown again and its delete button is used; the share screen then
        // finishes with RESULT_OK and the toast it raised.
        dialog.findViewById(ResourceTableThree.delete_button).performClick();
        idle(500);
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        return shadowOf(share).getResultIntent();
    }

    @Test
    public void deleteTheOnlyPictureLeavesTheEmptyPicture() throws Exception {
        save(Color.RED);
        WallpaperCreations list = openList();
        MyShareActivity share = openFirst(list);
        Intent result = deleteFromShare(share);
        // deleted_list holds the one removed item, and the bucket has no rows left.
        assertEquals(1, result.getParcelableArrayListExtra("deleted_list").size());
        assertEquals(0, rows());
        // Delivers the delete result to the list as a returning screen would; the list must drop
        // the row and show its empty view.
        shadowOf(list).receiveResult(share.getIntent(), Activity.RESULT_OK, Screens.viaParcel(result));
        idle(300);
        assertEquals(0, adapterOf(list).getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(ResourceTableThree.emptyView).getVisibility());
    }

    @Test
    public void deleteOneOfTwoPictures() throws Exception {
        Uri older = save(Color.RED);
        save(Color.BLUE);
        WallpaperCreations list = openList();
        MyShareActivity share = openFirst(list);
        // Kept before deleting, because receiveResult() needs the intent that started the share
        // screen.
        Intent opened = share.getIntent();
        Intent result = deleteFromShare(share);
        assertEquals(1, rows());
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, Screens.viaParcel(result));
        idle(300);
        assertEquals(1, adapterOf(list).getItemCount());
        assertEquals(View.GONE, list.findViewById(ResourceTableThree.emptyView).getVisibility());
        // With the blue picture gone, the first row now opens the older red one.
        MyShareActivity again = openFirst(list);
        assertEquals(older.toString(), ((MediaItem) again.getIntent().getParcelableExtra("media_object")).getUri());
    }

    @Test
    public void backFromShareReturnsHome() throws Exception {
        save(Color.RED);
        MyShareActivity share = openFirst(openList());
        // Back from the share screen starts the home screen as a fresh task that clears those
        // below it, and the share screen finishes itself.
        share.findViewById(ResourceTableThree.back_button).performClick();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(First_Activity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(share.isFinishing());
    }

    /** Creations_Activity, started directly: the pictures the save wrote, shared and deleted through MediaStore. */
    @Test
    public void oldCreationsScreenListsSavedPicturesAndSharesAndDeletesThem() throws Exception {
        save(Color.RED);
        save(Color.BLUE);
        Creations_Activity creations = Robolectric.buildActivity(Creations_Activity.class).setup().get();
        GridView grid = creations.findViewById(R.id.creations_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(View.GONE, creations.findViewById(R.id.noImage).getVisibility());
        // A GridView makes no children until it is measured and laid out, so a 480 by 800 size is
        // forced before getChildAt(0) is used.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(1000);
        ShadowActivity.IntentForResult sent = shadowOf(creations).getNextStartedActivityForResult();
        // Creations_Activity starts the share screen under request code 545.
        assertEquals(545, sent.requestCode);
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, Screens.viaParcel(sent.intent)).setup().get();
        assertNotNull(((ImageView) share.findViewById(ResourceTableThree.selected_image)).getDrawable());

        install("com.whatsapp");
        share.findViewById(ResourceTableThree.whatsapp_card).performClick();
        idle(1000);
        Uri shared = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content uri whose DATA column points to a real file inside the
        // app's folder under Pictures.
        assertEquals("content", shared.getScheme());
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(shared, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        File file = new File(row.getString(0));
        row.close();
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StorageUtils.appFolderName), file.getParentFile());
        assertTrue(file.exists());
        Intent result = deleteFromShare(share);
        assertEquals(1, rows());
        // Deleting from the share screen removes both the provider row and the file on disk.
        assertFalse(file.exists());
        shadowOf(creations).receiveResult(sent.intent, Activity.RESULT_OK, Screens.viaParcel(result));
        // The open grid drops the picture from the delivered result, and a newly built screen
        // reading the provider shows the same count.
        assertEquals(1, grid.getAdapter().getCount());
        Creations_Activity reopened = Robolectric.buildActivity(Creations_Activity.class).setup().get();
        assertEquals(1, ((GridView) reopened.findViewById(R.id.creations_gridview)).getAdapter().getCount());
    }

    /** Rule: a screen recreated while the share screen was open (rotated, say) takes the delete's OK. */
    @Test
    public void recreatedCreationsScreenTakesTheDeleteResult() throws Exception {
        save(Color.RED);
        save(Color.BLUE);
        ActivityController<Creations_Activity> creations = Robolectric.buildActivity(Creations_Activity.class).setup();
        GridView grid = creations.get().findViewById(R.id.creations_gridview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(1000);
        ShadowActivity.IntentForResult sent = shadowOf(creations.get()).getNextStartedActivityForResult();
        Intent result = deleteFromShare(Robolectric.buildActivity(MyShareActivity.class, Screens.viaParcel(sent.intent)).setup().get());
        // recreate() replaces the activity with a new instance, so the result reaches an instance
        // that never started the share screen itself.
        creations.recreate();
        shadowOf(creations.get()).receiveResult(sent.intent, Activity.RESULT_OK, Screens.viaParcel(result));
        // The new instance must still go from two pictures to one.
        assertEquals(1, ((GridView) creations.get().findViewById(R.id.creations_gridview)).getAdapter().getCount());
    }
}

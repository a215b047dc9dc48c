/*
 * Drives the photo picker activity under Robolectric against a MediaStore content provider
 * registered for the "media" authority before each test. Each test seeds the provider through
 * insertPhoto and may grant the images permission. It then opens the picker with openPicker, which
 * also drains queued work, clicks rows in the album and photo RecyclerViews, and reads the result
 * code and intent the picker set. Other tests follow a tap from the frame list through the picker
 * to the editor's start intent, and cover recreation, the permission prompt's two cards,
 * destruction before set-up and the back button.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static ixvetec.morning.good.tricore.com.goodmorningphotoframes.FrameListTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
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

import java.io.OutputStream;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Photo_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.gallery.GalleryActivity;
import stubs.mediastore.MediaStoreProvider;

/** Issue 4, job 4: the photo picker over the stand-in MediaStore provider. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * This is the one permission that grant() and denyPermissions use, and it is the only grant
     * these tests need to hide the prompt.
     */
    private static final String IMAGES = Manifest.permission.READ_MEDIA_IMAGES;

    @Before
    public void setUp() {
        // A fresh provider is registered for each test, so every test starts with an empty image
        // table; insertPhoto and the picker both reach it through the application's content
        // resolver.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Stores a photo the way a camera app does: pending row, bytes, then published. */
    private static Uri insertPhoto(String album, int color, long modified) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // The name joins the album and the timestamp, for example Camera100.png, so two photos in
        // one album get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, album + modified + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The tests expect photos that share this folder to be listed as one album under that
        // folder's name, so "Pictures/Camera/" and "Pictures/Trips/" give two albums.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + album + "/");
        // This is what the album order compares: with Camera photos at 100 and 300 and Trips at
        // 200, Camera's 300 beats Trips' 200, so Camera is album 0.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A 60x60 bitmap filled with one colour gives the row real PNG bytes behind it.
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The try-with-resources block closes the stream before the pending flag is cleared, so
        // the bytes are fully written when the row is published.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clearing the values first means the update changes only IS_PENDING instead of writing
        // the name, path and date again.
        values.clear();
        values.put(MediaStore.Images.Media.IS_PENDING, 0);
        resolver.update(uri, values, null, null);
        return uri;
    }

    /**
     * The grant goes through the application's shadow, so it also counts for a picker that is
     * already open; the prompt test grants only after the picker exists.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(IMAGES);
    }

    private static RecyclerView albums(Activity a) {
        return a.findViewById(R.id.gallery_albums);
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.gallery_grid);
    }

    /**
     * setup() runs the activity through create, start, resume and visible. idle(300) then lets
     * deferred loading finish before any list is touched; a null intent is used when no caller
     * opens the picker.
     */
    private static ActivityController<GalleryActivity> openPicker(Intent intent) {
        ActivityController<GalleryActivity> picker = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        idle(300);
        return picker;
    }

    /** Job 4: two albums; choosing the second album and tapping its photo returns it and finishes. */
    @Test
    public void pickerShowsAlbumsAndReturnsTappedPhoto() throws Exception {
        // Camera gets two photos (100, 300) and Trips one (200), so Camera comes first and its
        // label counts 2.
        insertPhoto("Camera", 0xFFE53935, 100);
        insertPhoto("Camera", 0xFF1E88E5, 300);
        Uri trip = insertPhoto("Trips", 0xFF43A047, 200);
        grant();
        GalleryActivity picker = openPicker(null).get();
        // The permission was granted before the picker was created, so the prompt must already be
        // gone.
        assertEquals(View.GONE, picker.findViewById(R.id.gallery_permission_prompt).getVisibility());
        // Albums in the order of their newest photo.
        assertEquals(2, albums(picker).getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // line depends on the idle in openPicker having bound the list.
        TextView firstName = albums(picker).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gallery_album_name);
        assertEquals("Camera (2)", firstName.getText().toString());
        // The grid starts on album 0 and so shows Camera's two photos.
        assertEquals(2, grid(picker).getAdapter().getItemCount());
        // Renders the window to target/screens/gallery.png; it asserts nothing.
        Screens.save(picker, "gallery");

        // Position 1 is Trips; the short idle lets the grid rebind to its single photo.
        albums(picker).findViewHolderForAdapterPosition(1).itemView.performClick();
        idle(100);
        assertEquals(1, grid(picker).getAdapter().getItemCount());
        // Tapping that photo must set RESULT_OK, put the Trips URI under the image_uri extra and
        // finish the picker.
        grid(picker).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(trip, shadowOf(picker).getResultIntent().getParcelableExtra("image_uri"));
        assertTrue(picker.isFinishing());
    }

    /** A photo put into the provider shows in the picker and, once tapped, reaches the editor's start intent. */
    @Test
    public void insertedPhotoReachesEditor() throws Exception {
        Uri photo = insertPhoto("Camera", 0xFFFB8C00, 100);
        grant();
        // The frame list opens first, and tapping row 0 makes it start the picker for a result;
        // the shadow records that start instead of launching anything.
        Photo_Frame_Activity frames = Robolectric.buildActivity(Photo_Frame_Activity.class).setup().get();
        idle(200);
        FrameListTest.tapRow(frames.findViewById(R.id.rcvAllFrames), 0);
        ShadowActivity.IntentForResult request = shadowOf(frames).getNextStartedActivityForResult();

        // The picker is built from the exact intent the frame list sent, so any extras the list
        // adds reach it.
        GalleryActivity picker = openPicker(request.intent).get();
        grid(picker).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picker's result reaches the frame list only after a Parcel round trip, so the
        // returned URI must survive being written and read back.
        shadowOf(frames).receiveResult(request.intent, shadowOf(picker).getResultCode(), Screens.viaParcel(shadowOf(picker).getResultIntent()));
        idle(100);
        // The editor intent must carry the picked URI as original_img and the tapped row as
        // position 0; the default -1 would show a missing extra.
        Intent editor = shadowOf(frames).getNextStartedActivity();
        assertEquals(photo, editor.getParcelableExtra("original_img"));
        assertEquals(0, editor.getIntExtra("position", -1));
    }

    /** The album position and the list states survive a rotation. */
    @Test
    public void albumSurvivesRecreation() throws Exception {
        // Camera (300) is album 0 and Trips (200) is album 1.
        insertPhoto("Camera", 0xFFE53935, 300);
        insertPhoto("Trips", 0xFF43A047, 200);
        grant();
        ActivityController<GalleryActivity> picker = openPicker(null);
        albums(picker.get()).findViewHolderForAdapterPosition(1).itemView.performClick();
        // recreate() destroys the activity and builds a new one from its saved state; from here on
        // picker.get() returns the new instance.
        picker.recreate();
        idle(300);
        // The grid still holds Trips' one photo, so the album choice outlived the rebuild.
        assertEquals(1, grid(picker.get()).getAdapter().getItemCount());
        TextView secondName = albums(picker.get()).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_album_name);
        assertEquals("Trips (1)", secondName.getText().toString());
        // Once the activity is destroyed, the content container must have no child views left.
        picker.pause().stop().destroy();
        assertEquals(0, picker.get().<android.view.ViewGroup>findViewById(R.id.gallery_content).getChildCount());
    }

    /** Permission prompt: "allow" asks for both media permissions; a grant hides it; "settings" opens app details. */
    @Test
    public void permissionPromptAllowAndSettings() throws Exception {
        // Nothing is granted, so the picker opens with the prompt showing.
        insertPhoto("Camera", 0xFFE53935, 100);
        GalleryActivity picker = openPicker(null).get();
        View prompt = picker.findViewById(R.id.gallery_permission_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());

        picker.findViewById(R.id.gallery_allow_card).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(picker).getLastRequestedPermission();
        // The request code 2456 is passed back in the result calls below, and the partial-access
        // permission must come before the images permission in the array.
        assertEquals(2456, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, IMAGES}, request.requestedPermissions);
        // The grant happens before the result is delivered, so a check of the actual permission
        // state also finds it granted and the grid loads the one photo.
        grant();
        picker.onRequestPermissionsResult(2456, request.requestedPermissions, new int[]{0, 0});
        assertEquals(View.GONE, prompt.getVisibility());
        assertEquals(1, grid(picker).getAdapter().getItemCount());

        // Denying again makes a second picker open with its prompt showing, so the settings card
        // can be tested.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(IMAGES);
        GalleryActivity second = openPicker(null).get();
        second.findViewById(R.id.gallery_settings_card).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The app details screen is started for a result with request code 34.
        assertEquals(34, settings.requestCode);
        grant();
        // Coming back with RESULT_CANCELED still hides the prompt, because the picker looks at the
        // permission itself and not at the result code.
        shadowOf(second).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, second.findViewById(R.id.gallery_permission_prompt).getVisibility());
    }

    /** On API 33 the partial-access permission is unknown and comes back denied; the images grant still counts. */
    @Test
    public void imagesGrantAloneHidesThePrompt() throws Exception {
        insertPhoto("Camera", 0xFFE53935, 100);
        GalleryActivity picker = openPicker(null).get();
        picker.findViewById(R.id.gallery_allow_card).performClick();
        grant();
        // With the results {-1, 0}, the partial-access entry is denied and the images entry is
        // granted; the prompt must still hide and the photo must load.
        picker.onRequestPermissionsResult(2456, shadowOf(picker).getLastRequestedPermission().requestedPermissions, new int[]{-1, 0});
        assertEquals(View.GONE, picker.findViewById(R.id.gallery_permission_prompt).getVisibility());
        assertEquals(1, grid(picker).getAdapter().getItemCount());
    }

    /** Leaving before the deferred gallery set-up ran closes cleanly. */
    @Test
    public void destroyedBeforeSetupRan() {
        // Only create() runs, with no start or resume, so the deferred set-up has not happened yet
        // when destroy() is called.
        ActivityController<GalleryActivity> picker = Robolectric.buildActivity(GalleryActivity.class).create();
        picker.destroy();
        assertTrue(picker.get().isDestroyed());
    }

    /** Back leaves the picker with RESULT_CANCELED. */
    @Test
    public void backCancels() {
        // No photos or grant are needed here; the back button alone must cancel and finish the
        // picker.
        GalleryActivity picker = openPicker(null).get();
        picker.findViewById(R.id.gallery_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }
}

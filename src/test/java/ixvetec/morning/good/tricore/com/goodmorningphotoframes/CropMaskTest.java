/*
 * Robolectric tests that drive the photo editor into its crop and mask screens and feed their
 * results back. Helpers write solid-colour PNGs to the cache directory and start the editor with a
 * mode and an original photo. A gallery pick is simulated by returning a result to the editor's
 * shadow; the next activity the editor starts is then read from that shadow. In mode 1 the pick
 * goes straight to the crop screen, while in mode 2 a choice dialog opens crop or mask. Each
 * sub-screen is built from the captured intent, driven by clicks and synthetic drags, and its
 * result intent goes back to the editor so the photo view or sticker count can be checked.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.MaskImageActivity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Set_Image_In_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.crop.CropImage;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.crop.CropView;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;

/** Issue 6: crop and mask screens, driven from the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropMaskTest {

    /**
     * Fills a w x h ARGB bitmap with one colour, writes it as name.png in the app cache directory
     * and returns its file Uri; PNG is lossless, so the quality argument has no effect and decoded
     * pixels keep the exact colour.
     */
    private static Uri photo(String name, int w, int h, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // Try-with-resources closes the stream, so the file is complete before any screen decodes
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Runs the editor through create, start and resume; comming_from selects the mode (1 or 2
     * here), and original_img may be null, as in the mode 2 tests.
     */
    private static Set_Image_In_Frame_Activity editor(int mode, Uri original) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Set_Image_In_Frame_Activity.class)
                .putExtra("comming_from", mode).putExtra("position", 0).putExtra("original_img", original);
        return Robolectric.buildActivity(Set_Image_In_Frame_Activity.class, intent).setup().get();
    }

    /** Taps the editor's gallery button and returns the pick; gives the next started activity. */
    private static ShadowActivity.IntentForResult pickInGallery(Activity editor, Uri pick) {
        // The shadow records every activity the editor starts, so it is taken before the click to
        // read what follows.
        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(ResourceTableThree.galleryButton).performClick();
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        // Request code 15 is how the editor asks for the gallery; the result below must match it.
        assertEquals(15, gallery.requestCode);
        // Returns RESULT_OK with the picked Uri under image_uri, which is the key the editor
        // reads.
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("image_uri", pick));
        // Runs posted main-thread work so that whatever the pick triggers has happened before the
        // next started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the pick started nothing, as in mode 2, where a dialog appears instead.
        return shadow.getNextStartedActivityForResult();
    }

    /**
     * One-finger gesture: down, a single move straight to the target, then up, all sharing the
     * same down time.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void cropInModeOneReturnsPathOfTheRectangleAndReplacesThePhoto() throws Exception {
        // Mode 1 with a 100x100 blue original, which the crop result must replace.
        Set_Image_In_Frame_Activity editor = editor(1, photo("original", 100, 100, Color.BLUE));
        // The pick's 160x120 size drives the crop arithmetic below.
        Uri pick = photo("pick", 160, 120, Color.RED);
        ShadowActivity.IntentForResult crop = pickInGallery(editor, pick);
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        // Request code 20 marks a crop; the editor matches the returned result by it.
        assertEquals(20, crop.requestCode);
        assertEquals(pick, crop.intent.getParcelableExtra("image-path"));

        // The crop screen is built from the exact intent the editor sent, passed through
        // Screens.viaParcel.
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, Screens.viaParcel(crop.intent)).setup().get();
        CropView view = cropImage.findViewById(R.id.crop_view);
        // The photo is fitted inside the view keeping its aspect ratio, so scale is the smaller
        // ratio; for a 320x400 view, scale = min(2, 3.33) = 2 and the photo is drawn 320x240,
        // centred.
        float scale = Math.min(view.getWidth() / 160f, view.getHeight() / 120f);
        // Bottom-right corner of the centred photo; in the 320x400 example, right = (320 + 320) /
        // 2 = 320 and bottom = (400 + 240) / 2 = 320.
        float right = (view.getWidth() + 160 * scale) / 2, bottom = (view.getHeight() + 120 * scale) / 2;
        // Resize from the bottom-right corner by 40 x 30 photo pixels, then move the rectangle.
        drag(view, right, bottom, right - 40 * scale, bottom - 30 * scale);
        // A drag from the centre moves the whole rectangle by 10 view pixels and does not resize
        // it, so the output stays 120x90.
        drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f + 10, view.getHeight() / 2f + 10);
        cropImage.findViewById(R.id.crop_save).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(cropImage).getResultCode());
        Intent result = shadowOf(cropImage).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("path"));
        // 160 - 40 = 120 and 120 - 30 = 90: the saved file is in photo pixels, not view pixels.
        assertEquals(120, cropped.getWidth());
        assertEquals(90, cropped.getHeight());
        // isCropped is a static field on CropImage that the save sets.
        assertTrue(CropImage.isCropped);

        // Returned with the crop request intent, so the editor handles it as request 20.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, Screens.viaParcel(result));
        ImageView photoView = editor.findViewById(ResourceTableThree.photoView);
        // The editor now shows the cropped file at its full 120x90 size.
        Bitmap shown = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(90, shown.getHeight());
    }

    @Test
    public void cropBackReturnsNoResult() throws Exception {
        // Started directly with only the image-path extra, without the editor.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
                .putExtra("image-path", photo("pick", 80, 60, Color.RED));
        CropImage cropImage = Robolectric.buildActivity(CropImage.class, intent).setup().get();
        // Back before any save.
        cropImage.onBackPressed();
        assertTrue(cropImage.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropImage).getResultCode());
        // No result intent, so the caller receives RESULT_CANCELED with null data.
        assertNull(shadowOf(cropImage).getResultIntent());
    }

    @Test
    public void choiceDialogInModeTwoOpensCropOrMask() throws Exception {
        // Mode 2 needs no original photo.
        Set_Image_In_Frame_Activity editor = editor(2, null);
        Uri pick = photo("pick", 80, 60, Color.RED);
        // In this mode the pick opens a dialog instead of an activity, so nothing was started.
        assertNull(pickInGallery(editor, pick));
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        choice.findViewById(ResourceTableThree.cropChoice).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(CropImage.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(20, crop.requestCode);

        // Picks again for the mask branch; the null return is ignored.
        pickInGallery(editor, pick);
        choice.findViewById(ResourceTableThree.maskChoice).performClick();
        ShadowActivity.IntentForResult mask = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MaskImageActivity.class.getName(), mask.intent.getComponent().getClassName());
        // Request 11 marks the mask screen, and the picked Uri travels under path.
        assertEquals(11, mask.requestCode);
        assertEquals(pick, mask.intent.getParcelableExtra("path"));
    }

    @Test
    public void maskPickAndApplyReturnsPhotoCutToTheShapeAsSticker() throws Exception {
        Set_Image_In_Frame_Activity editor = editor(2, null);
        // 200x150 pure green photo, so pixels inside the cut can be compared with Color.GREEN.
        pickInGallery(editor, photo("pick", 200, 150, Color.GREEN));
        ShadowDialog.getLatestDialog().findViewById(ResourceTableThree.maskChoice).performClick();
        ShadowActivity.IntentForResult maskRequest = shadowOf(editor).getNextStartedActivityForResult();

        MaskImageActivity mask = Robolectric.buildActivity(MaskImageActivity.class, Screens.viaParcel(maskRequest.intent)).setup().get();
        // Lets the mask list bind its items before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = mask.findViewById(ResourceTableThree.maskList);
        assertEquals(20, list.getAdapter().getItemCount());
        // Mask 2 is the triangle.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(ResourceTableThree.itemImage).performClick();
        ImageView preview = mask.findViewById(ResourceTableThree.previewImage);
        Bitmap overlay = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        // The overlay is treated as square, so its width serves for both axes.
        int size = overlay.getWidth();
        // Point (0.5, 0.7) of the size is transparent in the overlay and point (0.15, 0.5) is
        // opaque; for size 300 these are (150, 210) and (45, 150).
        assertEquals(0, Color.alpha(overlay.getPixel(size / 2, size * 7 / 10)));
        assertEquals(255, Color.alpha(overlay.getPixel(size * 3 / 20, size / 2)));
        // Gives posted drawing 100 ms before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Screens.save(mask, "mask-screen");

        mask.findViewById(ResourceTableThree.applyButton).performClick();
        // A full second of looper time so the apply work can save its file and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(mask.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mask).getResultCode());
        Intent result = shadowOf(mask).getResultIntent();
        // The final extra carries the saved cut's file path.
        Bitmap cut = BitmapFactory.decodeFile(result.getStringExtra("final"));
        assertEquals(size, cut.getWidth());
        // Outside the triangle (though inside a circle) transparent; inside it the opaque photo.
        assertEquals(0, Color.alpha(cut.getPixel(size * 3 / 20, size / 2)));
        // Exact GREEN with full alpha means the photo shows through unblended where the overlay
        // was transparent.
        assertEquals(Color.GREEN, cut.getPixel(size / 2, size * 7 / 10));

        // The mask result goes back with the mask request intent, and the editor adds the cut as a
        // single sticker.
        shadowOf(editor).receiveResult(maskRequest.intent, Activity.RESULT_OK, Screens.viaParcel(result));
        StickerViewString stickers = editor.findViewById(ResourceTableThree.stickerView);
        assertEquals(1, stickers.getStickerCount());
    }

    @Test
    public void maskWithUnreadablePhotoFinishesAtOnce() {
        // A file Uri that cannot be read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaskImageActivity.class)
                .putExtra("path", Uri.fromFile(new File("/nonexistent/photo.png")));
        MaskImageActivity mask = Robolectric.buildActivity(MaskImageActivity.class, intent).setup().get();
        // The screen finishes during setup without setting a result.
        assertTrue(mask.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mask).getResultCode());
    }
}

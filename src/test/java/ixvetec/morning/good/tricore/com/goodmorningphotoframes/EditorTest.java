/*
 * Robolectric tests of the frame editor in photo mode (comming_from 1) and background mode (2).
 * setUp registers MediaStoreProvider under the media authority, so MediaStore URIs used through
 * the resolver reach it. insertPhoto writes a two-band JPEG row there, and openPhoto starts the
 * editor on that row with a frame index. The tests then send raw multi-pointer touches, click
 * tabs, list items and text-dialog controls, and check the image matrix, frame margins, dialog
 * styling, the saved JPEG and the share intent. idle advances the main looper 400 ms after start
 * and before list lookups, so posted work and item binding have happened.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.MyShareActivity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Set_Image_In_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;
import media.MediaItem;
import stickers.TextSticker;
import stubs.mediastore.MediaStoreProvider;

/** Issue 5 jobs 1, 2, 3, 5 and 6: the frame editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Bound to the application in setUp; used both to seed photos and to query what the editor
     * saved.
     */
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registered under the authority media, the one MediaStore content URIs use, so inserts
        // and queries on EXTERNAL_CONTENT_URI go to this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    // A picked camera photo, as GalleryActivity would list it.
    private Uri insertPhoto(int w, int h) throws Exception {
        // Name, JPEG MIME type and a DCIM/Camera relative path describe a camera photo row.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera/");
        // The insert returns the row Uri, which the pixels are then written to.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap photo = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        // Fills the whole image blue, then clips to the bottom half and fills it green, giving two
        // bands.
        canvas.drawColor(Color.rgb(60, 140, 220));
        canvas.clipRect(0, h / 2, w, h);
        canvas.drawColor(Color.rgb(70, 170, 60));
        // Stream closed before returning, so the editor reads a complete JPEG.
        try (OutputStream out = resolver.openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return uri;
    }

    // The intent Photo_Frame_Activity.openImageEditor sends.
    private Set_Image_In_Frame_Activity openPhoto(int frame) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Set_Image_In_Frame_Activity.class);
        // A 2000x1500 photo, large enough for the editor to read it at reduced size.
        intent.putExtra("original_img", insertPhoto(2000, 1500));
        intent.putExtra("position", frame);
        // Mode 1 is photo mode; position is the frame index.
        intent.putExtra("comming_from", 1);
        return start(intent);
    }

    private Set_Image_In_Frame_Activity start(Intent intent) {
        Set_Image_In_Frame_Activity activity = Robolectric.buildActivity(Set_Image_In_Frame_Activity.class, intent).setup().get();
        // Lets the editor's posted decoding and layout work finish before the test reads views.
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static int resId(ImageView view) {
        // The shadow records which resource id built the drawable, so it can be compared with the
        // ids in IdArrays.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * xy holds x,y pairs, one per pointer, so n = xy.length / 2; for example (40, 60, 80, 60)
     * makes two pointers with ids 0 and 1.
     */
    private static void touch(View v, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal; the trailing arguments are meta state, buttons,
        // precisions of 1, and zero device, edge flags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Copies the current image matrix into nine floats, read via the Matrix.MSCALE_X and
     * MTRANS_X/Y indexes.
     */
    private static float[] values(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        return m;
    }

    /**
     * Idles first so the row at position is bound; findViewHolderForAdapterPosition returns null
     * for unbound rows.
     */
    private static View item(RecyclerView list, int position) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void photoModeDecodesThePhotoUnderTheFrameAndPansAndZooms() throws Exception {
        // Frame 4 is expected to be the frame resource at IdArrays.frameIds[4].
        Set_Image_In_Frame_Activity a = openPhoto(4);
        ImageView frame = a.findViewById(ResourceTableThree.frameImageView);
        ImageView photo = a.findViewById(ResourceTableThree.photoView);
        assertEquals(IdArrays.frameIds[4], resId(frame));
        // 2000x1500 on a 320x470 screen is read at a quarter size.
        assertEquals(500, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        // Before any touch the photo is centre-cropped.
        assertEquals(ImageView.ScaleType.CENTER_CROP, photo.getScaleType());

        float[] before = values(photo);
        touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
        touch(photo, MotionEvent.ACTION_MOVE, 80, 70);
        touch(photo, MotionEvent.ACTION_UP, 80, 70);
        float[] moved = values(photo);
        // The first touch switches the view to matrix scaling, so the translation below comes from
        // the touch handling.
        assertEquals(ImageView.ScaleType.MATRIX, photo.getScaleType());
        // The finger moved from (50, 50) to (80, 70), so the translation grows by 30 and 20 within
        // half a pixel.
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.5f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.5f);

        // Two fingers 40 px apart spread to 80 px: twice the size.
        touch(photo, MotionEvent.ACTION_DOWN, 40, 60);
        // The pointer index 1 is shifted into the action bits, so the second pointer's down is
        // reported for index 1.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 60, 80, 60);
        touch(photo, MotionEvent.ACTION_MOVE, 20, 60, 100, 60);
        // The scale is compared with the matrix after the pan, not the original.
        assertEquals(moved[Matrix.MSCALE_X] * 2, values(photo)[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void frameMarginsPlaceThePhotoInsideEachFrame() throws Exception {
        Set_Image_In_Frame_Activity a = openPhoto(0);
        // Each frame's margins are screen size divided by a per-frame constant and truncated to
        // int, so the expectations use the same cast; with w = 320, frame 0's left margin is (int)
        // 15.31 = 15.
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) a.findViewById(ResourceTableThree.frameContainer).getLayoutParams();
        assertEquals((int) (w / 20.9), lp.leftMargin);
        assertEquals((int) (h / 8.6), lp.topMargin);
        assertEquals((int) (w / 1.62), lp.rightMargin);
        assertEquals((int) (h / 45.6), lp.bottomMargin);

        // Frame 25 uses different divisors; with w = 320 its left margin is (int) (320 / 1.99) =
        // 160.
        a = openPhoto(25);
        lp = (RelativeLayout.LayoutParams) a.findViewById(ResourceTableThree.frameContainer).getLayoutParams();
        assertEquals((int) (w / 1.99), lp.leftMargin);
        assertEquals((int) (h / 87.6), lp.topMargin);
        assertEquals((int) (w / 69.4), lp.rightMargin);
        assertEquals((int) (h / 7.98), lp.bottomMargin);
    }

    @Test
    public void backgroundModeShowsTheBackground() {
        // The intent OpenFrameListener.openSetImageScreen sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Set_Image_In_Frame_Activity.class);
        // Mode 2 with background 7 and no photo extra.
        intent.putExtra("comming_from", 2);
        intent.putExtra("position", 7);
        Set_Image_In_Frame_Activity a = start(intent);
        assertEquals(IdArrays.backgroundIds[7], resId(a.findViewById(ResourceTableThree.frameImageView)));
        // Background mode leaves the photo view empty.
        assertNull(((ImageView) a.findViewById(ResourceTableThree.photoView)).getDrawable());
    }

    @Test
    public void frameStripChangesTheFrameAndBackClosesItThenLeaves() throws Exception {
        Set_Image_In_Frame_Activity a = openPhoto(0);
        View menu = a.findViewById(ResourceTableThree.mainMenu), panel = a.findViewById(ResourceTableThree.stickerPanel);
        // The background tab hides the main menu and shows the panel that holds the frame strip.
        a.findViewById(ResourceTableThree.bgTabButton).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.INVISIBLE, menu.getVisibility());

        RecyclerView strip = a.findViewById(ResourceTableThree.frameList);
        // 30 frames, matching the frame list.
        assertEquals(30, strip.getAdapter().getItemCount());
        item(strip, 1).findViewById(ResourceTableThree.itemImage).performClick();
        assertEquals(IdArrays.frameIds[1], resId(a.findViewById(ResourceTableThree.frameImageView)));
        int w = a.getResources().getDisplayMetrics().widthPixels;
        // Choosing frame 1 also reapplies that frame's margins, here w / 1.65.
        assertEquals((int) (w / 1.65), ((RelativeLayout.LayoutParams) a.findViewById(ResourceTableThree.frameContainer).getLayoutParams()).leftMargin);
        // Only the selected item's container gets a background; item() idles first, so both rows
        // have been rebound after the click.
        assertNotNull(item(strip, 1).findViewById(ResourceTableThree.itemContainer).getBackground());
        assertNull(item(strip, 0).findViewById(ResourceTableThree.itemContainer).getBackground());

        // The first back closes the open panel and keeps the editor; only the second finishes it.
        a.onBackPressed();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /**
     * Opens the text dialog and returns it as the latest dialog shown.
     */
    private Dialog openTextDialog(Activity a) {
        a.findViewById(ResourceTableThree.textButton).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textDialogPutsAStyledTextStickerOnTheCanvas() throws Exception {
        Set_Image_In_Frame_Activity a = openPhoto(0);
        Dialog d = openTextDialog(a);
        EditText input = d.findViewById(ResourceTableThree.textDialogInput);

        d.findViewById(ResourceTableThree.applyTextButton).performClick();
        // Applying with empty input shows a toast and keeps the dialog open.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        input.setText("Good Morning");
        d.findViewById(ResourceTableThree.fontTabButton).performClick();
        RecyclerView fonts = d.findViewById(ResourceTableThree.fontOptionList);
        assertEquals(View.VISIBLE, d.findViewById(ResourceTableThree.fontPanel).getVisibility());
        assertEquals(20, fonts.getAdapter().getItemCount());
        // Fonts are laid out four per row.
        assertEquals(4, ((GridLayoutManager) fonts.getLayoutManager()).getSpanCount());
        android.graphics.Typeface before = input.getTypeface();
        item(fonts, 1).performClick();
        idle();
        // Compared by identity: the chosen font gives a new Typeface object.
        assertNotSame(before, input.getTypeface());

        d.findViewById(ResourceTableThree.colorTabButton).performClick();
        RecyclerView colors = d.findViewById(ResourceTableThree.colorOptionList);
        // 140 swatches; the item at index 49 carries palette_50, so swatch names are one higher
        // than their index.
        assertEquals(140, colors.getAdapter().getItemCount());
        item(colors, 49).findViewById(ResourceTableThree.swatchImage).performClick();
        idle();
        assertEquals(a.getColor(R.color.palette_50), input.getCurrentTextColor());

        d.findViewById(ResourceTableThree.shadowTabButton).performClick();
        ((DiscreteSeekBar) d.findViewById(ResourceTableThree.blurRadiusSeekBar)).setProgress(6);
        RecyclerView shadows = d.findViewById(ResourceTableThree.shadowColorList);
        item(shadows, 25).findViewById(ResourceTableThree.swatchImage).performClick();
        idle();
        // The shadow colour list uses the same mapping: index 25 gives palette_26.
        assertEquals(a.getColor(R.color.palette_26), input.getShadowColor());
        // The blur set earlier is kept on the input.
        assertEquals(6f, input.getShadowRadius(), 0f);

        // With text present, apply closes the dialog and adds exactly one text sticker, which
        // becomes the current one.
        d.findViewById(ResourceTableThree.applyTextButton).performClick();
        assertFalse(d.isShowing());
        StickerViewString stickers = a.findViewById(ResourceTableThree.stickerView);
        assertEquals(1, stickers.getStickerCount());
        assertTrue(stickers.getCurrentSticker() instanceof TextSticker);
        idle();
        // Screenshot after the sticker has been drawn.
        Screens.save(a, "editor-frame-text");
    }

    @Test
    public void shadowSeekBarsMapToBlurAndOffsets() throws Exception {
        Dialog d = openTextDialog(openPhoto(0));
        EditText input = d.findViewById(ResourceTableThree.textDialogInput);
        DiscreteSeekBar blur = d.findViewById(ResourceTableThree.blurRadiusSeekBar);
        DiscreteSeekBar dx = d.findViewById(ResourceTableThree.shadowOffsetXSeekBar);
        DiscreteSeekBar dy = d.findViewById(ResourceTableThree.shadowOffsetYSeekBar);
        // Set to 9 first so that 0 is a real change and the listener runs.
        blur.setProgress(9);
        blur.setProgress(0);
        // Progress 0 gives radius 1, not 0.
        assertEquals(1f, input.getShadowRadius(), 0f);
        dx.setProgress(3);
        dy.setProgress(14);
        // Offsets are progress minus 10: 3 - 10 = -7 and 14 - 10 = 4.
        assertEquals(-7f, input.getShadowDx(), 0f);
        assertEquals(4f, input.getShadowDy(), 0f);
        dy.setProgress(10);
        // Progress 10 is the zero offset.
        assertEquals(0f, input.getShadowDy(), 0f);
        blur.setProgress(25);
        // Above the low end the radius equals the progress.
        assertEquals(25f, input.getShadowRadius(), 0f);
    }

    @Test
    public void saveWritesAJpegToTheGalleryAndOpensTheShareScreen() throws Exception {
        Set_Image_In_Frame_Activity a = openPhoto(0);
        // The save is posted work, so the looper is advanced before the gallery is queried.
        a.findViewById(ResourceTableThree.saveButton).performClick();
        idle();

        // The saved row is found by its bucket name; the first match's _ID is used.
        Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{"GOOD MORNING PHOTO FRAMES"}, null);
        assertTrue(c.moveToFirst());
        // Builds the item's content Uri from that _ID.
        Uri saved = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getString(0));
        c.close();
        try (InputStream in = resolver.openInputStream(saved)) {
            // The first two bytes must be the JPEG start-of-image marker FF D8.
            byte[] head = new byte[2];
            assertEquals(2, in.read(head));
            assertEquals((byte) 0xFF, head[0]);
            assertEquals((byte) 0xD8, head[1]);
        }
        // A fresh stream, since the first one was partly consumed.
        try (InputStream in = resolver.openInputStream(saved)) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            View canvas = a.findViewById(ResourceTableThree.canvasLayout);
            // The saved picture matches the canvas layout's size exactly, so it was not scaled.
            assertEquals(canvas.getWidth(), picture.getWidth());
            assertEquals(canvas.getHeight(), picture.getHeight());
        }

        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(MyShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen receives a MediaItem whose uri string equals the saved row's Uri.
        MediaItem item = share.getParcelableExtra("media_object");
        assertEquals(saved.toString(), item.getUri());
        // Defaulting to true means the assert passes only if isFrom was set to false.
        assertFalse(share.getBooleanExtra("isFrom", true));
    }
}

/*
 * Drives the editor's sticker canvas (StickerViewString) with real touch events under Robolectric.
 * setUp starts Set_Image_In_Frame_Activity in mode 2 and looks up the canvas. Each test adds
 * stickers, then sends synthetic MotionEvents through tap, touch and pinch, which all go through
 * the view's dispatchTouchEvent. center, corners, edge and angle measure a sticker on screen by
 * mapping its bound points through its matrix. render has to run before any corner icon is used,
 * because drawing is what places the icons of the selected sticker.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities.Set_Image_In_Frame_Activity;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;
import stickers.ImageSticker;
import stickers.Sticker;
import stickers.StickerIcon;
import stickers.TextSticker;

/** Issue 5 job 4: stickers on the editor's canvas (StickerViewString). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasTest {
    /**
     * Both fields are set again before every test by setUp, so no sticker carries over from one
     * test to the next.
     */
    private Activity activity;
    private StickerViewString view;

    @Before
    public void setUp() {
        // The editor in mode 2 (background 0) needs no photo.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Set_Image_In_Frame_Activity.class)
                .putExtra("comming_from", 2).putExtra("position", 0);
        // setup() takes the activity through create, start and resume. The idle then runs whatever
        // those steps queued on the main looper, so the canvas lookup sees the finished layout.
        activity = Robolectric.buildActivity(Set_Image_In_Frame_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        view = activity.findViewById(ResourceTableThree.stickerView);
    }

    @Test
    public void stickerIsSelectedMovedScaledRotatedFlippedAndDeleted() throws Exception {
        // As the editor adds them: a picked picture, then a text from the text dialog.
        ImageSticker image = new ImageSticker(solid(200, 200, Color.RED));
        // Order matters: the sticker added last becomes the current one and lies on top, which is
        // why the text, added second, is expected to be current below.
        view.addSticker(image);
        TextSticker text = new TextSticker(activity);
        text.setText("Good morning");
        text.setShadowLayer(4, 2, 2, Color.GRAY);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        text.setTextColor(Color.BLUE);
        text.applyChanges();
        view.addSticker(text);
        // Runs any main-looper work the two additions queued before the count and the selection
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, view.getStickerCount());
        assertSame(text, view.getCurrentSticker());
        render();
        Screens.save(activity, "sticker-canvas");

        // Tap on the picture where the text is not: it is selected and brought to the front.
        PointF c = center(image);
        // The local point (100,190) lies near the bottom middle of the 200x200 picture. mapPoints
        // turns it into canvas coordinates, and the next assert makes sure the text does not cover
        // it, so the tap can only hit the picture.
        float[] p = new float[2];
        image.mapPoints(p, new float[]{100, 190});
        assertFalse(text.containsPoint(p.clone()));
        tap(p[0], p[1]);
        assertSame(image, view.getCurrentSticker());
        // Selecting a sticker also moves it to the last index of stickers, which is the front of
        // the drawing order.
        assertSame(image, view.stickers.get(1));

        // Drag by (30,-20).
        touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
        touch(MotionEvent.ACTION_MOVE, p[0] + 15, p[1] - 10);
        touch(MotionEvent.ACTION_MOVE, p[0] + 30, p[1] - 20);
        touch(MotionEvent.ACTION_UP, p[0] + 30, p[1] - 20);
        assertEquals(c.x + 30, center(image).x, 0.5f);
        assertEquals(c.y - 20, center(image).y, 0.5f);

        // Two fingers on the picture spread to 1.5 times the distance and turn by 90 degrees.
        c = center(image);
        float width = edge(image);
        // The fingers start 40 apart on a horizontal line and end 60 apart on a vertical line
        // (y-30 to y+30). That is a spread of 60/40 = 1.5 and a turn from 0 to 90 degrees.
        touch(MotionEvent.ACTION_DOWN, c.x - 20, c.y);
        // The pointer index 1 is packed into the action's index bits, so the view sees the second
        // finger going down.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 20, c.y, c.x + 20, c.y);
        pinch(MotionEvent.ACTION_MOVE, c.x, c.y - 30, c.x, c.y + 30);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x, c.y - 30, c.x, c.y + 30);
        touch(MotionEvent.ACTION_UP, c.x, c.y - 30);
        // The top edge grows by the same 1.5 as the finger spread. Its on-screen angle becomes 90
        // because the edge now points straight down in screen y.
        assertEquals(1.5f * width, edge(image), 0.5f);
        assertEquals(90f, angle(image), 0.5f);

        // The bottom-right icon scales about the centre: dragged to half its distance.
        render();
        // Position 3 is the bottom-right icon. Moving it to the midpoint between the sticker's
        // centre and the icon halves their distance, so the edge is expected to halve as well.
        StickerIcon zoom = icon(3);
        c = center(image);
        width = edge(image);
        touch(MotionEvent.ACTION_DOWN, zoom.getX(), zoom.getY());
        touch(MotionEvent.ACTION_MOVE, c.x + 0.5f * (zoom.getX() - c.x), c.y + 0.5f * (zoom.getY() - c.y));
        touch(MotionEvent.ACTION_UP, c.x + 0.5f * (zoom.getX() - c.x), c.y + 0.5f * (zoom.getY() - c.y));
        assertEquals(0.5f * width, edge(image), 0.5f);

        // The top-right icon mirrors it in place.
        render();
        c = center(image);
        tap(icon(1).getX(), icon(1).getY());
        assertTrue(image.isFlippedHorizontal());
        assertEquals(c.x, center(image).x, 0.5f);
        assertEquals(c.y, center(image).y, 0.5f);
        float[] values = new float[9];
        image.getMatrix().getValues(values);
        // This is the determinant of the matrix's 2x2 part (scaleX*scaleY - skewX*skewY). A
        // rotation with scaling keeps it positive, for example 0*0 - (-1)*1 = 1 at 90 degrees, so
        // a negative value proves the picture is mirrored.
        assertTrue(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_Y] - values[Matrix.MSKEW_X] * values[Matrix.MSKEW_Y] < 0);

        // The top-left icon deletes only the selected sticker.
        render();
        // Position 0 is the delete icon. Only the picture goes, and the text left behind is not
        // selected automatically.
        tap(icon(0).getX(), icon(0).getY());
        assertEquals(1, view.getStickerCount());
        assertSame(text, view.stickers.get(0));
        assertNull(view.getCurrentSticker());
    }

    @Test
    public void hitTestFollowsTheTurnedBoxAndDeleteNeedsAStickerOnTheView() {
        ImageSticker sticker = new ImageSticker(solid(100, 100, Color.GREEN));
        Matrix turned = new Matrix();
        // The turn is 45 degrees about the centre of the 100x100 square, which makes it a diamond
        // with |dx|+|dy| <= 70.7. (50,-15) lies 65 above the centre, so it is inside the diamond
        // although it is outside the unturned box. (5,5) gives 45+45 = 90, so it is outside the
        // diamond although the unturned box held it.
        turned.setRotate(45, 50, 50);
        sticker.setMatrix(turned);
        assertTrue(sticker.containsPoint(new float[]{50, 50}));
        assertTrue(sticker.containsPoint(new float[]{50, -15}));
        assertFalse(sticker.containsPoint(new float[]{5, 5}));

        // Where two stickers overlap the one on top wins; a tap on empty canvas selects nothing.
        ImageSticker below = new ImageSticker(solid(100, 100, Color.RED));
        ImageSticker above = new ImageSticker(solid(100, 100, Color.BLUE));
        view.addSticker(below);
        view.addSticker(above);
        shadowOf(Looper.getMainLooper()).idle();
        // above was added last, so it is drawn over below at this point, and the tap at below's
        // centre has to pick above.
        PointF c = center(below);
        tap(c.x, c.y);
        assertSame(above, view.getCurrentSticker());
        // A tap in the bottom-left corner, away from the stickers, is expected to report
        // ACTION_DOWN as not handled and to clear the selection.
        assertFalse(tap(5, view.getHeight() - 5));
        assertNull(view.getCurrentSticker());

        // Nothing selected: removing deletes nothing. A sticker not on the view is not removed.
        assertFalse(view.removeCurrentSticker());
        // sticker here is the turned one, which was never added to the view, so there is nothing
        // to remove and the count stays at 2.
        assertFalse(view.removeSticker(sticker));
        assertEquals(2, view.getStickerCount());
        // The tap selects above again, so the delete removes above and leaves below at index 0.
        tap(c.x, c.y);
        assertTrue(view.removeCurrentSticker());
        assertEquals(1, view.getStickerCount());
        assertSame(below, view.stickers.get(0));
    }

    /**
     * Gives an opaque ARGB_8888 bitmap of a single colour to back an ImageSticker.
     */
    private static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // Drawing places the corner icons of the selected sticker.
    private void render() {
        // Draws into an off-screen bitmap of the view's size. Bitmap.createBitmap throws when a
        // size is zero, so the view must already be laid out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /**
     * Finds a corner icon by its getIconPosition. The tests use 0 for delete (top left), 1 for
     * flip (top right) and 3 for zoom (bottom right). A missing icon fails the test with its
     * number.
     */
    private StickerIcon icon(int position) {
        for (StickerIcon icon : view.getIcons()) {
            if (icon.getIconPosition() == position) {
                return icon;
            }
        }
        throw new AssertionError("no icon " + position);
    }

    private static PointF center(Sticker sticker) {
        PointF c = new PointF();
        // calculateCenter writes the centre into c and is given two fresh two-element arrays to
        // work in.
        sticker.calculateCenter(c, new float[2], new float[2]);
        return c;
    }

    private static float[] corners(Sticker sticker) {
        float[] local = new float[8];
        float[] mapped = new float[8];
        // getBoundPoints fills eight floats, four (x,y) corners in the sticker's own space, and
        // mapPoints moves them through the sticker's matrix onto the canvas. The first two pairs
        // are the ends of the top edge.
        sticker.getBoundPoints(local);
        sticker.mapPoints(mapped, local);
        return mapped;
    }

    // Length of the top edge on screen.
    private static float edge(Sticker sticker) {
        float[] p = corners(sticker);
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(Sticker sticker) {
        float[] p = corners(sticker);
        // atan2 returns -180 to 180 degrees. Adding 360 and taking the remainder moves that into 0
        // to 360, so -90 becomes 270 and 90 stays 90.
        return (float) ((Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0])) + 360) % 360);
    }

    /**
     * Only the ACTION_DOWN result is returned, because that is the moment the view accepts or
     * refuses the gesture.
     */
    private boolean tap(float x, float y) {
        boolean handled = touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return handled;
    }

    private boolean touch(int action, float x, float y) {
        // A single-pointer event with both times 0 and no meta state. It is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    private void pinch(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        // This is a two-pointer event with pointer ids 0 and 1. The remaining arguments are meta
        // and button state 0, x and y precision 1, and device, edge flags, source and flags all 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

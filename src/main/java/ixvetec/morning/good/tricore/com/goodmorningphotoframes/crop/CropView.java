/*
 * fitImage places the photo in imageRect and resets cropRect whenever the bitmap or view size
 * changes. onTouchEvent picks a mode on touch down, then moves or resizes cropRect inside
 * imageRect. getCroppedBitmap maps cropRect back from view coordinates to the bitmap's pixels.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.R;

/**
 * Shows the photo fitted to the view with a crop rectangle over it. Dragging inside the
 * rectangle moves it; dragging one of its corners resizes it. It starts as the whole photo.
 */
public class CropView extends View {
    /**
     * Modes 0 to 3 are the corner being dragged, with the same numbering as cornerX and cornerY.
     */
    private static final int NONE = -1, MOVE = 4;
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    /**
     * Touch radius of a corner, 24dp in pixels; the frame stroke, corner dots and smallest crop
     * size are derived from it.
     */
    private final float handle;
    private Bitmap bitmap;
    private int mode = NONE;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = 24 * getResources().getDisplayMetrics().density;
        shadePaint.setColor(ContextCompat.getColor(context, R.color.crop_shade));
        framePaint.setColor(ContextCompat.getColor(context, R.color.crop_frame));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handle / 8);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage();
    }

    /** The part of the photo under the crop rectangle, in the photo's own pixels. */
    public Bitmap getCroppedBitmap() {
        // Example: a 2000-pixel-wide photo shown 500 pixels wide gives scale 4, so a crop edge 50
        // pixels right of the photo's left edge becomes x = 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.round((cropRect.left - imageRect.left) * scale);
        int y = Math.round((cropRect.top - imageRect.top) * scale);
        // Width and height are capped at what is left of the bitmap after x and y, so rounding
        // never reaches past its edge.
        int w = Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - x);
        int h = Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - y);
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        // Before layout the width is 0 and the fit waits; onSizeChanged runs it again once the
        // view has a size.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // The smaller ratio fits the whole photo; a 2000x1000 photo in a 1000x1000 view gets scale
        // 0.5 and imageRect (0, 250, 1000, 750).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        // Each fit, including one after a size change, resets the crop to the whole photo.
        cropRect.set(imageRect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        // Four bands shade the photo outside the crop: full-width bands above and below it, then
        // left and right bands between its top and bottom.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect, framePaint);
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), handle / 3, framePaint);
        }
    }

    // Corners 0..3: top-left, top-right, bottom-left, bottom-right.
    private float cornerX(int corner) {
        return corner % 2 == 0 ? cropRect.left : cropRect.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? cropRect.top : cropRect.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                for (int corner = 0; corner < 4; corner++) {
                    // Every corner within the handle radius is tested, so when two are in reach
                    // the later one in 0..3 order wins.
                    if (Math.hypot(x - cornerX(corner), y - cornerY(corner)) <= handle) {
                        mode = corner;
                    }
                }
                // Only a touch away from every corner but inside the rectangle moves it; anywhere
                // else the gesture does nothing.
                if (mode == NONE && cropRect.contains(x, y)) {
                    mode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // The offset is clamped so the rectangle stops at the photo's edges instead of
                    // sliding past them.
                    float dx = Math.max(imageRect.left - cropRect.left, Math.min(x - lastX, imageRect.right - cropRect.right));
                    float dy = Math.max(imageRect.top - cropRect.top, Math.min(y - lastY, imageRect.bottom - cropRect.bottom));
                    cropRect.offset(dx, dy);
                } else if (mode != NONE) {
                    // A resized edge stays at least two handle radii from the opposite one and
                    // never leaves imageRect.
                    float min = 2 * handle;
                    if (mode % 2 == 0) {
                        cropRect.left = Math.max(imageRect.left, Math.min(x, cropRect.right - min));
                    } else {
                        cropRect.right = Math.min(imageRect.right, Math.max(x, cropRect.left + min));
                    }
                    if (mode < 2) {
                        cropRect.top = Math.max(imageRect.top, Math.min(y, cropRect.bottom - min));
                    } else {
                        cropRect.bottom = Math.min(imageRect.bottom, Math.max(y, cropRect.top + min));
                    }
                }
                invalidate();
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mode = NONE;
        }
        // The last position is stored on every event, so the first move after touch down is
        // measured from the down point.
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}

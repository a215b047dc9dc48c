package stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * Something drawn on StickerViewString through its own matrix. Its local box is (0,0) to
 * (getWidth(), getHeight()), the drawable's intrinsic size; the matrix maps it onto the view.
 */
public abstract class Sticker {
    public boolean preferHeight;
    private final Matrix matrix = new Matrix();
    private final Matrix inverseMatrix = new Matrix();
    private boolean flippedHorizontal;
    private boolean flippedVertical;

    public abstract Drawable getDrawable();

    public int getWidth() {
        return getDrawable().getIntrinsicWidth();
    }

    public int getHeight() {
        return getDrawable().getIntrinsicHeight();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    // The values are copied, so the caller may keep reusing its matrix.
    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        getDrawable().setBounds(0, 0, getWidth(), getHeight());
        getDrawable().draw(canvas);
        canvas.restore();
    }

    // The centre of the local box, before the matrix.
    public void getCenter(PointF dst) {
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * The centre on the view. unmapped and mapped take 2 floats each and are used as scratch.
     */
    public void calculateCenter(PointF dst, float[] mapped, float[] unmapped) {
        unmapped[0] = getWidth() / 2f;
        unmapped[1] = getHeight() / 2f;
        matrix.mapPoints(mapped, unmapped);
        dst.set(mapped[0], mapped[1]);
    }

    /**
     * Corners TL, TR, BL, BR as seen on screen. A flip mirrors the box, so the corners are swapped
     * back and the icons keep their places.
     */
    public void getBoundPoints(float[] dst) {
        float left = flippedHorizontal ? getWidth() : 0f;
        float right = flippedHorizontal ? 0f : getWidth();
        float top = flippedVertical ? getHeight() : 0f;
        float bottom = flippedVertical ? 0f : getHeight();
        dst[0] = left;
        dst[1] = top;
        dst[2] = right;
        dst[3] = top;
        dst[4] = left;
        dst[5] = bottom;
        dst[6] = right;
        dst[7] = bottom;
    }

    public void mapPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    // The view point is taken back into the local box and tested against it.
    public boolean containsPoint(float[] xy) {
        float[] local = {xy[0], xy[1]};
        if (!matrix.invert(inverseMatrix)) {
            return false;
        }
        inverseMatrix.mapPoints(local);
        return local[0] >= 0 && local[0] <= getWidth() && local[1] >= 0 && local[1] <= getHeight();
    }

    public boolean isFlippedHorizontal() {
        return flippedHorizontal;
    }

    public void setFlippedHorizontal(boolean flippedHorizontal) {
        this.flippedHorizontal = flippedHorizontal;
    }

    public boolean isFlippedVertical() {
        return flippedVertical;
    }

    public void setFlippedVertical(boolean flippedVertical) {
        this.flippedVertical = flippedVertical;
    }
}

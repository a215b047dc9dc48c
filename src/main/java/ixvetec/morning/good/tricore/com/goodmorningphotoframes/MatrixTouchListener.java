/*
 * Lets the user drag, pinch-zoom and rotate an ImageView's content by editing its image matrix. On
 * the first touch the view's current matrix is copied and the view switched to MATRIX scale type.
 * Each gesture saves the matrix and records its anchor, and every move rebuilds the matrix from
 * that saved copy plus the change since the anchor. mode tracks the gesture: 0 none, 1 one-finger
 * drag, 2 two-finger scale and rotate. Every event ends by applying the matrix to the view and
 * consuming the event.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MatrixTouchListener implements View.OnTouchListener {

    private final Matrix imageMatrix = new Matrix();

    /**
     * Snapshot at gesture start; moves rebuild from it so changes don't compound event by event.
     */
    private final Matrix savedMatrix = new Matrix();

    private int mode = 0;

    private float startAngle = 0.0f;
    private final PointF startPoint = new PointF();
    private final PointF midPoint = new PointF();
    private float startSpacing = 1f;
    private float[] startPointerCoords = null;

    private long firstTapTime;
    private long secondTapTime;

    /**
     * Once true, later touches keep this listener's matrix; setting it false makes the next touch
     * copy the view's matrix again.
     */
    public boolean matrixInitialized;
    private int tapCount;

    public MatrixTouchListener() {
    }

    // Reads the action name and pointer data of the event; nothing is kept or logged.
    private void logEvent(MotionEvent event) {
        String[] actions = { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?" };
        String actionName = actions[event.getAction() & MotionEvent.ACTION_MASK];
        for (int i = 0; i < event.getPointerCount(); i++) {
            event.getPointerId(i);
            event.getX(i);
            event.getY(i);
        }
    }

    private void midPoint(PointF point, MotionEvent event) {
        // Average of the first two pointers, e.g. (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float rotationAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle of the line from pointer 1 to pointer 0 in degrees, between -180 and 180; e.g.
        // pointer 0 at (200,100) and pointer 1 at (100,100) give 0.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private float pointerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Straight-line distance, e.g. pointers 30 px apart across and 40 px down give 50.
        return (float)Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;

        logEvent(event);

        // Handle touch events here...
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // tapCount alternates 0 and 1: the first down stamps firstTapTime, the second
                // stamps secondTapTime and wraps the count back to 0.
                if(tapCount == 0) firstTapTime = System.currentTimeMillis();
                if(tapCount == 1) secondTapTime = System.currentTimeMillis();
                tapCount++;
                if(tapCount > 1) tapCount = 0;

                if (!matrixInitialized) {
                    imageMatrix.set(view.getImageMatrix());
                    view.setScaleType(ImageView.ScaleType.MATRIX);
                    matrixInitialized = true;
                }

                long timeDiff = Math.abs(secondTapTime - firstTapTime);
                // Two downs under 300 ms apart, e.g. at 1000 and 1200 ms, clear both stamps and
                // the count; before any second tap secondTapTime is 0, so the gap is huge and
                // nothing resets.
                if (timeDiff < 300) {
                    try {
                        secondTapTime = 0;
                        firstTapTime = 0;
                        tapCount = 0;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                savedMatrix.set(imageMatrix);
                // Drag anchor; moves translate by the offset from this point.
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                startPointerCoords = null;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so after a pinch the remaining finger does
                // not drag until a fresh first touch.
                this.mode = 0;
                startPointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Spacing and midpoint at the second finger's touch are the pinch baseline; the
                // midpoint stays fixed as the scale pivot.
                startSpacing = pointerSpacing(event);
                savedMatrix.set(imageMatrix);

                midPoint(midPoint, event);

                mode = 2;
                // Only its non-null state is read, as the switch that enables rotation.
                startPointerCoords = new float[4];
                startPointerCoords[0] = event.getX(0);
                startPointerCoords[1] = event.getX(1);
                startPointerCoords[2] = event.getY(0);
                startPointerCoords[3] = event.getY(1);
                startAngle = rotationAngle(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1 ) {
                    imageMatrix.set(savedMatrix);
                    // Offset from the anchor, not the last move, e.g. anchor (100,100) and finger
                    // at (130,90) shift by (30,-10).
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                } else if (mode == 2 && event.getPointerCount() == 2) {
                    // Touch scaling
                    float spacing = pointerSpacing(event);
                    imageMatrix.set(savedMatrix);

                    // Fingers 10 px apart or closer skip scaling; otherwise scale is spacing over
                    // start spacing, e.g. 200 to 300 px gives 1.5 around the midpoint.
                    if (spacing > 10f) {
                        float scale = spacing / startSpacing;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }

                    // Touch rotation
                    if (startPointerCoords != null) {
                        float newAngle = rotationAngle(event);
                        // Crossing ±180 gives e.g. -340 instead of 20, which is the same rotation;
                        // the pivot is the view center, not the finger midpoint.
                        float delta = newAngle - startAngle;
                        imageMatrix.postRotate(delta, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
                    }
                }
                break;
        }

        view.setImageMatrix(imageMatrix);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}

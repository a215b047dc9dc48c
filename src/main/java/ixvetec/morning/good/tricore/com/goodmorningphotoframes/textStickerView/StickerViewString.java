/*
 * A FrameLayout that draws a list of stickers over its children and lets the user select one, drag
 * it, pinch it to scale and rotate, or act on it through corner icons for delete, zoom and flip.
 * List order is draw order, so the last sticker is on top and hit tests scan from the end.
 * onInterceptTouchEvent claims a gesture only when the down hits an icon or a sticker.
 * onTouchEvent then passes events to handleDown, handleMoveEvent and handleUp, which share the
 * mode, the down point, the pivot midPoint, the baseline distance and rotation, and startMatrix.
 * Each move rebuilds the sticker's matrix from startMatrix, the snapshot taken at the down, so
 * transforms do not pile up across move events. setLocked turns off both touch handling and the
 * selection border.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stickers.DeleteIcon;
import stickers.FlipIcon;
import stickers.Sticker;
import stickers.StickerIcon;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.DimenIds;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.ResourceTableOne;
import ixvetec.morning.good.tricore.com.goodmorningphotoframes.StyleableResIds;

public class StickerViewString extends FrameLayout {
    private Matrix tempMatrix = new Matrix();
    /**
     * Copied from the sticker being added or touched. When true, layoutAndAddSticker ignores
     * fitMode and uses the plain fit.
     */
    private boolean preferHeight = false;
    /**
     * Extra factor in layoutAndAddSticker: 2 divides the fit by 1.5, 1 multiplies it by 1.6, and
     * any other value leaves it as is.
     */
    public int fitMode;
    public Sticker currentSticker;
    public StickerIcon currentIcon;
    /**
     * Stickers in draw order; the last entry is drawn on top and is the first one findStickerAt
     * finds.
     */
    public List stickers = new ArrayList<>();
    /**
     * Corner icons drawn around the selected sticker; each icon's position value, 0 to 3, picks
     * its corner in drawStickers.
     */
    private final List icons = new ArrayList<>(4);
    private final Paint borderPaint = new Paint();
    private final RectF viewRect = new RectF();
    private final Matrix scratchMatrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Mapped corners of the selected sticker as four x,y pairs. The border joins 1-2, 1-3, 2-4 and
     * 3-4, so corners 1 and 4 are opposite.
     */
    private final float[] stickerPoints = new float[8];
    private final float[] boundPoints = new float[8];
    private final float[] tempPoint = new float[2];
    private final PointF lastPoint = new PointF();
    private final float[] touchPoint = new float[2];
    /**
     * System touch slop in pixels; handleUp treats an up within this distance of the down on both
     * axes as a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Pivot for scaling and rotation; getStickerCenter and getMidPoint write into this same object
     * and return it.
     */
    private PointF midPoint = new PointF();
    /**
     * Baseline distance and angle taken at the down or at the second finger's down. Scale is the
     * new distance divided by oldDistance, and rotation is the change in angle in degrees.
     */
    private float oldDistance = 0f;
    private float oldRotation = 0;
    /**
     * Gesture mode: 0 idle, 1 drag, 2 two-finger pinch, 3 icon, 4 tap.
     */
    private int mode;
    /**
     * Time of the previous up, set on every up; handleUp reports a double tap when the next up
     * follows within minClickDelayTime.
     */
    private long lastClickTime;
    private int minClickDelayTime;
    private Sticker pendingSticker;
    private boolean constrained;
    private boolean locked;
    private MotionEvent lastEvent;
    private StickerViewString.OnStickerOperationListener onStickerOperationListener;
    /**
     * Read from a styleable attribute, default true. When set, a touched sticker moves to the end
     * of the list, which puts it on top.
     */
    private final boolean bringToFrontOnTouch;
    private boolean myStickerViewFlag;

    public StickerViewString(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerViewString(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Double-tap window in milliseconds used by handleUp.
        minClickDelayTime = 200;

        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();

        TypedArray attributes = null;
        try{
            attributes = context.obtainStyledAttributes(attrs, StyleableResIds.stickerViewStyleable);
            bringToFrontOnTouch = attributes.getBoolean(StyleableResIds.attrBringToFrontOnTouch,true);
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(3);
            borderPaint.setColor(ContextCompat.getColor(getContext(), ResourceTableOne.stickerBorderColor));
            // Border alpha comes from the attribute, 180 out of 255 when it is absent.
            borderPaint.setAlpha(attributes.getInteger(StyleableResIds.attrBorderAlpha, 180));
            // Icons are built here so they exist before the first draw; addSticker and each
            // accepted down rebuild them.
            this.initDefaultIcons();
        }finally {
            // The TypedArray is recycled in finally, so it is released even if a lookup above
            // throws.
            if(attributes!=null){
                attributes.recycle();
            }
        }
    }

    // Gravity bits choose where the sticker is placed inside the view.
    public void positionSticker(Sticker sticker, int gravity) {
        // Insets are the free space left beside the sticker at its unscaled size. Example: a
        // 1000x1000 view and a 200x200 sticker give insets of 800. addSticker passes gravity 1,
        // which sets none of bits 2, 4, 8 or 16, so x = 800/2 = 400 and y = 800/4 = 200.
        int width = this.getWidth();
        int height = this.getHeight();
        float leftInset = (float)width - sticker.getWidth();
        float topInset = (float)height - sticker.getHeight();
        // Bit 2 puts the top at one eighth of the vertical inset, bit 16 at three quarters, and
        // otherwise it goes at one quarter. Bit 4 puts the left edge at one quarter, bit 8 at
        // three quarters, and otherwise it goes at half, which centers it.
        float y = (gravity & 2) > 0 ? topInset / 8.0F : ((gravity & 16) > 0 ? topInset * 0.75F : topInset / 4.0F);
        float x = (gravity & 4) > 0 ? leftInset / 4.0F : ((gravity & 8) > 0 ? leftInset * 0.75F : leftInset / 2.0F);
        sticker.getMatrix().postTranslate(x, y);
    }

    /**
     * A null sticker is only logged; otherwise the view just redraws and no matrix is recomputed.
     */
    public void transformSticker(Sticker sticker) {
        if (sticker == null) {
            Log.e("StickerView", "transformSticker: the bitmapSticker is null or the bitmapSticker bitmap is null");
        } else {
            this.invalidate();
        }
    }

    public void scaleAndRotateCurrentSticker(MotionEvent event) {
        this.scaleAndRotateSticker(this.currentSticker, event);
    }

    /**
     * moveMatrix is rebuilt from startMatrix, then scaled and rotated about midPoint by how far
     * the finger has moved from the values taken at the down. Example: a finger 100 px from
     * midPoint at the down and 150 px now gives scale 1.5. An angle change from 30 to 75 degrees
     * adds 45 degrees of rotation. The result is applied to currentSticker.
     */
    public void scaleAndRotateSticker(Sticker sticker, MotionEvent event) {
        if (sticker != null) {
            float newDistance = this.calculateDistance(this.midPoint.x, this.midPoint.y, event.getX(), event.getY());
            float newRotation = this.calculateRotation(this.midPoint.x, this.midPoint.y, event.getX(), event.getY());
            this.moveMatrix.set(this.startMatrix);
            this.moveMatrix.postScale(newDistance / this.oldDistance, newDistance / this.oldDistance, this.midPoint.x, this.midPoint.y);
            this.moveMatrix.postRotate(newRotation - this.oldRotation, this.midPoint.x, this.midPoint.y);
            this.currentSticker.setMatrix(this.moveMatrix);
        }
    }

    /**
     * Copies the sticker's height preference, rebuilds the icons, and places the sticker with
     * gravity 1: centered horizontally and a quarter of the way down.
     */
    public StickerViewString addSticker(Sticker sticker) {
        pendingSticker = sticker;
        this.preferHeight = sticker.preferHeight;
        this.initDefaultIcons();
        return addStickerAt(sticker, 1);
    }

    public StickerViewString addStickerAt(final Sticker sticker, final int gravity) {
        // Before the first layout the view's width and height are not known, so placement is
        // posted to the message queue instead of being done now.
        if (ViewCompat.isLaidOut(this)) {
            layoutAndAddSticker(sticker, gravity);
        } else {
            this.post(new Runnable() {
                public void run() {
                    layoutAndAddSticker(sticker, gravity);
                }
            });
        }

        return this;
    }

    /**
     * Positions the sticker, then scales it about the view center by half the smaller of the two
     * view-to-drawable ratios. Example: a 1000x800 view and a 500x500 drawable give ratios 2 and
     * 1.6. With fitMode 0 the scale is 1.6/2 = 0.8. fitMode 1 makes the ratios 3.2 and 2.56, for a
     * scale of 1.28. fitMode 2 makes them about 1.33 and 1.07, for a scale of about 0.53.
     */
    protected void layoutAndAddSticker(Sticker sticker, int gravity) {
        this.positionSticker(sticker, gravity);
        float widthRatio;
        float heightRatio;
        if(preferHeight){
            widthRatio = ((float)this.getWidth() / sticker.getDrawable().getIntrinsicWidth());
            heightRatio = (float)this.getHeight() / sticker.getDrawable().getIntrinsicHeight();
        }else{
            if(fitMode==2){
                widthRatio = ((float)this.getWidth() / sticker.getDrawable().getIntrinsicWidth())/1.5f;
                heightRatio = (float)this.getHeight() / sticker.getDrawable().getIntrinsicHeight()/1.5f;
            }else{
                if(fitMode==1){
                    widthRatio = ((float)this.getWidth() / sticker.getDrawable().getIntrinsicWidth())*1.6f;
                    heightRatio = (float)this.getHeight() / sticker.getDrawable().getIntrinsicHeight()*1.6f;
                }else{
                    widthRatio = ((float)this.getWidth() / sticker.getDrawable().getIntrinsicWidth());
                    heightRatio = (float)this.getHeight() / sticker.getDrawable().getIntrinsicHeight();
                }
            }
        }

        float scaleFactor = widthRatio > heightRatio ? heightRatio : widthRatio;
        sticker.getMatrix().postScale(scaleFactor/2, scaleFactor/2, this.getWidth() / 2, this.getHeight() / 2);
        // The new sticker becomes the selection and goes to the end of the list, on top.
        this.currentSticker = sticker;
        this.stickers.add(sticker);
        if (this.onStickerOperationListener != null) {
            this.onStickerOperationListener.onStickerAdded(sticker);
        }

        this.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Stickers are drawn after the children, so they appear above them.
        super.dispatchDraw(canvas);
        this.drawStickers(canvas);
    }

    protected float calculateDistance(float x1, float y1, float x2, float y2) {
        double x = (double)(x1 - x2);
        double y = (double)(y1 - y2);
        return (float)Math.sqrt(x * x + y * y);
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two.
     */
    protected float getPinchDistance(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            return this.calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        } else {
            return 0.0F;
        }
    }

    public Sticker getCurrentSticker() {
        return this.currentSticker;
    }

    public List<StickerIcon> getIcons() {
        return this.icons;
    }

    public int getMinClickDelayTime() {
        return this.minClickDelayTime;
    }

    public Matrix getMoveMatrix() {
        return this.moveMatrix;
    }

    public StickerViewString.OnStickerOperationListener getOnStickerOperationListener() {
        return this.onStickerOperationListener;
    }

    /**
     * Returns the shared midPoint, filled with the selected sticker's center or with (0,0) when
     * nothing is selected; callers hold an alias, not a copy.
     */
    protected PointF getStickerCenter() {
        if (this.currentSticker == null) {
            this.midPoint.set(0f, 0f);
            return this.midPoint;
        } else {
            this.currentSticker.calculateCenter(this.midPoint, this.tempPoint, this.touchPoint);
            return this.midPoint;
        }
    }

    public int getStickerCount() {
        return this.stickers.size();
    }

    /**
     * Average of the first two pointers, written into the shared midPoint; (0,0) with fewer than
     * two.
     */
    protected PointF getMidPoint(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            float x = (event.getX(0) + event.getX(1)) / 2.0F;
            float y = (event.getY(0) + event.getY(1)) / 2.0F;
            this.midPoint.set(x, y);
            return this.midPoint;
        } else {
            this.midPoint.set(0f, 0f);
            return this.midPoint;
        }
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector from the second point to the first.
     * Example: (0,0) and (10,10) give atan2(-10,-10), which is -135 degrees.
     */
    protected float calculateRotation(float x1, float y1, float x2, float y2) {
        double x = (double)(x1 - x2);
        double y = (double)(y1 - y2);
        double radians = Math.atan2(y, x);
        return (float)Math.toDegrees(radians);
    }

    /**
     * Same angle as calculateRotation, taken between the first two pointers; 0 with fewer than
     * two.
     */
    protected float getPinchRotation(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            double radians = Math.atan2(y, x);
            return (float)Math.toDegrees(radians);
        } else {
            return 0.0F;
        }
    }

    /**
     * Replaces the whole icon list with delete at corner 0, zoom at corner 3 and flip at corner 1,
     * which discards any icons passed to setIcons. Corner 2 gets no icon.
     */
    public void initDefaultIcons() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this.getContext(), DimenIds.icStickerDelete), 0);
        deleteIcon.setIconEvent(new DeleteIcon());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this.getContext(), DimenIds.icStickerZoom),  3);
        zoomIcon.setIconEvent(new StickerTouchHandler());
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this.getContext(), DimenIds.icStickerFlip), 1);
        flipIcon.setIconEvent(new FlipIcon());
        this.icons.clear();
        this.icons.add(deleteIcon);
        this.icons.add(zoomIcon);
        this.icons.add(flipIcon);
    }

    /**
     * The icon's x and y are the corner point that findIconAt tests. Its matrix rotates the icon
     * about its own center and then shifts that center onto the corner.
     */
    protected void configureIcon(StickerIcon icon, float x, float y, float rotation) {
        icon.setX(x);
        icon.setY(y);
        icon.getMatrix().reset();
        icon.getMatrix().postRotate(rotation, icon.getWidth() / 2, icon.getHeight() / 2);
        icon.getMatrix().postTranslate(x - icon.getWidth() / 2, y - icon.getHeight() / 2);
    }

    // Moves the sticker back so its center stays inside the view.
    protected void constrainSticker(Sticker sticker) {
        // Only the center is pulled back, so the sticker's edges can still extend past the view.
        // Example: width 1000 and center x 1100 give moveX = -100; center x -40 gives moveX = 40.
        int width = this.getWidth();
        int height = this.getHeight();
        sticker.calculateCenter(lastPoint, tempPoint, touchPoint);
        float moveX = 0.0F;
        float moveY = 0.0F;
        if (lastPoint.x > (float)width) {
            moveX = (float)width - lastPoint.x;
        } else if (lastPoint.x < 0.0F) {
            moveX = -lastPoint.x;
        }

        if (lastPoint.y > (float)height) {
            moveY = (float)height - lastPoint.y;
        } else if (lastPoint.y < 0.0F) {
            moveY = -lastPoint.y;
        }

        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    protected void drawStickers(Canvas canvas) {
        // Every sticker is drawn in list order; the border and icons are then drawn for the
        // selection only, and only while the view is unlocked.
        for(int i = 0; i < this.stickers.size(); ++i) {
            Sticker sticker = (Sticker)this.stickers.get(i);
            sticker.draw(canvas);
        }

        if (this.currentSticker != null && !this.locked) {
            this.getStickerPoints(this.currentSticker, this.stickerPoints);
            float x1 = this.stickerPoints[0];
            float y1 = this.stickerPoints[1];
            float x2 = this.stickerPoints[2];
            float y2 = this.stickerPoints[3];
            float x3 = this.stickerPoints[4];
            float y3 = this.stickerPoints[5];
            float x4 = this.stickerPoints[6];
            float y4 = this.stickerPoints[7];
            canvas.drawLine(x1, y1, x2, y2, this.borderPaint);
            canvas.drawLine(x1, y1, x3, y3, this.borderPaint);
            canvas.drawLine(x2, y2, x4, y4, this.borderPaint);
            canvas.drawLine(x4, y4, x3, y3, this.borderPaint);
            // Angle of the edge from corner 3 to corner 4, so the icons turn with the sticker.
            float rotation = this.calculateRotation(x4, y4, x3, y3);

            for(int i = 0; i < this.icons.size(); ++i) {
                StickerIcon icon = (StickerIcon)this.icons.get(i);
                // The icon's position value picks the corner; any other value leaves the icon
                // where it was last placed.
                switch(icon.getIconPosition()) {
                    case 0:
                        this.configureIcon(icon, x1, y1, rotation);
                        break;
                    case 1:
                        this.configureIcon(icon, x2, y2, rotation);
                        break;
                    case 2:
                        this.configureIcon(icon, x3, y3, rotation);
                        break;
                    case 3:
                        this.configureIcon(icon, x4, y4, rotation);
                }

                icon.draw(canvas);
                setMyStickerViewFlag(false);
            }
        }
    }

    /**
     * Hit test of the down point in downX and downY against icon positions from the last draw. It
     * compares squared distance with (2r)^2, so the touch area is twice the icon radius: a radius
     * of 30 accepts a down within 60 px. The first match in list order wins.
     */
    protected StickerIcon findIconAt() {
        for (StickerIcon icon : (List<StickerIcon>) icons) {
            float x = icon.getX() - downX;
            float y = icon.getY() - downY;
            float distance = x * x + y * y;
            if (distance <= Math.pow(icon.getRadius() + icon.getRadius(), 2)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * Scans from the end of the list so the topmost sticker under the down point wins; returns
     * null when no sticker contains it.
     */
    protected Sticker findStickerAt() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (containsPoint((Sticker) stickers.get(i), downX, downY)) {
                return (Sticker) stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Reuses the touchPoint buffer, so its contents change on each call.
     */
    protected boolean containsPoint(Sticker sticker, float x, float y) {
        this.touchPoint[0] = x;
        this.touchPoint[1] = y;
        return sticker.containsPoint(this.touchPoint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, the view acts as a plain FrameLayout and does not take the gesture from its
        // children.
        if (this.locked) {
            return super.onInterceptTouchEvent(ev);
        } else {
            switch(ev.getAction()) {
                // The gesture is taken from the children only when the down lands on an icon or a
                // sticker.
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    return findIconAt() != null || findStickerAt() != null;

                default:
                    return super.onInterceptTouchEvent(ev);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            this.viewRect.left = (float)left;
            this.viewRect.top = (float)top;
            this.viewRect.right = (float)right;
            this.viewRect.bottom = (float)bottom;
        }

    }

    /**
     * Each sticker only triggers a redraw through transformSticker; positions and scales keep
     * their old values after a size change.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        for(int i = 0; i < this.stickers.size(); ++i) {
            Sticker sticker = (Sticker)this.stickers.get(i);
            if (sticker != null) {
                this.transformSticker(sticker);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked) {
            return super.onTouchEvent(event);
        } else {
            int action = MotionEventCompat.getActionMasked(event);
            // The listener is told about every touch event, whatever its action.
            if (this.onStickerOperationListener != null) {
                this.onStickerOperationListener.onStickerTouched(this.currentSticker);
            }
            switch(action) {
                case MotionEvent.ACTION_DOWN:
                    // Returning false on a down that hits nothing means the view gets no further
                    // events from that gesture.
                    if (!this.handleDown(event)) {
                        return false;
                    }else{
                        if(currentSticker!=null){
                            preferHeight = currentSticker.preferHeight;
                        }
                        // Icons are rebuilt on every accepted down. Counting the calls above and
                        // those in handleDown, one accepted down reaches onStickerTouched three
                        // times and onStickerSelected twice. The calls made before the hit test
                        // pass the previous selection.
                        this.initDefaultIcons();
                        if (this.onStickerOperationListener != null) {
                            this.onStickerOperationListener.onStickerTouched(this.currentSticker);
                        }
                        if (this.onStickerOperationListener != null) {
                            this.onStickerOperationListener.onStickerSelected(this.currentSticker);
                        }
                        break;
                    }
                case MotionEvent.ACTION_UP:
                    this.handleUp(event);

                    break;
                case MotionEvent.ACTION_MOVE:
                    this.handleMoveEvent(event);
                    this.invalidate();
                    break;
                // The second finger sets a new baseline from the first two pointers and moves the
                // pivot to their midpoint. Pinch mode starts only if that finger lands in the
                // selected sticker and no icon lies at the first finger's down point; otherwise
                // the mode is left unchanged.
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.oldDistance = this.getPinchDistance(event);
                    this.oldRotation = this.getPinchRotation(event);
                    this.midPoint = this.getMidPoint(event);
                    if (this.currentSticker != null && this.containsPoint(this.currentSticker, event.getX(1), event.getY(1)) && this.findIconAt() == null) {
                        this.mode = 2;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting any extra finger ends the gesture mode, so the remaining finger no
                    // longer moves the sticker. A pinch is reported as finished.
                    if (this.mode == 2 && this.currentSticker != null && this.onStickerOperationListener != null) {
                        this.onStickerOperationListener.onStickerZoomFinished(this.currentSticker);
                    }

                    this.mode = 0;
            }

            // Every other action is consumed, so the rest of the gesture keeps arriving here.
            return true;
        }
    }

    /**
     * Drag shifts startMatrix by the finger's offset from the down point. Example: a down at
     * (100,100) and a finger at (130,90) move the sticker by (30,-10) from where it was at the
     * down. When constrained is set, the center is then pulled back inside the view.
     */
    protected void handleMoveEvent(MotionEvent event) {
        if (this.mode == 1) {
            this.lastEvent = event;
            if (this.currentSticker != null) {
                this.moveMatrix.set(this.startMatrix);
                this.moveMatrix.postTranslate(event.getX() - this.downX, event.getY() - this.downY);
                this.currentSticker.setMatrix(this.moveMatrix);
                if (this.constrained) {
                    this.constrainSticker(this.currentSticker);
                }
            }
        } else if (this.mode == 2) {
            if (this.currentSticker != null) {
                // Pinch does the same rebuild as scaleAndRotateSticker, but with the two-finger
                // distance and angle measured against the baselines set at the second finger's
                // down.
                float newDistance = this.getPinchDistance(event);
                float newRotation = this.getPinchRotation(event);
                this.moveMatrix.set(this.startMatrix);
                this.moveMatrix.postScale(newDistance / this.oldDistance, newDistance / this.oldDistance, this.midPoint.x, this.midPoint.y);
                this.moveMatrix.postRotate(newRotation - this.oldRotation, this.midPoint.x, this.midPoint.y);
                this.currentSticker.setMatrix(this.moveMatrix);
            }
        } else if (this.mode == 3 && this.currentSticker != null && this.currentIcon != null) {
            // Icon mode passes the event to the icon picked at the down.
            this.currentIcon.onActionMove(this, event);
        }
    }

    /**
     * Starts in drag mode and takes the baseline distance and angle from the selected sticker's
     * center to the finger; the zoom icon scales and rotates against these values. An icon hit
     * takes priority and keeps the current selection; otherwise the selection becomes the sticker
     * under the finger, or null. Returns false when neither an icon nor a sticker was hit.
     */
    protected boolean handleDown(MotionEvent event) {
        this.mode = 1;
        this.downX = event.getX();
        this.downY = event.getY();
        // This is the center of the sticker selected before this touch, because the hit test comes
        // later.
        this.midPoint = this.getStickerCenter();
        this.oldDistance = this.calculateDistance(this.midPoint.x, this.midPoint.y, this.downX, this.downY);
        this.oldRotation = this.calculateRotation(this.midPoint.x, this.midPoint.y, this.downX, this.downY);
        this.currentIcon = this.findIconAt();
        if (this.onStickerOperationListener != null) {
            this.onStickerOperationListener.onStickerSelected(this.currentSticker);
        }

        if (this.onStickerOperationListener != null) {
            this.onStickerOperationListener.onStickerTouched(this.currentSticker);
        }
        if (this.currentIcon != null) {
            this.mode = 3;
            this.currentIcon.onActionDown(this, event);
        } else {
            this.currentSticker = this.findStickerAt();
        }

        if (this.currentSticker != null) {
            // Snapshot that every move rebuilds from.
            this.startMatrix.set(this.currentSticker.getMatrix());
            if (this.bringToFrontOnTouch) {
                // Removing and re-adding moves the sticker to the end of the list, so it is drawn
                // on top and hit first.
                this.stickers.remove(this.currentSticker);
                this.stickers.add(this.currentSticker);
            }
        }

        if (this.currentIcon == null && this.currentSticker == null) {
            return false;
        } else {
            this.invalidate();
            return true;
        }
    }

    protected void handleUp(MotionEvent event) {
        long currentTime = SystemClock.uptimeMillis();
        if (this.mode == 3 && this.currentIcon != null && this.currentSticker != null) {
            this.currentIcon.onActionUp(this, event);
        }

        // A down and up closer than touchSlop on both axes count as a tap. Mode 4 then stops the
        // drag-finished call below from firing.
        if (this.mode == 1 && Math.abs(event.getX() - this.downX) < this.touchSlop && Math.abs(event.getY() - this.downY) < this.touchSlop && this.currentSticker != null) {
            this.mode = 4;
            if (this.onStickerOperationListener != null) {
                this.onStickerOperationListener.onStickerSelected(this.currentSticker);
            }

            if (this.onStickerOperationListener != null) {
                this.onStickerOperationListener.onStickerTouched(this.currentSticker);
            }
            // lastClickTime holds the previous up of any kind. Example: a previous up at 850 ms
            // and this one at 1000 ms are 150 ms apart, under the 200 ms window, so a double tap
            // is reported.
            if (currentTime - this.lastClickTime < this.minClickDelayTime && this.onStickerOperationListener != null) {
                this.onStickerOperationListener.onStickerDoubleTapped(this.currentSticker);
            }
        }

        // Only a drag that moved at least touchSlop on some axis is still in mode 1 here.
        if (this.mode == 1 && this.currentSticker != null && this.onStickerOperationListener != null) {
            this.onStickerOperationListener.onStickerDragFinished(this.currentSticker);
        }

        this.mode = 0;
        // Every up is recorded, drags and icon releases included.
        this.lastClickTime = currentTime;
    }

    /**
     * Only clears the reference. No redraw is requested, so the border stays until the next draw.
     */
    public void deselectSticker() {
        this.currentSticker = null;
    }

    public void flipCurrentSticker(int direction) {
        this.flipSticker(this.currentSticker, direction);
    }

    /**
     * Bit 1 mirrors horizontally and bit 2 vertically, so 3 does both. preScale applies the mirror
     * before the sticker's existing transform, about the point getCenter writes into the shared
     * midPoint. That overwrites any pinch pivot held there.
     */
    public void flipSticker(Sticker sticker, int direction) {
        if (sticker != null) {
            sticker.getCenter(midPoint);
            if ((direction & 1) > 0) {
                sticker.getMatrix().preScale(-1, 1, this.midPoint.x, this.midPoint.y);
                sticker.setFlippedHorizontal(!sticker.isFlippedHorizontal());
            }
            if ((direction & 2) > 0) {
                sticker.getMatrix().preScale(1, -1, this.midPoint.x, this.midPoint.y);
                sticker.setFlippedVertical(!sticker.isFlippedVertical());
            }
            if (this.onStickerOperationListener != null) {
                this.onStickerOperationListener.onStickerFlipped(sticker);
            }
            this.invalidate();
        }
    }

    /**
     * With no sticker, dst is filled with zeros; otherwise the sticker's bound points are mapped
     * by the sticker into dst.
     */
    public void getStickerPoints(Sticker sticker, float[] dst) {
        if (sticker == null) {
            Arrays.fill(dst, 0.0F);
        } else {
            sticker.getBoundPoints(this.boundPoints);
            sticker.mapPoints(dst, this.boundPoints);
        }

    }

    /**
     * Copies the given icons into the view's own list; initDefaultIcons replaces them on the next
     * addSticker or accepted down.
     */
    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        this.invalidate();
    }

    /**
     * Redraws so the selection border and icons appear or disappear at once.
     */
    public StickerViewString setLocked(boolean locked) {
        this.locked = locked;
        this.invalidate();
        return this;
    }

    public StickerViewString setOnStickerOperationListener(StickerViewString.OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
        return this;
    }

    /**
     * Notifies the listener, and clears the selection when the removed sticker was selected. A
     * sticker not in the list is only logged and returns false.
     */
    public boolean removeSticker(Sticker sticker) {
        if (this.stickers.contains(sticker)) {
            this.stickers.remove(sticker);
            if (this.onStickerOperationListener != null) {
                this.onStickerOperationListener.onStickerRemoved(sticker);
            }

            if (this.currentSticker == sticker) {
                this.currentSticker = null;
            }

            this.invalidate();
            return true;
        } else {
            Log.d("StickerView", "remove: the sticker is not in this StickerView");
            return false;
        }
    }

    public boolean removeCurrentSticker() {
        return this.removeSticker(this.currentSticker);
    }

    public void setMyStickerViewFlag(boolean myStickerViewFlag) {
        this.myStickerViewFlag = myStickerViewFlag;
    }

    /**
     * Callbacks from this view. Each is called only when a listener is set, and some can pass null
     * when nothing is selected.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);
        void onStickerDragFinished(Sticker sticker);
        void onStickerDoubleTapped(Sticker sticker);
        void onStickerZoomFinished(Sticker sticker);
        void onStickerFlipped(Sticker sticker);
        void onStickerTouched(Sticker sticker);
        void onStickerSelected(Sticker sticker);
        void onStickerRemoved(Sticker sticker);
    }
}

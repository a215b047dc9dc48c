/*
 * A ViewGroup that shows one line of text over an OutlineShape, which is set as its background and
 * also drawn beneath the children in dispatchDraw. The text child stays invisible until the shape
 * reports onShimmerStart. Both start and stop events are passed on to the parent when the parent
 * implements OutlineShape.ShimmerCallback. Attaching to a window plays the shape's open animation
 * and detaching stops it, while stopAndHide hides the text and plays the close animation. The
 * measured size is a square derived from the text, plus padding and extra room below.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

public class TextBadgeView extends ViewGroup implements OutlineShape.ShimmerCallback {


    private TextView label;
    /**
     * Side of the square label area: the larger of the label's measured width and height.
     */
    private int badgeSize;
    OutlineShape shimmer;

    /**
     * Extra pixels added below the badge in onMeasure, taken from the constructor's pad.
     */
    private int bottomOffset;


    public TextBadgeView(Context context, AttributeSet attrs, int defStyle, String text, int dSize, int pad) {
        super(context, attrs, defStyle);


        setVisibility(VISIBLE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableResIds.badgeStyleable, IntRes.badgeStyleAttr, IntIds.badgeStyle);

        // 4 dp truncated to whole pixels and then doubled, e.g. density 2.75 gives (int) 11.0 =
        // 11, so 22 px.
        int textViewPadding = (int) (4 *metrics.density) * 2;
        int textViewAppearance = a.getResourceId(StyleableResIds.textAppearance, IntIds.badgeTextAppearance);

        label = new TextView(context);
        label.setPadding(textViewPadding, 0, textViewPadding, 0);
        label.setTextAppearance(context, textViewAppearance);
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        label.setText(text);
        label.setMaxLines(1);
        label.setSingleLine(true);
        ViewHelper.setTextAppearanceCompat(label,5);
        // Stays hidden until the shape calls onShimmerStart.
        label.setVisibility(INVISIBLE);

        setPadding(textViewPadding, textViewPadding, textViewPadding, textViewPadding);
        // Must follow the label setup above, because setBadgeText measures the label; it replaces
        // the text set earlier with "-" plus the same text.
        setBadgeText(text);
        bottomOffset = pad;


        ColorStateList colorStateList = a.getColorStateList(StyleableResIds.shimmerColor);
        shimmer = new OutlineShape(colorStateList,dSize);
        // Registering this view as the drawable's callback lets the shape's invalidations redraw
        // it; verifyDrawable accepts the shape for that reason.
        shimmer.setCallback(this);
        shimmer.setShimmerCallback(this);
        shimmer.setInnerPadding(textViewPadding);

        ViewCompat.v0(this, a.getDimension(StyleableResIds.elevation, 8 *metrics.density));

        ViewHelper.setBackgroundCompat(this, shimmer);
        // Recycled only after the last attribute read above.
        a.recycle();
    }

    @Override
    public void onShimmerStart() {
        label.setVisibility(VISIBLE);

        if (getParent() instanceof OutlineShape.ShimmerCallback)
            ((OutlineShape.ShimmerCallback)getParent()).onShimmerStart();
    }

    @Override
    public void onShimmerStop() {

        if (getParent() instanceof OutlineShape.ShimmerCallback)
            ((OutlineShape.ShimmerCallback)getParent()).onShimmerStop();


    }

    public void stopAndHide() {
        // Stops the shape before the close animation; the label is hidden at once rather than at
        // the end.
        shimmer.stop();
        label.setVisibility(INVISIBLE);
        shimmer.animateClose();
    }

    public void startShimmer(){
        // Stops any running animation before playing the open animation; it is also called on
        // attach.
        shimmer.stop();
        shimmer.animateOpen();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shape is drawn first so the label is painted on top of it.
        shimmer.draw(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * Measures the prefixed text against the screen size as an upper bound, e.g. a 60 × 40 px
     * result gives badgeSize 60. removeView has no effect when the label is not yet a child, so
     * exactly one label child remains.
     */
    public void setBadgeText(String ho){
        String ORDERS = ho;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        label.setText("-"+ORDERS);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST);

        label.measure(widthSpec, heightSpec);

        badgeSize = Math.max(label.getMeasuredWidth(), label.getMeasuredHeight());

        removeView(label);
        addView(label, new FrameLayout.LayoutParams(badgeSize, badgeSize, Gravity.TOP | Gravity.LEFT));
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShimmer();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        shimmer.stop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        // These hold the right and bottom edges of the content box, not padding amounts; the shape
        // fills that box while the label takes its top-left square.
        int paddingRight = getWidth() - getPaddingRight();
        int paddingBottom = getHeight() - getPaddingBottom();

        label.layout(paddingLeft, paddingTop, paddingLeft + badgeSize, paddingTop + badgeSize);
        shimmer.setBounds(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = badgeSize + getPaddingLeft() + getPaddingRight();
        int height = badgeSize + getPaddingTop() + getPaddingBottom();


        // Adds 41% of the side, truncated, and half of it goes below, e.g. badgeSize 60 gives
        // (int) 24.6 = 24, so 12 px plus bottomOffset; the measure specs are ignored.
        int offset = (int) (badgeSize * 1.41f - badgeSize);

        setMeasuredDimension(width, height + offset/2 + bottomOffset);
    }

    public CharSequence getValue() {
        return label.getText();
    }

    /**
     * Sets the text without the "-" prefix and without measuring again, so badgeSize keeps its
     * last value.
     */
    public void setValue(CharSequence value) {
        this.label.setText(value);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == shimmer || super.verifyDrawable(who);
    }

}

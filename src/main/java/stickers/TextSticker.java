/*
 * Turns a string into a sticker whose size the base class reads from a transparent
 * GradientDrawable. Setters change only the text and paint, so applyChanges() must run after them
 * to rebuild the StaticLayout and resize the drawable. draw() needs at least one applyChanges()
 * first, since staticLayout starts null, and it paints the layout instead of the drawable.
 */
package stickers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * Text as a sticker: one centred line per paragraph, with the dialog's typeface, colour and
 * shadow. applyChanges() lays the text out; its box (plus room for the shadow) is the size of the
 * transparent drawable that stands for it.
 */
public class TextSticker extends Sticker {
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final GradientDrawable drawable = new GradientDrawable();
    private CharSequence text = "";
    private StaticLayout staticLayout;
    /**
     * Margin kept on every side for the shadow; for example radius 4, dx 2, dy -3 gives 4 + max(2,
     * 3) = 7.
     */
    private float padding;

    public TextSticker(Context context) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, context.getResources().getDisplayMetrics()));
        textPaint.setColor(Color.BLACK);
        drawable.setColor(Color.TRANSPARENT);
    }

    public void setText(CharSequence text) {
        this.text = text.toString();
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
        padding = radius + Math.max(Math.abs(dx), Math.abs(dy));
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void applyChanges() {
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, textPaint));
        staticLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        // For example, a desired width of 200.3 rounds up to 201, and with padding 7 the drawable
        // becomes 201 + 14 = 215 wide and the layout height plus 14 tall.
        drawable.setSize(width + (int) Math.ceil(2 * padding), staticLayout.getHeight() + (int) Math.ceil(2 * padding));
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(getMatrix());
        // Shifts the text in by padding so a shadow falling up or left still lands inside the box;
        // the drawable itself is never drawn and only supplies the size.
        canvas.translate(padding, padding);
        staticLayout.draw(canvas);
        canvas.restore();
    }
}

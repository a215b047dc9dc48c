package stickers;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;

/**
 * A corner icon of the current sticker. x and y are its centre on the view; position is the
 * corner (0 TL, 1 TR, 2 BL, 3 BR). Touches on it go to its IconEventListener.
 */
public class StickerIcon extends Sticker {
    private final Drawable drawable;
    private final int iconPosition;
    private IconEventListener iconEvent;
    private float x;
    private float y;

    public StickerIcon(Drawable drawable, int iconPosition) {
        this.drawable = drawable;
        this.iconPosition = iconPosition;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public void setIconEvent(IconEventListener iconEvent) {
        this.iconEvent = iconEvent;
    }

    public int getIconPosition() {
        return iconPosition;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadius() {
        return getWidth() / 2f;
    }

    public void onActionDown(StickerViewString stickerView, MotionEvent event) {
        iconEvent.onIconDown(stickerView, event);
    }

    public void onActionMove(StickerViewString stickerView, MotionEvent event) {
        iconEvent.onIconMove(stickerView, event);
    }

    public void onActionUp(StickerViewString stickerView, MotionEvent event) {
        iconEvent.onIconUp(stickerView, event);
    }
}

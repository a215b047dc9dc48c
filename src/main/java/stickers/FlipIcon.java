/*
 * Gives a corner icon the flip action: pressing and dragging do nothing, and lifting the finger
 * calls flipCurrentSticker(1) on the sticker view for its current sticker.
 */
package stickers;

import android.view.MotionEvent;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;

/**
 * Top-right icon: lifting the finger mirrors the current sticker horizontally.
 */
public class FlipIcon implements IconEventListener {
    @Override
    public void onIconDown(StickerViewString stickerView, MotionEvent event) {
    }

    @Override
    public void onIconMove(StickerViewString stickerView, MotionEvent event) {
    }

    @Override
    public void onIconUp(StickerViewString stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker(1);
    }
}

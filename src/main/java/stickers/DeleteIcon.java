/*
 * Gives a corner icon the delete action: pressing and dragging are ignored, and only lifting the
 * finger calls removeCurrentSticker() on the sticker view.
 */
package stickers;

import android.view.MotionEvent;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;

/**
 * Top-left icon: lifting the finger removes the current sticker.
 */
public class DeleteIcon implements IconEventListener {
    @Override
    public void onIconDown(StickerViewString stickerView, MotionEvent event) {
    }

    @Override
    public void onIconMove(StickerViewString stickerView, MotionEvent event) {
    }

    @Override
    public void onIconUp(StickerViewString stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}

/*
 * Handles the sticker view's zoom icon: each move scales and rotates the selected sticker through
 * the view, a press does nothing, and a release tells the view's listener, when one is set, that
 * the zoom finished.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView;

import android.view.MotionEvent;

import stickers.IconEventListener;

public class StickerTouchHandler implements IconEventListener {
    @Override
    public void onIconMove(StickerViewString stickerView, MotionEvent event) {
        stickerView.scaleAndRotateCurrentSticker(event);
    }

    @Override
    public void onIconDown(StickerViewString stickerView, MotionEvent event) {

    }

    @Override
    public void onIconUp(StickerViewString stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}

package stickers;

import android.view.MotionEvent;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;

/**
 * What a corner icon does with the gesture that started on it.
 */
public interface IconEventListener {
    void onIconDown(StickerViewString stickerView, MotionEvent event);

    void onIconMove(StickerViewString stickerView, MotionEvent event);

    void onIconUp(StickerViewString stickerView, MotionEvent event);
}

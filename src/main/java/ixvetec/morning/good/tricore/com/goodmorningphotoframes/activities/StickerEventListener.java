/*
 * Receives sticker events from the editor's sticker view; applyTextSticker registers a new
 * instance after each text sticker. Every callback body is empty or only copies DEFAULT_FLAG into
 * a local, so the listener changes no state in the activity or the stickers.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import stickers.Sticker;

import ixvetec.morning.good.tricore.com.goodmorningphotoframes.textStickerView.StickerViewString;

class StickerEventListener implements StickerViewString.OnStickerOperationListener {

    /**
     * The activity given by applyTextSticker; none of the callbacks read it.
     */
    final Set_Image_In_Frame_Activity activity;

    StickerEventListener(Set_Image_In_Frame_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerAdded(Sticker sticker) {
    }

    @Override
    public void onStickerSelected(Sticker sticker) {

    }

    @Override
    public void onStickerRemoved(Sticker sticker) {

    }

    @Override
    public void onStickerDragFinished(Sticker sticker) {
    }

    @Override
    public void onStickerTouched(Sticker sticker) {
        int flag = Set_Image_In_Frame_Activity.DEFAULT_FLAG;
    }

    @Override
    public void onStickerZoomFinished(Sticker sticker) {

    }

    @Override
    public void onStickerFlipped(Sticker sticker) {

    }


    @Override
    public void onStickerDoubleTapped(Sticker sticker) {
        int flag = Set_Image_In_Frame_Activity.DEFAULT_FLAG;
    }
}

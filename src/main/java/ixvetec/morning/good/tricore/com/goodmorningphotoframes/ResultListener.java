package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * Callback that reports a tapped sticker: its pack name and grid position.
 */
public interface ResultListener {
    void onResult(String stickerPack, int position);

}

package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * Mipmap ids of the sticker handle icons; each must match the generated resource table.
 */
public abstract class DimenIds {
    public static int icStickerFlip = 2131492867;
    public static int icStickerDelete = 2131492870;
    public static int icStickerZoom = 2131492872;

    public DimenIds() {
    }
}

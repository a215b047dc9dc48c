/*
 * Gathers layout resource ids as static int fields for inflate calls elsewhere, such as the swatch
 * cell, the sticker grid and the colour-picker panel. The literal fields hold fixed numbers, while
 * the fields set from R.layout take whatever id the build generates. All fields are public, static
 * and not final, so any code can reassign them.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class LayoutIds {
    public static int layout2131427356 = 2131427356;
    public static int layout2131427357 = 2131427357;
    public static int layout2131427358 = 2131427358;
    public static int layout2131427359 = 2131427359;
    public static int layout2131427360 = 2131427360;
    public static int layout2131427361 = 2131427361;
    public static int layout2131427362 = 2131427362;
    public static int layout2131427363 = 2131427363;
    public static int layout2131427365 = 2131427365;
    public static int layout2131427366 = 2131427366;
    public static int layout2131427367 = 2131427367;
    /**
     * Swatch cell of ColorSwatchAdapter, ThumbAdapter and OptionListAdapter.
     */
    public static int swatchItemLayout = 2131427370;
    /**
     * Inflated by TextStyleFragment.onCreateView as its whole panel. That layout must contain the
     * two ColorPickerSeekBar views, the two DiscreteSeekBar views and the ImageButton the fragment
     * looks up by ResourceTableThree id; otherwise findViewById returns null and setting a
     * listener throws.
     */
    public static int colorPickerLayout = 2131427371;
    public static int layout2131427372 = 2131427372;
    public static int layout2131427373 = 2131427373;
    public static int layout2131427374 = 2131427374;
    public static int layout2131427391 = 2131427391;
    public static int layout2131427392 = 2131427392;
    public static int layout2131427394 = 2131427394;
    public static int layout2131427395 = 2131427395;
    public static int layout2131427396 = 2131427396;
    public static int layout2131427397 = 2131427397;
    public static int layout2131427398 = 2131427398;
    public static int layout2131427399 = 2131427399;
    public static int layout2131427400 = 2131427400;
    public static int layout2131427401 = 2131427401;
    public static int layout2131427403 = 2131427403;
    public static int layout2131427408 = 2131427408;
    public static int layout2131427409 = 2131427409;
    public static int layout2131427424 = 2131427424;
    public static int layout2131427481 = 2131427481;
    /**
     * Cell of every sticker grid.
     */
    public static int stickerItemLayout = 2131427482;
    public static int layout2131427483 = 2131427483;
    /**
     * Inflated by StickerFragment.onCreateView as its view; it must contain the RecyclerView found
     * through ResourceTableThree.stickerGrid.
     */
    public static int stickerGridLayout = 2131427484;
    public static int layout2131427485 = 2131427485;
    public static int layout2131427498 = 2131427498;
    public static int layout2131427499 = 2131427499;

    /**
     * The class is abstract, so this constructor runs only through a subclass; the fields are read
     * through the class name.
     */
    public LayoutIds() {
    }
    /**
     * From here on each id comes from R.layout and follows the build's generated ids; renaming a
     * layout resource means changing its reference here too.
     */
    public static int activityMyText = R.layout.activity_my_text;
    public static int fontListLayout = R.layout.font_list_layout;
    public static int fontItemLayout = R.layout.font_item_layout;
    public static int activityWallpaperCreations = R.layout.activity_wallpaper_creations;
    public static int creationItem = R.layout.creation_item;
    public static int activity_my_share = R.layout.activity_my_share;
    public static int delete_dialog = R.layout.delete_dialog;
    public static int dialogCropMask = R.layout.dialog_crop_mask;
    public static int maskImageActivity = R.layout.activity_mask_image;
    public static int maskItemLayout = R.layout.item_mask;
    public static int activitySetImageInFrame = R.layout.activity_set_image_in_frame;
    public static int dialogText = R.layout.dialog_text;
    public static int changeBgItemLayout = R.layout.change_bg_item_layout;
    public static int fontGridItemLayout = R.layout.font_grid_item_layout;
    public static int activity_stickers = R.layout.activity_stickers;
    public static int dialog_sticker_gallery = R.layout.dialog_sticker_gallery;
    public static int layout_sticker = R.layout.layout_sticker;
    public static int activityGallery = R.layout.activity_gallery;
    public static int nativeAdLayout = R.layout.native_ad_layout_three_lines;
    public static int activitySplash = R.layout.activity_splash;
    public static int activityFirst = R.layout.activity_first;
}

/*
 * Builds static lookup tables of drawable ids taken from ResourceTableTwo: 30 backgrounds, 30
 * frames, 20 masks and 39 stickers. The static block fills every array once, when the class is
 * first used, so readers always see filled arrays. Backgrounds and frames each come twice, as
 * int[] and as Integer[], in matching order, so one index picks the same item in either form. The
 * arrays are public and not final, so callers can swap or edit them.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class IdArrays {

    /**
     * The fields are declared in a different order than they are filled. All assignments happen in
     * the static block, so that order does not matter to readers.
     */
    public static int[] stickerIds;
    /**
     * Boxed copy for APIs that need objects: Arrays.asList on this gives a List of 30 Integers,
     * while on the int[] it gives a one-element list holding the array.
     */
    public static Integer[] backgroundIdsBoxed;
    public static Integer[] frameIdsBoxed;
    public static int[] maskIds;
    public static int[] frameIds;
    public static int[] backgroundIds;

    static {

        // Index i holds background number i + 1, so index 0 is background1 and index 29 is
        // background30; index 30 or above throws ArrayIndexOutOfBoundsException.
        backgroundIds = new int[]{ResourceTableTwo.background1, ResourceTableTwo.background2, ResourceTableTwo.background3, ResourceTableTwo.background4, ResourceTableTwo.background5, ResourceTableTwo.background6, ResourceTableTwo.background7, ResourceTableTwo.background8, ResourceTableTwo.background9, ResourceTableTwo.background10, ResourceTableTwo.background11, ResourceTableTwo.background12, ResourceTableTwo.background13, ResourceTableTwo.background14, ResourceTableTwo.background15, ResourceTableTwo.background16, ResourceTableTwo.background17, ResourceTableTwo.background18, ResourceTableTwo.background19, ResourceTableTwo.background20, ResourceTableTwo.background21, ResourceTableTwo.background22, ResourceTableTwo.background23, ResourceTableTwo.background24, ResourceTableTwo.background25, ResourceTableTwo.background26, ResourceTableTwo.background27, ResourceTableTwo.background28, ResourceTableTwo.background29, ResourceTableTwo.background30};
        // Keep this array in the same order as backgroundIds.
        backgroundIdsBoxed = new Integer[]{ResourceTableTwo.background1, ResourceTableTwo.background2, ResourceTableTwo.background3, ResourceTableTwo.background4, ResourceTableTwo.background5, ResourceTableTwo.background6, ResourceTableTwo.background7, ResourceTableTwo.background8, ResourceTableTwo.background9, ResourceTableTwo.background10, ResourceTableTwo.background11, ResourceTableTwo.background12, ResourceTableTwo.background13, ResourceTableTwo.background14, ResourceTableTwo.background15, ResourceTableTwo.background16, ResourceTableTwo.background17, ResourceTableTwo.background18, ResourceTableTwo.background19, ResourceTableTwo.background20, ResourceTableTwo.background21, ResourceTableTwo.background22, ResourceTableTwo.background23, ResourceTableTwo.background24, ResourceTableTwo.background25, ResourceTableTwo.background26, ResourceTableTwo.background27, ResourceTableTwo.background28, ResourceTableTwo.background29, ResourceTableTwo.background30};
        // 30 entries, with the same positional rule as backgroundIds.
        frameIds = new int[]{ResourceTableTwo.frame1, ResourceTableTwo.frame2, ResourceTableTwo.frame3, ResourceTableTwo.frame4, ResourceTableTwo.frame5, ResourceTableTwo.frame6, ResourceTableTwo.frame7, ResourceTableTwo.frame8, ResourceTableTwo.frame9, ResourceTableTwo.frame10, ResourceTableTwo.frame11, ResourceTableTwo.frame12, ResourceTableTwo.frame13, ResourceTableTwo.frame14, ResourceTableTwo.frame15, ResourceTableTwo.frame16, ResourceTableTwo.frame17, ResourceTableTwo.frame18, ResourceTableTwo.frame19, ResourceTableTwo.frame20, ResourceTableTwo.frame21, ResourceTableTwo.frame22, ResourceTableTwo.frame23, ResourceTableTwo.frame24, ResourceTableTwo.frame25, ResourceTableTwo.frame26, ResourceTableTwo.frame27, ResourceTableTwo.frame28, ResourceTableTwo.frame29, ResourceTableTwo.frame30};
        // Keep this array in the same order as frameIds.
        frameIdsBoxed = new Integer[]{ResourceTableTwo.frame1, ResourceTableTwo.frame2, ResourceTableTwo.frame3, ResourceTableTwo.frame4, ResourceTableTwo.frame5, ResourceTableTwo.frame6, ResourceTableTwo.frame7, ResourceTableTwo.frame8, ResourceTableTwo.frame9, ResourceTableTwo.frame10, ResourceTableTwo.frame11, ResourceTableTwo.frame12, ResourceTableTwo.frame13, ResourceTableTwo.frame14, ResourceTableTwo.frame15, ResourceTableTwo.frame16, ResourceTableTwo.frame17, ResourceTableTwo.frame18, ResourceTableTwo.frame19, ResourceTableTwo.frame20, ResourceTableTwo.frame21, ResourceTableTwo.frame22, ResourceTableTwo.frame23, ResourceTableTwo.frame24, ResourceTableTwo.frame25, ResourceTableTwo.frame26, ResourceTableTwo.frame27, ResourceTableTwo.frame28, ResourceTableTwo.frame29, ResourceTableTwo.frame30};
        // Only 20 entries, with valid indexes 0 to 19, so an index that works for backgrounds or
        // frames, such as 25, is out of range here.
        maskIds = new int[]{ResourceTableTwo.mask1, ResourceTableTwo.mask2, ResourceTableTwo.mask3, ResourceTableTwo.mask4, ResourceTableTwo.mask5, ResourceTableTwo.mask6, ResourceTableTwo.mask7, ResourceTableTwo.mask8, ResourceTableTwo.mask9, ResourceTableTwo.mask10, ResourceTableTwo.mask11, ResourceTableTwo.mask12, ResourceTableTwo.mask13, ResourceTableTwo.mask14, ResourceTableTwo.mask15, ResourceTableTwo.mask16, ResourceTableTwo.mask17, ResourceTableTwo.mask18, ResourceTableTwo.mask19, ResourceTableTwo.mask20};
        // 39 entries, sticker1 to sticker39, so the last valid index is 38. A new sticker goes at
        // the end so that existing indexes keep pointing to the same images.
        stickerIds = new int[]{ResourceTableTwo.sticker1, ResourceTableTwo.sticker2, ResourceTableTwo.sticker3, ResourceTableTwo.sticker4, ResourceTableTwo.sticker5, ResourceTableTwo.sticker6, ResourceTableTwo.sticker7, ResourceTableTwo.sticker8, ResourceTableTwo.sticker9, ResourceTableTwo.sticker10, ResourceTableTwo.sticker11, ResourceTableTwo.sticker12, ResourceTableTwo.sticker13, ResourceTableTwo.sticker14, ResourceTableTwo.sticker15, ResourceTableTwo.sticker16, ResourceTableTwo.sticker17, ResourceTableTwo.sticker18, ResourceTableTwo.sticker19, ResourceTableTwo.sticker20, ResourceTableTwo.sticker21, ResourceTableTwo.sticker22, ResourceTableTwo.sticker23, ResourceTableTwo.sticker24, ResourceTableTwo.sticker25, ResourceTableTwo.sticker26, ResourceTableTwo.sticker27, ResourceTableTwo.sticker28, ResourceTableTwo.sticker29, ResourceTableTwo.sticker30, ResourceTableTwo.sticker31, ResourceTableTwo.sticker32, ResourceTableTwo.sticker33, ResourceTableTwo.sticker34, ResourceTableTwo.sticker35, ResourceTableTwo.sticker36, ResourceTableTwo.sticker37, ResourceTableTwo.sticker38, ResourceTableTwo.sticker39};
    }

    /**
     * The class is abstract and all its data is static, so it is read through the class name and
     * never instantiated directly.
     */
    public IdArrays() {
    }
}

/*
 * Holds public static ints used as animation resource ids; FrameAdapter loads slideInAnim and
 * ThumbAdapter loads fadeInAnim through AnimationUtils.loadAnimation. None are final, so
 * reassigning one changes what adapters built afterward load.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class AnimRes {
    public static int rotateAnim = 2130771980;
    public static int animSlot10 = 2130772015;
    public static int bannerFadeIn = 2130771981;
    public static int animSlot3 = 2130771982;
    public static int animSlot4 = 2130771983;
    public static int animSlot5 = 2130771985;
    public static int animSlot6 = 2130772003;
    public static int animSlot7 = 2130772004;
    public static int panelSlideOut = 2130772006;
    public static int panelSlideIn = 2130772014;
    public static int fadeInAnim = 2130771984;
    public static int slideInAnim = 2130771998;
    /**
     * The last six take their values from the generated R.anim class instead of fixed literals.
     */
    public static int button_click = R.anim.button_click;
    public static int card_click = R.anim.card_click;
    public static int buttonPress = R.anim.button_press;
    public static int itemClickAnim = R.anim.item_click_anim;
    public static int slideAnim = R.anim.slide_anim;
    public static int appIconAnim = R.anim.app_icon_anim;
}

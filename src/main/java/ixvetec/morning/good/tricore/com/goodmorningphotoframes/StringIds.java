/*
 * Holds string resource ids as static ints. The first ten are fixed literal numbers; the last
 * three are read from R.string and so follow the build's generated ids.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class StringIds {
    public static int stringResA = 2131623969;
    public static int stringResB = 2131623970;
    public static int stringResC = 2131623974;
    public static int stringResD = 2131624094;
    public static int stringResE = 2131624098;
    public static int stringResF = 2131624099;
    public static int stringResG = 2131624117;
    public static int stringResH = 2131624127;
    public static int stringResI = 2131624134;
    public static int stringResJ = 2131624140;

    public StringIds() {
    }
    /**
     * Each of these three must name a string defined in the app's resources, or compilation fails.
     */
    public static int nativeAdUnitId = R.string.native_hp_all_select;
    public static int bannerAdUnitId = R.string.banner_all_frames;
    public static int permissionMessage = R.string.permission_message;
}

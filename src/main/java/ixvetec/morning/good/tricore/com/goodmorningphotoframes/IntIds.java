package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * Style resource ids; each must match the generated resource table.
 */
public abstract class IntIds {
    public static int progressDialogTheme = 2131689748;
    public static int intResB = 2131689750;
    public static int intResC = 2131690303;
    public static int intResD = 2131690304;

    public IntIds() {
    }
    public static int dialog_theme = R.style.dialog_theme;
}

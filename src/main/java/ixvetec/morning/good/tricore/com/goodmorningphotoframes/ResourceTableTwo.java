package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * A holder of static int values that is never instantiated. The fields are mutable and not
 * compile-time constants, so they cannot be used as switch case labels, and changing one at
 * runtime affects every later reader.
 */
public abstract class ResourceTableTwo {
    /**
     * Uppercase letters have a base field and a "0" field. Only A through K also have a "1" field.
     */
    public static int resourceIdA = 2131165302;
    public static int resourceIdA0 = 2131165421;
    public static int resourceIdA1 = 2131165537;
    public static int resourceIdB = 2131165303;
    public static int resourceIdB0 = 2131165422;
    public static int resourceIdB1 = 2131165538;
    public static int resourceIdC = 2131165304;
    public static int resourceIdC0 = 2131165423;
    public static int resourceIdC1 = 2131165539;
    public static int resourceIdD = 2131165305;
    public static int resourceIdD0 = 2131165424;
    public static int resourceIdD1 = 2131165540;
    public static int resourceIdE = 2131165308;
    public static int resourceIdE0 = 2131165425;
    public static int resourceIdE1 = 2131165541;
    public static int resourceIdF = 2131165310;
    public static int resourceIdF0 = 2131165426;
    public static int resourceIdF1 = 2131165542;
    public static int resourceIdG = 2131165311;
    public static int resourceIdG0 = 2131165427;
    public static int resourceIdG1 = 2131165543;
    public static int resourceIdH = 2131165312;
    public static int resourceIdH0 = 2131165428;
    public static int resourceIdH1 = 2131165544;
    public static int resourceIdI = 2131165321;
    public static int resourceIdI0 = 2131165429;
    public static int resourceIdI1 = 2131165545;
    public static int resourceIdJ = 2131165322;
    public static int resourceIdJ0 = 2131165430;
    public static int resourceIdJ1 = 2131165546;
    public static int resourceIdK = 2131165350;
    public static int resourceIdK0 = 2131165431;
    /**
     * The last "1" field among the uppercase names. resourceIdL1 through resourceIdZ1 do not exist
     * in this table.
     */
    public static int resourceIdK1 = 2131165548;
    public static int resourceIdL = 2131165351;
    public static int resourceIdL0 = 2131165432;
    public static int resourceIdM = 2131165352;
    public static int resourceIdM0 = 2131165433;
    public static int resourceIdN = 2131165353;
    public static int resourceIdN0 = 2131165434;
    public static int resourceIdO = 2131165354;
    public static int resourceIdO0 = 2131165435;
    public static int resourceIdP = 2131165355;
    public static int resourceIdP0 = 2131165436;
    public static int resourceIdQ = 2131165357;
    public static int resourceIdQ0 = 2131165437;
    public static int resourceIdR = 2131165358;
    public static int resourceIdR0 = 2131165438;
    public static int resourceIdS = 2131165359;
    public static int resourceIdS0 = 2131165447;
    public static int resourceIdT = 2131165360;
    public static int resourceIdT0 = 2131165448;
    public static int resourceIdU = 2131165361;
    public static int resourceIdU0 = 2131165467;
    public static int resourceIdV = 2131165362;
    public static int resourceIdV0 = 2131165506;
    public static int resourceIdW = 2131165363;
    public static int resourceIdW0 = 2131165507;
    public static int resourceIdX = 2131165364;
    public static int resourceIdX0 = 2131165508;
    public static int resourceIdY = 2131165365;
    public static int resourceIdY0 = 2131165509;
    public static int resourceIdZ = 2131165366;
    public static int resourceIdZ0 = 2131165510;
    /**
     * Every lowercase letter has base, "0" and "1" fields.
     */
    public static int resourceIdLowerA = 2131165276;
    public static int resourceIdLowerA0 = 2131165367;
    public static int resourceIdLowerA1 = 2131165511;
    public static int resourceIdLowerB = 2131165277;
    public static int resourceIdLowerB0 = 2131165368;
    public static int resourceIdLowerB1 = 2131165512;
    public static int resourceIdLowerC = 2131165278;
    public static int resourceIdLowerC0 = 2131165369;
    public static int resourceIdLowerC1 = 2131165513;
    public static int resourceIdLowerD = 2131165279;
    public static int resourceIdLowerD0 = 2131165370;
    public static int resourceIdLowerD1 = 2131165514;
    public static int resourceIdLowerE = 2131165280;
    public static int resourceIdLowerE0 = 2131165371;
    public static int resourceIdLowerE1 = 2131165515;
    public static int resourceIdLowerF = 2131165281;
    public static int resourceIdLowerF0 = 2131165372;
    public static int resourceIdLowerF1 = 2131165516;
    public static int resourceIdLowerG = 2131165282;
    public static int resourceIdLowerG0 = 2131165373;
    public static int resourceIdLowerG1 = 2131165517;
    public static int resourceIdLowerH = 2131165283;
    public static int resourceIdLowerH0 = 2131165374;
    public static int resourceIdLowerH1 = 2131165518;
    public static int resourceIdLowerI = 2131165284;
    public static int resourceIdLowerI0 = 2131165375;
    public static int resourceIdLowerI1 = 2131165519;
    public static int resourceIdLowerJ = 2131165285;
    public static int resourceIdLowerJ0 = 2131165376;
    public static int resourceIdLowerJ1 = 2131165520;
    public static int resourceIdLowerK = 2131165286;
    public static int resourceIdLowerK0 = 2131165377;
    public static int resourceIdLowerK1 = 2131165521;
    public static int resourceIdLowerL = 2131165287;
    public static int resourceIdLowerL0 = 2131165378;
    public static int resourceIdLowerL1 = 2131165522;
    public static int resourceIdLowerM = 2131165288;
    public static int resourceIdLowerM0 = 2131165379;
    public static int resourceIdLowerM1 = 2131165523;
    public static int resourceIdLowerN = 2131165289;
    public static int resourceIdLowerN0 = 2131165380;
    public static int resourceIdLowerN1 = 2131165524;
    public static int resourceIdLowerO = 2131165290;
    public static int resourceIdLowerO0 = 2131165381;
    public static int resourceIdLowerO1 = 2131165525;
    public static int resourceIdLowerP = 2131165291;
    public static int resourceIdLowerP0 = 2131165382;
    public static int resourceIdLowerP1 = 2131165526;
    public static int resourceIdLowerQ = 2131165292;
    public static int resourceIdLowerQ0 = 2131165383;
    public static int resourceIdLowerQ1 = 2131165527;
    public static int resourceIdLowerR = 2131165293;
    public static int resourceIdLowerR0 = 2131165384;
    public static int resourceIdLowerR1 = 2131165528;
    public static int resourceIdLowerS = 2131165294;
    public static int resourceIdLowerS0 = 2131165385;
    public static int resourceIdLowerS1 = 2131165529;
    public static int resourceIdLowerT = 2131165295;
    public static int resourceIdLowerT0 = 2131165386;
    public static int resourceIdLowerT1 = 2131165530;
    public static int resourceIdLowerU = 2131165296;
    public static int resourceIdLowerU0 = 2131165387;
    public static int resourceIdLowerU1 = 2131165531;
    public static int resourceIdLowerV = 2131165297;
    public static int resourceIdLowerV0 = 2131165388;
    public static int resourceIdLowerV1 = 2131165532;
    public static int resourceIdLowerW = 2131165298;
    public static int resourceIdLowerW0 = 2131165389;
    public static int resourceIdLowerW1 = 2131165533;
    public static int resourceIdLowerX = 2131165299;
    public static int resourceIdLowerX0 = 2131165390;
    public static int resourceIdLowerX1 = 2131165534;
    public static int resourceIdLowerY = 2131165300;
    public static int resourceIdLowerY0 = 2131165419;
    public static int resourceIdLowerY1 = 2131165535;
    public static int resourceIdLowerZ = 2131165301;
    public static int resourceIdLowerZ0 = 2131165420;
    public static int resourceIdLowerZ1 = 2131165536;
    public static int selectedBackground = R.drawable.selected_background;
    public static int birthday_gift1 = R.drawable.birthday_gift1;
    public static int birthday_gift2 = R.drawable.birthday_gift2;
    public static int astro_char = R.drawable.astro_char;
    public static int bike_char = R.drawable.bike_char;
    public static int message_in_bottle = R.drawable.message_in_bottle;
    public static int cologne = R.drawable.cologne;
    public static int after_shave = R.drawable.after_shave;
    public static int shampoo = R.drawable.shampoo;
    public static int love_box = R.drawable.love_box;
    public static int red_rose = R.drawable.red_rose;
    public static int tmjm = R.drawable.tmjm;
    public static int besties = R.drawable.besties;
    public static int sticker_anim = R.drawable.sticker_anim;
    public static int appIconPlaceholder = R.drawable.app_icon_placeholder;
    public static int appIconOnline = R.drawable.app_icon_online;
}

package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * A holder of static int values that is never instantiated. The fields are not final, so they are
 * not compile-time constants: they cannot be switch case labels, and reassigning one changes every
 * later lookup that reads it.
 */
public abstract class ResourceTableOne {
    /**
     * Each uppercase letter has a base field and a "0" field. Only A through M also have a "1"
     * field.
     */
    public static int resourceIdA = 2131034199;
    public static int resourceIdA0 = 2131034251;
    public static int resourceIdA1 = 2131034303;
    public static int resourceIdB = 2131034200;
    public static int resourceIdB0 = 2131034252;
    public static int resourceIdB1 = 2131034304;
    public static int resourceIdC = 2131034201;
    public static int resourceIdC0 = 2131034253;
    public static int resourceIdC1 = 2131034305;
    public static int resourceIdD = 2131034202;
    public static int resourceIdD0 = 2131034254;
    public static int resourceIdD1 = 2131034306;
    public static int resourceIdE = 2131034203;
    public static int resourceIdE0 = 2131034255;
    public static int resourceIdE1 = 2131034307;
    public static int resourceIdF = 2131034204;
    public static int resourceIdF0 = 2131034256;
    public static int resourceIdF1 = 2131034308;
    public static int resourceIdG = 2131034205;
    public static int resourceIdG0 = 2131034257;
    public static int resourceIdG1 = 2131034309;
    public static int resourceIdH = 2131034206;
    public static int resourceIdH0 = 2131034258;
    public static int resourceIdH1 = 2131034310;
    public static int resourceIdI = 2131034207;
    public static int resourceIdI0 = 2131034259;
    public static int resourceIdI1 = 2131034311;
    public static int resourceIdJ = 2131034208;
    public static int resourceIdJ0 = 2131034260;
    public static int resourceIdJ1 = 2131034312;
    public static int resourceIdK = 2131034209;
    public static int resourceIdK0 = 2131034261;
    public static int resourceIdK1 = 2131034313;
    public static int resourceIdL = 2131034210;
    public static int resourceIdL0 = 2131034262;
    public static int resourceIdL1 = 2131034314;
    public static int resourceIdM = 2131034211;
    public static int resourceIdM0 = 2131034263;
    /**
     * The last "1" field in this table. There is no resourceIdN1 here through resourceIdZ1, so
     * those names only resolve in tables that declare them.
     */
    public static int resourceIdM1 = 2131034316;
    public static int resourceIdN = 2131034212;
    public static int resourceIdN0 = 2131034264;
    public static int resourceIdO = 2131034213;
    public static int resourceIdO0 = 2131034265;
    public static int resourceIdP = 2131034214;
    public static int resourceIdP0 = 2131034266;
    public static int resourceIdQ = 2131034215;
    public static int resourceIdQ0 = 2131034267;
    public static int resourceIdR = 2131034216;
    public static int resourceIdR0 = 2131034268;
    public static int resourceIdS = 2131034217;
    public static int resourceIdS0 = 2131034269;
    public static int resourceIdT = 2131034218;
    public static int resourceIdT0 = 2131034270;
    public static int resourceIdU = 2131034219;
    public static int resourceIdU0 = 2131034271;
    public static int resourceIdV = 2131034220;
    public static int resourceIdV0 = 2131034272;
    public static int resourceIdW = 2131034221;
    public static int resourceIdW0 = 2131034273;
    public static int resourceIdX = 2131034222;
    public static int resourceIdX0 = 2131034274;
    public static int resourceIdY = 2131034223;
    public static int resourceIdY0 = 2131034275;
    public static int resourceIdZ = 2131034224;
    public static int resourceIdZ0 = 2131034276;
    /**
     * Each lowercase letter a through z has all three fields: base, "0" and "1".
     */
    public static int resourceIdLowerA = 2131034118;
    public static int resourceIdLowerA0 = 2131034225;
    public static int resourceIdLowerA1 = 2131034277;
    public static int resourceIdLowerB = 2131034148;
    public static int resourceIdLowerB0 = 2131034226;
    public static int resourceIdLowerB1 = 2131034278;
    public static int resourceIdLowerC = 2131034175;
    public static int resourceIdLowerC0 = 2131034227;
    public static int resourceIdLowerC1 = 2131034279;
    public static int resourceIdLowerD = 2131034176;
    public static int resourceIdLowerD0 = 2131034228;
    public static int resourceIdLowerD1 = 2131034280;
    public static int resourceIdLowerE = 2131034177;
    public static int resourceIdLowerE0 = 2131034229;
    public static int resourceIdLowerE1 = 2131034281;
    public static int resourceIdLowerF = 2131034178;
    public static int resourceIdLowerF0 = 2131034230;
    public static int resourceIdLowerF1 = 2131034282;
    public static int resourceIdLowerG = 2131034179;
    public static int resourceIdLowerG0 = 2131034231;
    public static int resourceIdLowerG1 = 2131034283;
    public static int resourceIdLowerH = 2131034180;
    public static int resourceIdLowerH0 = 2131034232;
    public static int resourceIdLowerH1 = 2131034284;
    public static int resourceIdLowerI = 2131034181;
    public static int resourceIdLowerI0 = 2131034233;
    public static int resourceIdLowerI1 = 2131034285;
    public static int resourceIdLowerJ = 2131034182;
    public static int resourceIdLowerJ0 = 2131034234;
    public static int resourceIdLowerJ1 = 2131034286;
    public static int resourceIdLowerK = 2131034183;
    public static int resourceIdLowerK0 = 2131034235;
    public static int resourceIdLowerK1 = 2131034287;
    public static int resourceIdLowerL = 2131034184;
    public static int resourceIdLowerL0 = 2131034236;
    public static int resourceIdLowerL1 = 2131034288;
    public static int resourceIdLowerM = 2131034185;
    public static int resourceIdLowerM0 = 2131034237;
    public static int resourceIdLowerM1 = 2131034289;
    public static int resourceIdLowerN = 2131034186;
    public static int resourceIdLowerN0 = 2131034238;
    public static int resourceIdLowerN1 = 2131034290;
    public static int resourceIdLowerO = 2131034187;
    public static int resourceIdLowerO0 = 2131034239;
    public static int resourceIdLowerO1 = 2131034291;
    public static int resourceIdLowerP = 2131034188;
    public static int resourceIdLowerP0 = 2131034240;
    public static int resourceIdLowerP1 = 2131034292;
    public static int resourceIdLowerQ = 2131034189;
    public static int resourceIdLowerQ0 = 2131034241;
    public static int resourceIdLowerQ1 = 2131034293;
    public static int resourceIdLowerR = 2131034190;
    public static int resourceIdLowerR0 = 2131034242;
    public static int resourceIdLowerR1 = 2131034294;
    public static int resourceIdLowerS = 2131034191;
    public static int resourceIdLowerS0 = 2131034243;
    public static int resourceIdLowerS1 = 2131034295;
    public static int resourceIdLowerT = 2131034192;
    public static int resourceIdLowerT0 = 2131034244;
    public static int resourceIdLowerT1 = 2131034296;
    public static int resourceIdLowerU = 2131034193;
    public static int resourceIdLowerU0 = 2131034245;
    public static int resourceIdLowerU1 = 2131034297;
    public static int resourceIdLowerV = 2131034194;
    public static int resourceIdLowerV0 = 2131034246;
    public static int resourceIdLowerV1 = 2131034298;
    public static int resourceIdLowerW = 2131034195;
    public static int resourceIdLowerW0 = 2131034247;
    public static int resourceIdLowerW1 = 2131034299;
    public static int resourceIdLowerX = 2131034196;
    public static int resourceIdLowerX0 = 2131034248;
    public static int resourceIdLowerX1 = 2131034300;
    public static int resourceIdLowerY = 2131034197;
    public static int resourceIdLowerY0 = 2131034249;
    public static int resourceIdLowerY1 = 2131034301;
    public static int resourceIdLowerZ = 2131034198;
    public static int resourceIdLowerZ0 = 2131034250;
    public static int resourceIdLowerZ1 = 2131034302;
    public static int progressColor = R.color.progress_color;
}

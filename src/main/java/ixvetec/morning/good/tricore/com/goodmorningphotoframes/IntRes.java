package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * Resource ids held as non-final statics, so any class can reassign them.
 */
public abstract class IntRes {
    public static int dimenSlot1 = 2130903334;
    public static int dimenSlot2 = 2130903368;
}

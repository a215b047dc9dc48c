/*
 * Abstract class whose only member is an empty public constructor.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class SpareHolder {
    public SpareHolder() {
    }
}

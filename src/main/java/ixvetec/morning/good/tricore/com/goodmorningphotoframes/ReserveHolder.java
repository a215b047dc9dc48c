/*
 * Abstract class with an empty body; it cannot be instantiated directly.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class ReserveHolder {
}

/*
 * Offers one static method that takes no input and does nothing.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

public abstract class PlaceholderUtils {
  public static void doNothing() {
  }
}

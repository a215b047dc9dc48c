package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

/**
 * Callback that receives a message string and an integer code from its caller.
 */
public interface ResultListener {
    void onResult(String msg, int check);

}

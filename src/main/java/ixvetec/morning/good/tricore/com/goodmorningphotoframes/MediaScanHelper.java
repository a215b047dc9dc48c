/*
 * Asks the system media scanner to index one file: the constructor connects,
 * onMediaScannerConnected requests a scan of the stored path, and onScanCompleted disconnects.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection msc;
    private String path;


    public MediaScanHelper(Context context, String filePath) {
        path = filePath;
        msc = new MediaScannerConnection(context, this);
        msc.connect();
    }

    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        msc.scanFile(path, null);
    }

    public void onScanCompleted(String path, Uri uri) {
        msc.disconnect();
    }
}

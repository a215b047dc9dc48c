/*
 * Reads EXIF metadata from an InputStream through ExifInterface and passes any IOException to the
 * caller.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifUtils {

  public static ExifInterface readExif(InputStream inputStream) throws IOException {
    return new ExifInterface(inputStream);
  }
}

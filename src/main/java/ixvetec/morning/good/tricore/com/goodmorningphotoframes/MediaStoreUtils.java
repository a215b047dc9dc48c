/*
 * Helpers for the platform media store: a platform-version test, a delete that falls back to a
 * user-confirmation IntentSender when the platform refuses it, and a JPEG save into Pictures under
 * the app's folder name. On Q and later the save uses RELATIVE_PATH and a pending row. On older
 * releases it writes the file directly and records its path in a new media row. Either way it
 * starts a MediaScanHelper and returns the new content Uri, or null on failure.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.os.BuildCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import media.MediaItem;

public abstract class MediaStoreUtils {

  /**
   * For R the test is BuildCompat.isAtLeastR, so it means at least R. For any other value it is
   * strictly greater: on SDK 29 an argument of 28 gives true and 29 gives false.
   */
  public static boolean isSdkNewerThan(final Integer sdk) {
    if (Build.VERSION_CODES.R == sdk) {
      return BuildCompat.isAtLeastR();
    } else {
      return Build.VERSION.SDK_INT > sdk;
    }
  }

  /**
   * Returns null when the delete succeeds or fails for other reasons. Only a SecurityException on
   * a release above P yields a sender, which the caller must launch so the user can confirm.
   */
  public static IntentSender createDeleteIntentSender(final Context context, final MediaItem item) {
    IntentSender deleteSender = null;
    try {
      // Deletes by the item's id within the item's URI, with the id bound as the only selection
      // argument.
      context.getContentResolver().delete(Uri.parse(item.getUri()), "_id=?", new String[]{item.getId().toString()});
    } catch (SecurityException e) {
      // On newer platforms the delete must be confirmed by the user through the returned sender
      if (isSdkNewerThan(Build.VERSION_CODES.P)) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          deleteSender = ((RecoverableSecurityException) e).getUserAction().getActionIntent().getIntentSender();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return deleteSender;
  }

  public static Uri saveBitmapToGallery(Context context, Bitmap bitmap, String imageFileName) {
    OutputStream fos;
    Uri imageUri = null;
    try {
      ContentResolver resolver = context.getContentResolver();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // From Q onward the location is given through RELATIVE_PATH. The row is inserted with
        // IS_PENDING set to 1 and switched to 0 once the bitmap is written and its stream closed.
        File relativeLocation = new File(Environment.DIRECTORY_PICTURES, StorageUtils.appFolderName);

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName);
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
        // Resolves to Pictures, then the app folder name, then a trailing separator.
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativeLocation + File.separator);
        contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);

        imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        try {
          fos = resolver.openOutputStream(imageUri);
          // Writes JPEG at quality 90, whatever the file name's extension.
          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
          fos.flush();
          fos.close();
          contentValues.clear();
          contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
          resolver.update(imageUri, contentValues, null, null);
          new MediaScanHelper(context, imageUri.toString());
          return imageUri;
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } else {
        // Before Q the file goes straight into the public Pictures directory, which mkdirs creates
        // on first use.
        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), StorageUtils.appFolderName);
        if (!imageDir.exists())
          imageDir.mkdirs();

        File image = new File(imageDir, imageFileName);

        ContentValues contentValues = new ContentValues();
        // DATA ties the new row to the absolute path of the file written below.
        contentValues.put(MediaStore.MediaColumns.DATA, image.getAbsolutePath());
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageFileName);
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());

        imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        try {
          fos = new FileOutputStream(image);
          bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
          resolver.update(imageUri, contentValues, null, null);
          fos.flush();
          fos.close();
          new MediaScanHelper(context, imageUri.toString());
          return imageUri;
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Reached only after a caught exception, since the success paths return the Uri from inside
    // their try blocks.
    return null;
  }

}

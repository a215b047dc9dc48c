/*
 * Stand-in for the host's MediaStore images provider (authority "media"), which Robolectric lacks.
 * Test-side only: the app never registers it; tests and the start command do, with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 * It really stores rows (in-memory SQLite) and files (openFile read/write), each file at its row's DATA
 * path: the DATA the caller gave (before Android 10), else <external storage>/RELATIVE_PATH/DISPLAY_NAME,
 * where the public directory that RELATIVE_PATH starts with ("Pictures") is taken from Environment.
 * BUCKET_DISPLAY_NAME is derived from RELATIVE_PATH ("Pictures/<bucket>/") or from the DATA path;
 * rows with IS_PENDING=1 are hidden from list queries, as on the host.
 */
package stubs.mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " mime_type TEXT, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " relative_path TEXT, is_pending INTEGER DEFAULT 0, bucket_display_name TEXT,"
                + " bucket_id INTEGER, _data TEXT, width INTEGER, height INTEGER, orientation INTEGER DEFAULT 0,"
                + " _size INTEGER)");
        return true;
    }

    /** Row id of an item uri (…/media/<id>), or -1 for the collection uri. */
    private static long idOf(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
    }

    /** Adds the uri's id to the caller's selection. */
    private static String where(Uri uri, String selection) {
        long id = idOf(uri);
        if (id < 0) return selection;
        String byId = "_id=" + id;
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    /** Keeps the bucket columns in step with RELATIVE_PATH or DATA. */
    private static void deriveBucket(ContentValues values) {
        String bucket = null;
        if (values.getAsString("relative_path") != null) {
            String path = values.getAsString("relative_path");
            String[] parts = path.split("/");
            bucket = parts.length > 0 ? parts[parts.length - 1] : path;
        } else if (values.getAsString("_data") != null) {
            File parent = new File(values.getAsString("_data")).getParentFile();
            if (parent != null) bucket = parent.getName();
        }
        if (bucket != null && !values.containsKey("bucket_display_name")) {
            values.put("bucket_display_name", bucket);
            values.put("bucket_id", bucket.hashCode());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues v = values == null ? new ContentValues() : new ContentValues(values);
        deriveBucket(v);
        if (!v.containsKey("_data")) {
            String[] path = v.getAsString("relative_path").split("/", 2);
            File dir = new File(Environment.getExternalStoragePublicDirectory(path[0]), path.length > 1 ? path[1] : "");
            v.put("_data", new File(dir, v.getAsString("_display_name")).getAbsolutePath());
        }
        long id = db.insert("images", null, v);
        if (id < 0) return null;
        Uri row = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(row, null);
        return row;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.getPath().contains("/images/media")) {
            // Only the images table is kept (no thumbnails): other tables answer with no rows.
            return new MatrixCursor(projection == null ? new String[]{"_id"} : projection);
        }
        String sel = where(uri, selection);
        if (idOf(uri) < 0) sel = sel == null || sel.isEmpty() ? "is_pending=0" : "(" + sel + ") AND is_pending=0";
        Cursor c = db.query("images", projection, sel, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues v = new ContentValues(values);
        deriveBucket(v);
        int n = db.update("images", v, where(uri, selection), selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String sel = where(uri, selection);
        Cursor c = db.query("images", new String[]{"_data"}, sel, selectionArgs, null, null, null);
        while (c.moveToNext()) new File(c.getString(0)).delete();
        c.close();
        int n = db.delete("images", sel, selectionArgs);
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public String getType(Uri uri) {
        Cursor c = db.query("images", new String[]{"mime_type"}, where(uri, null), null, null, null, null);
        String type = idOf(uri) >= 0 && c.moveToFirst() ? c.getString(0) : "vnd.android.cursor.dir/image";
        c.close();
        return type;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = db.query("images", new String[]{"_data"}, "_id=" + idOf(uri), null, null, null, null);
        File file = c.moveToFirst() ? new File(c.getString(0)) : null;
        c.close();
        if (file == null) throw new FileNotFoundException("No media row for " + uri);
        file.getParentFile().mkdirs();
        int flags = ParcelFileDescriptor.parseMode(mode);
        return ParcelFileDescriptor.open(file, flags | (mode.contains("w") ? ParcelFileDescriptor.MODE_CREATE : 0));
    }
}

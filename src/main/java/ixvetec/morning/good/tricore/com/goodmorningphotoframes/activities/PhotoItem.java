/*
 * Plain holder for a title, a bitmap and a path; no setter checks or copies its value, and each
 * field stays null until it is set.
 */
package ixvetec.morning.good.tricore.com.goodmorningphotoframes.activities;

import android.graphics.Bitmap;

class PhotoItem {

    private String title;
    private Bitmap bitmap;
    private String path;

    public String getTitle() {
        return title;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

// Stand-in for the EBookDroid library's bitmap holder (org.ebookdroid.common.bitmaps.BitmapRef).
package org.ebookdroid.common.bitmaps;

import android.graphics.Bitmap;

public class BitmapRef {

    private Bitmap bitmap;

    public BitmapRef(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Drops the reference; the bitmap itself stays usable by whoever took it. */
    public void recycle() {
        bitmap = null;
    }
}

// Stand-in for the EBookDroid library's bitmap pool (org.ebookdroid.common.bitmaps.BitmapManager).
package org.ebookdroid.common.bitmaps;

import android.graphics.Bitmap;

public class BitmapManager {

    /**
     * The name is ignored and a new bitmap is always made, where the library reuses bitmaps from
     * its pool.
     */
    public static BitmapRef getBitmap(String name, int width, int height, Bitmap.Config config) {
        return new BitmapRef(Bitmap.createBitmap(width, height, config));
    }

    public static void release(BitmapRef ref) {
        if (ref != null) ref.recycle();
    }
}

// Stands in for PanoramaGL's PLImage: holds the bitmap (a copy when asked).
package com.panoramagl;

import android.graphics.Bitmap;

public class PLImage {
    final Bitmap bitmap;

    private PLImage(Bitmap bitmap) { this.bitmap = bitmap; }

    public static PLImage imageWithBitmap(Bitmap bitmap, boolean copy) {
        return new PLImage(copy && bitmap != null ? bitmap.copy(bitmap.getConfig(), false) : bitmap);
    }
}

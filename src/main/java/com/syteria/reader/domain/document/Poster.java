/*
 * A Picture that can be folded on its left or right side, with its folded region and a poster
 * bitmap.
 */
package com.syteria.reader.domain.document;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface Poster extends Picture {

    boolean isLeftSideFolded();

    boolean isRightSideFolded();

    Rect getFoldedRegion();
    
    Bitmap getPosterBitmap();
}

/*
 * Read-only view of an image placed on a page: its size, content, bitmaps, source region and
 * active state.
 */
package com.syteria.reader.domain.document;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface Picture {

    int getWidth();
    
    int getHeight();

    ImageContent getImageContent();

    Bitmap getPictureBitmap();
    
    Bitmap getPictureBitmapByIndex();
    
    Rect getSourceRegion();

    boolean isActive();
}

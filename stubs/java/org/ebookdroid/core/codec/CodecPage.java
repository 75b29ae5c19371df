// Stand-in for the EBookDroid library's page of an open document (org.ebookdroid.core.codec.CodecPage).
package org.ebookdroid.core.codec;

import android.graphics.RectF;

import org.ebookdroid.common.bitmaps.BitmapRef;

public interface CodecPage {

    int getWidth();

    int getHeight();

    /** Renders the part pageSliceBounds (0..1 of the page) into a width x height bitmap. */
    BitmapRef renderBitmap(Object viewState, int width, int height, RectF pageSliceBounds);

    void recycle();
}

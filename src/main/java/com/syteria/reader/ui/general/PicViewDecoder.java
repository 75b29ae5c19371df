/*
 * Decodes a picture, given its URI and an open input stream, into a Bitmap.
 */
package com.syteria.reader.ui.general;

import android.graphics.Bitmap;

import java.io.InputStream;

/** PicView的图片解码 */
public interface PicViewDecoder {
    Bitmap decodePic(String uri, InputStream is);
}

/*
 * Static entry points into native code for text conversion, bitmap blurring and id computation.
 */
package com.syteria.kernel;

import android.graphics.Bitmap;

/** 内核工具 */
public class QzUtils {
    public static native String chs2chtText(String text);

    public static native void blurBitmap(Bitmap bitmap, int radius);

    public static native String calcUniversalBookId(String text);

    public static native String getDeviceId();
}

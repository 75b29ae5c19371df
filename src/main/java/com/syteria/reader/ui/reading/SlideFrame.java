/*
 * Frame with an intrinsic size that renders a bitmap within a requested maximum width and height.
 */
package com.syteria.reader.ui.reading;

import android.graphics.Bitmap;

/** 一个画格: 尺寸与按最大尺寸绘出的位图 */
public abstract class SlideFrame {
    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Bitmap renderFrameBitmap(int maxWidth, int maxHeight);
}

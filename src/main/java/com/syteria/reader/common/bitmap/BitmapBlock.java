/*
 * An immutable triple that ties a bitmap slab to the area read from it and the area it fills. The
 * rects are kept as the same objects passed in, so changing them later changes the block.
 */
package com.syteria.reader.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.Rect;

/** 分块位图的一块: 位图片中的源区域放在目标区域 */
public class BitmapBlock {
    private final Bitmap mBitmapSlab;
    private final Rect mSourceRect;
    private final Rect mTargetRect;

    public BitmapBlock(Bitmap slab, Rect sourceRect, Rect targetRect) {
        mBitmapSlab = slab;
        mSourceRect = sourceRect;
        mTargetRect = targetRect;
    }

    public Bitmap getBitmapSlab() { return mBitmapSlab; }
    public Rect getSourceRect() { return mSourceRect; }
    public Rect getTargetRect() { return mTargetRect; }
}

/*
 * Describes a kernel render target: a bitmap, its size, the text color and night-mode settings.
 */
package com.syteria.kernel;

import android.graphics.Bitmap;

/** 内核绘制目标 */
public class QzFlowRenderOption {
    public Bitmap mBitmap;
    public int mWidth;
    public int mHeight;
    public QzArgbColor mTextColor = new QzArgbColor();
    public boolean mOptimizeForNight = false;
    public float mNightAlpha = 1f;
}

/*
 * Holds one color as four channels, converted to and from a packed 32-bit ARGB int.
 */
package com.syteria.kernel;

/** 内核颜色 */
public class QzArgbColor {
    public int mAlpha = 255;
    public int mRed;
    public int mGreen;
    public int mBlue;

    public QzArgbColor() {
    }

    public QzArgbColor(int argb) {
        // Each channel is masked to 0–255. For example, 0x80FF0000 gives alpha 128, red 255, and
        // green and blue 0.
        mAlpha = (argb >>> 24) & 0xff;
        mRed = (argb >> 16) & 0xff;
        mGreen = (argb >> 8) & 0xff;
        mBlue = argb & 0xff;
    }

    public int toArgb() {
        return (mAlpha << 24) | (mRed << 16) | (mGreen << 8) | mBlue;
    }
}

/*
 * Drawable drawing a one-pixel line in a fixed colour across the top of its bounds, reporting an
 * intrinsic height of 1. Stroke style, width and colour are set on the paint at each draw.
 */
package com.syteria.reader.ui.general;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** 横线(VertLineDrawable的横向版) */
public class HorzLineDrawable extends Drawable {
    private final Paint mPaint = new Paint();
    private final int mColor;

    public HorzLineDrawable(int color) {
        mColor = color;
    }

    @Override
    public void draw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(mColor);
        Rect b = getBounds();
        // The half-pixel offset centres the 1-pixel stroke on the top row, so it covers that row
        // instead of straddling two.
        canvas.drawLine(b.left, b.top + 0.5f, b.right, b.top + 0.5f, mPaint);
    }

    @Override public int getIntrinsicHeight() { return 1; }
    @Override public void setAlpha(int alpha) { mPaint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter cf) { mPaint.setColorFilter(cf); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}

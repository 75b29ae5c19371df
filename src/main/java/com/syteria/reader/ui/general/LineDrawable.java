/*
 * Drawable drawing one anti-aliased line, with its edge picked from gravity. Horizontal gravity is
 * checked first: left or right gives a vertical line on that edge. Otherwise top or bottom gives a
 * horizontal line on that edge, and anything else a horizontal line through the vertical centre,
 * as with the default CENTER. Each setter invalidates the drawable so its host redraws.
 */
package com.syteria.reader.ui.general;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/** 一条线: 按gravity贴在边界的上/下/左/右, 默认居中横线 */
public class LineDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mGravity = Gravity.CENTER;

    public LineDrawable() {
        mPaint.setStrokeWidth(1);
    }

    public void setColor(int color) { mPaint.setColor(color); invalidateSelf(); }
    public void setStrokeWidth(float width) { mPaint.setStrokeWidth(width); invalidateSelf(); }
    public void setGravity(int gravity) { mGravity = gravity; invalidateSelf(); }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The line is inset by half the stroke: with stroke 4 and top gravity it runs at top+2,
        // keeping the full width inside the bounds.
        float half = mPaint.getStrokeWidth() / 2;
        // Example: TOP|LEFT takes the left-edge branch, since the horizontal part is tested before
        // the vertical.
        int v = mGravity & Gravity.VERTICAL_GRAVITY_MASK, h = mGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (h == Gravity.LEFT)
            canvas.drawLine(b.left + half, b.top, b.left + half, b.bottom, mPaint);
        else if (h == Gravity.RIGHT)
            canvas.drawLine(b.right - half, b.top, b.right - half, b.bottom, mPaint);
        else if (v == Gravity.TOP)
            canvas.drawLine(b.left, b.top + half, b.right, b.top + half, mPaint);
        else if (v == Gravity.BOTTOM)
            canvas.drawLine(b.left, b.bottom - half, b.right, b.bottom - half, mPaint);
        else
            canvas.drawLine(b.left, b.exactCenterY(), b.right, b.exactCenterY(), mPaint);
    }

    @Override public void setAlpha(int alpha) { mPaint.setAlpha(alpha); }
    @Override public void setColorFilter(ColorFilter cf) { mPaint.setColorFilter(cf); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
}

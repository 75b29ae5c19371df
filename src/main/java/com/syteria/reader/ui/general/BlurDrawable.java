/*
 * Wraps a drawable and draws a blurred copy of it. It renders the inner drawable into a
 * quarter-size bitmap, blurs that bitmap, and stretches it back over the bounds with filtering.
 * The blurred bitmap is reused until the bounds size changes or invalidateSelf marks it stale.
 * With a radius of zero or less, the wrapped drawable is drawn unchanged.
 */
package com.syteria.reader.ui.general;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

import com.syteria.core.ui.UiUtils;
import com.syteria.kernel.QzUtils;
import com.syteria.reader.common.bitmap.BitmapUtils;

public class BlurDrawable extends InsetDrawable {

    private Bitmap mBitmap = null;
    private boolean mBitmapValid = false;
    private int mRadius = 0;

    public BlurDrawable(Drawable drawable, int radius) {
        super(drawable, 0);
        mRadius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect b = getBounds();
        if (b.width() < 1 || b.height() < 1) return;

        if (mRadius > 0) {
            // Quarter size, but never below 1 pixel. For example, bounds of 401x203 give 100x50,
            // and 3x2 gives 1x1.
            final int bw = Math.max(1, b.width() / 4);
            final int bh = Math.max(1, b.height() / 4);

            if (mBitmap == null || mBitmap.getWidth() != bw || mBitmap.getHeight() != bh) {
                recycleBitmap();
                mBitmap = BitmapUtils.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                mBitmapValid = false;
            }

            if (!mBitmapValid) {
                Canvas c = new Canvas(mBitmap);
                // Maps the bounds rectangle onto the small bitmap, so the inner drawable lands at
                // its origin.
                c.scale((float) bw / b.width(), (float) bh / b.height());
                c.translate(-b.left, -b.top);
                super.draw(c);

                QzUtils.blurBitmap(mBitmap, mRadius);
                mBitmapValid = true;
            }

            // Borrowed from shared pools and released right after drawing, so no objects are
            // allocated per frame.
            Paint p = UiUtils.tempPaints.acquire();
            Rect src = UiUtils.tempRects.acquire();
            p.setFilterBitmap(true);
            src.set(0, 0, bw, bh);
            canvas.drawBitmap(mBitmap, src, b, p);
            UiUtils.tempPaints.release(p);
            UiUtils.tempRects.release(src);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void invalidateSelf() {
        // Any redraw request from the wrapped drawable forces the next draw to re-render and
        // re-blur.
        mBitmapValid = false;
        super.invalidateSelf();
    }

    private void recycleBitmap() {
        if (mBitmap == null) return;
        mBitmap.recycle();
        mBitmap = null;
    }

}

/*
 * A float rectangle given by two corners, which converts to an Android Rect or RectF.
 */
package com.syteria.kernel;

import android.graphics.Rect;
import android.graphics.RectF;

/** 内核矩形(浮点) */
public class QzBox {
    public float mX0;
    public float mY0;
    public float mX1;
    public float mY1;

    public QzBox() {
    }

    public QzBox(float x0, float y0, float x1, float y1) {
        mX0 = x0;
        mY0 = y0;
        mX1 = x1;
        mY1 = y1;
    }

    public Rect toRect() {
        // Each coordinate rounds on its own with Math.round, half up. For example, x0 0.5 and x1
        // 10.4 become 1 and 10.
        return new Rect(Math.round(mX0), Math.round(mY0), Math.round(mX1), Math.round(mY1));
    }

    public RectF toRectF() {
        return new RectF(mX0, mY0, mX1, mY1);
    }
}

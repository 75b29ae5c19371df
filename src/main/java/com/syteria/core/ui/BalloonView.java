/*
 * Frame layout that draws a filled dark triangle on one edge, pointing out toward an anchor, and
 * pads that edge by the triangle's depth so children stay clear of it. Gravity picks the edge
 * opposite the named side: BOTTOM, the default, puts the point on the top edge, TOP on the bottom
 * edge, LEFT on the right edge and RIGHT on the left edge. The point sits at the middle of its
 * edge, shifted by a cumulative offset.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.FrameLayout;

/** 气泡: 内容外加一个指向锚点的小三角; gravity为气泡在锚点的哪一边 */
public class BalloonView extends FrameLayout {
    private int mGravity = Gravity.BOTTOM;
    private int mIndicatorOffset = 0;
    private final int mIndicatorSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BalloonView(Context context) {
        super(context);
        mIndicatorSize = UiUtils.dip2px(context, 8);
        mPaint.setColor(Color.rgb(48, 48, 48));
        // FrameLayout skips onDraw unless this is cleared, and the triangle is drawn there.
        setWillNotDraw(false);
        applyPadding();
    }

    public int getGravity() {
        return mGravity;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
        applyPadding();
    }

    private void applyPadding() {
        // Padding, in left, top, right, bottom order, equals the triangle depth only on the edge
        // holding the point; gravity values other than the four sides get no padding.
        setPadding(mGravity == Gravity.RIGHT ? mIndicatorSize : 0, mGravity == Gravity.BOTTOM ? mIndicatorSize : 0,
                mGravity == Gravity.LEFT ? mIndicatorSize : 0, mGravity == Gravity.TOP ? mIndicatorSize : 0);
    }

    /** 三角尖端在本视图中的位置 */
    public Point getIndicatorPosition() {
        int w = getWidth(), h = getHeight();
        switch (mGravity) {
            // The offset moves the point along the edge: width 200 with offset 20 puts it at x =
            // 120.
            case Gravity.TOP: return new Point(w / 2 + mIndicatorOffset, h);
            case Gravity.LEFT: return new Point(w, h / 2 + mIndicatorOffset);
            case Gravity.RIGHT: return new Point(0, h / 2 + mIndicatorOffset);
            default: return new Point(w / 2 + mIndicatorOffset, 0);
        }
    }

    public void offsetIndicator(int offset) {
        // Offsets add up: two calls with 10 move the point 20 pixels from the edge's middle, and a
        // negative offset moves it back.
        mIndicatorOffset += offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Point p = getIndicatorPosition();
        int s = mIndicatorSize;
        Path path = new Path();
        path.moveTo(p.x, p.y);
        switch (mGravity) {
            // The triangle's base is 2 × size wide and lies size pixels inside the edge, within
            // the padding.
            case Gravity.TOP: path.lineTo(p.x - s, p.y - s); path.lineTo(p.x + s, p.y - s); break;
            case Gravity.LEFT: path.lineTo(p.x - s, p.y - s); path.lineTo(p.x - s, p.y + s); break;
            case Gravity.RIGHT: path.lineTo(p.x + s, p.y - s); path.lineTo(p.x + s, p.y + s); break;
            default: path.lineTo(p.x - s, p.y + s); path.lineTo(p.x + s, p.y + s); break;
        }
        path.close();
        canvas.drawPath(path, mPaint);
    }
}

/*
 * Reports pinch scaling from the distance between the first two pointers. A start span is recorded
 * when two pointers appear. Scaling begins only once the span differs from that start by
 * mScaleSlop; at that point holdDetecting(true) is called. From then on, each report gives the
 * ratio to the span at the last report, with the pointers' midpoint as the center.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/** 两指缩放手势: 报告相对上一步的缩放比例 */
public class ScaleGesture extends ViewGesture {
    public static interface GestureListener extends ViewGesture.GestureListener {
        void onScale(ViewGesture gesture, View view, PointF center, float scale);
    }

    private float mMinStep = 0;
    private int mScaleSlop = 0;
    /**
     * Zero means there is no baseline. It is also reset whenever fewer than two pointers are down.
     */
    private double mStartSpan = 0;
    private double mLastSpan = 0;
    private boolean mScaling = false;

    public void setMinStep(float step) { mMinStep = step; }
    public void setScaleSlop(int slop) { mScaleSlop = slop; }

    @Override
    protected void doRestart(View view, boolean resetState) {
        mStartSpan = mLastSpan = 0;
        mScaling = false;
    }

    @Override
    protected void doDetect(View view, MotionEvent event, boolean delayed, ViewGesture.GestureListener listener) {
        if (!(listener instanceof GestureListener)) {
            keepDetecting(false);
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            keepDetecting(false);
            return;
        }
        if (event.getPointerCount() < 2) {
            mStartSpan = mLastSpan = 0;
            return;
        }
        PointF a = new PointF(event.getX(0), event.getY(0));
        PointF b = new PointF(event.getX(1), event.getY(1));
        double span = calcDistance(a, b);
        PointF center = new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
        if (mStartSpan == 0 || action == MotionEvent.ACTION_POINTER_DOWN) {
            mStartSpan = mLastSpan = span;
            return;
        }
        if (!mScaling) {
            // Example: with a start span of 200 and a slop of 10, a span of 205 is ignored and a
            // span of 211 starts scaling.
            if (Math.abs(span - mStartSpan) < mScaleSlop)
                return;
            mScaling = true;
            holdDetecting(true);
        }
        // The divisor is at least 1, so a zero span cannot divide by zero. The ratios compound:
        // 200 to 220 gives 1.1, then 220 to 242 gives 1.1 again.
        float scale = (float) (span / Math.max(mLastSpan, 1));
        if (Math.abs(scale - 1) >= mMinStep) {
            mLastSpan = span;
            ((GestureListener) listener).onScale(this, view, center, scale);
        }
    }
}

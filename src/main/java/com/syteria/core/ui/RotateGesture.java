/*
 * Tracks the angle of the line between the first two pointers. It reports the change since the
 * last reported angle, together with the midpoint of the two pointers. mLastAngle is NaN until a
 * baseline exists, and it is cleared whenever fewer than two pointers are down.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/** 两指旋转手势: 报告相对上一步转过的角度(度) */
public class RotateGesture extends ViewGesture {
    public static interface GestureListener extends ViewGesture.GestureListener {
        void onRotate(View view, PointF center, float angle);
    }

    private float mMinStep = 0;
    private double mLastAngle = Double.NaN;

    public void setMinStep(float step) { mMinStep = step; }

    @Override
    protected void doRestart(View view, boolean resetState) {
        mLastAngle = Double.NaN;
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
            mLastAngle = Double.NaN;
            return;
        }
        PointF a = new PointF(event.getX(0), event.getY(0));
        PointF b = new PointF(event.getX(1), event.getY(1));
        double angle = calcAngle(a, b);
        // A newly added pointer sets a fresh baseline instead of being reported as a jump.
        if (Double.isNaN(mLastAngle) || action == MotionEvent.ACTION_POINTER_DOWN) {
            mLastAngle = angle;
            return;
        }
        double delta = angle - mLastAngle;
        // Wraps the change across the ±180 seam. Going from 170 to -170 gives -340, which is
        // corrected to 20.
        if (delta > 180) delta -= 360;
        if (delta < -180) delta += 360;
        // The baseline moves only when a step is reported, so changes smaller than mMinStep add up
        // until they reach it.
        if (Math.abs(delta) >= mMinStep) {
            mLastAngle = angle;
            ((GestureListener) listener).onRotate(view, new PointF((a.x + b.x) / 2, (a.y + b.y) / 2), (float) delta);
        }
    }
}

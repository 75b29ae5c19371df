/*
 * Detects a fling by feeding every touch event of a gesture into a VelocityTracker and, on
 * release, comparing the speed with a minimum before calling the listener's onFling. The tracker
 * lives across events until doRestart recycles it.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/** 快滑手势: 抬起时速度超过最小速度 */
public class FlingGesture extends ViewGesture {
    public static interface GestureListener extends ViewGesture.GestureListener {
        void onFling(ViewGesture gesture, View view, PointF point, PointF velocity);
    }

    /**
     * Negative means use getScaledMinFlingVelocity for the view. Units are pixels per second,
     * matching computeCurrentVelocity(1000).
     */
    private float mMinVelocity = -1;
    private VelocityTracker mTracker = null;

    public void setMinVelocity(float velocity) { mMinVelocity = velocity; }

    @Override
    protected void doRestart(View view, boolean resetState) {
        if (mTracker != null)
            mTracker.recycle();
        mTracker = null;
    }

    @Override
    protected void doDetect(View view, MotionEvent event, boolean delayed, ViewGesture.GestureListener listener) {
        if (!(listener instanceof GestureListener)) {
            // Listeners of the base type have no onFling, so keepDetecting(false) is called at
            // once.
            keepDetecting(false);
            return;
        }
        if (mTracker == null)
            mTracker = VelocityTracker.obtain();
        mTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                mTracker.computeCurrentVelocity(1000);
                PointF v = new PointF(mTracker.getXVelocity(), mTracker.getYVelocity());
                float min = mMinVelocity < 0 ? getScaledMinFlingVelocity(view) : mMinVelocity;
                keepDetecting(false);
                // Speed is the vector length, so vx 300 and vy 400 give 500, compared inclusively
                // with the minimum; keepDetecting(false) has already been called by then.
                if (Math.hypot(v.x, v.y) >= min)
                    ((GestureListener) listener).onFling(this, view, new PointF(event.getX(), event.getY()), v); // where the finger lifts
                break;
            case MotionEvent.ACTION_CANCEL:
                keepDetecting(false);
                break;
        }
    }
}

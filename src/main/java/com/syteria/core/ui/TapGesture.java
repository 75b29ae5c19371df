/*
 * Reports a tap when a single pointer goes down and comes up within the touch slop of where it
 * went down. Moving past the slop, a second pointer, or a cancel calls keepDetecting(false).
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/** 单击手势: 按下后在触摸误差内抬起 */
public class TapGesture extends ViewGesture {
    public static interface GestureListener extends ViewGesture.GestureListener {
        void onTap(ViewGesture gesture, View view, PointF tapPoint);
    }

    private PointF mDownPoint = null;

    @Override
    protected void doRestart(View view, boolean resetState) {
        mDownPoint = null;
    }

    @Override
    protected void doDetect(View view, MotionEvent event, boolean delayed, ViewGesture.GestureListener listener) {
        if (!(listener instanceof GestureListener) || event.getPointerCount() > 1) {
            keepDetecting(false);
            return;
        }
        PointF pt = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint = pt;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down point also ends detection.
                if (mDownPoint == null || calcDistance(mDownPoint, pt) > getScaledTouchSlop(view))
                    keepDetecting(false);
                break;
            case MotionEvent.ACTION_UP:
                // The reported point is the down point, not the lift point.
                if (mDownPoint != null && calcDistance(mDownPoint, pt) <= getScaledTouchSlop(view))
                    ((GestureListener) listener).onTap(this, view, mDownPoint);
                mDownPoint = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownPoint = null;
                keepDetecting(false);
                break;
        }
    }
}

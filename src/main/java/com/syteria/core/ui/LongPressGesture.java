/*
 * Detects one finger held still. ACTION_DOWN records the point and time and posts a runnable
 * delayed by the long-press timeout. Moving past the touch slop or adding a second pointer cancels
 * it. UP or CANCEL either runs the long press at once, if the event time shows the timeout has
 * passed, or cancels it. mPending acts as a token: a posted runnable fires only while it is still
 * the current one.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/** 长按手势: 按住不动超过长按时间 */
public class LongPressGesture extends ViewGesture {
    public static interface GestureListener extends ViewGesture.GestureListener {
        void onLongPress(View view, PointF point);
    }

    private PointF mDownPoint = null;
    private long mDownTime = 0;
    /**
     * Holds the runnable that is currently posted. It is null when no long press is pending or
     * after one has fired.
     */
    private Runnable mPending = null;

    @Override
    protected void doRestart(View view, boolean resetState) {
        cancel(view);
    }

    private void cancel(View view) {
        // With a null view the posted callback cannot be removed. Clearing mPending still disarms
        // it through the identity check in run.
        if (mPending != null && view != null)
            view.removeCallbacks(mPending);
        mPending = null;
        mDownPoint = null;
    }

    @Override
    protected void doDetect(final View view, MotionEvent event, boolean delayed, final ViewGesture.GestureListener listener) {
        if (!(listener instanceof GestureListener) || event.getPointerCount() > 1) {
            cancel(view);
            keepDetecting(false);
            return;
        }
        final PointF pt = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint = pt;
                mDownTime = event.getEventTime();
                mPending = new Runnable() {
                    @Override
                    public void run() {
                        // A runnable that was cancelled, or replaced by a later ACTION_DOWN,
                        // returns here without reporting.
                        if (mPending != this)
                            return;
                        mPending = null;
                        holdDetecting(true);
                        ((GestureListener) listener).onLongPress(view, pt);
                    }
                };
                view.postDelayed(mPending, getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDownPoint != null && calcDistance(mDownPoint, pt) > getScaledTouchSlop(view)) {
                    cancel(view);
                    keepDetecting(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Handles a lift that arrives before the delayed runnable has run although the
                // hold was long enough. Example: DOWN at 1000 ms and UP at 1600 ms with a 500 ms
                // timeout gives 600 >= 500, so the long press is reported before cancel runs.
                if (mPending != null && mDownPoint != null && event.getEventTime() - mDownTime >= getLongPressTimeout()) {
                    Runnable r = mPending;
                    r.run();
                }
                cancel(view);
                keepDetecting(false);
                break;
        }
    }
}

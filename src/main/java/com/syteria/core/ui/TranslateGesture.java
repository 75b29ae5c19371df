/*
 * Detects a drag. After DOWN, moves are ignored until the pointer is a slop's distance from the
 * down point. The direction of that travel must fall in the angle range, or in its reverse, or
 * detection ends. Once dragging, holdDetecting(true) is called. Each move whose step is large
 * enough then reports the offset since the last reported point, together with the down point.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/** 拖动手势: 移动超过误差且方向落在[minAngle, maxAngle](或其反向)内后, 逐步报告位移 */
public class TranslateGesture extends ViewGesture {
    public static interface GestureListener extends ViewGesture.GestureListener {
        void onTranslate(ViewGesture gesture, View view, PointF point, PointF delta);
    }

    private float mMinAngle = -180f;
    private float mMaxAngle = 180f;
    private float mMinStep = 0;
    /**
     * A negative value means the view's scaled touch slop is used.
     */
    private int mTranslateSlop = -1;
    private PointF mDownPoint = null;
    private PointF mLastPoint = null;
    private boolean mTranslating = false;

    public void setMinAngle(float angle) { mMinAngle = angle; }
    public float getMinAngle() { return mMinAngle; }
    public void setMaxAngle(float angle) { mMaxAngle = angle; }
    public float getMaxAngle() { return mMaxAngle; }
    public void setMinStep(float step) { mMinStep = step; }
    public void setTranslateSlop(int slop) { mTranslateSlop = slop; }

    @Override
    protected void doRestart(View view, boolean resetState) {
        mDownPoint = null;
        mLastPoint = null;
        mTranslating = false;
    }

    /**
     * Also accepts angles one full turn above the range. With a range of [-180, -90], an angle of
     * 200 matches as -160.
     */
    private boolean inRange(double a) {
        return (a >= mMinAngle && a <= mMaxAngle) || (a - 360 >= mMinAngle && a - 360 <= mMaxAngle);
    }

    @Override
    protected void doDetect(View view, MotionEvent event, boolean delayed, ViewGesture.GestureListener listener) {
        if (!(listener instanceof GestureListener)) {
            keepDetecting(false);
            return;
        }
        PointF pt = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPoint = pt;
                mLastPoint = pt;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE arriving with no DOWN seen is taken as the starting point.
                if (mDownPoint == null) {
                    mDownPoint = pt;
                    mLastPoint = pt;
                    break;
                }
                if (!mTranslating) {
                    int slop = mTranslateSlop < 0 ? getScaledTouchSlop(view) : mTranslateSlop;
                    // The slop is at least 1, so a slop of 0 still needs one pixel of travel
                    // before the angle is computed.
                    if (calcDistance(mDownPoint, pt) < Math.max(slop, 1))
                        break;
                    // atan2 gives -180..180 with y growing downward, so 90 is straight down. Also
                    // checking a+180 and a-180 lets the reverse direction pass: with a range of
                    // [-10, 10], a leftward drag at 180 matches through 180-180=0.
                    double a = Math.toDegrees(Math.atan2(pt.y - mDownPoint.y, pt.x - mDownPoint.x));
                    if (!inRange(a) && !inRange(a + 180) && !inRange(a - 180)) {
                        keepDetecting(false);
                        break;
                    }
                    mTranslating = true;
                    holdDetecting(true);
                }
                PointF delta = new PointF(pt.x - mLastPoint.x, pt.y - mLastPoint.y);
                // mLastPoint moves only when a report is made, so small movements add up until one
                // axis reaches mMinStep.
                if (Math.abs(delta.x) >= mMinStep || Math.abs(delta.y) >= mMinStep) {
                    mLastPoint = pt;
                    ((GestureListener) listener).onTranslate(this, view, new PointF(mDownPoint.x, mDownPoint.y), delta);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownPoint = null;
                mTranslating = false;
                keepDetecting(false);
                break;
        }
    }
}

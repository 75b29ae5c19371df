/*
 * Base class for touch gesture recognizers. detect() wraps a subclass's doDetect() with listener
 * callbacks: onTouchDown runs before the subclass sees a down event, and onTouchUp or
 * onTouchCancel runs after it sees an up or cancel. Four flags (keep, hold, skip-next, delay-up)
 * are set by subclasses and read by a dispatcher to decide which gesture gets later events.
 * restart() clears these flags before calling doRestart(). Static helpers supply platform touch
 * thresholds, distances and angles.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** 触摸手势识别器基类 */
public abstract class ViewGesture {
    public static interface GestureListener {
        void onTouchDown(View view, PointF touchPoint);
        void onTouchUp(View view, PointF touchPoint);
        void onTouchCancel(View view, PointF touchPoint);
    }

    private boolean mIsEnabled = true;
    private boolean mKeepDetecting = true;
    private boolean mHoldDetecting = false;
    private boolean mSkipNextDetecting = false;
    private boolean mDelayTouchUp = false;

    public ViewGesture() {
    }

    /** 识别一个触摸事件; delayed表示事件是被推迟送达的 */
    public final void detect(View view, MotionEvent event, boolean delayed, GestureListener listener) {
        // A disabled gesture also drops keepDetecting, so a dispatcher that checks it skips this
        // gesture until the next restart.
        if (!mIsEnabled) {
            mKeepDetecting = false;
            return;
        }
        PointF pt = new PointF(event.getX(), event.getY());
        int action = event.getActionMasked();
        // The down callback runs before doDetect, so the listener sees the touch start before the
        // subclass reacts to it.
        if (listener != null && action == MotionEvent.ACTION_DOWN)
            listener.onTouchDown(view, pt);
        doDetect(view, event, delayed, listener);
        // Up and cancel callbacks run after doDetect, so the subclass has already handled the
        // release when the listener hears of it.
        if (listener != null && action == MotionEvent.ACTION_UP)
            listener.onTouchUp(view, pt);
        else if (listener != null && action == MotionEvent.ACTION_CANCEL)
            listener.onTouchCancel(view, pt);
    }

    /** 重新开始识别 */
    public final void restart(View view, boolean resetState) {
        // Flags are cleared before doRestart, so a subclass may set any of them again during its
        // own restart.
        mKeepDetecting = true;
        mHoldDetecting = false;
        mSkipNextDetecting = false;
        mDelayTouchUp = false;
        doRestart(view, resetState);
    }

    public final void restart(View view) {
        restart(view, true);
    }

    protected abstract void doDetect(View view, MotionEvent event, boolean delayed, GestureListener listener);

    protected abstract void doRestart(View view, boolean resetState);

    public boolean keepDetecting() { return mKeepDetecting; }
    public void keepDetecting(boolean keep) { mKeepDetecting = keep; }
    public boolean holdDetecting() { return mHoldDetecting; }
    public void holdDetecting(boolean hold) { mHoldDetecting = hold; }
    public boolean skipNextDetecting() { return mSkipNextDetecting; }
    public void skipNextDetecting(boolean skip) { mSkipNextDetecting = skip; }
    public boolean delayTouchUp() { return mDelayTouchUp; }
    public void delayTouchUp(boolean delay) { mDelayTouchUp = delay; }
    public boolean getIsEnabled() { return mIsEnabled; }
    public void setIsEnabled(boolean enabled) { mIsEnabled = enabled; }

    public static int getScaledTouchSlop(View view) {
        return ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
    }

    public static int getScaledMinFlingVelocity(View view) {
        return ViewConfiguration.get(view.getContext()).getScaledMinimumFlingVelocity();
    }

    public static int getLongPressTimeout() {
        return ViewConfiguration.getLongPressTimeout();
    }

    public static int dip2px(View view, int dip) {
        return UiUtils.dip2px(view.getContext(), dip);
    }

    public static double calcDistance(PointF a, PointF b) {
        return Math.hypot(b.x - a.x, b.y - a.y);
    }

    public static float normalizeDegree(float degree, float from, float to) {
        return UiUtils.normalizeDegree(degree, from, to);
    }

    /** 从a指向b的方向角, 单位度, 范围[0, 360) */
    public static double calcAngle(PointF a, PointF b) {
        // atan2 gives (-180, 180], and negative angles are shifted up by 360. For example, b one
        // pixel above a gives atan2(-1, 0) = -90, which becomes 270. Screen y grows downward, so
        // 90 points straight down.
        double deg = Math.toDegrees(Math.atan2(b.y - a.y, b.x - a.x));
        return deg < 0 ? deg + 360 : deg;
    }
}

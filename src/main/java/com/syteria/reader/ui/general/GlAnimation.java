/*
 * Tracks the progress of a timed animation driven by callers passing the current time each frame.
 * The first call fixes the start time and fires onAnimationStart; progress is elapsed time over
 * duration, capped at 1, and reaching 1 ends the animation and fires onAnimationEnd once. cancel
 * fires onAnimationCancel only while not yet ended, and once ended, further times are ignored.
 * Subclasses read getProgress to build their transform.
 */
package com.syteria.reader.ui.general;

/** GL动画: 从起始变换按时间推进到当前变换, 由GlView逐帧驱动 */
public abstract class GlAnimation {
    private final long mDuration;
    private final GlAnimationListener mListener;
    private GlTransform mStartTransform = null;
    private long mStartTime = -1;
    private float mProgress = 0f;
    private boolean mEnded = false;

    protected GlAnimation(long duration, GlAnimationListener listener) {
        mDuration = Math.max(0, duration);
        mListener = listener;
    }

    public GlTransform getStartTransform() { return mStartTransform; }
    public void setStartTransform(GlTransform transform) { mStartTransform = transform; }
    public boolean hasEnded() { return mEnded; }

    /** 推进到time(毫秒) */
    public void setCurrentTime(long time) {
        if (mEnded)
            return;
        if (mStartTime < 0) {
            mStartTime = time;
            if (mListener != null)
                mListener.onAnimationStart(this);
        }
        // Example: duration 300, start 1000 and time 1150 give 0.5; a zero duration jumps to 1 on
        // the first call, firing start and end together.
        mProgress = mDuration == 0 ? 1f : Math.min(1f, (time - mStartTime) / (float) mDuration);
        if (mProgress >= 1f) {
            mEnded = true;
            if (mListener != null)
                mListener.onAnimationEnd(this);
        }
    }

    public void cancel() {
        if (mEnded)
            return;
        mEnded = true;
        if (mListener != null)
            mListener.onAnimationCancel(this);
    }

    protected final float getProgress() { return mProgress; }

    public abstract GlTransform getCurrentTransform();
}

/*
 * Drives bookmark toggling by pulling the page downward. The down event is copied into mStart, and
 * an inner TranslateGesture, limited to angles of 60 to 120 degrees, reports moves. The first move
 * that goes down with a single finger starts marking. After that, each move reports its offset
 * from mStart, and finger-up or cancel ends the pull. doRestart recycles the copy and clears both
 * fields.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.reading.ReadingFeature;

/** 向下拉页面加/去书签: 竖直下拉开始后逐步报告位移, 抬起时结束 */
public class MarkPageGesture extends ViewGesture {
    public interface OnMarkPageDetectorListener {
        void onMarkPageStart(MotionEvent start, MotionEvent event);

        void onMarkPage(MotionEvent start, MotionEvent event, float dx, float dy);

        void onMarkPageEnd(MotionEvent start, MotionEvent end);
    }

    private final ReadingFeature mReadingFeature;
    private final OnMarkPageDetectorListener mListener;
    private final TranslateGesture mTranslateGesture = new TranslateGesture();
    /**
     * Copy of the finger-down event, owned here and recycled in doRestart.
     */
    private MotionEvent mStart = null;
    private boolean mMarking = false;

    public MarkPageGesture(ReadingFeature readingFeature, OnMarkPageDetectorListener listener) {
        mReadingFeature = readingFeature;
        mListener = listener;
    }

    @Override
    protected void doRestart(View v, boolean reset) {
        mTranslateGesture.restart(v, reset);
        mTranslateGesture.setMinAngle(60);
        mTranslateGesture.setMaxAngle(120);
        if (mStart != null)
            mStart.recycle();
        mStart = null;
        mMarking = false;
    }

    @Override
    protected void doDetect(View v, final MotionEvent e, boolean delayed, ViewGesture.GestureListener l) {
        // The event is copied because the framework reuses the MotionEvent objects it delivers.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN)
            mStart = MotionEvent.obtain(e);
        // Without a captured down event there is no origin to measure from, so the sequence is
        // ignored.
        if (mStart == null) {
            keepDetecting(false);
            return;
        }
        mTranslateGesture.detect(v, e, delayed, new TranslateGesture.GestureListener() {
            public void onTouchDown(View v, PointF p) { }
            public void onTouchUp(View v, PointF p) { }
            public void onTouchCancel(View v, PointF p) { }

            public void onTranslate(ViewGesture g, View v, PointF p, PointF delta) {
                if (!mMarking) {
                    // A first translation that moves up or stays level, or that uses more than one
                    // finger, rules out marking for the whole sequence.
                    if (delta.y <= 0 || e.getPointerCount() > 1) {
                        keepDetecting(false);
                        return;
                    }
                    mMarking = true;
                    holdDetecting(true);
                    mListener.onMarkPageStart(mStart, e);
                }
                // Offsets are totals from the down point, not per step; e.g. down at y=200 and now
                // at y=260 gives dy=60.
                mListener.onMarkPage(mStart, e, e.getX() - mStart.getX(), e.getY() - mStart.getY());
            }
        });
        int a = e.getActionMasked();
        // End is reported only if marking started; mMarking is cleared here, while mStart is
        // cleared only on restart.
        if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
            if (mMarking)
                mListener.onMarkPageEnd(mStart, e);
            mMarking = false;
            keepDetecting(false);
        } else if (!mMarking && !mTranslateGesture.keepDetecting()) {
            keepDetecting(false);
        }
    }
}

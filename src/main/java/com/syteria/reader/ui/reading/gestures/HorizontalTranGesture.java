/*
 * Reports a mostly horizontal drag to a listener as a start, a stream of per-step deltas and an
 * end. An inner TranslateGesture supplies the deltas and is limited to angles from -30 to 30
 * degrees on each restart. mStarted records that start was sent; it is cleared on restart and at
 * finger-up or cancel.
 */
package com.syteria.reader.ui.reading.gestures;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;

/** 水平拖动: 开始、每步位移、结束 */
public class HorizontalTranGesture extends ViewGesture {
    public interface OnHorizontalTranListener {
        void onHorizontalTranStart();

        void onHorizontalTranRepeat(float x, float y);

        void onHorizontalTranEnd();
    }

    private final OnHorizontalTranListener mListener;
    private final TranslateGesture mTranslateGesture = new TranslateGesture();
    private boolean mStarted = false;

    public HorizontalTranGesture(OnHorizontalTranListener listener) {
        mListener = listener;
    }

    @Override
    protected void doRestart(View v, boolean reset) {
        mTranslateGesture.restart(v, reset);
        // The angle window is 30 degrees either side of the horizontal; a steeper drag does not
        // count.
        mTranslateGesture.setMinAngle(-30);
        mTranslateGesture.setMaxAngle(30);
        mStarted = false;
    }

    @Override
    protected void doDetect(View v, MotionEvent e, boolean delayed, ViewGesture.GestureListener l) {
        mTranslateGesture.detect(v, e, delayed, new TranslateGesture.GestureListener() {
            public void onTouchDown(View v, PointF p) { }
            public void onTouchUp(View v, PointF p) { }
            public void onTouchCancel(View v, PointF p) { }

            public void onTranslate(ViewGesture g, View v, PointF p, PointF delta) {
                // The first translation sends start once and holds detection for the rest of the
                // drag.
                if (!mStarted) {
                    mStarted = true;
                    holdDetecting(true);
                    mListener.onHorizontalTranStart();
                }
                mListener.onHorizontalTranRepeat(delta.x, delta.y);
            }
        });
        int a = e.getActionMasked();
        // End is sent only if start was, so a touch that never translated yields no callbacks at
        // all.
        if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
            if (mStarted)
                mListener.onHorizontalTranEnd();
            mStarted = false;
            keepDetecting(false);
        } else if (!mStarted && !mTranslateGesture.keepDetecting()) {
            keepDetecting(false);
        }
    }
}

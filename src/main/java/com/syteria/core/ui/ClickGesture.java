/*
 * Recognizes a click made of a set number of taps, one by default, by feeding each event to an
 * inner TapGesture and counting the taps it reports. Between taps it checks each new event against
 * the last tap's time and position, and it stops detecting if the event comes too late or too far
 * away. Once the count is reached it fires onClick. The tap count, last point and last time
 * persist across events and are cleared only by a restart with resetState.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.reader.ui.general.ReaderUi;

public class ClickGesture extends ViewGesture {
    public static interface GestureListener extends ViewGesture.GestureListener {
        void onClick(ViewGesture gesture, View view, PointF touchPoint, int numTaps);
    }
    
    private final TapGesture   mTapGesture = new TapGesture();
    private final int          mNumTaps;
    private int                mTapCount = 0;
    private PointF             mLastTapPoint = new PointF();
    private long               mLastTapTime = 0;
    
    public ClickGesture(int numTaps) {
        super();
        
        mNumTaps = numTaps;
    }
    
    public ClickGesture() {
        this(1);
    }
    
    @Override
    protected void doRestart(View view, boolean resetState) {
        mTapGesture.restart(view, resetState);
        
        if (resetState) {
            mTapCount = 0;
            mLastTapPoint = new PointF();
            mLastTapTime = 0;
        }
    }

    @Override
    protected void doDetect(final View view, final MotionEvent event, final boolean delayed,
            ViewGesture.GestureListener listener) {
        final long motionTime = event.getEventTime();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            keepDetecting(false);
            return;
        }
        
        // onClick is declared only on ClickGesture.GestureListener, so any other listener ends
        // detection.
        if (!(listener instanceof ClickGesture.GestureListener)) {
            keepDetecting(false);
            return;
        }
        final ClickGesture.GestureListener clickListener = (ClickGesture.GestureListener)listener;
        
        if (mTapCount > 0) {
            PointF curPoint = new PointF(event.getX(), event.getY());
            // After the first tap, every event must arrive within ReaderUi's double-tap timeout of
            // the last tap and within its scaled paging touch slop of that tap's point. Otherwise
            // the sequence is abandoned.
            if (!(motionTime - mLastTapTime < ReaderUi.getDoubleTapTimeout()
                    && ReaderUi.calcDistance(curPoint, mLastTapPoint)
                    <= ReaderUi.getScaledPagingTouchSlop(view.getContext()))) {
                keepDetecting(false);
                return;
            }
        }
        
        // True only while the tap in progress is not the last one needed. With two taps it is true
        // at count 0 and false at count 1, and with one tap it is always false.
        delayTouchUp(mTapCount < mNumTaps - 1);
        mTapGesture.detect(view, event, delayed, new TapGesture.GestureListener() {
            @Override
            public void onTouchDown(View view, PointF touchPoint) {
            }

            @Override
            public void onTouchUp(View view, PointF touchPoint) {
            }

            @Override
            public void onTap(ViewGesture tapGesture, View view, PointF touchPoint) {
                mTapCount++;
                if (mTapCount > mNumTaps) {
                    ClickGesture.this.keepDetecting(false);
                } else if (mTapCount == mNumTaps) {
                    long curTime = SystemClock.uptimeMillis();
                    if (!delayed || curTime - motionTime >= ReaderUi.getDoubleTapTimeout()) {
                        ClickGesture.this.keepDetecting(false);
                        clickListener.onClick(ClickGesture.this, view, touchPoint, mNumTaps);
                    }
                }
                
                mLastTapPoint = touchPoint;
                mLastTapTime = event.getEventTime();
            }

            @Override
            public void onTouchCancel(View view, PointF touchPoint) {
            }
        });
        
        // Detection continues only while both this gesture and the inner tap gesture still want
        // events.
        keepDetecting(keepDetecting() && mTapGesture.keepDetecting());
    }
}

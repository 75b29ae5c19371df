/*
 * Detects a short single-finger tap that stays within the touch slop and reports it to the
 * OnFlipPageListener given to the constructor. ACTION_DOWN records the time and position and
 * starts detection. Moving past the slop, any action other than down, move or up, a pointer count
 * other than one, or holding past the long-press timeout ends it. ACTION_UP fires onFlipPage only
 * if detection is still on. The listener passed to doDetect is not used.
 */
package com.syteria.reader.ui.reading.gestures;

import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.ViewGesture;

public class FlipPageGesture extends ViewGesture {
	private long mDownTime;
	private float mDownX, mDownY;
	private OnFlipPageListener mListener;

	public FlipPageGesture(OnFlipPageListener listener) {
		mListener = listener;
	}

	@Override
	public void doDetect(View v, MotionEvent me, boolean isFirstGesture, ViewGesture.GestureListener listener_) {
		switch (me.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mDownTime = System.currentTimeMillis();
			keepDetecting(true);

			mDownX = me.getX();
			mDownY = me.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX, deltaY;
			deltaX = (int) Math.abs(me.getX() - mDownX);
			deltaY = (int) Math.abs(me.getY() - mDownY);
			// Each axis is truncated to an int and compared to the scaled touch slop on its own.
			if (deltaX > getScaledTouchSlop(v) || deltaY > getScaledTouchSlop(v)) {
				keepDetecting(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// The timeout is checked again here because ACTION_UP returns before the long-tap
			// check below.
			if (System.currentTimeMillis() - mDownTime <= getLongPressTimeout()) {
				if (keepDetecting() && mListener != null) {
					mListener.onFlipPage(me);
					keepDetecting(false);
				}
			}
			return;
		default:
			keepDetecting(false);
		}

		// Holding past the long-press timeout, or any pointer count other than one, stops
		// detection.
		boolean longTap = (System.currentTimeMillis() - mDownTime) > getLongPressTimeout()
				|| me.getPointerCount() != 1;
		keepDetecting(keepDetecting() && !longTap);
	}

	@Override
	public void doRestart(View v, boolean isFirstGesture) {
		// With the down time at 0, an event seen before the next ACTION_DOWN counts as far past
		// the long-press timeout and stops detection.
		mDownTime = 0;
		mDownX = mDownY = 0;
	}

	public static interface OnFlipPageListener {
		void onFlipPage(MotionEvent me);
	}
}

/*
 * Detects a single-finger hold that stays within touch slop and reports it through repeated
 * onHover callbacks. The first event is copied and a delayed DoCheckHover is posted; moving beyond
 * slop restarts that timer from the new point. When the check fires, it re-dispatches a copy of
 * the latest event as a move with mCheckHover set, so a doDetect call made during that dispatch
 * calls onHover, increments the repeat count and schedules the next check after the repeat
 * interval. mPendingCheck marks the only live check; replacing or clearing it makes earlier posted
 * runnables do nothing.
 */
package com.syteria.core.ui;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.reader.ui.general.ReaderUi;

public class HoverGesture extends ViewGesture {
	private MotionEvent mFirstMotion = null;
	private MotionEvent mLastMotion = null;
	/**
	 * The default wait is 1.5 times the long-press timeout, and the repeat interval starts at that
	 * same value because field initializers run in order.
	 */
	private int mTimeout = (int)(ReaderUi.getLongPressTimeout() * 1.5f);
	private int mRepeatCount = 0;
	private int mRepeatInterval = mTimeout;
	private DoCheckHover mPendingCheck = null;
	private boolean mCheckHover = false;

	public interface GestureListener extends ViewGesture.GestureListener {
		public void onHover(final View view, final PointF pt, final int repeatCount);
	}

	public int getTimeout() {
		return mTimeout;
	}

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	public int getRepeatInterval() {
		return mRepeatInterval;
	}

	public void setRepeatInterval(int repeatInterval) {
		mRepeatInterval = repeatInterval;
	}

	@Override
	protected void doRestart(View view, boolean useHistory) {
		if (mFirstMotion != null) {
			mFirstMotion.recycle();
			mFirstMotion = null;
		}
		if (mLastMotion != null) {
			mLastMotion.recycle();
			mLastMotion = null;
		}
		mPendingCheck = null;
		mCheckHover = false;
		mRepeatCount = 0;
	}

	@Override
	protected void doDetect(View view, final MotionEvent event, boolean useHistory, final ViewGesture.GestureListener listener) {
		if (!(listener instanceof GestureListener)) {
			keepDetecting(false);
			mPendingCheck = null;
			return;
		}
		GestureListener l = (GestureListener)listener;
		if (event.getPointerCount() > 1) {	// 只支持单指hover
			keepDetecting(false);
			mPendingCheck = null;
			return;
		}
		if (mFirstMotion == null) {
			mFirstMotion = MotionEvent.obtainNoHistory(event);
			mPendingCheck = new DoCheckHover(view);
			view.postDelayed(mPendingCheck, mTimeout);
			return;
		}
		if (mLastMotion != null) {
			mLastMotion.recycle();
			mLastMotion = null;
		}
		mLastMotion = MotionEvent.obtainNoHistory(event);
		if (calcDistance(new PointF(mFirstMotion.getRawX(), mFirstMotion.getRawY()),
				new PointF(mLastMotion.getRawX(), mLastMotion.getRawY())) > getScaledTouchSlop(view)) {
			// After moving beyond slop, the new event becomes the anchor and a fresh check
			// supersedes the old one.
			mFirstMotion = mLastMotion;
			mLastMotion = null;
			mPendingCheck = new DoCheckHover(view);
			view.postDelayed(mPendingCheck, mTimeout);
			return;
		}
		if (mCheckHover) {
			l.onHover(view, new PointF(mLastMotion.getX(0), mLastMotion.getY(0)), mRepeatCount++);
			mFirstMotion = mLastMotion;
			mLastMotion = null;
			mPendingCheck = new DoCheckHover(view);
			view.postDelayed(mPendingCheck, mRepeatInterval);
		}
	}

 	private class DoCheckHover implements Runnable {
		private final View mView;

		public DoCheckHover(final View view) {
			mView = view;
		}

		@Override
		public void run() {
			if (mPendingCheck != this) {
				return;
			}
			mPendingCheck = null;
			MotionEvent event = (mLastMotion != null ? mLastMotion : mFirstMotion);
			// The hold ends on a lift or a cancel, and a check does nothing once detection has
			// stopped or there is no event.
			if (!keepDetecting() || event == null) {
				return;
			}
			if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
				return;
			}
			mCheckHover = true;
			MotionEvent e = MotionEvent.obtainNoHistory(event);
			e.setAction(MotionEvent.ACTION_MOVE);
			mView.dispatchTouchEvent(e);
			// mCheckHover is true only during this synchronous dispatch.
			e.recycle();
			mCheckHover = false;
		}
	}
}

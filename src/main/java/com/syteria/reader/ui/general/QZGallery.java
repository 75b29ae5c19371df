package com.syteria.reader.ui.general;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * A Gallery that moves to the next item every mAutoScrollDuration ms while it is attached and
 * shown and not being touched.
 */
public class QZGallery extends Gallery {
	private int mAutoScrollDuration = 0;
	private Handler mAutoScrollHandler = null;
	private boolean mOperation = false;

	public QZGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoScrollDuration(int autoScrollDuration) {
		this.mAutoScrollDuration = autoScrollDuration;
		stopAutoScroll();
		scheduleAutoScroll(mAutoScrollDuration);
	}

	private void stopAutoScroll() {
		if (null != mAutoScrollHandler) {
			mAutoScrollHandler.removeMessages(0);
			mAutoScrollHandler = null;
		}
	}

	private void scheduleAutoScroll(int delayMillis) {
		// A duration of 0 or less turns auto-scroll off.
		if (0 >= mAutoScrollDuration) {
			return;
		}
		// A non-null handler means a tick is already pending, which keeps pending ticks to at most
		// one.
		if (null != mAutoScrollHandler) {
			return;
		}
		mAutoScrollHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// This tick is consumed, so no tick is pending any more, and the pending-tick check
				// lets the next one be scheduled.
				mAutoScrollHandler = null;
				// Ticks skipped while detached, hidden or touched are not rescheduled. Attaching,
				// becoming visible or lifting a finger starts them again.
				if (null == getWindowToken()) {
					// window is detached
					return true;
				}
				if (!isShown()) {
					// not visible
					return true;
				}
				// visible
				if (QZGallery.this.getAdapter() == null
						|| QZGallery.this.getAdapter().getCount() < 1) {
					// keep ticking so items loaded later are scrolled
					scheduleAutoScroll(mAutoScrollDuration);
					return true;
				}
				if (mOperation) {
					return true;
				}
				// Wraps around, so with 5 items, position 4 goes to 0.
				int index = (QZGallery.this.getSelectedItemPosition() + 1)
						% QZGallery.this.getAdapter().getCount();
				QZGallery.this.setSelection(index, true);
				scheduleAutoScroll(mAutoScrollDuration);
				return true;
			}
		});
		mAutoScrollHandler.sendEmptyMessageDelayed(0, mAutoScrollDuration);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Each fling moves exactly one item, through key handling, instead of scrolling freely.
		if (isScrollingLeft(e1, e2)) {
			// Check if scrolling left
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			// Otherwise scrolling right
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return true; // Consumed
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			// Only lifting or cancelling a touch resumes auto-scroll. Any other touch action
			// pauses it.
			mOperation = false;
			scheduleAutoScroll(mAutoScrollDuration);
		} else {
			mOperation = true;
			stopAutoScroll();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoScroll();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scheduleAutoScroll(mAutoScrollDuration);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			scheduleAutoScroll(mAutoScrollDuration);
		} else {
			stopAutoScroll();
		}
	}

}

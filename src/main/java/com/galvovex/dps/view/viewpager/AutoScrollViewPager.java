/*
 * A main-looper Handler reposts one Runnable every interval ms, and each run moves the current
 * page one step in the set direction. startAutoScroll and stopAutoScroll are the only places that
 * post or remove that Runnable. Touch handling calls them to pause and resume, using
 * stoppedByTouch so that a finger lift resumes only what a press paused.
 */
package com.galvovex.dps.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that turns a page every interval ms: direction 1 goes right (next), 0 left; with
 * cycle on it wraps at the ends (animated only with border animation on); with stop-when-touch on
 * it pauses while a finger is down.
 */
public class AutoScrollViewPager extends ViewPager {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private long interval = 1500;
	private int direction = RIGHT;
	private boolean cycle = true;
	private boolean stopScrollWhenTouch = true;
	private boolean borderAnimation = true;
	private double autoScrollDurationFactor = 1.0;
	private boolean autoScroll;
	private boolean stoppedByTouch;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Reposts itself after each turn, so one start keeps the pager turning until stopAutoScroll
	 * removes it. interval is read again at every post, so a new value takes effect from the next
	 * turn.
	 */
	private final Runnable scrollOnce = new Runnable() {
		@Override
		public void run() {
			scrollOnce();
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		autoScroll = true;
		// Removing first leaves a single pending Runnable, so calling start twice does not double
		// the speed.
		handler.removeCallbacks(scrollOnce);
		handler.postDelayed(scrollOnce, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollOnce);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// With zero or one page there is nothing to turn to, but the Runnable still reposts
		// itself.
		if (count <= 1) {
			return;
		}
		// For example, with count 5: LEFT from page 0 gives -1, which wraps to page 4 when cycle
		// is on. RIGHT from page 4 gives 5, which wraps to 0. With cycle off the pager stays at
		// the end.
		int next = getCurrentItem() + (direction == LEFT ? -1 : 1);
		if (next < 0) {
			if (cycle) setCurrentItem(count - 1, borderAnimation);
		} else if (next == count) {
			if (cycle) setCurrentItem(0, borderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (stopScrollWhenTouch) {
			// Only a press during auto scroll sets stoppedByTouch, so a lift never restarts
			// scrolling that the caller had stopped.
			if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && autoScroll) {
				stoppedByTouch = true;
				stopAutoScroll();
			} else if ((ev.getActionMasked() == MotionEvent.ACTION_UP
					|| ev.getActionMasked() == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
				stoppedByTouch = false;
				startAutoScroll();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setInterval(long interval) { this.interval = interval; }
	public void setDirection(int direction) { this.direction = direction; }
	public void setCycle(boolean cycle) { this.cycle = cycle; }
	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) { this.stopScrollWhenTouch = stopScrollWhenTouch; }
	public void setBorderAnimation(boolean borderAnimation) { this.borderAnimation = borderAnimation; }
	/** Kept for the banner's settings; page turns use the pager's own smooth scroll. */
	public void setAutoScrollDurationFactor(double factor) { this.autoScrollDurationFactor = factor; }
}

/*
 * Shows a wrap-around picture banner that pages itself. refreshData gives new items to the
 * adapter, jumps to the middle of the repeated pages and starts the timer. The next runnable moves
 * one page every INTERVAL ms on the main thread while running is set, and detaching from the
 * window stops it.
 */
package com.galvovex.dps.main.widget.loopview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.main.widget.loopview.internal.BaseLoopAdapter;
import com.galvovex.dps.main.widget.loopview.internal.LoopData;

/**
 * A banner of pictures that pages on by itself (every few seconds while auto loop is on) and wraps
 * around.
 */
public class AdLoopView extends ViewPager {
	/**
	 * 4000 ms, a page change every four seconds.
	 */
	private static final long INTERVAL = 4000;
	private final BaseLoopAdapter adapter;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean autoLoop = true;
	private boolean running;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Stops rescheduling once stopAutoLoop has cleared the flag.
			if (!running) return;
			// With one picture or none the page stays put, but the timer keeps running.
			if (adapter.getCount() > 1) setCurrentItem(getCurrentItem() + 1, true);
			handler.postDelayed(this, INTERVAL);
		}
	};

	public AdLoopView(Context context) {
		this(context, null);
	}

	public AdLoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built without data; refreshData supplies it.
		adapter = new AdLoopAdapter(context, null, this);
		setAdapter(adapter);
	}

	/** Shows these pictures, starting in the middle of the repeated pages. */
	public void refreshData(LoopData data) {
		adapter.setLoopData(data);
		int n = adapter.realCount();
		// Starts at item 0 in the middle block, e.g. 5 items with REPEAT 1000 gives page 2500 of
		// 5000, leaving 2500 pages each way.
		if (n > 1) setCurrentItem(n * (BaseLoopAdapter.REPEAT / 2), false);
		// Restarts the timer on each refresh, so the first automatic page change comes INTERVAL
		// after the new data.
		if (autoLoop) startAutoLoop();
	}

	public LoopData getLoopData() {
		return adapter.getLoopData();
	}

	public void setAutoLoop(boolean autoLoop) {
		this.autoLoop = autoLoop;
		if (!autoLoop) stopAutoLoop();
	}

	public void startAutoLoop() {
		// Removing first keeps repeated starts from queuing a second runnable that would page
		// twice as often.
		handler.removeCallbacks(next);
		running = true;
		handler.postDelayed(next, INTERVAL);
	}

	public void stopAutoLoop() {
		running = false;
		handler.removeCallbacks(next);
	}

	/**
	 * Overloads View.setOnClickListener with a different parameter type; page taps reach the
	 * adapter's item listener.
	 */
	public void setOnClickListener(BaseLoopAdapter.OnItemClickListener listener) {
		adapter.setOnItemClickListener(listener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so the handler does not keep posting to a view no longer in a window.
		stopAutoLoop();
		super.onDetachedFromWindow();
	}
}

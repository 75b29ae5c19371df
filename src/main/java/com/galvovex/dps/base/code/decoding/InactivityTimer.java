/*
 * Finishes the given activity once DELAY (5 * 60 * 1000 = 300000 ms) passes without a call to
 * onActivity; each call restarts that countdown.
 */
package com.galvovex.dps.base.code.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan, to spare the battery.
 */
public class InactivityTimer {
	private static final long DELAY = 5 * 60 * 1000L;
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finish = new Runnable() {
		@Override
		public void run() {
			activity.finish();
		}
	};

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	public void onActivity() {
		// Removing first keeps at most one pending finish.
		handler.removeCallbacks(finish);
		handler.postDelayed(finish, DELAY);
	}

	/**
	 * Cancels the countdown; nothing finishes afterwards unless onActivity is called again.
	 */
	public void shutdown() {
		handler.removeCallbacks(finish);
	}
}

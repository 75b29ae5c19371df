package org.oblefen;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short toasts of the EPUB reader and the shelves. */
public class ToastUtil {

	public static void showMessage(Context context, String msg) {
		showMessage(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public static void showMessage(Context context, int resId) {
		// Checks context first because getString needs it; the four-argument form does its own
		// null checks.
		if (context != null) showMessage(context, context.getString(resId));
	}

	/**
	 * All the overloads end here. A null context or message shows nothing, so callers need no
	 * checks.
	 */
	public static void showMessage(Context context, String msg, int duration, int gravity) {
		if (context == null || msg == null) return;
		Toast toast = Toast.makeText(context, msg, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}

package com.galvovex.dps.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, one progress dialog at a time, and alert dialog builders.
 */
public class MyAlertMessage {
	private static ProgressDialog progress;

	public MyAlertMessage(Context context) {
	}

	public static void showToast(String msg, Context context) {
		// callers toast from their tasks' doInBackground too: a toast needs the main thread
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(() -> showToast(msg, context));
		} else if (context != null) Toast.makeText(context, msg == null ? "" : msg, Toast.LENGTH_SHORT).show(); // a null text shows empty, as Android's TextView takes it
	}

	public static void showProgressBar(String msg, Context context) {
		dismissProgress();
		try {
			progress = ProgressDialog.show(context, null, msg, true, false);
		} catch (Exception e) {
			progress = null;
		}
	}

	public static void showCustomProgressBar(String msg, Context context) {
		showProgressBar(msg, context);
	}

	public static void dismissProgress() {
		if (progress != null) {
			try {
				progress.dismiss();
			} catch (Exception ignored) {
			}
			progress = null;
		}
	}

	public static MyAlertDialog.Builder creatDialog(Context context) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle("提示");
		return builder;
	}
}

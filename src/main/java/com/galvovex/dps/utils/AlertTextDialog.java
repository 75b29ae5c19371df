/*
 * Wraps the app's AlertDialog in a chainable form: every setter forwards to that one wrapped
 * dialog and returns this, and show() displays whatever the chain has set on it.
 */
package com.galvovex.dps.utils;

import android.content.Context;
import android.view.View;

import com.galvovex.dps.main.my.AlertDialog;

/**
 * A confirm dialog with a text line above its buttons: new AlertTextDialog(ctx).builder()
 * .setTitle(..).setItem1(text, listener).setNegativeButton(..).setPositiveButton(..).show().
 */
public class AlertTextDialog {
	private final AlertDialog dialog;

	public AlertTextDialog(Context context) {
		dialog = new AlertDialog(context);
	}

	public AlertTextDialog builder() {
		dialog.builder();
		return this;
	}

	public AlertTextDialog setTitle(String title) {
		// A null or empty title is skipped, so the wrapped dialog keeps whatever title it already
		// had.
		if (title != null && title.length() > 0) dialog.setTitle(title);
		return this;
	}

	public AlertTextDialog setItem1(String text, View.OnClickListener listener) {
		dialog.setItem1(text, listener);
		return this;
	}

	public AlertTextDialog setNegativeButton(String text, View.OnClickListener listener) {
		dialog.setNegativeButton(text, listener);
		return this;
	}

	public AlertTextDialog setPositiveButton(String text, View.OnClickListener listener) {
		dialog.setPositiveButton(text, listener);
		return this;
	}

	public void show() {
		dialog.show();
	}
}

package com.galvovex.dps.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog; MyAlertMessage.creatDialog gives its Builder.
 */
public class MyAlertDialog extends AlertDialog {

	protected MyAlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}

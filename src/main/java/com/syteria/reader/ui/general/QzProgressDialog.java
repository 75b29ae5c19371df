/*
 * Progress dialog with a message area, styled by whether ReaderEnv reports an HD build. On HD it
 * sits in the centre without the slide animation. Otherwise it is pinned to the bottom at full
 * screen width with its window animation. The static show overloads fill in defaults and all end
 * in the six-argument form, which builds, configures and shows the dialog in one step.
 */
package com.syteria.reader.ui.general;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.TopLevelDialog;
import com.syteria.reader.QzApp;
import com.syteria.reader.ReaderEnv;
import com.syteria.util.PublicFunc;

public class QzProgressDialog extends TopLevelDialog {

	private View mContentView;

	@SuppressWarnings("deprecation")
	public QzProgressDialog(Context context) {
		super(context, R.style.general__shared__common_dialog);

		mContentView = LayoutInflater.from(context).inflate(
				R.layout.general__dk_progress_dialog_view, null);
		setContentView(mContentView);

		final Window window = getWindow();
		// The custom window animation is applied only on non-HD builds.
		if (!ReaderEnv.get().forHd()) {
			window.setWindowAnimations(R.style.general__shared__spirt_dialog_animation);
		}

		// Attributes are changed on a copy and written back with setAttributes, so the gravity and
		// width take effect.
		WindowManager.LayoutParams lp = window.getAttributes();
		if (ReaderEnv.get().forHd())
			lp.gravity = Gravity.CENTER;
		else {
			lp.gravity = Gravity.BOTTOM;
			// Width is set in pixels to the screen width so the bottom sheet spans edge to edge.
			lp.width = PublicFunc.getScreenWidth(context);
		}
		window.setAttributes(lp);

	}

	public static QzProgressDialog show(Context context, CharSequence title,
			CharSequence message) {
		// Defaults: indeterminate false, not cancelable, no cancel listener.
		return show(context, title, message, false);
	}

	public static QzProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static QzProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	public static QzProgressDialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		QzProgressDialog dialog = new QzProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		// One flag controls both back-key cancelling and cancelling by a touch outside the window.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public void setMessage(CharSequence message) {
		// The message view is looked up again on every call rather than cached.
		TextView pmsg = (TextView) mContentView
				.findViewById(R.id.general__shared__dkprogress_dialog_view);
		pmsg.setText(message);
	}

	public void setIndeterminate(boolean indeterminate) {
	}

	public void dismiss() {
		final Activity topActivity = QzApp.get().getTopActivity();
		// Dismissal happens only while the app's top activity exists and is not finishing;
		// otherwise the call does nothing.
		if (topActivity != null && !topActivity.isFinishing()) {
			super.dismiss();
		}
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

}

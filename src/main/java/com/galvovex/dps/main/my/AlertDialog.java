/*
 * Builds a confirm dialog in code. builder() must run first, since it creates the Dialog and the
 * title, message, item and button views that every setter then fills. Title and message stay
 * hidden until set; item rows and caller views stack below them and above the buttons. Each button
 * and item row runs its listener, if any, then dismisses the dialog, and setters return this so
 * calls chain up to show().
 */
package com.galvovex.dps.main.my;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog built in chained calls: new AlertDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setNegativeButton(..).setPositiveButton(..).show(). A button runs its listener, then closes the
 * dialog.
 */
public class AlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView title;
	private TextView msg;
	private LinearLayout items;
	private LinearLayout buttons;
	private Button negative;
	private Button positive;

	/**
	 * Only stores the context; no views exist until builder(), so a setter called before it throws
	 * NullPointerException.
	 */
	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		// 16 dp in pixels, e.g. 48 px at density 3.0.
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);
		title = new TextView(context);
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		// Hidden so an unset title takes no space; setTitle makes it visible.
		title.setVisibility(View.GONE);
		msg = new TextView(context);
		msg.setTextColor(Color.DKGRAY);
		msg.setVisibility(View.GONE);
		items = new LinearLayout(context);
		items.setOrientation(LinearLayout.VERTICAL);
		buttons = new LinearLayout(context);
		// Gravity.END lines the buttons up at the trailing edge of the row.
		buttons.setGravity(Gravity.END);
		root.addView(title);
		root.addView(msg);
		root.addView(items);
		root.addView(buttons);
		// A new Dialog and new views on each call, so calling builder() twice drops the earlier
		// ones.
		dialog = new Dialog(context);
		dialog.setContentView(root);
		return this;
	}

	public AlertDialog setTitle(CharSequence text) {
		title.setText(text);
		title.setVisibility(View.VISIBLE);
		return this;
	}

	public AlertDialog setMsg(CharSequence text) {
		msg.setText(text);
		msg.setVisibility(View.VISIBLE);
		return this;
	}

	/** Gravity of the title and message text. */
	public AlertDialog setTvGravity(int gravity) {
		title.setGravity(gravity);
		msg.setGravity(gravity);
		return this;
	}

	/** A view of the caller's (e.g. a text field) above the buttons. */
	public AlertDialog addView(View view) {
		items.addView(view);
		return this;
	}

	/** A choice row above the buttons; a tap runs listener and closes the dialog. */
	public AlertDialog setItem1(String text, final View.OnClickListener listener) {
		TextView item = new TextView(context);
		item.setText(text);
		item.setTextColor(Color.BLUE);
		item.setTextSize(16);
		item.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		item.setPadding(pad, pad, pad, pad);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener may be null; the row still closes the dialog.
				if (listener != null) listener.onClick(v);
				dialog.dismiss();
			}
		});
		items.addView(item);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		// Index 0 puts the negative button at the front of the row, before a positive button
		// whichever was set first.
		negative = button(negative, text, listener, 0);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		// -1 appends, so the positive button sits after a negative one.
		positive = button(positive, text, listener, -1);
		return this;
	}

	private Button button(Button b, String text, final View.OnClickListener listener, int index) {
		// The button is created and added only once; setting the same kind again relabels it and
		// replaces its click handler instead of adding a second button.
		if (b == null) {
			b = new Button(context);
			if (index < 0) buttons.addView(b);
			else buttons.addView(b, index);
		}
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) listener.onClick(v);
				// Dismisses after the listener returns, also when listener is null.
				dialog.dismiss();
			}
		});
		return b;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}

/*
 * Shows text actions as TextViews in a LinearLayout inside a focusable PopupWindow. Each
 * addActionItem call appends a view, and its position is fixed at that moment. A tap reports the
 * position and the action id, then closes the popup. Every kind of dismissal is passed on to the
 * dismiss listener. show measures the row and places the popup centred on the selection.
 */
package org.oblefen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/** A row of text actions shown in a popup above the selected text (the reader's selection menu). */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context mContext;
	private final LinearLayout mRow;
	private final PopupWindow mWindow;
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;
	/**
	 * The position the next item will get; it equals the number of items added so far.
	 */
	private int mCount;

	/** orientation: 0 horizontal row, anything else a column. */
	public QuickAction(Context context, int orientation) {
		mContext = context;
		mRow = new LinearLayout(context);
		mRow.setOrientation(orientation == 0 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		mRow.setBackgroundColor(Color.DKGRAY);
		// The last argument makes the popup focusable. Together with the background drawable and
		// outside touches, this lets a touch outside the popup close it.
		mWindow = new PopupWindow(mRow, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mWindow.setOutsideTouchable(true);
		// Fires for a tapped item, an outside touch and dismiss() alike.
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDismissListener != null) mDismissListener.onDismiss();
			}
		});
	}

	public void addActionItem(final ActionItem item) {
		// Positions start at 0 and follow the order of the calls.
		final int pos = mCount++;
		TextView tv = new TextView(mContext);
		tv.setText(item.getTitle());
		tv.setTextColor(Color.WHITE);
		tv.setPadding(24, 16, 24, 16);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item listener runs before dismiss, so it comes before the dismiss listener.
				if (mItemClickListener != null) mItemClickListener.onItemClick(QuickAction.this, pos, item.getActionId());
				mWindow.dismiss();
			}
		});
		mRow.addView(tv);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/** Shows the popup above bounds (in anchor's coordinates), or below when there is no room above. */
	public void show(View anchor, Rect bounds) {
		int[] loc = new int[2];
		anchor.getLocationOnScreen(loc);
		// Measures with no limits to get the row's natural size before it is shown.
		mRow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int h = mRow.getMeasuredHeight();
		// With the anchor at screen x 0, bounds centred at 300 and a row 200 wide, x is 300 - 100
		// = 200.
		int x = loc[0] + bounds.centerX() - mRow.getMeasuredWidth() / 2;
		int y = loc[1] + bounds.top - h;
		// If the popup would start above the screen, it goes below the bounds instead.
		if (y < 0) y = loc[1] + bounds.bottom;
		// x is clamped so the popup does not start left of the screen.
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}

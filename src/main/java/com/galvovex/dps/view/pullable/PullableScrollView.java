/*
 * Reports whether the view sits at either end so that a pull gesture may start. It also forwards
 * every scroll change to one optional listener.
 */
package com.galvovex.dps.view.pullable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** Scroll view inside a PullToRefreshLayout: says when it is at its top or bottom end. */
public class PullableScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean canPullDown() {
		// Negative overscroll values count as the top too.
		return getScrollY() <= 0;
	}

	public boolean canPullUp() {
		// True with no child, or once scrollY reaches the child's height minus the view's own
		// height. For example, with a child of 1200 and a view of 800, pull-up is allowed from
		// scrollY 800.
		return getChildCount() == 0 || getScrollY() >= getChildAt(0).getMeasuredHeight() - getMeasuredHeight();
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mOnScrollChangedListener != null) mOnScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
	}
}

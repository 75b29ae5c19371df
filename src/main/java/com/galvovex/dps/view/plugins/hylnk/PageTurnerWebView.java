package com.galvovex.dps.view.plugins.hylnk;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView of the web-page plugin inside the page pager. While the page's script reports a drag
 * (setDragging(true)), the pager is kept from taking the touches, so the page does not turn.
 */
public class PageTurnerWebView extends WebView {
	private boolean mDragging;

	public PageTurnerWebView(Context context) {
		super(context);
	}

	public void setDragging(boolean dragging) {
		mDragging = dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDragging && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onTouchEvent(event);
	}
}

package com.galvovex.dps.view.controlpanel.music.piano;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

/**
 * The drag bar above or below a keyboard row. With setRequestDisallow(true), dragging it scrolls
 * the row's HorizontalScrollBarView with the finger (and keeps the screen's other views out);
 * with false it lets the touches through.
 */
public class ScroolbarLayout extends RelativeLayout {
	private boolean mRequestDisallow;
	private float mLastX;

	public ScroolbarLayout(Context context) {
		super(context);
	}

	public void setRequestDisallow(boolean requestDisallow) {
		mRequestDisallow = requestDisallow;
	}

	private HorizontalScrollView row() {
		for (ViewParent p = getParent(); p != null; p = p.getParent()) {
			if (p instanceof HorizontalScrollView) {
				return (HorizontalScrollView) p;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		HorizontalScrollView row = row();
		if (!mRequestDisallow || row == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			row.requestDisallowInterceptTouchEvent(true);
			mLastX = ev.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			row.scrollBy((int) (mLastX - ev.getRawX()), 0);
			mLastX = ev.getRawX();
			break;
		}
		return true;
	}
}

package com.galvovex.dps.view.controlpanel.music.piano;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * One keyboard row of the piano. It never takes the touches for itself, so the keys under the
 * finger play; the row scrolls only when its ScroolbarLayout bar is dragged.
 */
public class HorizontalScrollBarView extends HorizontalScrollView {

	public HorizontalScrollBarView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}

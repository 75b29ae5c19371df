package com.galvovex.dps.main.shelf.refreshlib.library;

import android.view.View;

/**
 * Overscroll of the refreshable view. A pull starts only from touch (PullToRefreshBase's own
 * gesture), so a fling that runs past the content end is left to the view itself.
 */
public final class OverscrollHelper {

	public static void overScrollBy(PullToRefreshBase<? extends View> view, int deltaX, int scrollX,
			int deltaY, int scrollY, int scrollRange, boolean isTouchEvent) {
	}
}

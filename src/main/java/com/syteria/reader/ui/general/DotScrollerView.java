/*
 * Wraps a horizontally scrolling LinearScrollView together with a DotProgressBar, both inflated
 * from a layout, and maps the scroll position onto a fixed number of page dots. The scroll
 * listener updates the highlighted dot on every scroll and then forwards both callbacks to any
 * listener set by the caller. When children are added or removed, a flag is set so that the next
 * layout checks whether the content can scroll and shows or hides the dots accordingly.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.LinearScrollView;
import com.syteria.core.ui.Scrollable;

public class DotScrollerView extends LinearLayout {
	/**
	 * The scroll content is treated as this many equal-width pages, each with one dot.
	 */
	private static final int PAGE_COUNT = 5;

	private Scrollable.OnScrollListener mListener = null;

	private final LinearScrollView mScrollerView;
	private final DotProgressBar mDotProgressBar;

	/**
	 * Set by the hierarchy listener so that onLayout re-checks scrollability even when its own
	 * bounds are unchanged.
	 */
	private boolean mChildChanged = false;

	public DotScrollerView(Context context) {
		this(context, null);
	}

	public DotScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.general__dot_scroller_view, this);
		mScrollerView = (LinearScrollView) findViewById(R.id.general__dot_scroller_view__scroller);
		mDotProgressBar = (DotProgressBar) findViewById(R.id.general__dot_scroller_view__dot);
		mScrollerView.setThumbEnabled(false);
		mDotProgressBar.setNums(PAGE_COUNT);
		mDotProgressBar.setCurrentIndex(0);

		mScrollerView.setOnScrollListener(new Scrollable.OnScrollListener() {
			@Override
			public void onScrollStateChanged(Scrollable scrollable, Scrollable.ScrollState oldState,
					Scrollable.ScrollState newState) {
				if (mListener != null) {
					mListener.onScrollStateChanged(scrollable, oldState, newState);
				}
			}

			@Override
			public void onScroll(Scrollable scrollable, boolean byTouch) {
				// The dot index is updated before the external listener runs, so the listener sees
				// the dots already refreshed.
				updateCursorIndex();
				if (mListener != null) {
					mListener.onScroll(scrollable, byTouch);
				}
			}
		});

		mScrollerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewRemoved(View parent, View child) {
				mChildChanged = true;
			}

			@Override
			public void onChildViewAdded(View parent, View child) {
				mChildChanged = true;
			}
		});
	}

	public void addScrollView(View child) {
		mScrollerView.addView(child);
	}

	public void setOnScrollListener(Scrollable.OnScrollListener listener) {
		mListener = listener;
	}

	protected LinearScrollView getScrollView() {
		return mScrollerView;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The flag is cleared before the check, so each child change triggers only one
		// re-evaluation.
		if (changed || mChildChanged) {
			mChildChanged = false;
			if (mScrollerView.canScrollHorizontally()) {
				mDotProgressBar.setVisibility(View.VISIBLE);
				updateCursorIndex();
			} else {
				// INVISIBLE keeps the dot row's space in the layout, so the scroller does not
				// shift when the dots appear or disappear.
				mDotProgressBar.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void updateCursorIndex() {
		// The edges are tested first so that fully scrolled content always lands on the first or
		// last dot; setCurrentIndex clamps PAGE_COUNT to the last dot.
		if (mScrollerView.reachesContentLeft()) {
			mDotProgressBar.setCurrentIndex(0);
		} else if (mScrollerView.reachesContentRight()) {
			mDotProgressBar.setCurrentIndex(PAGE_COUNT);
		} else {
			Rect rect = mScrollerView.getViewportBounds();
			int pageWidth = mScrollerView.getContentWidth() / PAGE_COUNT;
			// With content 1000 px wide, each page is 200 px; a viewport centred at 500 gives
			// round(2.5) = 3.
			int index = Math.round(rect.centerX() * 1f / pageWidth);
			mDotProgressBar.setCurrentIndex(index);
		}
	}
}

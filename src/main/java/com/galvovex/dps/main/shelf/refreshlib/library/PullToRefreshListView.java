/*
 * Puts a ListView inside PullToRefreshBase, vertical only, and forwards adapter, listeners and
 * empty view to it. The nested AdapterViews class decides from child positions whether a list or
 * grid is at its start or end, which is what allows a pull to begin; the grid wrapper uses it as
 * well.
 */
package com.galvovex.dps.main.shelf.refreshlib.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		// Gives the list the platform list id, so a lookup by android.R.id.list finds it.
		lv.setId(android.R.id.list);
		return lv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return AdapterViews.atStart(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return AdapterViews.atEnd(mRefreshableView);
	}

	public void setAdapter(ListAdapter adapter) {
		mRefreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRefreshableView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mRefreshableView.setOnScrollListener(listener);
	}

	public void setEmptyView(View emptyView) {
		mRefreshableView.setEmptyView(emptyView);
	}

	/** Whether a list or grid shows its first or last item completely. */
	static class AdapterViews {
		/**
		 * An empty list, or one with no children laid out yet, counts as at the start, so a pull
		 * works with no data.
		 */
		static boolean atStart(AbsListView v) {
			if (v.getCount() == 0 || v.getChildCount() == 0) return true;
			// Needs the first item showing with its top not above the top padding; e.g. with
			// paddingTop 8, a child top of 8 is true and 3 means scrolled, false.
			return v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
		}

		static boolean atEnd(AbsListView v) {
			int count = v.getCount();
			// Likewise, an empty list counts as at the end.
			if (count == 0 || v.getChildCount() == 0) return true;
			View last = v.getChildAt(v.getChildCount() - 1);
			// Needs the last item showing with its bottom inside the bottom padding; e.g. height
			// 800 and paddingBottom 10 accept a bottom up to 790.
			return v.getLastVisiblePosition() == count - 1 && last.getBottom() <= v.getHeight() - v.getPaddingBottom();
		}
	}
}

package com.galvovex.dps.main.shelf.refreshlib.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Pull-to-refresh around a GridView, the base of the cloud shelf views.
 */
public class PullToRefreshGridViewUnDownloadTest extends PullToRefreshBase<GridView> {

	public PullToRefreshGridViewUnDownloadTest(Context context) {
		super(context);
	}

	public PullToRefreshGridViewUnDownloadTest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridViewUnDownloadTest(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context, attrs);
	}

	@Override
	protected boolean isReadyForPullStart() {
		return PullToRefreshListView.AdapterViews.atStart(mRefreshableView);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		return PullToRefreshListView.AdapterViews.atEnd(mRefreshableView);
	}

	public GridView getGridView() {
		return mRefreshableView;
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
}

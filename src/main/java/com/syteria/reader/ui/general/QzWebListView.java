/*
 * A HatGridView whose adapter loads items in batches. refresh sets the adapter's more-items flag,
 * has it clear its items and start loading from position 0, then rebuilds the grid. The adapter
 * reports each finished batch through notifyLoadingDone, which stores whether more remain and
 * notifies item changes.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syteria.core.ui.HatGridView;

/** 分批加载的列表: refresh清空后从头加载, 适配器用notifyLoadingDone告知是否还有更多 */
public class QzWebListView extends HatGridView {
    /** 分批加载的适配器 */
    public static abstract class ListAdapter extends HatGridView.GridAdapter {
        private boolean mHasMore = true;
        private QzWebListView mOwner = null;

        protected abstract void onClearAllItems();

        /**
         * position is where loading starts; refresh passes 0.
         */
        protected abstract void onLoadMoreItems(int position);

        /** 一批加载完毕; hasMore表示还能继续加载 */
        public final void notifyLoadingDone(boolean hasMore) {
            mHasMore = hasMore;
            notifyItemsChanged();
        }

        public final boolean hasMoreItems() {
            return mHasMore;
        }
    }

    private boolean mPullRefreshEnabled = true;

    public QzWebListView(Context context) {
        this(context, null);
    }

    public QzWebListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    /**
     * This overload links the batch adapter to this view before handing it to the grid.
     */
    public void setAdapter(ListAdapter adapter) {
        if (adapter != null)
            adapter.mOwner = this;
        super.setAdapter(adapter);
    }

    @Override
    public ListAdapter getAdapter() {
        // The cast assumes the adapter was set through the ListAdapter overload.
        return (ListAdapter) super.getAdapter();
    }

    /** 清空条目并从头加载 */
    public void refresh() {
        ListAdapter a = getAdapter();
        if (a == null)
            return;
        // Reset before loading, so hasMoreItems reads true until the first batch reports
        // otherwise.
        a.mHasMore = true;
        a.onClearAllItems();
        a.onLoadMoreItems(0);
        rebuild();
    }
}

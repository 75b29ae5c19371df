/*
 * Builds a vertically scrolling list inside a LinearScrollView: tip, body and brim frames stack
 * above a vertical container that holds one wrapper row per item view the adapter returns. Any
 * adapter notice rebuilds all rows from scratch. Each wrapper handles click and long press and
 * forwards them to the current listener with the item view and its adapter index. With no items,
 * the adapter's empty view, if it gives one, fills the container.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带"帽子"的条目列表: 竖直滚动, 最上面依次是帽檐提示(tip)、帽身(body)与帽沿(brim)视图, 其下是适配器
 * 给出的各条目; 条目可点击、长按。
 */
public class HatGridView extends FrameLayout {
    /** 条目适配器 */
    public static abstract class GridAdapter extends ItemsAdapterBase {
    }

    public static interface OnItemClickListener {
        void onItemClick(HatGridView view, View itemView, int position);
    }

    public static interface OnItemLongPressListener {
        void onItemLongPress(HatGridView view, View itemView, int position);
    }

    private final LinearScrollView mScrollView;
    private final FrameLayout mTipFrame, mBodyFrame, mBrimFrame;
    private final LinearLayout mRows;
    private GridAdapter mAdapter = null;
    private OnItemClickListener mClickListener = null;
    private OnItemLongPressListener mLongPressListener = null;
    private Drawable mRowDivider = null;
    /**
     * Ranges in the notices are ignored; every one of them triggers a full rebuild.
     */
    private final ItemsObserver mObserver = new ItemsObserver() {
        public void onItemsChanged(int start) { rebuild(); }
        public void onItemsModified(int start, int count) { rebuild(); }
        public void onItemsMoved(int oldStart, int newStart, int count) { rebuild(); }
    };

    public HatGridView(Context context) {
        this(context, null);
    }

    public HatGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new LinearScrollView(context);
        mScrollView.setOrientation(LinearLayout.VERTICAL);
        mTipFrame = new FrameLayout(context);
        mBodyFrame = new FrameLayout(context);
        mBrimFrame = new FrameLayout(context);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        // Insertion order is vertical order, so the item rows always follow the three header
        // frames.
        for (View v : new View[] { mTipFrame, mBodyFrame, mBrimFrame, mRows })
            mScrollView.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected final LinearScrollView getScrollView() {
        return mScrollView;
    }

    /**
     * Empties the frame, then adds v if non-null; v is detached from any current parent first,
     * since a view may have only one parent.
     */
    private static void put(FrameLayout frame, View v) {
        frame.removeAllViews();
        if (v != null) {
            if (v.getParent() instanceof ViewGroup)
                ((ViewGroup) v.getParent()).removeView(v);
            frame.addView(v);
        }
    }

    /**
     * Inflated with attachToRoot false so the root gets the frame's layout params but is added by
     * put.
     */
    public void setHatTipView(int layoutId) { put(mTipFrame, LayoutInflater.from(getContext()).inflate(layoutId, mTipFrame, false)); }
    public void setHatTipView(View v) { put(mTipFrame, v); }
    public void setHatBodyView(int layoutId) { put(mBodyFrame, LayoutInflater.from(getContext()).inflate(layoutId, mBodyFrame, false)); }
    public void setHatBodyView(View v) { put(mBodyFrame, v); }
    public View getHatBodyView() { return mBodyFrame.getChildCount() > 0 ? mBodyFrame.getChildAt(0) : null; }
    public void setBrimView(View v) { put(mBrimFrame, v); }
    public void setGridPadding(int l, int t, int r, int b) { mRows.setPadding(l, t, r, b); }
    public void setSeekEnabled(boolean enabled) { mScrollView.setSeekEnabled(enabled); }
    public void setThumbEnabled(boolean enabled) { mScrollView.setThumbEnabled(enabled); }
    public void setOnScrollListener(Scrollable.OnScrollListener l) { mScrollView.setOnScrollListener(l); }
    public void setOnItemClickListener(OnItemClickListener l) { mClickListener = l; }
    public void setOnItemLongPressListener(OnItemLongPressListener l) { mLongPressListener = l; }
    /**
     * Dividers are built into the rows, so a new one needs a rebuild.
     */
    public void setRowDivider(Drawable d) { mRowDivider = d; rebuild(); }

    public GridAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The old adapter is unsubscribed first so it no longer rebuilds this view; a null adapter
     * leaves the rows empty.
     */
    public void setAdapter(GridAdapter adapter) {
        if (mAdapter != null)
            mAdapter.removeObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null)
            mAdapter.addObserver(mObserver);
        rebuild();
    }

    public int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    /**
     * The index selects a wrapper among the container's children, and its first child is the item
     * view; indexes match adapter positions only while the adapter returned no null views. When
     * the empty view is shown, index 0 yields it, or its first child if it is a non-empty
     * ViewGroup.
     */
    public View getItemView(int position) {
        View row = position < 0 || position >= mRows.getChildCount() ? null : mRows.getChildAt(position);
        return row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0 ? ((ViewGroup) row).getChildAt(0) : row;
    }

    /** 滚动到使第position个条目可见 */
    public void requestItemVisible(final int position) {
        // The target, the container's top below the headers plus the row's top, comes from layout,
        // hence the deferral; the bounds check runs late because rows may be rebuilt in the
        // meantime.
        UiUtils.runAfterLayout(mScrollView, new Runnable() {
            @Override
            public void run() {
                if (position < 0 || position >= mRows.getChildCount())
                    return;
                View row = mRows.getChildAt(position);
                mScrollView.scrollTo(0, mRows.getTop() + row.getTop());
            }
        });
    }

    protected View newEmptyView() {
        return mAdapter == null ? null : mAdapter.getEmptyView(null, mRows);
    }

    /** 按适配器重建条目行 */
    protected void rebuild() {
        // Old rows are discarded and every item view is requested with nothing to reuse.
        mRows.removeAllViews();
        int n = getItemCount();
        for (int i = 0; i < n; ++i) {
            final int position = i;
            final View item = mAdapter.getItemView(i, null, mRows);
            // A null view adds no row, so every later row sits one index lower than its item.
            if (item == null)
                continue;
            if (item.getParent() instanceof ViewGroup)
                ((ViewGroup) item.getParent()).removeView(item);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(item);
            // The divider sits inside the row under the item, 1 pixel tall and full width, and the
            // last row gets none: with 3 items, rows 0 and 1 have one.
            if (mRowDivider != null && i < n - 1) {
                ImageView div = new ImageView(getContext());
                div.setImageDrawable(mRowDivider);
                div.setScaleType(ImageView.ScaleType.FIT_XY);
                row.addView(div, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Listeners are read when the event happens, so setting one later needs no rebuild.
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null)
                        mClickListener.onItemClick(HatGridView.this, item, position);
                }
            });
            row.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Without a listener the long press is left unconsumed.
                    if (mLongPressListener == null)
                        return false;
                    mLongPressListener.onItemLongPress(HatGridView.this, item, position);
                    return true;
                }
            });
            mRows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The empty view shows only for zero items, not when every item view came back null.
        if (n == 0) {
            View empty = newEmptyView();
            if (empty != null)
                mRows.addView(empty);
        }
    }
}

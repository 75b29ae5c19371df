/*
 * Lays items out in a grid of square cells: onStruct sizes the scrollable content from the item
 * count, and onArrange places each cell row by row; setting the column count redoes both.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.util.AttributeSet;

/** 网格条目容器: 每行numColumns个等宽格子, 格高等于格宽, 竖直滚动 */
public class GridItemsView extends ItemsView {
    private int mNumColumns = 1;

    public GridItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumColumns(int n) {
        mNumColumns = Math.max(1, n);
        invalidateStruct();
    }

    @Override
    protected int onStruct(int wms, int hms) {
        int n = getItemCount();
        // Example: width 300 and 4 columns give cells of 75; 10 items need (10 + 3) / 4 = 3 rows,
        // so content height is max(view height, 225).
        int cell = MeasureSpec.getSize(wms) / mNumColumns;
        int rows = (n + mNumColumns - 1) / mNumColumns;
        setContentBounds(0, 0, MeasureSpec.getSize(wms), Math.max(MeasureSpec.getSize(hms), rows * cell));
        return n > 0 ? 0 : -1;
    }

    @Override
    protected void onArrange(int width, int height) {
        int cell = width / mNumColumns;
        for (int i = 0; i < getItemCount(); ++i) {
            int l = (i % mNumColumns) * cell, t = (i / mNumColumns) * cell;
            arrangeCell(i, l, t, l + cell, t + cell);
        }
    }
}

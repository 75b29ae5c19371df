/*
 * A horizontal bar with three children: a left arrow, a LinearScrollView holding the tool views
 * and taking the remaining width, and a right arrow. Each arrow turns invisible when the scroll
 * view already reaches that end of its content, and visible otherwise. This is re-checked on every
 * scroll event, scroll state change and layout.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syteria.core.ui.LinearScrollView;
import com.syteria.core.ui.Scrollable;

/** 横向可滚动的工具条; 还能往左/右滚时两端显示箭头 */
public class ToolBarView extends LinearLayout {
    private final LinearScrollView mScrollView;
    private final ImageView mLeftArrow, mRightArrow;

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftArrow = new ImageView(context);
        mRightArrow = new ImageView(context);
        mScrollView = new LinearScrollView(context);
        mScrollView.setOrientation(HORIZONTAL);
        addView(mLeftArrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Width 0 with weight 1, so the scroll view fills whatever the two arrows leave.
        addView(mScrollView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightArrow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mScrollView.setOnScrollListener(new Scrollable.OnScrollListener() {
            public void onScrollStateChanged(Scrollable s, Scrollable.ScrollState oldState, Scrollable.ScrollState newState) {
                refreshArrows();
            }

            public void onScroll(Scrollable s, boolean byTouch) {
                refreshArrows();
            }
        });
    }

    private void refreshArrows() {
        // INVISIBLE rather than GONE keeps each arrow's width, so the scroll view does not resize
        // when an arrow toggles.
        mLeftArrow.setVisibility(mScrollView.reachesContentLeft() ? INVISIBLE : VISIBLE);
        mRightArrow.setVisibility(mScrollView.reachesContentRight() ? INVISIBLE : VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Checked after layout because reaching an end depends on the laid-out sizes; before any
        // scroll event, this sets the first state.
        super.onLayout(changed, l, t, r, b);
        refreshArrows();
    }

    public void setScrollLeftResource(int resId) { mLeftArrow.setImageResource(resId); }
    public void setScrollRightResource(int resId) { mRightArrow.setImageResource(resId); }
    /**
     * Tools go into the scroll view, not into the bar, so they scroll between the arrows.
     */
    public void addToolView(View view) { mScrollView.addView(view); }
    public int getToolCount() { return mScrollView.getChildCount(); }
    public View getToolView(int index) { return mScrollView.getChildAt(index); }

    /** 工具条两端留白 */
    public void setScrollDrawableMargin(int left, int top, int right, int bottom) {
        // Padding on the scroll view, not on the bar, so the arrows keep their place.
        mScrollView.setPadding(left, top, right, bottom);
    }
}

/*
 * Horizontal bar whose children are tabs. Each added child gets a click listener that selects it
 * as a user action, while selectTab selects without that flag. select notifies the listener before
 * and after it updates mSelectedIndex and the children's selected flags. onDraw paints a divider
 * centred on the left edge of each tab after the first, and an indicator over the selected tab.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** 标签条: 子视图即标签, 点标签选中; 选中标签下画指示图, 标签之间画分隔图 */
public class TabBarView extends LinearLayout {
    public static interface SelectionChangeListener {
        void onTabSelectionChanging(int oldTabIndex, int newTabIndex, boolean fromUser);

        void onTabSelectionChanged(int oldTabIndex, int newTabIndex, boolean fromUser);
    }

    private int mSelectedIndex = -1;
    private SelectionChangeListener mListener = null;
    private Drawable mIndicator = null;
    private int mIndicatorGravity = Gravity.BOTTOM;
    private Drawable mDivider = null;

    public TabBarView(Context context) {
        this(context, null);
    }

    public TabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A LinearLayout with no background skips onDraw by default. This call makes the divider
        // and indicator drawing run.
        setWillNotDraw(false);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(indexOfChild(v), true);
            }
        });
    }

    public void setSelectionChangeListener(SelectionChangeListener listener) { mListener = listener; }
    public int getTabCount() { return getChildCount(); }

    /** 加一个由布局生成的标签 */
    public View addTabView(int layoutId) {
        View v = android.view.LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Width 0 with weight 1 makes tabs added here share the width equally, replacing the
        // inflated layout params.
        addView(v, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return v;
    }
    public View getTabView(int index) { return getChildAt(index); }
    public int getSelectedTabIndex() { return mSelectedIndex; }
    public void selectTab(int index) { select(index, false); }
    public void setIndicatorDrawable(Drawable d) { mIndicator = d; invalidate(); }
    public void setIndicatorGravity(int gravity) { mIndicatorGravity = gravity; invalidate(); }
    public void setMiddleDividerDrawable(Drawable d) { mDivider = d; invalidate(); }
    public void setDividerScaleType(ImageView.ScaleType scaleType) { }

    private void select(int index, boolean fromUser) {
        // An invalid index is ignored. Reselecting the current tab still fires both callbacks,
        // with equal old and new indexes.
        if (index < 0 || index >= getChildCount())
            return;
        int old = mSelectedIndex;
        // onTabSelectionChanging runs while getSelectedTabIndex still returns the old index.
        if (mListener != null)
            mListener.onTabSelectionChanging(old, index, fromUser);
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); ++i)
            getChildAt(i).setSelected(i == index);
        invalidate();
        if (mListener != null)
            mListener.onTabSelectionChanged(old, index, fromUser);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDivider != null)
            for (int i = 1; i < getChildCount(); ++i) {
                int x = getChildAt(i).getLeft();
                // The width is at least 1, so a drawable without an intrinsic width still gets a
                // strip. Example: width 4 at x=120 gives bounds 118 to 122, between the top and
                // bottom padding.
                int w = Math.max(1, mDivider.getIntrinsicWidth());
                mDivider.setBounds(x - w / 2, getPaddingTop(), x - w / 2 + w, getHeight() - getPaddingBottom());
                mDivider.draw(canvas);
            }
        View sel = mSelectedIndex < 0 ? null : getChildAt(mSelectedIndex);
        if (mIndicator != null && sel != null) {
            Rect r = new Rect(sel.getLeft(), 0, sel.getRight(), getHeight());
            // Only FILL is told apart from other gravities. FILL covers the tab's full height, and
            // any other gravity gives a strip of the intrinsic height (at least 1) along the
            // bottom edge.
            if (mIndicatorGravity != Gravity.FILL) {
                int h = Math.max(1, mIndicator.getIntrinsicHeight());
                r.top = r.bottom - h;
            }
            mIndicator.setBounds(r);
            mIndicator.draw(canvas);
        }
    }
}

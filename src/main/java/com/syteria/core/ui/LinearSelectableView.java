/*
 * Linear container in which tapping a child selects it. Each added child gets a click listener
 * that calls selectChildByIndex. That method stores the index, marks only the chosen child as
 * selected, and posts the listener call to the view's message queue, so the call runs after the
 * current event has been handled. The listener gets the old and new views as they were captured at
 * selection time.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** 线性排列、只有一个选中子视图的容器; 点子视图即选中, 选中变化延后一拍通知 */
public class LinearSelectableView extends LinearLayout {
    public static interface OnDelayedSelectionChangeListener {
        void onDelayedSelectionChange(LinearSelectableView view, View oldView, View newView, boolean changed);
    }

    /**
     * -1 means nothing is selected, and getSelectedChild returns null in that case.
     */
    private int mSelectedIndex = -1;
    private boolean mSelectAnimateEnable = true;
    private OnDelayedSelectionChangeListener mListener = null;

    public LinearSelectableView(Context context) {
        this(context, null);
    }

    public LinearSelectableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        // setOnClickListener replaces any click listener the child already had, so a child's own
        // click handler is lost once the child is added.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectChildByIndex(indexOfChild(v));
            }
        });
    }

    public void setOnDelayedSelectionChangeListener(OnDelayedSelectionChangeListener listener) {
        mListener = listener;
    }

    public void setSelectAnimateEnable(boolean enable) {
        mSelectAnimateEnable = enable;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public View getSelectedChild() {
        return mSelectedIndex < 0 ? null : getChildAt(mSelectedIndex);
    }

    /**
     * An out-of-range index is ignored and no callback is sent. Selecting the index that is
     * already selected still posts a callback, with changed false and oldView equal to newView.
     */
    public void selectChildByIndex(int index) {
        if (index < 0 || index >= getChildCount())
            return;
        // This is read before mSelectedIndex is overwritten, so the callback can report the
        // previously selected child.
        final View oldView = getSelectedChild();
        final boolean changed = index != mSelectedIndex;
        mSelectedIndex = index;
        for (int i = 0; i < getChildCount(); ++i)
            getChildAt(i).setSelected(i == index);
        final View newView = getChildAt(index);
        post(new Runnable() {
            @Override
            public void run() {
                // mListener is read when the posted runnable runs, not when it was posted. A
                // listener set between the select call and the callback still receives the call.
                if (mListener != null)
                    mListener.onDelayedSelectionChange(LinearSelectableView.this, oldView, newView, changed);
            }
        });
    }
}

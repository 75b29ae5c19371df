package com.syteria.reader.ui.general;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.syteria.core.ui.LinearScrollView;

/** 横向可滚动的工具条 */
public class ToolBarView extends LinearLayout {
    private final LinearScrollView mScrollView;

    public ToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollView = new LinearScrollView(context);
        mScrollView.setOrientation(HORIZONTAL);
        addView(mScrollView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void addToolView(View view) { mScrollView.addView(view); }
    public int getToolCount() { return mScrollView.getChildCount(); }
    public View getToolView(int index) { return mScrollView.getChildAt(index); }

    /** 工具条两端留白 */
    public void setScrollDrawableMargin(int left, int top, int right, int bottom) {
        mScrollView.setPadding(left, top, right, bottom);
    }
}

/*
 * Arranges visible children left to right in rows, starting a new row when the next child plus its
 * horizontal margins would pass the content width inside the padding. onMeasure sums the row
 * heights and takes the widest row to size the container unless a dimension is EXACTLY. onLayout
 * splits the children into rows again from their measured sizes, keeps the rows and row heights in
 * two parallel lists, then places each row under the previous one. GONE children take no space in
 * either pass, and children are read through MarginLayoutParams, which generateLayoutParams
 * supplies for inflated children.
 */
package com.galvovex.dps.view.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    /**
     * One entry per row built by onLayout, each holding the visible children of that row in order;
     * rebuilt on every layout and kept index-aligned with mLineHeight.
     */
    private List<List<View>> mAllViews = new ArrayList<List<View>>();
    private List<Integer> mLineHeight = new ArrayList<Integer>();

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Tracks the open row's width and height and folds the row into width and height whenever it
     * closes. Example with a content width of 300 and children 120, 120 and 100 wide including
     * margins: the first two give a row width of 240, the third would make 340, so that row closes
     * at 240 and the third starts a row of 100; the last child then closes it, giving width 240
     * and the sum of both row heights.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // The open row is only added to the totals at index childCount - 1, so a GONE last
            // child must close it here or the final row's height would be lost.
            if (child.getVisibility() == GONE) {
                if (i == childCount - 1) {
                    width = Math.max(lineWidth, width);
                    height += lineHeight;
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // A child that does not fit becomes the first item of a fresh row, so a child wider
            // than the content width on its own still gets a row to itself.
            if (lineWidth + childWidth > (sizeWidth - getPaddingLeft() - getPaddingRight())) {
                width = Math.max(width, lineWidth);
                height += lineHeight;

                lineHeight = childHeight;
                lineWidth = childWidth;

            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }
        }
        width += getPaddingLeft();
        width += getPaddingRight();
        // Only EXACTLY uses the parent's size; AT_MOST and UNSPECIFIED both report the computed
        // content size plus padding as it is.
        int w = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width;
        int h = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(w, h);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are recomputed from scratch on every pass, so rows from an earlier child set never
        // carry over.
        mAllViews.clear();
        mLineHeight.clear();
//获得当前控件宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
//记录当前行的view
        List<View> lineViews = new ArrayList<View>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            // The break test below uses getWidth(), the width actually assigned, while onMeasure
            // used the width from the measure spec.
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
//如果需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > (width - getPaddingLeft() - getPaddingRight())) {
//            记录LineHeight
                mLineHeight.add(lineHeight);
//            记录当前行的Views
                mAllViews.add(lineViews);
//            重置行的宽高
                lineWidth = 0;
                // The closed row's height is stored before the reset, and the new row starts with
                // this child's full height including vertical margins. When the very first visible
                // child is already too wide, an empty row of height 0 is stored ahead of it.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
//            重置view的集合
                lineViews = new ArrayList<View>();
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
//    处理最后一行
        mLineHeight.add(lineHeight);
        // The open row is always appended after the loop, so mAllViews has at least one entry even
        // with no visible children.
        mAllViews.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = mAllViews.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are left out when the rows are split above. Any here are
                // skipped and do not advance left.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                //计算child的left,top,right,bottom
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                child.layout(lc, tc, rc, bc);
                // left advances by the child's full margin box, so the next child's left margin
                // starts right after this child's right margin.
                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }
            left = getPaddingLeft();
            // Each row starts below the previous one by that row's tallest margin box; every child
            // sits at its own top margin, with no vertical centring inside the row.
            top += lineHeight;
        }

    }

    /**
     * Inflated children get MarginLayoutParams so the casts in onMeasure and onLayout hold.
     */
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

}

/*
 * Horizontal scroll container holding page views side by side; it reports which child is showing
 * and scrolls to a chosen child's left edge, either at once or over 250 ms. The constructor
 * installs one scroll listener on the base class that forwards every state change and scroll event
 * to all listeners added through addOnScrollListener, letting several parties listen at once. The
 * showing index comes from the scroll offset, the visible indices from the viewport bounds, and
 * both skip GONE children.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.syteria.core.ui.LinearScrollView;
import com.syteria.core.ui.Scrollable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 横向翻页容器: 子视图左右排列, 一次显示一个(按视口左边所在的子视图算) */
public class FlipperView extends LinearScrollView {
    /**
     * Iteration walks a snapshot, so a listener added or removed during dispatch does not disturb
     * the loop in progress.
     */
    private final CopyOnWriteArrayList<Scrollable.OnScrollListener> mListeners = new CopyOnWriteArrayList<Scrollable.OnScrollListener>();

    public FlipperView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Registered through super because this class keeps its own list and forwards events from
        // this single base listener.
        super.setOnScrollListener(new Scrollable.OnScrollListener() {
            @Override
            public void onScrollStateChanged(Scrollable s, ScrollState oldState, ScrollState newState) {
                for (Scrollable.OnScrollListener l : mListeners)
                    l.onScrollStateChanged(s, oldState, newState);
            }

            @Override
            public void onScroll(Scrollable s, boolean byTouch) {
                for (Scrollable.OnScrollListener l : mListeners)
                    l.onScroll(s, byTouch);
            }
        });
    }

    public void addOnScrollListener(Scrollable.OnScrollListener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void addPageView(View view, LinearLayout.LayoutParams params) {
        addView(view, params);
    }

    /** 视口左边所在的子视图 */
    public int getShowingChildIndex() {
        // Example: children spanning 0..480 and 480..960 with scrollX 500 give index 1, the first
        // non-GONE child whose right edge lies past the offset.
        int x = getScrollX();
        for (int i = 0; i < getChildCount(); ++i) {
            View c = getChildAt(i);
            if (c.getVisibility() != GONE && x < c.getRight())
                return i;
        }
        // Reached when the offset is past every child or all are GONE; with no children this
        // yields -1.
        return getChildCount() - 1;
    }

    /** 与视口相交的子视图 */
    public List<Integer> getVisiableViewIndex() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        Rect vp = getViewportBounds();
        for (int i = 0; i < getChildCount(); ++i) {
            View c = getChildAt(i);
            // Half-open overlap test: with a viewport of 400..880, a child spanning 0..480 counts,
            // while one spanning 880..1360 does not.
            if (c.getVisibility() != GONE && c.getRight() > vp.left && c.getLeft() < vp.right)
                list.add(i);
        }
        return list;
    }

    public void showChild(int index) {
        // Out-of-range indices are ignored rather than scrolling anywhere.
        if (index >= 0 && index < getChildCount())
            forceScrollTo(getChildAt(index).getLeft(), 0);
    }

    public void smoothShowChild(int index, Runnable onFinish, Runnable onCancel) {
        if (index >= 0 && index < getChildCount())
            forceScrollSmoothlyTo(getChildAt(index).getLeft(), 0, 250, onFinish, onCancel);
    }
}

/*
 * ViewGroup that stacks its children at its top-left corner, except children pinned through
 * pinView. Those are sized and placed from the margins to the display edges recorded when they
 * were pinned. pinView stores the margins in mPinMap. Both onMeasure and onLayout rebuild the
 * child's rectangle from those margins and the current display size, so a pinned child keeps its
 * distances to the screen edges.
 */
package com.syteria.reader.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.syteria.core.ui.UiUtils;

import java.util.HashMap;

public class MainFrameView extends ViewGroup {

    private static class PinInfo {
        /**
         * left and top hold the pinned view's screen position, while right and bottom hold its
         * distances from the display's right and bottom edges rather than coordinates.
         */
        final Rect mMarginToScreen = new Rect();
    }

    private final HashMap<View, PinInfo> mPinMap = new HashMap<View, PinInfo>();

    public MainFrameView(Context context) {
        this(context, null);
    }

    public MainFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Pinning reads the view's current bounds, so the view must already be laid out. Pinning does
     * not request a layout itself; unpinning does, which returns the view to top-left stacking.
     */
    public void pinView(View view, boolean forced) {
        if (forced) {
            final DisplayMetrics dm = getResources().getDisplayMetrics();
            final PinInfo pi = new PinInfo();
            pi.mMarginToScreen.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            UiUtils.transformRectToScreen(pi.mMarginToScreen, this);
            // Example: on a 1080px-wide display, a right edge at 1000 is stored as 80; if the
            // display later reports 1920px, the right edge is rebuilt as 1840.
            pi.mMarginToScreen.right = dm.widthPixels - pi.mMarginToScreen.right;
            pi.mMarginToScreen.bottom = dm.heightPixels - pi.mMarginToScreen.bottom;
            mPinMap.put(view, pi);
        }
        else {
            mPinMap.remove(view);
            view.requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            // Pinned children are measured even when GONE and get an exact size from the stored
            // margins; the pooled rect is handed back once measuring is done.
            final PinInfo pi = mPinMap.get(child);
            if (pi != null) {
                final DisplayMetrics dm = getResources().getDisplayMetrics();
                final Rect r = UiUtils.tempRects.acquire();
                r.set(pi.mMarginToScreen.left, pi.mMarginToScreen.top, dm.widthPixels - pi.mMarginToScreen.right, dm.heightPixels - pi.mMarginToScreen.bottom);
                UiUtils.transformRectFromScreen(r, this);
                child.measure(//
                        MeasureSpec.makeMeasureSpec(r.width(), MeasureSpec.EXACTLY), //
                        MeasureSpec.makeMeasureSpec(r.height(), MeasureSpec.EXACTLY));
                UiUtils.tempRects.release(r);
            }
            else {
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                child.measure(widthMeasureSpec, heightMeasureSpec);
            }

            // This view's size is the largest child size, reconciled with the parent's constraints
            // through resolveSize.
            measuredWidth = Math.max(measuredWidth, child.getMeasuredWidth());
            measuredHeight = Math.max(measuredHeight, child.getMeasuredHeight());
        }

        setMeasuredDimension( // resolve sizes
                resolveSize(measuredWidth, widthMeasureSpec), //
                resolveSize(measuredHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);

            final PinInfo pi = mPinMap.get(child);
            if (pi != null) {
                final DisplayMetrics dm = getResources().getDisplayMetrics();
                final Rect rect = UiUtils.tempRects.acquire();
                rect.set(pi.mMarginToScreen.left, pi.mMarginToScreen.top, dm.widthPixels - pi.mMarginToScreen.right, dm.heightPixels - pi.mMarginToScreen.bottom);
                UiUtils.transformRectFromScreen(rect, this);
                child.layout(rect.left, rect.top, rect.right, rect.bottom);
                UiUtils.tempRects.release(rect);
            }
            else if (child.getVisibility() == View.GONE) {
                continue;
            }
            else {
                // Unpinned children all start at (0, 0) with their measured size, so they overlap.
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }
}

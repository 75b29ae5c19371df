/*
 * Extends LinearLayout so children may run past its size along the orientation, and scrolls over
 * the overflow with a ViewScroller that receives touch events and Scrollable calls. onMeasure
 * measures children with the main axis unbounded, keeps that natural size as the content size and
 * reports the size the parent allows; onLayout spreads children over the full content extent and
 * gives the content bounds to the scroller. The content size passes from onMeasure to onLayout
 * through two fields.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/** 可滚动的线性布局: 沿排列方向不限子视图尺寸, 超出部分可拖动滚动 */
public class LinearScrollView extends LinearLayout implements Scrollable {
    /**
     * The engine's actual move uses LinearLayout's own scrollTo, skipping this class's override,
     * which forwards to the engine.
     */
    private final ViewScroller mScroller = new ViewScroller(this) {
        @Override
        protected void superViewScrollTo(int x, int y) {
            LinearScrollView.super.scrollTo(x, y);
        }
    };

    public LinearScrollView(Context context) {
        this(context, null);
    }

    public LinearScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip drawing themselves by default; enabling it lets the draw override, where
        // the scroller paints after the children, run.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        // The orientation decides which axis scrolls; the other stays bounded by the parent.
        boolean vertical = getOrientation() == VERTICAL;
        // The main axis is UNSPECIFIED so children report their full length, while the cross axis
        // keeps the parent's spec; vertical children of 300 and 500 with no padding or margins
        // give a measured height of 800.
        super.onMeasure(vertical ? wms : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                vertical ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : hms);
        // Own size per axis: UNSPECIFIED takes the content size, EXACTLY the spec size, AT_MOST
        // the smaller of the two. AT_MOST 600 with content 800 gives 600, leaving 200 to scroll.
        int w = MeasureSpec.getMode(wms) == MeasureSpec.UNSPECIFIED ? getMeasuredWidth() : MeasureSpec.getSize(wms);
        int h = MeasureSpec.getMode(hms) == MeasureSpec.UNSPECIFIED ? getMeasuredHeight() : MeasureSpec.getSize(hms);
        if (MeasureSpec.getMode(wms) == MeasureSpec.AT_MOST)
            w = Math.min(w, getMeasuredWidth());
        if (MeasureSpec.getMode(hms) == MeasureSpec.AT_MOST)
            h = Math.min(h, getMeasuredHeight());
        // Read before setMeasuredDimension replaces the measured size with the view size; onLayout
        // needs these content values.
        mContentW = getMeasuredWidth();
        mContentH = getMeasuredHeight();
        setMeasuredDimension(w, h);
    }

    /**
     * Content size from the last onMeasure, as LinearLayout measured it with the main axis
     * unbounded; zero before the first measure.
     */
    private int mContentW, mContentH;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = getOrientation() == VERTICAL;
        // The main-axis end is moved out to the content size so LinearLayout places children over
        // all of it, not just the visible part; a vertical view at t 0, 600 tall, with content 800
        // lays out over 0 to 800.
        super.onLayout(changed, l, t, vertical ? r : l + mContentW, vertical ? t + mContentH : b);
        // Bounds are in the view's own coordinates from 0, 0, with the cross axis at its real
        // size: vertical gives (0, 0, r - l, contentH).
        mScroller.setContentBounds(0, 0, vertical ? r - l : mContentW, vertical ? mContentH : b - t);
        // The scroller acts after children and content bounds are set for this layout pass.
        mScroller.afterOnLayout(changed, l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The scroller paints after the children, so on top of them.
        mScroller.afterDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Touch interception and handling are left wholly to the scroller.
        return mScroller.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mScroller.onTouchEvent(e);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Routed to the engine; only superViewScrollTo reaches LinearLayout.scrollTo.
        mScroller.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        mScroller.scrollBy(x, y);
    }

    /**
     * The remaining Scrollable methods forward unchanged to the engine.
     */
    @Override public int getContentWidth() { return mScroller.getContentWidth(); }
    @Override public int getContentHeight() { return mScroller.getContentHeight(); }
    @Override public boolean getThumbEnabled() { return mScroller.getThumbEnabled(); }
    @Override public void setThumbEnabled(boolean b) { mScroller.setThumbEnabled(b); }
    @Override public boolean getSeekEnabled() { return mScroller.getSeekEnabled(); }
    @Override public void setSeekEnabled(boolean b) { mScroller.setSeekEnabled(b); }
    @Override public int getHorizontalThumbMarginLeft() { return mScroller.getHorizontalThumbMarginLeft(); }
    @Override public int getHorizontalThumbMarginTop() { return mScroller.getHorizontalThumbMarginTop(); }
    @Override public int getHorizontalThumbMarginRight() { return mScroller.getHorizontalThumbMarginRight(); }
    @Override public int getHorizontalThumbMarginBottom() { return mScroller.getHorizontalThumbMarginBottom(); }
    @Override public void setHorizontalThumbMargin(int l, int t, int r, int b) { mScroller.setHorizontalThumbMargin(l, t, r, b); }
    @Override public int getVerticalThumbMarginLeft() { return mScroller.getVerticalThumbMarginLeft(); }
    @Override public int getVerticalThumbMarginTop() { return mScroller.getVerticalThumbMarginTop(); }
    @Override public int getVerticalThumbMarginRight() { return mScroller.getVerticalThumbMarginRight(); }
    @Override public int getVerticalThumbMarginBottom() { return mScroller.getVerticalThumbMarginBottom(); }
    @Override public void setVerticalThumbMargin(int l, int t, int r, int b) { mScroller.setVerticalThumbMargin(l, t, r, b); }
    @Override public Drawable getHorizontalThumbDrawable() { return mScroller.getHorizontalThumbDrawable(); }
    @Override public void setHorizontalThumbDrawable(Drawable d) { mScroller.setHorizontalThumbDrawable(d); }
    @Override public Drawable getVerticalThumbDrawable() { return mScroller.getVerticalThumbDrawable(); }
    @Override public void setVerticalThumbDrawable(Drawable d) { mScroller.setVerticalThumbDrawable(d); }
    @Override public Drawable getHorizontalSeekDrawable() { return mScroller.getHorizontalSeekDrawable(); }
    @Override public void setHorizontalSeekDrawable(Drawable d) { mScroller.setHorizontalSeekDrawable(d); }
    @Override public Drawable getVerticalSeekDrawable() { return mScroller.getVerticalSeekDrawable(); }
    @Override public void setVerticalSeekDrawable(Drawable d) { mScroller.setVerticalSeekDrawable(d); }
    @Override public ViewGestureDetector getScrollDetector() { return mScroller.getScrollDetector(); }
    @Override public ScrollState getScrollState() { return mScroller.getScrollState(); }
    @Override public int getIdleTime() { return mScroller.getIdleTime(); }
    @Override public int getScrollTime() { return mScroller.getScrollTime(); }
    @Override public int getScrollFinalX() { return mScroller.getScrollFinalX(); }
    @Override public int getScrollFinalY() { return mScroller.getScrollFinalY(); }
    @Override public void setScrollInterpolator(Interpolator i) { mScroller.setScrollInterpolator(i); }
    @Override public void setScrollSensitive(View v, boolean b) { mScroller.setScrollSensitive(v, b); }
    @Override public OverScrollMode getHorizontalOverScrollMode() { return mScroller.getHorizontalOverScrollMode(); }
    @Override public void setHorizontalOverScrollMode(OverScrollMode m) { mScroller.setHorizontalOverScrollMode(m); }
    @Override public OverScrollMode getVerticalOverScrollMode() { return mScroller.getVerticalOverScrollMode(); }
    @Override public void setVerticalOverScrollMode(OverScrollMode m) { mScroller.setVerticalOverScrollMode(m); }
    @Override public int getMaxOverScrollWidth() { return mScroller.getMaxOverScrollWidth(); }
    @Override public void setMaxOverScrollWidth(int w) { mScroller.setMaxOverScrollWidth(w); }
    @Override public int getMaxOverScrollHeight() { return mScroller.getMaxOverScrollHeight(); }
    @Override public void setMaxOverScrollHeight(int h) { mScroller.setMaxOverScrollHeight(h); }
    @Override public Rect getViewportBounds() { return mScroller.getViewportBounds(); }
    @Override public Rect copyViewportBounds() { return mScroller.copyViewportBounds(); }
    @Override public void setOnScrollListener(OnScrollListener l) { mScroller.setOnScrollListener(l); }
    @Override public boolean canScrollHorizontally() { return mScroller.canScrollHorizontally(); }
    @Override public boolean canScrollVertically() { return mScroller.canScrollVertically(); }
    @Override public boolean reachesContentLeft() { return mScroller.reachesContentLeft(); }
    @Override public boolean reachesContentRight() { return mScroller.reachesContentRight(); }
    @Override public boolean reachesContentTop() { return mScroller.reachesContentTop(); }
    @Override public boolean reachesContentBottom() { return mScroller.reachesContentBottom(); }
    @Override public boolean isChildViewable(int index) { return mScroller.isChildViewable(index); }
    @Override public void scrollSmoothly(float vx, float vy, Runnable f, Runnable c) { mScroller.scrollSmoothly(vx, vy, f, c); }
    @Override public void scrollSmoothlyTo(int x, int y, int d, Runnable f, Runnable c) { mScroller.scrollSmoothlyTo(x, y, d, f, c); }
    @Override public void scrollSmoothlyBy(int dx, int dy, int d, Runnable f, Runnable c) { mScroller.scrollSmoothlyBy(dx, dy, d, f, c); }
    @Override public void forceScrollTo(int x, int y) { mScroller.forceScrollTo(x, y); }
    @Override public void forceScrollSmoothlyTo(int x, int y, int d, Runnable f, Runnable c) { mScroller.forceScrollSmoothlyTo(x, y, d, f, c); }
    @Override public void springBack() { mScroller.springBack(); }
    @Override public void springBackSmoothly() { mScroller.springBackSmoothly(); }
    @Override public Point content2view(Point p) { return mScroller.content2view(p); }
    @Override public Rect content2view(Rect r) { return mScroller.content2view(r); }
    @Override public Point view2content(Point p) { return mScroller.view2content(p); }
    @Override public Rect view2content(Rect r) { return mScroller.view2content(r); }
}

/*
 * Contract for a view that shows a viewport onto a content area. It exposes content size, viewport
 * bounds and scroll state with a listener. It also covers per-axis thumb and seek drawables with
 * margins, over-scroll modes and limits, and smooth or forced scrolling with callbacks for
 * finishing and cancelling. Point and Rect conversions between content and view coordinates
 * complete it.
 */
package com.syteria.core.ui;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;

/** 可滚动容器: 内容区域上有一个视口 */
public interface Scrollable {
    /**
     * These are the values passed as old and new states to onScrollStateChanged.
     */
    public static enum ScrollState {
        IDLE, DRAG, SMOOTH, FLING
    }

    public static enum OverScrollMode {
        AUTO, ALWAYS, NEVER, STRETCH
    }

    /**
     * onScroll takes a byTouch flag alongside the scrollable that moved.
     */
    public static interface OnScrollListener {
        void onScrollStateChanged(Scrollable scrollable, ScrollState oldState, ScrollState newState);

        void onScroll(Scrollable scrollable, boolean byTouch);
    }

    /**
     * The content size is given separately from the viewport bounds returned by getViewportBounds
     * and copyViewportBounds.
     */
    int getContentWidth();
    int getContentHeight();
    boolean getThumbEnabled();
    void setThumbEnabled(boolean enabled);
    boolean getSeekEnabled();
    void setSeekEnabled(boolean enabled);
    int getHorizontalThumbMarginLeft();
    int getHorizontalThumbMarginTop();
    int getHorizontalThumbMarginRight();
    int getHorizontalThumbMarginBottom();
    void setHorizontalThumbMargin(int left, int top, int right, int bottom);
    int getVerticalThumbMarginLeft();
    int getVerticalThumbMarginTop();
    int getVerticalThumbMarginRight();
    int getVerticalThumbMarginBottom();
    void setVerticalThumbMargin(int left, int top, int right, int bottom);
    Drawable getHorizontalThumbDrawable();
    void setHorizontalThumbDrawable(Drawable drawable);
    Drawable getVerticalThumbDrawable();
    void setVerticalThumbDrawable(Drawable drawable);
    Drawable getHorizontalSeekDrawable();
    void setHorizontalSeekDrawable(Drawable drawable);
    Drawable getVerticalSeekDrawable();
    void setVerticalSeekDrawable(Drawable drawable);
    ViewGestureDetector getScrollDetector();
    ScrollState getScrollState();
    int getIdleTime();
    int getScrollTime();
    int getScrollFinalX();
    int getScrollFinalY();
    void setScrollInterpolator(Interpolator interpolator);
    void setScrollSensitive(View view, boolean sensitive);
    OverScrollMode getHorizontalOverScrollMode();
    void setHorizontalOverScrollMode(OverScrollMode mode);
    OverScrollMode getVerticalOverScrollMode();
    void setVerticalOverScrollMode(OverScrollMode mode);
    int getMaxOverScrollWidth();
    void setMaxOverScrollWidth(int width);
    int getMaxOverScrollHeight();
    void setMaxOverScrollHeight(int height);
    Rect getViewportBounds();
    Rect copyViewportBounds();
    void setOnScrollListener(OnScrollListener listener);
    boolean canScrollHorizontally();
    boolean canScrollVertically();
    boolean reachesContentLeft();
    boolean reachesContentRight();
    boolean reachesContentTop();
    boolean reachesContentBottom();
    boolean isChildViewable(int index);
    /**
     * scrollSmoothly takes two velocities, while the To and By variants take a position or offset
     * plus a duration. Each of them takes one runnable for finishing and one for cancelling.
     */
    void scrollSmoothly(float vx, float vy, Runnable finished, Runnable canceled);
    void scrollSmoothlyTo(int x, int y, int duration, Runnable finished, Runnable canceled);
    void scrollSmoothlyBy(int dx, int dy, int duration, Runnable finished, Runnable canceled);
    void forceScrollTo(int x, int y);
    void forceScrollSmoothlyTo(int x, int y, int duration, Runnable finished, Runnable canceled);
    void springBack();
    void springBackSmoothly();
    /**
     * content2view and view2content are paired, each overloaded for Point and Rect.
     */
    Point content2view(Point p);
    Rect content2view(Rect r);
    Point view2content(Point p);
    Rect view2content(Rect r);
}

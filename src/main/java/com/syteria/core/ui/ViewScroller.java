/*
 * Scrolls a view over a content rectangle by driving the view's scrollX and scrollY. The
 * constructor pushes one wrapper gesture onto its own detector, and that gesture feeds each event
 * to a drag recognizer and a fling recognizer. Dragging moves the viewport and takes hold of the
 * event stream. A fling after a drag starts a short animated scroll, and lifting without a fling
 * springs back into the content. Each clamped move goes through moveTo(), which lets subclasses
 * adjust the viewport, clamps to the content plus any over-scroll slack, and notifies the listener
 * on change. Animations are Smoother runnables posted each frame.
 */
package com.syteria.core.ui;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 视图滚动引擎: 内容区域(content bounds)上的视口即视图的scrollX/scrollY。
 * 手指拖动由onDrag移动视口, 抬起时onDragEnd回弹, 快滑由onFling滑动; 平滑滚动按插值器逐帧推进。
 */
public class ViewScroller implements Scrollable {
    private final View mView;
    /**
     * Scrollable area in content coordinates; the viewport origin is clamped within it, optionally
     * widened by over-scroll slack.
     */
    private final Rect mContentBounds = new Rect();
    /**
     * Reused rectangle returned by getViewportBounds, so callers that must keep a value use
     * copyViewportBounds.
     */
    private final Rect mViewportBounds = new Rect();
    private final ViewGestureDetector mDetector = new ViewGestureDetector();
    private ScrollState mScrollState = ScrollState.IDLE;
    private OnScrollListener mOnScrollListener = null;
    private Interpolator mInterpolator = new DecelerateInterpolator();
    private OverScrollMode mHorzOverScroll = OverScrollMode.AUTO, mVertOverScroll = OverScrollMode.AUTO;
    private int mMaxOverScrollWidth = 0, mMaxOverScrollHeight = 0;
    private boolean mThumbEnabled = false, mSeekEnabled = false;
    private final Rect mHorzThumbMargin = new Rect(), mVertThumbMargin = new Rect();
    private Drawable mHorzThumb, mVertThumb, mHorzSeek, mVertSeek;
    /**
     * Time of the last state change, from which getIdleTime and getScrollTime are measured.
     */
    private long mStateTime = SystemClock.uptimeMillis();
    /**
     * Target of the running animation, reported by getScrollFinalX/Y while mSmoother is set.
     */
    private int mFinalX, mFinalY;
    /**
     * Only the Smoother stored here advances; replacing or clearing it stops the old one at its
     * next frame.
     */
    private Smoother mSmoother = null;
    /**
     * True once the current touch sequence has moved the viewport; it gates fling and drag-end
     * handling and is reset on each restart.
     */
    private boolean mDragged = false;

    public ViewScroller(View view) {
        mView = view;
        // Drag and fling are not pushed onto the detector; the wrapper gesture drives both, so
        // each sees every event.
        final TranslateGesture drag = new TranslateGesture();
        final FlingGesture fling = new FlingGesture();
        mDetector.pushGesture(new ViewGesture() {
            @Override
            protected void doRestart(View v, boolean resetState) {
                drag.restart(v, resetState);
                fling.restart(v, resetState);
                mDragged = false;
            }

            @Override
            protected void doDetect(View v, MotionEvent e, boolean delayed, ViewGesture.GestureListener l) {
                // A finger landing during an animation stops it, so the content halts under the
                // touch.
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN && mSmoother != null)
                    cancelSmooth();
                drag.detect(v, e, delayed, new TranslateGesture.GestureListener() {
                    public void onTouchDown(View v, PointF p) { }
                    public void onTouchUp(View v, PointF p) { }
                    public void onTouchCancel(View v, PointF p) { }

                    public void onTranslate(ViewGesture g, View v, PointF p, PointF delta) {
                        // With neither axis scrollable, the drag is ignored and holdDetecting
                        // stays false, so other gestures on the detector still get events.
                        if (!canScrollHorizontally() && !canScrollVertically())
                            return;
                        mDragged = true;
                        // Holding routes later events only to this gesture and makes
                        // onInterceptTouchEvent return true.
                        holdDetecting(true);
                        setScrollState(ScrollState.DRAG);
                        onDrag(canScrollHorizontally() ? delta.x : 0, canScrollVertically() ? delta.y : 0);
                    }
                });
                // A one-element array lets the anonymous listener record that this event produced
                // a fling, so drag-end does not also run.
                final boolean[] flung = { false };
                fling.detect(v, e, delayed, new FlingGesture.GestureListener() {
                    public void onTouchDown(View v, PointF p) { }
                    public void onTouchUp(View v, PointF p) { }
                    public void onTouchCancel(View v, PointF p) { }

                    public void onFling(ViewGesture g, View v, PointF p, PointF vel) {
                        // Only a fling that follows a drag in the same touch sequence scrolls.
                        if (!mDragged)
                            return;
                        flung[0] = true;
                        setScrollState(ScrollState.FLING);
                        ViewScroller.this.onFling(p.x, p.y, canScrollHorizontally() ? vel.x : 0, canScrollVertically() ? vel.y : 0, null, null);
                    }
                });
                int a = e.getActionMasked();
                // A drag released without a fling goes idle and lets onDragEnd spring back into
                // the content.
                if ((a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) && mDragged && !flung[0]) {
                    setScrollState(ScrollState.IDLE);
                    onDragEnd(ScrollState.IDLE, 0, 0);
                }
                if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
                    // Even without a drag, an over-scrolled position is animated back on release.
                    if (!mDragged)
                        springBackSmoothly();
                    // The wrapper stops detecting until the next down restarts it.
                    keepDetecting(false);
                }
            }
        });
    }

    public final View getView() {
        return mView;
    }

    /** 真正移动视图(子类视图的scrollTo转给滚动引擎时须覆盖, 以免回绕) */
    protected void superViewScrollTo(int x, int y) {
        mView.scrollTo(x, y);
    }

    /** 视口将要变为viewportBounds时调用, 子类可修正 */
    protected void adjustViewport(ScrollState state, RectF viewportBounds) {
    }

    protected void onDrag(float dx, float dy) {
        // Finger deltas are negated so content follows the finger. For example, dragging 10 px
        // right moves scrollX 10 px left. Rounding happens per event.
        scrollBy(Math.round(-dx), Math.round(-dy));
    }

    protected void onDragEnd(ScrollState endState, float vx, float vy) {
        springBackSmoothly();
    }

    protected void onFling(float x, float y, float vx, float vy, Runnable startAction, Runnable endAction) {
        // Velocity is negated as in onDrag. endAction becomes the animation's finished callback.
        scrollSmoothly(-vx, -vy, endAction, null);
    }

    // ### 内容与视口
    public void setContentBounds(Rect r) {
        setContentBounds(r.left, r.top, r.right, r.bottom);
    }

    public void setContentBounds(int l, int t, int r, int b) {
        mContentBounds.set(l, t, r, b);
    }

    public Rect getContentBounds() {
        return mContentBounds;
    }

    @Override public int getContentWidth() { return mContentBounds.width(); }
    @Override public int getContentHeight() { return mContentBounds.height(); }

    @Override
    public Rect getViewportBounds() {
        // Recomputed on every call from the view's current scroll offset and size.
        mViewportBounds.set(mView.getScrollX(), mView.getScrollY(), mView.getScrollX() + mView.getWidth(), mView.getScrollY() + mView.getHeight());
        return mViewportBounds;
    }

    @Override
    public Rect copyViewportBounds() {
        return new Rect(getViewportBounds());
    }

    private int clampX(int x, boolean over) {
        // The allowed range is [left - slack, max + slack]. max is never below left, so content
        // narrower than the view pins to left. For example, content 0..1000, width 400 and slack
        // 50 give [-50, 650]; x = 700 becomes 650, or 600 without over-scroll.
        int slack = over && mHorzOverScroll != OverScrollMode.NEVER ? mMaxOverScrollWidth : 0;
        int max = Math.max(mContentBounds.left, mContentBounds.right - mView.getWidth());
        return Math.max(mContentBounds.left - slack, Math.min(max + slack, x));
    }

    private int clampY(int y, boolean over) {
        int slack = over && mVertOverScroll != OverScrollMode.NEVER ? mMaxOverScrollHeight : 0;
        int max = Math.max(mContentBounds.top, mContentBounds.bottom - mView.getHeight());
        return Math.max(mContentBounds.top - slack, Math.min(max + slack, y));
    }

    private void moveTo(float x, float y, boolean over, boolean byTouch) {
        // The viewport is built at the requested origin so adjustViewport can shift it; only its
        // left and top are used afterwards.
        RectF vp = new RectF(x, y, x + mView.getWidth(), y + mView.getHeight());
        adjustViewport(mScrollState, vp);
        int nx = clampX(Math.round(vp.left), over), ny = clampY(Math.round(vp.top), over);
        // The comparison is made before scrolling, so the listener hears only of real movement.
        boolean changed = nx != mView.getScrollX() || ny != mView.getScrollY();
        superViewScrollTo(nx, ny);
        if (changed && mOnScrollListener != null)
            mOnScrollListener.onScroll(this, byTouch);
    }

    public void scrollTo(int x, int y) {
        // Over-scroll slack and the by-touch flag apply only while dragging; other direct scrolls
        // stay inside the content.
        moveTo(x, y, mScrollState == ScrollState.DRAG, mScrollState == ScrollState.DRAG);
    }

    public void scrollBy(int dx, int dy) {
        scrollTo(mView.getScrollX() + dx, mView.getScrollY() + dy);
    }

    @Override
    public void forceScrollTo(int x, int y) {
        // Bypasses adjustViewport and clamping, and cancels any animation so a later frame does
        // not overwrite the jump. The listener is notified even if nothing moved.
        cancelSmooth();
        superViewScrollTo(x, y);
        if (mOnScrollListener != null)
            mOnScrollListener.onScroll(this, false);
    }

    /**
     * An axis scrolls when the content is larger than the view, or when over-scroll is ALWAYS.
     */
    @Override public boolean canScrollHorizontally() { return mContentBounds.width() > mView.getWidth() || mHorzOverScroll == OverScrollMode.ALWAYS; }
    @Override public boolean canScrollVertically() { return mContentBounds.height() > mView.getHeight() || mVertOverScroll == OverScrollMode.ALWAYS; }
    @Override public boolean reachesContentLeft() { return mView.getScrollX() <= mContentBounds.left; }
    @Override public boolean reachesContentRight() { return mView.getScrollX() + mView.getWidth() >= mContentBounds.right; }
    @Override public boolean reachesContentTop() { return mView.getScrollY() <= mContentBounds.top; }
    @Override public boolean reachesContentBottom() { return mView.getScrollY() + mView.getHeight() >= mContentBounds.bottom; }

    /** 第index个子视图是否落在视口内 */
    @Override
    public boolean isChildViewable(int index) {
        // Only a ViewGroup has children; an out-of-range index gives false.
        if (!(mView instanceof android.view.ViewGroup) || index < 0 || index >= ((android.view.ViewGroup) mView).getChildCount())
            return false;
        View c = ((android.view.ViewGroup) mView).getChildAt(index);
        // Child bounds are in the parent's content coordinates, the same space as the
        // scroll-offset viewport.
        return Rect.intersects(getViewportBounds(), new Rect(c.getLeft(), c.getTop(), c.getRight(), c.getBottom()));
    }

    /**
     * These convert in place and return the same object. For example, with scrollY 200, content
     * point (0, 250) becomes view point (0, 50).
     */
    @Override public Point content2view(Point p) { p.offset(-mView.getScrollX(), -mView.getScrollY()); return p; }
    @Override public Rect content2view(Rect r) { r.offset(-mView.getScrollX(), -mView.getScrollY()); return r; }
    @Override public Point view2content(Point p) { p.offset(mView.getScrollX(), mView.getScrollY()); return p; }
    @Override public Rect view2content(Rect r) { r.offset(mView.getScrollX(), mView.getScrollY()); return r; }

    // ### 平滑滚动
    private final class Smoother implements Runnable {
        final int fromX, fromY, toX, toY, duration;
        final long start = SystemClock.uptimeMillis();
        final Runnable finished, canceled;
        final boolean force;

        Smoother(int toX, int toY, int duration, Runnable finished, Runnable canceled, boolean force) {
            this.fromX = mView.getScrollX();
            this.fromY = mView.getScrollY();
            this.toX = toX;
            this.toY = toY;
            // A duration of at least 1 ms keeps the progress division finite when zero is passed.
            this.duration = Math.max(1, duration);
            this.finished = finished;
            this.canceled = canceled;
            this.force = force;
        }

        @Override
        public void run() {
            // A runnable that was cancelled or replaced exits here without moving or reposting.
            if (mSmoother != this)
                return;
            // Progress is elapsed time over duration, capped at 1. For example, 150 ms into 300 ms
            // gives t = 0.5, and the default decelerate curve gives k = 0.75, so a scroll from 0
            // to 400 is at 300.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - start) / (float) duration);
            float k = mInterpolator.getInterpolation(t);
            int x = Math.round(fromX + (toX - fromX) * k), y = Math.round(fromY + (toY - fromY) * k);
            // A forced animation skips adjustViewport, clamping and per-frame notifications.
            // Otherwise moveTo clamps each frame with over-scroll slack allowed.
            if (force)
                superViewScrollTo(x, y);
            else
                moveTo(x, y, true, false);
            if (t < 1f) {
                mView.postOnAnimation(this);
            } else {
                // Cleared before the callbacks, so a finished action may start a new animation.
                mSmoother = null;
                setScrollState(ScrollState.IDLE);
                if (mOnScrollListener != null && force)
                    mOnScrollListener.onScroll(ViewScroller.this, false);
                if (finished != null)
                    finished.run();
            }
        }
    }

    private void startSmooth(int x, int y, int duration, Runnable finished, Runnable canceled, boolean force) {
        // A previous animation is cancelled first; its canceled callback runs and the state passes
        // through IDLE before becoming SMOOTH.
        cancelSmooth();
        mFinalX = x;
        mFinalY = y;
        mSmoother = new Smoother(x, y, duration, finished, canceled, force);
        setScrollState(ScrollState.SMOOTH);
        // The first frame runs synchronously; later frames are posted on the animation timer.
        mSmoother.run();
    }

    private void cancelSmooth() {
        Smoother s = mSmoother;
        // Cleared before the callback, so any posted frame of the old animation exits.
        mSmoother = null;
        if (s != null) {
            setScrollState(ScrollState.IDLE);
            if (s.canceled != null)
                s.canceled.run();
        }
    }

    /** 按初速度(像素/秒)滑动, 约在0.3秒内停在内容范围内 */
    @Override
    public void scrollSmoothly(float vx, float vy, Runnable finished, Runnable canceled) {
        // The target is the position plus velocity × 0.3 s, clamped without slack. For example,
        // scrollX 100 and vx 1000 target 400, kept within the content range.
        startSmooth(clampX(Math.round(mView.getScrollX() + vx * 0.3f), false), clampY(Math.round(mView.getScrollY() + vy * 0.3f), false), 300, finished, canceled, false);
    }

    @Override
    public void scrollSmoothlyTo(int x, int y, int duration, Runnable finished, Runnable canceled) {
        // Targets are not clamped here, but each frame passes through moveTo, which clamps with
        // slack.
        startSmooth(x, y, duration, finished, canceled, false);
    }

    @Override
    public void scrollSmoothlyBy(int dx, int dy, int duration, Runnable finished, Runnable canceled) {
        startSmooth(mView.getScrollX() + dx, mView.getScrollY() + dy, duration, finished, canceled, false);
    }

    @Override
    public void forceScrollSmoothlyTo(int x, int y, int duration, Runnable finished, Runnable canceled) {
        startSmooth(x, y, duration, finished, canceled, true);
    }

    @Override
    public void springBack() {
        moveTo(clampX(mView.getScrollX(), false), clampY(mView.getScrollY(), false), false, false);
    }

    @Override
    public void springBackSmoothly() {
        // The target is the nearest in-content position; if the view is already inside, no
        // animation or state change happens.
        int x = clampX(mView.getScrollX(), false), y = clampY(mView.getScrollY(), false);
        if (x != mView.getScrollX() || y != mView.getScrollY())
            startSmooth(x, y, 200, null, null, false);
    }

    // ### 状态
    protected final void setScrollState(ScrollState state) {
        // Setting the same state again does nothing, so the listener is not called and mStateTime
        // keeps its earlier value.
        if (mScrollState == state)
            return;
        ScrollState old = mScrollState;
        mScrollState = state;
        mStateTime = SystemClock.uptimeMillis();
        if (mOnScrollListener != null)
            mOnScrollListener.onScrollStateChanged(this, old, state);
    }

    @Override public ScrollState getScrollState() { return mScrollState; }
    /**
     * Elapsed time since the last state change, counted only in the matching state; otherwise 0.
     */
    @Override public int getIdleTime() { return mScrollState == ScrollState.IDLE ? (int) (SystemClock.uptimeMillis() - mStateTime) : 0; }
    @Override public int getScrollTime() { return mScrollState != ScrollState.IDLE ? (int) (SystemClock.uptimeMillis() - mStateTime) : 0; }
    @Override public int getScrollFinalX() { return mSmoother != null ? mFinalX : mView.getScrollX(); }
    @Override public int getScrollFinalY() { return mSmoother != null ? mFinalY : mView.getScrollY(); }
    /**
     * Passing null restores a default decelerate interpolator.
     */
    @Override public void setScrollInterpolator(Interpolator interpolator) { mInterpolator = interpolator == null ? new DecelerateInterpolator() : interpolator; }
    @Override public void setScrollSensitive(View view, boolean sensitive) { }
    @Override public void setOnScrollListener(OnScrollListener listener) { mOnScrollListener = listener; }
    @Override public ViewGestureDetector getScrollDetector() { return mDetector; }

    // ### 越界与滚动条(只记设置)
    @Override public OverScrollMode getHorizontalOverScrollMode() { return mHorzOverScroll; }
    @Override public void setHorizontalOverScrollMode(OverScrollMode mode) { mHorzOverScroll = mode; }
    @Override public OverScrollMode getVerticalOverScrollMode() { return mVertOverScroll; }
    @Override public void setVerticalOverScrollMode(OverScrollMode mode) { mVertOverScroll = mode; }
    @Override public int getMaxOverScrollWidth() { return mMaxOverScrollWidth; }
    @Override public void setMaxOverScrollWidth(int width) { mMaxOverScrollWidth = width; }
    @Override public int getMaxOverScrollHeight() { return mMaxOverScrollHeight; }
    @Override public void setMaxOverScrollHeight(int height) { mMaxOverScrollHeight = height; }
    @Override public boolean getThumbEnabled() { return mThumbEnabled; }
    @Override public void setThumbEnabled(boolean enabled) { mThumbEnabled = enabled; }
    @Override public boolean getSeekEnabled() { return mSeekEnabled; }
    @Override public void setSeekEnabled(boolean enabled) { mSeekEnabled = enabled; }
    @Override public int getHorizontalThumbMarginLeft() { return mHorzThumbMargin.left; }
    @Override public int getHorizontalThumbMarginTop() { return mHorzThumbMargin.top; }
    @Override public int getHorizontalThumbMarginRight() { return mHorzThumbMargin.right; }
    @Override public int getHorizontalThumbMarginBottom() { return mHorzThumbMargin.bottom; }
    @Override public void setHorizontalThumbMargin(int l, int t, int r, int b) { mHorzThumbMargin.set(l, t, r, b); }
    @Override public int getVerticalThumbMarginLeft() { return mVertThumbMargin.left; }
    @Override public int getVerticalThumbMarginTop() { return mVertThumbMargin.top; }
    @Override public int getVerticalThumbMarginRight() { return mVertThumbMargin.right; }
    @Override public int getVerticalThumbMarginBottom() { return mVertThumbMargin.bottom; }
    @Override public void setVerticalThumbMargin(int l, int t, int r, int b) { mVertThumbMargin.set(l, t, r, b); }
    @Override public Drawable getHorizontalThumbDrawable() { return mHorzThumb; }
    @Override public void setHorizontalThumbDrawable(Drawable d) { mHorzThumb = d; }
    @Override public Drawable getVerticalThumbDrawable() { return mVertThumb; }
    @Override public void setVerticalThumbDrawable(Drawable d) { mVertThumb = d; }
    @Override public Drawable getHorizontalSeekDrawable() { return mHorzSeek; }
    @Override public void setHorizontalSeekDrawable(Drawable d) { mHorzSeek = d; }
    @Override public Drawable getVerticalSeekDrawable() { return mVertSeek; }
    @Override public void setVerticalSeekDrawable(Drawable d) { mVertSeek = d; }

    // ### 视图回调
    public boolean onInterceptTouchEvent(MotionEvent e) {
        mDetector.onTouch(mView, e);
        // The detector sees every intercepted event. Once a gesture holds (after a drag starts),
        // returning true takes the stream from the children.
        return mDetector.getHoldDetectingGesture() != null;
    }

    public boolean onTouchEvent(MotionEvent e) {
        mDetector.onTouch(mView, e);
        // Always true, so this view keeps receiving the rest of the touch sequence.
        return true;
    }

    public void afterOnLayout(boolean changed, int l, int t, int r, int b) {
        // After layout, an idle position is re-clamped in case the view size changed; drags and
        // animations are left alone.
        if (mScrollState == ScrollState.IDLE)
            springBack();
    }

    public void afterOnAttachedToWindow() { }

    public void afterOnDetachedFromWindow() {
        // Cancelling clears mSmoother, so a frame still posted exits without moving the detached
        // view.
        cancelSmooth();
    }

    /** 启用滚动条时在视口右/下边画滚动条 */
    public void afterDraw(Canvas canvas) {
        if (!mThumbEnabled)
            return;
        Rect vp = getViewportBounds();
        if (mVertThumb != null && mContentBounds.height() > vp.height()) {
            // Thumb height is proportional to the visible fraction, with a minimum of 10. For
            // example, viewport 500 and content 2000 give 125. At scroll offset 750, top is vp.top
            // + 375 × 750 / 1500 = vp.top + 187. Coordinates are in content space, where the
            // scrolled viewport lies.
            int h = Math.max(10, vp.height() * vp.height() / mContentBounds.height());
            int top = vp.top + (vp.height() - h) * (vp.top - mContentBounds.top) / Math.max(1, mContentBounds.height() - vp.height());
            mVertThumb.setBounds(vp.right - mVertThumb.getIntrinsicWidth() - mVertThumbMargin.right, top, vp.right - mVertThumbMargin.right, top + h);
            mVertThumb.draw(canvas);
        }
    }

    public void afterRequestDisallowInterceptTouchEvent(boolean disallow) { }

    /**
     * Child pressed state is delayed only when some axis can scroll, since a touch might become a
     * drag.
     */
    public boolean shouldDelayChildPressedState() { return canScrollHorizontally() || canScrollVertically(); }
    public boolean isHorizontalFadingEdgeEnabled() { return false; }
    public boolean isHorizontalScrollBarEnabled() { return false; }
    public boolean isVerticalFadingEdgeEnabled() { return false; }
    public boolean isVerticalScrollBarEnabled() { return false; }
    public int computeHorizontalScrollExtent() { return mView.getWidth(); }
    /**
     * Offsets are measured from the content's left or top edge, not from zero.
     */
    public int computeHorizontalScrollOffset() { return mView.getScrollX() - mContentBounds.left; }
    public int computeHorizontalScrollRange() { return mContentBounds.width(); }
    public int computeVerticalScrollExtent() { return mView.getHeight(); }
    public int computeVerticalScrollOffset() { return mView.getScrollY() - mContentBounds.top; }
    public int computeVerticalScrollRange() { return mContentBounds.height(); }
}

/*
 * Hosts one child view and shows it scaled and rotated about the child's centre, while an inner
 * Scroller handles scrolling, scroll thumbs and over-scroll. Every zoom path ends in
 * doForceZoomChildTo. That method rebuilds the drawing matrix, takes content bounds and a scroll
 * position from calcZoom, hands both to the scroller and notifies the listener; drawChild then
 * applies the matrix. Most programmatic zooms pass through validateZoom, which clamps the factor
 * and the scroll; the force variants skip it, and the smooth variants give the end values to a
 * SmoothZoomer that steps toward them on main-thread posts. Pinch and rotate input comes from
 * ZoomGesture on the scroller's gesture detector and ends in a smooth spring back, while touch
 * dispatch is done by hand so that children are hit-tested through the zoom transform.
 */
package com.syteria.core.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.syteria.core.sys.CurrentThread;
import com.syteria.core.sys.MainThread;

/**
 * <p>
 * This view zooms, rotates and scrolls its first child view, either by pinch
 * and rotate gestures or through the zoom and scroll methods.
 * </p>
 * 
 */
public class ZoomView extends ViewGroup implements ViewTransformer, Scrollable {

    /**
     * Zoom and rotation in the child's local coordinates, pivoting on the child's centre. It is
     * rebuilt only by doForceZoomChildTo, applied in drawChild and returned as this same instance
     * by getChildTransformMatrix.
     */
    private final Matrix mChildDrawingM = new Matrix();
    @SuppressWarnings("unused")
    private final Matrix mChildDrawingW = new Matrix();
    /**
     * Measured child size cached by onMeasure and read by onLayout. It is 0 when there is no
     * child.
     */
    private int mChildWidth = 0;
    private int mChildHeight = 0;
    /**
     * Changed only through zoomState, so the listener hears each real transition exactly once.
     */
    private ZoomState mZoomState = ZoomState.IDLE;
    /**
     * Current scale of the child; 1 means unscaled. During a pinch it can go past the min/max
     * limits until the spring back clamps it again.
     */
    private float mZoomFactor = 1.0f;
    private float mMinZoomFactor = 1.0f;
    private float mMaxZoomFactor = 10.0f;
    /**
     * Current rotation in degrees. It is passed negated to Matrix.preRotate, and validated zooms
     * reset it to 0.
     */
    private float mZoomAngle = 0.0f;
    /**
     * The running smooth zoom, or null. Both of its completion runnables clear this field, and
     * every new zoom cancels it before starting.
     */
    private SmoothZoomer mSmoothZoomer = null;
    /**
     * Child that accepted the ACTION_DOWN of the current gesture and receives the rest of its
     * events. It is cleared on up, on cancel, or when the scroller intercepts.
     */
    private View mTouchingChild = null;
    /**
     * Copy of the child's disallow-intercept request, kept because dispatchTouchEvent reads it
     * itself. It is reset on each ACTION_DOWN.
     */
    private boolean mDisallowInterceptTouchEvent = false;
    private OnZoomListener mOnZoomListener = null;
    /**
     * Fraction by which a pinch may go beyond the zoom limits. With min 1 and max 10, a pinch can
     * reach anywhere from 0.5 to 15 before springing back.
     */
    private static final float OVER_ZOOM_FACTOR = 0.5f;
    /**
     * Owns the scroll offset, content bounds, thumbs and over-scroll, and is the touch handler for
     * this view. It is created once, through the overridable newScroller.
     */
    private final Scroller mScroller;

    /**
     * IDLE when no zoom is running, PINCH while a gesture drives the zoom, SMOOTH while a
     * SmoothZoomer is animating.
     */
    public static enum ZoomState {
        IDLE, // doing nothing
        PINCH, // pinch in/out
        SMOOTH, // zoom smoothly
    }

    /**
     * onZoomStateChanged fires only when the state actually changes. onZoom fires after every
     * applied zoom step, which includes each animation frame and each pinch move.
     */
    public static interface OnZoomListener {
        public void onZoomStateChanged(ZoomView owner, ZoomState oldState, ZoomState newState);

        public void onZoom(ZoomView owner);
    }

    public final ZoomState getZoomState() {
        return mZoomState;
    }

    public final float getZoomFactor() {
        return mZoomFactor;
    }

    public final float getMinZoomFactor() {
        return mMinZoomFactor;
    }

    /**
     * springBack at once re-clamps the current zoom and scroll to the new limit, without
     * animation.
     */
    public final void setMinZoomFactor(float minZoomFactor) {
        mMinZoomFactor = minZoomFactor;
        springBack();
    }

    public final float getMaxZoomFactor() {
        return mMaxZoomFactor;
    }

    /**
     * Like setMinZoomFactor, this snaps the current zoom into the new range immediately.
     */
    public final void setMaxZoomFactor(float maxZoomFactor) {
        mMaxZoomFactor = maxZoomFactor;
        springBack();
    }

    public final float getZoomAngle() {
        return mZoomAngle;
    }

    public OnZoomListener getOnZoomListener() {
        return mOnZoomListener;
    }

    public void setOnZoomListener(OnZoomListener onZoomListener) {
        mOnZoomListener = onZoomListener;
    }

    /**
     * The force variants bypass validateZoom. The factor is not limited to min/max, and the scroll
     * may end outside the content.
     */
    public final void forceZoomAndCenterChildSmoothlyTo(float px, float py, float toZoomFactor, Runnable onFinish, Runnable onCancel) {
        this.forceZoomAndCenterChildSmoothlyTo(px, py, toZoomFactor, getZoomAngle(), onFinish, onCancel);
    }

    public final void forceZoomAndCenterChildSmoothlyTo(float px, float py, float toZoomFactor, float toZoomAngle, Runnable onFinish,
            Runnable onCancel) {
        View child = this.child();
        if (child == null) {
            return;
        }

        // (px,py) is in child coordinates; the view centre, relative to the visible area, is where
        // that point should end up.
        this.internalForceZoomChildSmoothlyTo(px, py, this.getWidth() / 2f, this.getHeight() / 2f, toZoomFactor, toZoomAngle, onFinish, onCancel);
    }

    /**
     * center the specified point (px,py) to the center of the screen, and zoom
     * to the zoom factor
     */
    public final void forceZoomAndCenterChildTo(float px, float py, float toZoomFactor) {
        // Keeps the current angle. Like every force variant, the target is applied unvalidated and
        // at once, and any running smooth zoom is cancelled.
        this.forceZoomAndCenterChildTo(px, py, toZoomFactor, getZoomAngle());
    }

    /**
     * center the specified point (px,py) to the center of the screen, and zoom
     * to the zoom factor
     */
    public final void forceZoomAndCenterChildTo(float px, float py, float toZoomFactor, float toZoomAngle) {
        // There is no child check here because internalForceZoomChildTo returns early when there
        // is no child.
        this.internalForceZoomChildTo(px, py, this.getWidth() / 2.0f, this.getHeight() / 2.0f, toZoomFactor, toZoomAngle);
    }

    /**
     * center the specified point (px,py) to the center of the screen, and zoom
     * to the zoom factor
     */
    public final void zoomAndCenterChildTo(float px, float py, float toZoomFactor) {
        // Keeps the current angle. The result is validated, so the point may stop short of the
        // centre near the content edges.
        this.zoomAndCenterChildTo(px, py, toZoomFactor, getZoomAngle());
    }

    /**
     * center the specified point (px,py) to the center of the screen, and zoom
     * to the zoom factor
     */
    public final void zoomAndCenterChildTo(float px, float py, float toZoomFactor, float toZoomAngle) {
        View child = this.child();
        if (child == null) {
            return;
        }

        // validateZoom may shift the target screen position so that the viewport stays inside the
        // content. For example, centring a point near the child's left edge ends with that point
        // left of centre.
        this.internalZoomChildTo(px, py, this.getWidth() / 2f, this.getHeight() / 2f, toZoomFactor, toZoomAngle);
    }

    /**
     * center the specified point (px,py) to the center of the screen, and zoom
     * to the zoom factor
     */
    public final void zoomAndCenterChildSmoothlyTo(float px, float py, float zoomFactor, Runnable onFinish, Runnable onCancel) {
        // Keeps the current angle and animates the validated zoom over SmoothZoomer's fixed
        // duration.
        this.zoomAndCenterChildSmoothlyTo(px, py, zoomFactor, getZoomAngle(), onFinish, onCancel);
    }

    /**
     * center the specified point (px,py) to the center of the screen, and zoom
     * to the zoom factor
     */
    public final void zoomAndCenterChildSmoothlyTo(float px, float py, float zoomFactor, float zoomAngle, Runnable onFinish, Runnable onCancel) {
        View child = this.child();
        if (child == null) {
            return;
        }

        // Same validation as zoomAndCenterChildTo, but animated; onFinish or onCancel is posted
        // when the animation ends or is interrupted.
        this.internalZoomChildSmoothlyTo(px, py, this.getWidth() / 2.0f, this.getHeight() / 2.0f, zoomFactor, zoomAngle, onFinish, onCancel);
    }

    /**
     * zoom to the zoom factor around the specified point (px,py), keeping it
     * at its current position on the screen
     */
    public final void zoomChildSmoothlyTo(float px, float py, float zoomFactor, Runnable onFinish, Runnable onCancel) {
        // Keeps the current angle. The point's on-screen position is used as the target so that it
        // stays put while zooming.
        this.zoomChildSmoothlyTo(px, py, zoomFactor, getZoomAngle(), onFinish, onCancel);
    }

    /**
     * zoom to the zoom factor around the specified point (px,py), keeping it
     * at its current position on the screen
     */
    public final void zoomChildSmoothlyTo(float px, float py, float zoomFactor, float zoomAngle, Runnable onFinish, Runnable onCancel) {
        View child = this.child();
        if (child == null) {
            return;
        }

        // Maps the child point to where it currently appears: first into this view's content
        // coordinates through the zoom transform, then minus the scroll offset to get a position
        // within the visible area.
        PointF pp = UiUtils.tempPointFs.acquire();
        pp.set(px, py);
        UiUtils.transformPoint(pp, child, this);
        pp.offset(-this.getScrollX(), -this.getScrollY());

        this.internalZoomChildSmoothlyTo(px, py, pp.x, pp.y, zoomFactor, zoomAngle, onFinish, onCancel);

        // The pooled point must be returned after use because it is borrowed from a shared pool.
        UiUtils.tempPointFs.release(pp);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // implements ViewTransformer methods
    @Override
    public Matrix getChildTransformMatrix(View child) {
        // Returns the live matrix rather than a copy; the argument is ignored because only the
        // first child is zoomed.
        return this.mChildDrawingM;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // implements Scrollable methods
    public final int getContentWidth() {
        // The members from here up to springBack forward unchanged to mScroller.
        return this.mScroller.getContentWidth();
    }

    public final int getContentHeight() {
        return this.mScroller.getContentHeight();
    }

    public boolean getThumbEnabled() {
        return this.mScroller.getThumbEnabled();
    }

    public void setThumbEnabled(boolean enabled) {
        this.mScroller.setThumbEnabled(enabled);
    }

    public boolean getSeekEnabled() {
        return this.mScroller.getSeekEnabled();
    }

    public void setSeekEnabled(boolean enabled) {
        this.mScroller.setSeekEnabled(enabled);
    }

    public int getHorizontalThumbMarginLeft() {
        return this.mScroller.getHorizontalThumbMarginLeft();
    }

    public int getHorizontalThumbMarginTop() {
        return this.mScroller.getHorizontalThumbMarginTop();
    }

    public int getHorizontalThumbMarginRight() {
        return this.mScroller.getHorizontalThumbMarginRight();
    }

    public int getHorizontalThumbMarginBottom() {
        return this.mScroller.getHorizontalThumbMarginBottom();
    }

    public void setHorizontalThumbMargin(int left, int top, int right, int bottom) {
        this.mScroller.setHorizontalThumbMargin(left, top, right, bottom);
    }

    public int getVerticalThumbMarginLeft() {
        return this.mScroller.getVerticalThumbMarginLeft();
    }

    public int getVerticalThumbMarginTop() {
        return this.mScroller.getVerticalThumbMarginTop();
    }

    public int getVerticalThumbMarginRight() {
        return this.mScroller.getVerticalThumbMarginRight();
    }

    public int getVerticalThumbMarginBottom() {
        return this.mScroller.getVerticalThumbMarginBottom();
    }

    public void setVerticalThumbMargin(int left, int top, int right, int bottom) {
        this.mScroller.setVerticalThumbMargin(left, top, right, bottom);
    }

    public Drawable getHorizontalThumbDrawable() {
        return this.mScroller.getHorizontalThumbDrawable();
    }

    public void setHorizontalThumbDrawable(Drawable thumb) {
        this.mScroller.setHorizontalThumbDrawable(thumb);
    }

    public Drawable getVerticalThumbDrawable() {
        return this.mScroller.getVerticalThumbDrawable();
    }

    public void setVerticalThumbDrawable(Drawable thumb) {
        this.mScroller.setVerticalThumbDrawable(thumb);
    }

    public Drawable getHorizontalSeekDrawable() {
        return this.mScroller.getHorizontalSeekDrawable();
    }

    public void setHorizontalSeekDrawable(Drawable seek) {
        this.mScroller.setHorizontalSeekDrawable(seek);
    }

    public Drawable getVerticalSeekDrawable() {
        return this.mScroller.getVerticalSeekDrawable();
    }

    public void setVerticalSeekDrawable(Drawable seek) {
        this.mScroller.setVerticalSeekDrawable(seek);
    }

    public ViewGestureDetector getScrollDetector() {
        return this.mScroller.getScrollDetector();
    }

    public final ScrollState getScrollState() {
        return this.mScroller.getScrollState();
    }

    public final int getIdleTime() {
        return this.mScroller.getIdleTime();
    }

    public final int getScrollTime() {
        return this.mScroller.getScrollTime();
    }

    public int getScrollFinalX() {
        return this.mScroller.getScrollFinalX();
    }

    public int getScrollFinalY() {
        return this.mScroller.getScrollFinalY();
    }

    public final void setScrollInterpolator(Interpolator interpolator) {
        this.mScroller.setScrollInterpolator(interpolator);
    }

    public void setScrollSensitive(View view, boolean sensitive) {
        this.mScroller.setScrollSensitive(view, sensitive);
    }

    @Override
    public OverScrollMode getHorizontalOverScrollMode() {
        return this.mScroller.getHorizontalOverScrollMode();
    }

    @Override
    public void setHorizontalOverScrollMode(OverScrollMode overScrollMode) {
        this.mScroller.setHorizontalOverScrollMode(overScrollMode);
    }

    @Override
    public OverScrollMode getVerticalOverScrollMode() {
        return this.mScroller.getVerticalOverScrollMode();
    }

    @Override
    public void setVerticalOverScrollMode(OverScrollMode overScrollMode) {
        this.mScroller.setVerticalOverScrollMode(overScrollMode);
    }

    public final int getMaxOverScrollWidth() {
        return this.mScroller.getMaxOverScrollWidth();
    }

    public final void setMaxOverScrollWidth(int maxOverScrollWidth) {
        this.mScroller.setMaxOverScrollWidth(maxOverScrollWidth);
    }

    public final int getMaxOverScrollHeight() {
        return this.mScroller.getMaxOverScrollHeight();
    }

    public final void setMaxOverScrollHeight(int maxOverScrollHeight) {
        this.mScroller.setMaxOverScrollHeight(maxOverScrollHeight);
    }

    public final Rect getViewportBounds() {
        return this.mScroller.getViewportBounds();
    }

    public final Rect copyViewportBounds() {
        return this.mScroller.copyViewportBounds();
    }

    public final void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mScroller.setOnScrollListener(onScrollListener);
    }

    public final boolean canScrollHorizontally() {
        return this.mScroller.canScrollHorizontally();
    }

    public final boolean canScrollVertically() {
        return this.mScroller.canScrollVertically();
    }

    public final boolean reachesContentLeft() {
        return this.mScroller.reachesContentLeft();
    }

    public final boolean reachesContentRight() {
        return this.mScroller.reachesContentRight();
    }

    public final boolean reachesContentTop() {
        return this.mScroller.reachesContentTop();
    }

    public final boolean reachesContentBottom() {
        return this.mScroller.reachesContentBottom();
    }

    public final boolean isChildViewable(int moveByChildId) {
        return this.mScroller.isChildViewable(moveByChildId);
    }

    public void scrollSmoothly(float velocityX, float velocityY, Runnable onFinish, Runnable onCancel) {
        this.mScroller.scrollSmoothly(velocityX, velocityY, onFinish, onCancel);
    }

    public final void scrollSmoothlyTo(int x, int y, int duration, Runnable onFinish, Runnable onCancel) {
        this.mScroller.scrollSmoothlyTo(x, y, duration, onFinish, onCancel);
    }

    public final void scrollSmoothlyBy(int dx, int dy, int duration, Runnable onFinish, Runnable onCancel) {
        this.mScroller.scrollSmoothlyBy(dx, dy, duration, onFinish, onCancel);
    }

    public final void forceScrollSmoothlyTo(int x, int y, int duration, Runnable onFinish, Runnable onCancel) {
        this.mScroller.forceScrollSmoothlyTo(x, y, duration, onFinish, onCancel);
    }

    public void forceScrollTo(int x, int y) {
        this.mScroller.forceScrollTo(x, y);
    }

    /**
     * Snaps the current zoom back into the allowed factor range and the scroll back inside the
     * content. Rotation is set to 0 because validateZoom always returns angle 0. The view centre
     * is used as the pivot, so the content stays centred on the same child point unless clamping
     * moves it.
     */
    public void springBack() {
        View child = this.child();
        if (child == null) {
            return;
        }

        PointF pp = UiUtils.tempPointFs.acquire();
        // The view centre in content coordinates: the scroll offset plus half the view size.
        pp.set(this.getScrollX() + this.getWidth() / 2.0f, this.getScrollY() + this.getHeight() / 2.0f);
        // The same centre expressed in child-local coordinates, which becomes the zoom pivot.
        UiUtils.transformPoint(pp, this, child);

        PointF cpp = UiUtils.tempPointFs.acquire();
        // Mapping the pivot back through the current transform gives its present on-screen
        // position, so the pivot's target starts where it already is.
        cpp.set(pp);
        UiUtils.transformPoint(cpp, child, this);
        cpp.offset(-this.getScrollX(), -this.getScrollY());

        float[] args = this.validateZoom(pp.x, pp.y, cpp.x, cpp.y, this.getZoomFactor(), this.getZoomAngle());

        // Uses the force path because the arguments have already been validated. This cancels any
        // smooth zoom and leaves the state IDLE.
        this.internalForceZoomChildTo(args[0], args[1], args[2], args[3], args[4], args[5]);

        UiUtils.tempPointFs.release(pp);
        UiUtils.tempPointFs.release(cpp);
    }

    /**
     * Animated form of springBack with the same pivot and validation. ZoomGesture calls it when a
     * pinch ends, and it passes no finish or cancel callbacks.
     */
    public void springBackSmoothly() {
        View child = this.child();
        if (child == null) {
            return;
        }

        PointF pp = UiUtils.tempPointFs.acquire();
        pp.set(this.getScrollX() + this.getWidth() / 2.0f, this.getScrollY() + this.getHeight() / 2.0f);
        UiUtils.transformPoint(pp, this, child);

        PointF cpp = UiUtils.tempPointFs.acquire();
        cpp.set(pp);
        UiUtils.transformPoint(cpp, child, this);
        cpp.offset(-this.getScrollX(), -this.getScrollY());

        float[] args = this.validateZoom(pp.x, pp.y, cpp.x, cpp.y, this.getZoomFactor(), this.getZoomAngle());

        this.internalForceZoomChildSmoothlyTo(args[0], args[1], args[2], args[3], args[4], args[5], null, null);

        UiUtils.tempPointFs.release(pp);
        UiUtils.tempPointFs.release(cpp);
    }

    /**
     * The coordinate conversions between content and view are answered by the scroller.
     */
    public Point content2view(Point point) {
        return this.mScroller.content2view(point);
    }

    public Rect content2view(Rect rect) {
        return this.mScroller.content2view(rect);
    }

    public Point view2content(Point point) {
        return this.mScroller.view2content(point);
    }

    public Rect view2content(Rect rect) {
        return this.mScroller.view2content(rect);
    }

    /**
     * The scroller decides interception. dispatchTouchEvent also calls this directly, since it
     * replaces ViewGroup's own dispatch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.mScroller.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mScroller.onTouchEvent(event);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // constructors
    public ZoomView(Context context, AttributeSet attrs) {
        // Drawing must be enabled because draw() is overridden to let the scroller paint after the
        // normal pass.
        super(context, attrs);

        this.setWillNotDraw(false);

        // The scroller must exist before the setters below, which all forward to it.
        this.mScroller = this.newScroller();

        // Adds pinch and rotate handling to the scroller's detector, so zoom gestures share the
        // scroller's touch pipeline.
        this.mScroller.getScrollDetector().pushGesture(new ZoomGesture());

        this.setThumbEnabled(true);
        this.setHorizontalOverScrollMode(OverScrollMode.AUTO);
        this.setVerticalOverScrollMode(OverScrollMode.AUTO);
        // Over-scroll limits come from the platform's scaled values for this context's display.
        this.setMaxOverScrollWidth(UiUtils.getScaledOverScrollWidth(context));
        this.setMaxOverScrollHeight(UiUtils.getScaledOverScrollHeight(context));
    }

    public ZoomView(Context context) {
        this(context, null);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // override methods
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding totals are added around the child's size to get this view's wanted size.
        int paddingHor = this.getPaddingLeft() + this.getPaddingRight();
        int paddingVet = this.getPaddingTop() + this.getPaddingBottom();

        View child = this.child();
        if (child != null) {
            LayoutParams lp = child.getLayoutParams();
            // The parent spec is passed on only when the child fills the parent; otherwise spec 0,
            // which is UNSPECIFIED with size 0, lets the child take the size it asks for, which
            // may be larger than this view.
            child.measure(this.getChildMeasureSpec(lp.width == LayoutParams.FILL_PARENT ? widthMeasureSpec : 0, paddingHor, lp.width), this
                    .getChildMeasureSpec(lp.height == LayoutParams.FILL_PARENT ? heightMeasureSpec : 0, paddingVet, lp.height));
            this.mChildWidth = child.getMeasuredWidth();
            this.mChildHeight = child.getMeasuredHeight();
        } else {
            this.mChildWidth = 0;
            this.mChildHeight = 0;
        }

        // The wanted size is the child plus padding, reduced by resolveSize to whatever the
        // parent's spec allows.
        this.setMeasuredDimension(this.resolveSize(this.mChildWidth + paddingHor, widthMeasureSpec), this.resolveSize(this.mChildHeight + paddingVet,
                heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingHor = this.getPaddingLeft() + this.getPaddingRight();
        int paddingVet = this.getPaddingTop() + this.getPaddingBottom();
        // Lays out in at least the child-plus-padding size, so a child larger than this view keeps
        // its full size and can be scrolled.
        int w = Math.max(r - l, this.mChildWidth + paddingHor);
        int h = Math.max(b - t, this.mChildHeight + paddingVet);
        View child = this.child();
        if (child != null) {
            // Centres the child in the padded area. For example, with w=500, no padding and a
            // child 300 wide, the child's left edge is at 100.
            int cl = this.getPaddingLeft() + (w - paddingHor - this.mChildWidth) / 2;
            int ct = this.getPaddingTop() + (h - paddingVet - this.mChildHeight) / 2;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
        }

        Rect cr = UiUtils.tempRects.acquire();
        Point cp = UiUtils.tempPoints.acquire();
        // Only the content bounds are needed here; with all pivot arguments 0, the scroll point cp
        // is computed and ignored.
        this.calcZoom(cr, cp, 0f, 0f, 0f, 0f, this.mZoomFactor, this.mZoomAngle);

        this.mScroller.setContentBounds(cr);

        UiUtils.tempRects.release(cr);
        UiUtils.tempPoints.release(cp);

        // The scroller receives the new content bounds before its own layout step.
        this.mScroller.afterOnLayout(changed, l, t, r, b);

        // A layout change can leave the zoom or scroll out of range, so they are clamped again
        // without animation.
        this.springBack();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mScroller.afterOnAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mScroller.afterOnDetachedFromWindow();
    }

    /**
     * Routing all scroll calls through the scroller keeps its state in step; the real View offset
     * is moved back through Scroller.superViewScrollTo.
     */
    @Override
    public void scrollBy(int x, int y) {
        this.mScroller.scrollBy(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        this.mScroller.scrollTo(x, y);
    }

    /**
     * The scroller paints after the view and its children, so anything it draws sits on top of the
     * zoomed child.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        this.mScroller.afterDraw(canvas);
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return this.mScroller.shouldDelayChildPressedState();
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // The flag is stored before calling super because dispatchTouchEvent consults it instead
        // of ViewGroup's internal flag.
        this.mDisallowInterceptTouchEvent = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.mScroller.afterRequestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean isHorizontalFadingEdgeEnabled() {
        return this.mScroller.isHorizontalFadingEdgeEnabled();
    }

    @Override
    public boolean isHorizontalScrollBarEnabled() {
        return this.mScroller.isHorizontalScrollBarEnabled();
    }

    @Override
    public boolean isVerticalFadingEdgeEnabled() {
        return this.mScroller.isVerticalFadingEdgeEnabled();
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        return this.mScroller.isVerticalScrollBarEnabled();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return this.mScroller.computeHorizontalScrollExtent();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return this.mScroller.computeHorizontalScrollOffset();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return this.mScroller.computeHorizontalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return this.mScroller.computeVerticalScrollExtent();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return this.mScroller.computeVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return this.mScroller.computeVerticalScrollRange();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The matrix works in child-local coordinates, so the canvas is moved to the child's
        // origin, transformed, and moved back. That way the zoom pivots on the child's centre
        // rather than on this view's origin.
        canvas.save();
        canvas.translate(child.getLeft(), child.getTop());
        canvas.concat(this.mChildDrawingM);
        canvas.translate(-child.getLeft(), -child.getTop());

        boolean more = super.drawChild(canvas, child, drawingTime);

        canvas.restore();

        return more;
    }

    /**
     * API level 12 covers MotionEvent.setSource, which is guarded below by a version check.
     */
    @TargetApi(12)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with interception allowed again, whatever the previous
            // gesture requested.
            this.mDisallowInterceptTouchEvent = false;
        }

        // Interception is checked on every down and on every later event while a child holds the
        // gesture, unless that child asked to disallow it.
        if ((ev.getActionMasked() == MotionEvent.ACTION_DOWN || this.mTouchingChild != null) && !this.mDisallowInterceptTouchEvent) {
            if (this.onInterceptTouchEvent(ev)) {
                if (this.mTouchingChild != null) {
                    long now = SystemClock.uptimeMillis();
                    // The child losing the gesture gets a synthetic ACTION_CANCEL so it can drop
                    // its pressed state; after this, the events go to this view's onTouchEvent.
                    MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                        cancel.setSource(InputDevice.SOURCE_TOUCHSCREEN);
                    }
                    this.mTouchingChild.dispatchTouchEvent(cancel);
                    this.mTouchingChild = null;
                }
            }
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            PointF dp = UiUtils.tempPointFs.acquire();
            RectF rr = UiUtils.tempRectFs.acquire();
            this.mTouchingChild = null;
            // Walks the children from last to first so that the topmost drawn child wins the hit
            // test.
            for (int i = this.getChildCount() - 1; i >= 0; i--) {
                View child = this.getChildAt(i);
                // The touch point is moved into content coordinates and then mapped through the
                // zoom transform into the child's own coordinates, so a hit test matches what is
                // drawn.
                dp.set(this.getScrollX() + ev.getX(), this.getScrollY() + ev.getY());
                rr.set(child.getScrollX(), child.getScrollY(), child.getScrollX() + child.getWidth(), child.getScrollY() + child.getHeight());
                UiUtils.transformPoint(dp, this, child);
                // A child becomes the gesture owner only if the point lies inside its scrolled
                // bounds and it accepts the down.
                if (rr.contains(dp.x, dp.y) && this.dispatchChildTouchEvent(child, ev)) {
                    this.mTouchingChild = child;
                    break;
                }
            }
            UiUtils.tempPointFs.release(dp);
            UiUtils.tempRectFs.release(rr);
            if (this.mTouchingChild != null) {
                // A down taken by a child is not also given to this view's onTouchEvent.
                return true;
            }
        }

        boolean handled = false;
        if (this.mTouchingChild != null) {
            handled = this.dispatchChildTouchEvent(this.mTouchingChild, ev);
        } else {
            handled = this.onTouchEvent(ev);
        }

        // The gesture ends on up or cancel, and the next down hit-tests again.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            this.mTouchingChild = null;
        }

        return handled;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // implementation methods
    private boolean dispatchChildTouchEvent(View child, MotionEvent ev) {
        // Makes a copy of the event mapped into the child's coordinates and recycles it after
        // dispatch, so the caller's event is left unchanged.
        MotionEvent cev = UiUtils.obtainMotionEvent(ev, this, child);
        boolean handled = child.dispatchTouchEvent(cev);
        cev.recycle();
        return handled;
    }

    /**
     * Clamps the target, then applies it immediately.
     */
    private void internalZoomChildTo(float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle) {
        float[] args = this.validateZoom(px, py, toX, toY, toZoomFactor, toZoomAngle);
        this.internalForceZoomChildTo(args[0], args[1], args[2], args[3], args[4], args[5]);
    }

    /**
     * Clamps the target, then animates to it.
     */
    private void internalZoomChildSmoothlyTo(float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle, Runnable onFinish,
            Runnable onCancel) {
        float[] args = this.validateZoom(px, py, toX, toY, toZoomFactor, toZoomAngle);
        this.internalForceZoomChildSmoothlyTo(args[0], args[1], args[2], args[3], args[4], args[5], onFinish, onCancel);
    }

    private void internalForceZoomChildTo(float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle) {
        View child = this.child();
        if (child == null) {
            return;
        }

        // Cancelling runs the old animation's onCancel path, which clears mSmoothZoomer before a
        // new zoom is applied.
        if (this.mSmoothZoomer != null) {
            this.mSmoothZoomer.cancel();
        }
        // A direct zoom always leaves the state IDLE, even when it interrupts a pinch or a smooth
        // zoom.
        this.zoomState(ZoomState.IDLE);

        this.doForceZoomChildTo(child, px, py, toX, toY, toZoomFactor, toZoomAngle);
    }

    private void internalForceZoomChildSmoothlyTo(float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle, final Runnable onFinish,
            final Runnable onCancel) {
        View child = this.child();
        if (child == null) {
            return;
        }

        if (this.mSmoothZoomer != null) {
            this.mSmoothZoomer.cancel();
        }
        // The state becomes SMOOTH before the animation is created. A cancel does not reset it, so
        // whichever zoom interrupts sets the next state.
        this.zoomState(ZoomState.SMOOTH);

        this.mSmoothZoomer = new SmoothZoomer(px, py, toX, toY, toZoomFactor, toZoomAngle, new Runnable() {

            @Override
            public void run() {
                // On finish, the field is cleared and the state goes back to IDLE before the
                // caller's onFinish is posted to the main thread.
                ZoomView.this.mSmoothZoomer = null;
                ZoomView.this.zoomState(ZoomState.IDLE);
                MainThread.runLater(onFinish);
            }
        }, new Runnable() {

            @Override
            public void run() {
                // On cancel, only the field is cleared; the state is left for the interrupting
                // zoom to set.
                ZoomView.this.mSmoothZoomer = null;
                MainThread.runLater(onCancel);
            }
        });
        this.mSmoothZoomer.start();
    }

    /**
     * Applies a pinch step unvalidated, so the user can over-zoom and over-scroll;
     * springBackSmoothly corrects this when the fingers lift.
     */
    private void pinchZoomChildTo(float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle) {
        View child = this.child();
        if (child == null) {
            return;
        }

        if (this.mSmoothZoomer != null) {
            this.mSmoothZoomer.cancel();
        }
        this.zoomState(ZoomState.PINCH);

        this.doForceZoomChildTo(child, px, py, toX, toY, toZoomFactor, toZoomAngle);
    }

    /**
     * Moves the child point (px,py) to the on-screen position (toX,toY) at the given factor and
     * angle. This is the single place where zoom state, the drawing matrix, content bounds and
     * scroll are updated together.
     */
    private void doForceZoomChildTo(View child, float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle) {
        this.mZoomFactor = toZoomFactor;
        this.mZoomAngle = toZoomAngle;

        this.mChildDrawingM.reset();
        // Each pre-call applies before the earlier ones, so points are shifted by minus half the
        // size, rotated, scaled, then shifted back; this scales and rotates about the child's
        // centre.
        this.mChildDrawingM.preTranslate(child.getWidth() / 2, child.getHeight() / 2);
        this.mChildDrawingM.preScale(this.mZoomFactor, this.mZoomFactor);
        this.mChildDrawingM.preRotate(-this.mZoomAngle);
        this.mChildDrawingM.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);

        Rect cr = UiUtils.tempRects.acquire();
        Point cp = UiUtils.tempPoints.acquire();
        this.calcZoom(cr, cp, px, py, toX, toY, this.mZoomFactor, this.mZoomAngle);

        // The content bounds must be set before scrolling so that the scroller accepts the new
        // position within the new extent.
        this.mScroller.setContentBounds(cr);
        this.mScroller.forceScrollTo(cp.x, cp.y);

        UiUtils.tempRects.release(cr);
        UiUtils.tempPoints.release(cp);

        // Redraws with the new matrix and reports the step to the listener, once for every applied
        // zoom.
        this.invalidate();
        this.notifyZoom();
    }

    /**
     * Returns the clamped arguments as {px, py, toX, toY, factor, angle}. The factor is limited to
     * min..max and the angle is always 0. If the resulting scroll would leave the content, toX/toY
     * are shifted by the overshoot, so the pivot lands off target and the viewport stays inside.
     */
    private float[] validateZoom(float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle) {
        View child = this.child();
        if (child == null) {
            return new float[] { px, py, toX, toY, toZoomFactor, toZoomAngle };
        }

        // Clamps to the range: with min 1 and max 10, a request of 12 becomes 10 and one of 0.3
        // becomes 1.
        float zoomFactor = Math.min(Math.max(this.getMinZoomFactor(), toZoomFactor), this.getMaxZoomFactor());

        Rect cr = UiUtils.tempRects.acquire();
        Point cp = UiUtils.tempPoints.acquire();
        this.calcZoom(cr, cp, px, py, toX, toY, zoomFactor, 0);
        Point np = UiUtils.tempPoints.acquire();
        // Clamps the scroll so the viewport fits the content. For example, if cr.left is 0 and
        // cp.x is -50, np.x becomes 0 and toX is reduced by 50; the pivot then appears 50 pixels
        // further left and the scroll lands on 0.
        np.x = Math.min(Math.max(cr.left, cp.x), cr.right - this.getWidth());
        np.y = Math.min(Math.max(cr.top, cp.y), cr.bottom - this.getHeight());

        float[] result = new float[] { px, py, toX - (np.x - cp.x), toY - (np.y - cp.y), zoomFactor, 0 };

        UiUtils.tempRects.release(cr);
        UiUtils.tempPoints.release(cp);
        UiUtils.tempPoints.release(np);

        return result;
    }

    /**
     * Fills zr with the content bounds at the given zoom, in this view's content coordinates. It
     * fills zp with the scroll offset that puts child point (px,py) at the on-screen position
     * (toX,toY). Without a child, the content is just the view and the scroll is 0.
     */
    private void calcZoom(Rect zr, Point zp, float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle) {
        View child = this.child();
        if (child == null) {
            zr.set(0, 0, this.getWidth(), this.getHeight());
            zp.set(0, 0);
            return;
        }

        Matrix m = UiUtils.tempMatrices.acquire();
        this.calcChildMatrix(m, toZoomFactor, toZoomAngle);

        zr.set(child.getScrollX(), child.getScrollY(), child.getScrollX() + child.getWidth(), child.getScrollY() + child.getHeight());
        // The child's scrolled rectangle is mapped through the zoom, so zr covers the transformed
        // child, including any area rotated outward.
        UiUtils.premultiplyRect(m, zr);

        // Padding is added around the zoomed child so that it can be scrolled into view too.
        zr.left -= this.getPaddingLeft();
        zr.top -= this.getPaddingTop();
        zr.right += this.getPaddingRight();
        zr.bottom += this.getPaddingBottom();

        int w = this.getWidth();
        int h = this.getHeight();

        // Content narrower than the view is widened to exactly the view width and centred on the
        // child. For example, a child from 100 to 400 in a 500-wide view gives 0 to 500, so there
        // is nothing to scroll on that axis.
        if (zr.width() < w) {
            zr.left = (child.getLeft() + child.getRight() - w) / 2;
            zr.right = (child.getLeft() + child.getRight() + w) / 2;
        }
        if (zr.height() < h) {
            zr.top = (child.getTop() + child.getBottom() - h) / 2;
            zr.bottom = (child.getTop() + child.getBottom() + h) / 2;
        }

        PointF pp = UiUtils.tempPointFs.acquire();
        pp.set(px, py);
        UiUtils.premultiplyPoint(m, pp);
        // The scroll is where the point lands in content coordinates minus where it should appear.
        // For example, landing at (400,300) with a target of (100,100) gives a scroll of
        // (300,200).
        pp.offset(-toX, -toY);
        zp.x = Math.round(pp.x);
        zp.y = Math.round(pp.y);

        UiUtils.tempMatrices.release(m);
        UiUtils.tempPointFs.release(pp);
    }

    /**
     * API level 11 covers View.getMatrix, which is used only behind the version check below.
     */
    @TargetApi(11)
    private void calcChildMatrix(Matrix m, float toZoomFactor, float toZoomAngle) {
        View child = this.child();
        if (child == null) {
            return;
        }

        m.reset();
        m.preTranslate(child.getLeft(), child.getTop());
        m.preTranslate(child.getWidth() / 2, child.getHeight() / 2);
        m.preScale(toZoomFactor, toZoomFactor);
        m.preRotate(-toZoomAngle);
        m.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            m.preConcat(child.getMatrix());
        }
        m.preTranslate(-child.getScrollX(), -child.getScrollY());
    }

    /**
     * Notifies the listener only on a real change, passing the old and then the new state.
     */
    private void zoomState(ZoomState state) {
        if (this.mZoomState != state) {
            ZoomState host = this.mZoomState;
            this.mZoomState = state;
            this.notifyZoomStateChanged(host, this.mZoomState);
        }
    }

    private void notifyZoomStateChanged(ZoomState hostState, ZoomState zoomState) {
        if (this.mOnZoomListener != null) {
            this.mOnZoomListener.onZoomStateChanged(this, hostState, zoomState);
        }
    }

    private void notifyZoom() {
        if (this.mOnZoomListener != null) {
            this.mOnZoomListener.onZoom(this);
        }
    }

    /**
     * Only the first child is zoomed; any other children are laid out, drawn and touched, but not
     * transformed.
     */
    private View child() {
        return this.getChildCount() < 1 ? null : this.getChildAt(0);
    }

    /**
     * Factory for the scroller, overridable so a subclass can supply its own. It is called from
     * the constructor.
     */
    protected Scroller newScroller() {
        return new Scroller();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // classes
    private class ZoomGesture extends ViewGesture {
        private final ScaleGesture mScaleGesture = new ScaleGesture();
        private final RotateGesture mRotateGesture = new RotateGesture();
        private final ClickGesture mClickGesture = new ClickGesture(2);
        private final PointF mStartPoint = new PointF();
        private boolean mZooming = false;
        private final PointF mZoomingPos = new PointF();
        private float mZoomingFactor = 0;
        private float mZoomingAngle = 0;

        @Override
        protected void doRestart(View owner, boolean reset) {
            // A sub-gesture is fully reset when asked, or when it has stopped detecting; otherwise
            // it keeps its progress.
            this.mScaleGesture.restart(owner, reset || !this.mScaleGesture.keepDetecting());
            this.mRotateGesture.restart(owner, reset || !this.mRotateGesture.keepDetecting());
            this.mClickGesture.restart(owner, reset || !this.mClickGesture.keepDetecting());
            this.mScaleGesture.setMinStep(0.01f);
            // A scale must exceed the paging touch slop before it counts, and changes below 0.01
            // are ignored.
            this.mScaleGesture.setScaleSlop(UiUtils.getScaledPagingTouchSlop(owner.getContext()));
            // Clears the per-gesture zoom values so that the next pinch captures a fresh pivot.
            this.mStartPoint.set(0, 0);
            this.mZoomingPos.set(0, 0);
            this.mZooming = false;
            this.mZoomingFactor = 0;
            this.mZoomingAngle = 0;
        }

        @Override
        protected void doDetect(View owner, MotionEvent ev, boolean alwaysInSlop, GestureListener listener) {
            final View child = ZoomView.this.child();
            if (child == null) {
                // Without a child there is nothing to zoom, so the detector gives this gesture up.
                this.keepDetecting(false);
                return;
            }

            this.mScaleGesture.detect(owner, ev, alwaysInSlop, new ScaleGesture.GestureListener() {

                @Override
                public void onTouchDown(View view, PointF p) {
                }

                @Override
                public void onTouchUp(View view, PointF p) {
                }

                @Override
                public void onTouchCancel(View view, PointF p) {
                }

                @Override
                public void onScale(ViewGesture detector, View view, PointF p, float scale) {
                    if (!ZoomGesture.this.mZooming) {
                        // The first scale step fixes the pivot: the finger position is moved into
                        // content coordinates and then mapped into the child, so it stays on the
                        // same content point for the rest of the gesture.
                        ZoomGesture.this.mStartPoint.set(p.x + ZoomView.this.getScrollX(), p.y + ZoomView.this.getScrollY());
                        UiUtils.transformPoint(ZoomGesture.this.mStartPoint, ZoomView.this, child);
                        ZoomGesture.this.mZooming = true;
                        // A pinch that starts with scaling keeps the current angle until a rotate
                        // step arrives.
                        ZoomGesture.this.mZoomingAngle = ZoomView.this.getZoomAngle();
                        // Holding detection keeps the scroller's detector on this gesture while
                        // the zoom runs.
                        ZoomGesture.this.holdDetecting(true);
                    }
                    // The scale is applied to the factor currently set on the view, which each
                    // pinch step updates.
                    ZoomGesture.this.mZoomingFactor = ZoomView.this.getZoomFactor() * scale;
                    // Limits the pinch to the over-zoom band around the allowed range;
                    // validateZoom pulls it back into range on release.
                    ZoomGesture.this.mZoomingFactor = Math.max(ZoomView.this.getMinZoomFactor() - ZoomView.this.getMinZoomFactor() * ZoomView.OVER_ZOOM_FACTOR, Math.min(
                            ZoomGesture.this.mZoomingFactor, ZoomView.this.getMaxZoomFactor() + ZoomView.this.getMaxZoomFactor() * ZoomView.OVER_ZOOM_FACTOR));
                    ZoomGesture.this.mZoomingPos.set(p);
                }
            });

            this.mRotateGesture.detect(owner, ev, alwaysInSlop, new RotateGesture.GestureListener() {

                @Override
                public void onTouchDown(View view, PointF p) {
                }

                @Override
                public void onTouchUp(View view, PointF p) {
                }

                @Override
                public void onTouchCancel(View view, PointF p) {
                }

                @Override
                public void onRotate(View view, PointF p, float angle) {
                    if (!ZoomGesture.this.mZooming) {
                        ZoomGesture.this.mStartPoint.set(p.x + ZoomView.this.getScrollX(), p.y + ZoomView.this.getScrollY());
                        UiUtils.transformPoint(ZoomGesture.this.mStartPoint, ZoomView.this, child);
                        ZoomGesture.this.mZooming = true;
                        // A pinch that starts with rotation keeps the current factor until a scale
                        // step arrives.
                        ZoomGesture.this.mZoomingFactor = ZoomView.this.getZoomFactor();
                        ZoomGesture.this.holdDetecting(true);
                    }
                    // The rotation delta is added to the view's current angle.
                    ZoomGesture.this.mZoomingAngle = ZoomView.this.getZoomAngle() + angle;
                    ZoomGesture.this.mZoomingPos.set(p);
                }
            });

            if (this.mZooming) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // Lifting or cancelling animates back into the allowed zoom and scroll.
                    // Because validateZoom returns angle 0, this also rotates back to 0.
                    ZoomView.this.springBackSmoothly();
                } else {
                    ZoomView.this.zoomState(ZoomState.PINCH);

                    // Keeps the pivot child point at the current finger position, using the factor
                    // and angle gathered from both sub-gestures during this event.
                    ZoomView.this.pinchZoomChildTo(this.mStartPoint.x, this.mStartPoint.y, this.mZoomingPos.x, this.mZoomingPos.y, this.mZoomingFactor,
                            this.mZoomingAngle);
                }
            }

            this.delayTouchUp(this.mClickGesture.delayTouchUp());

            // Stays active while any of the three sub-gestures still wants events.
            this.keepDetecting(this.mScaleGesture.keepDetecting() || this.mRotateGesture.keepDetecting() || this.mClickGesture.keepDetecting());
        }
    }

    /**
     * Animates from the current zoom to a target over 300 ms. On each main-thread post it
     * interpolates the factor, angle and the pivot's on-screen position, then applies them with
     * the pivot fixed. It runs onFinish when done, or onCancel if cancelled after starting.
     */
    protected class SmoothZoomer implements Runnable {
        private final PointF mZoomPoint = new PointF();
        private final PointF mFromZoomPos = new PointF();
        private final float mFromZoomFactor;
        private final float mFromZoomAngle;
        private final PointF mToZoomPos = new PointF();
        private final float mToZoomFactor;
        private final float mToZoomAngle;
        /**
         * Used only as a clock with easing: the alpha, which runs from 0 to 1, is the eased
         * progress of the zoom.
         */
        private final AlphaAnimation mAnim = new AlphaAnimation(0f, 1f);
        private final Transformation mTransform = new Transformation();
        private final Runnable mOnFinish;
        private final Runnable mOnCancel;
        private boolean mCancel = false;
        private boolean mStarted = false;

        public SmoothZoomer(float px, float py, float toX, float toY, float toZoomFactor, float toZoomAngle, Runnable onFinish, Runnable onCancel) {
            View child = ZoomView.this.child();
            this.mZoomPoint.set(px, py);
            this.mFromZoomPos.set(px, py);
            // The pivot's present on-screen position is the start of the position interpolation.
            UiUtils.transformPoint(this.mFromZoomPos, child, ZoomView.this);
            this.mFromZoomPos.offset(-ZoomView.this.getScrollX(), -ZoomView.this.getScrollY());
            this.mFromZoomFactor = ZoomView.this.getZoomFactor();
            // The start angle is put in the window within 180 degrees on either side of the
            // target, so interpolating does not go round the long way.
            this.mFromZoomAngle = UiUtils.normalizeDegree(ZoomView.this.getZoomAngle(), toZoomAngle - 180, toZoomAngle + 180);
            this.mToZoomPos.set(toX, toY);
            this.mToZoomFactor = toZoomFactor;
            this.mToZoomAngle = toZoomAngle;
            this.mOnFinish = onFinish;
            this.mOnCancel = onCancel;

            // An animation must be initialized before getTransformation is called; the sizes are
            // unused, since only alpha is read.
            this.mAnim.initialize(0, 0, 0, 0);
        }

        public void start() {
            // A zoomer cancelled before it starts never runs.
            if (this.mCancel) {
                return;
            }

            if (!this.mAnim.hasStarted()) {
                this.mAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                this.mAnim.setDuration(300);
                this.mAnim.start();
                this.mStarted = true;
                // The first frame is posted instead of run inline, so start returns before any
                // zoom step is applied.
                MainThread.runLater(SmoothZoomer.this);
            }
        }

        public void cancel() {
            // Only a started, unfinished zoomer runs onCancel, and only once; this keeps onCancel
            // from running after onFinish.
            if (!this.mCancel && this.mStarted && !this.mAnim.hasEnded()) {
                this.mCancel = true;
                CurrentThread.run(this.mOnCancel);
            }
        }

        @Override
        public void run() {
            // Frames already posted before a cancel do nothing.
            if (this.mCancel) {
                return;
            }

            View child = ZoomView.this.child();
            if (child != null) {
                this.mAnim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), this.mTransform);

                // Linear interpolation on eased progress. For example, going from 1 to 3 at alpha
                // 0.5 gives a factor of 2.
                float zoomFactor = this.mFromZoomFactor + (this.mToZoomFactor - this.mFromZoomFactor) * this.mTransform.getAlpha();
                float zoomAngle = this.mFromZoomAngle + (this.mToZoomAngle - this.mFromZoomAngle) * this.mTransform.getAlpha();
                float toX = this.mFromZoomPos.x + (this.mToZoomPos.x - this.mFromZoomPos.x) * this.mTransform.getAlpha();
                float toY = this.mFromZoomPos.y + (this.mToZoomPos.y - this.mFromZoomPos.y) * this.mTransform.getAlpha();

                // The child pivot point stays the same for the whole animation; only its on-screen
                // target moves.
                ZoomView.this.doForceZoomChildTo(child, this.mZoomPoint.x, this.mZoomPoint.y, toX, toY, zoomFactor, zoomAngle);

                // Reposts itself until the animation ends, then runs onFinish in the same call
                // that applied the final values.
                if (!this.mAnim.hasEnded()) {
                    MainThread.runLater(SmoothZoomer.this);
                } else {
                    CurrentThread.run(this.mOnFinish);
                }
            } else {
                // If the child is removed mid-animation, the zoom is ended as finished rather than
                // cancelled.
                CurrentThread.run(this.mOnFinish);
            }
        }
    }

    /**
     * Ties the generic scroller to this view.
     */
    protected class Scroller extends ViewScroller {

        public Scroller() {
            super(ZoomView.this);
        }

        @Override
        protected void superViewScrollTo(int x, int y) {
            // Moves the real View scroll offset. ZoomView.scrollTo delegates to this scroller, so
            // going through ZoomView.super avoids coming back into it.
            ZoomView.super.scrollTo(x, y);
        }
    }
}

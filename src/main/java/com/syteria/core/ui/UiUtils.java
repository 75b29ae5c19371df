/*
 * Static helpers for the UI package. They cover pools of reusable scratch objects, density and
 * screen metrics, finding the Activity behind a Context, and running code after layout. They also
 * handle angle normalization, mapping points and rects between views through their screen
 * positions, matrix mapping, drawing a drawable by gravity, and fade or slide animations that set
 * visibility when they end. Throughout the coordinate helpers, a null view stands for the screen.
 */
package com.syteria.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.syteria.core.sys.AsyncCache;

import java.util.LinkedList;

/** 界面工具: 尺寸换算、视图间坐标变换、简单动画与临时对象池 */
public class UiUtils {
    /** 临时对象池 */
    public static abstract class Pool<T> {
        /**
         * This free list may be shared across threads; every access goes through the synchronized
         * acquire and release.
         */
        private final LinkedList<T> mFree = new LinkedList<T>();

        protected abstract T newObject();

        /**
         * reset runs on both new and recycled objects. With the default no-op, a recycled object
         * keeps whatever state it had when released.
         */
        protected void reset(T obj) {
        }

        public synchronized T acquire() {
            // The most recently released object is reused first.
            T obj = mFree.isEmpty() ? newObject() : mFree.removeFirst();
            reset(obj);
            return obj;
        }

        public synchronized void release(T obj) {
            // At most 16 idle objects are kept, and null or extra releases are dropped. Releasing
            // the same object twice stores it twice, so two later acquires can return the same
            // instance.
            if (obj != null && mFree.size() < 16)
                mFree.addFirst(obj);
        }
    }

    public static final Pool<Rect> tempRects = new Pool<Rect>() {
        protected Rect newObject() { return new Rect(); }
        protected void reset(Rect r) { r.setEmpty(); }
    };
    public static final Pool<RectF> tempRectFs = new Pool<RectF>() {
        protected RectF newObject() { return new RectF(); }
        protected void reset(RectF r) { r.setEmpty(); }
    };
    public static final Pool<Point> tempPoints = new Pool<Point>() {
        protected Point newObject() { return new Point(); }
        protected void reset(Point p) { p.set(0, 0); }
    };
    public static final Pool<PointF> tempPointFs = new Pool<PointF>() {
        protected PointF newObject() { return new PointF(); }
        protected void reset(PointF p) { p.set(0, 0); }
    };
    public static final Pool<Matrix> tempMatrices = new Pool<Matrix>() {
        protected Matrix newObject() { return new Matrix(); }
        protected void reset(Matrix m) { m.reset(); }
    };
    public static final Pool<Paint> tempPaints = new Pool<Paint>() {
        protected Paint newObject() { return new Paint(); }
        protected void reset(Paint p) { p.reset(); }
    };
    /**
     * The Camera and float[9] pools have no reset, so acquired objects carry the state of their
     * previous use.
     */
    public static final Pool<Camera> tempCameras = new Pool<Camera>() {
        protected Camera newObject() { return new Camera(); }
    };
    public static final Pool<float[]> temp9floats = new Pool<float[]>() {
        protected float[] newObject() { return new float[9]; }
    };
    public static final Pool<Transformation> tempTransformations = new Pool<Transformation>() {
        protected Transformation newObject() { return new Transformation(); }
        protected void reset(Transformation t) { t.clear(); }
    };

    /** 界面共用的异步内存缓存 */
    public static final AsyncCache asyncCache = new AsyncCache();

    public static int dip2px(Context context, float dip) {
        // Rounds to the nearest pixel: 10 dip at density 2.75 is 27.5, which becomes 28.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScaledPagingTouchSlop(Context context) {
        return ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public static int getScaledOverScrollWidth(Context context) {
        // 60 dip, for example 180 px at density 3.
        return dip2px(context, 60);
    }

    public static int getScaledOverScrollHeight(Context context) {
        return dip2px(context, 60);
    }

    public static int getDoubleTapTimeout() {
        return ViewConfiguration.getDoubleTapTimeout();
    }

    public static int getLongPressTimeout() {
        return ViewConfiguration.getLongPressTimeout();
    }

    public static double calcDistance(PointF a, PointF b) {
        return Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found. It returns null for null input,
     * for a base that is not a wrapper, or for a wrapper whose base is itself, which would
     * otherwise loop forever.
     */
    public static Activity getActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity)
                return (Activity) c;
            if (!(c instanceof ContextWrapper))
                return null;
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c)
                return null;
            c = base;
        }
        return null;
    }

    /** 视图完成下一次布局后运行(已布局且无待布局请求时立即运行) */
    public static void runAfterLayout(final View view, final Runnable r) {
        if (view == null || r == null)
            return;
        // A width above zero with no pending layout request counts as laid out. A view still at
        // zero width waits for the next layout pass, which requestLayout triggers.
        if (view.getWidth() > 0 && !view.isLayoutRequested()) {
            r.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the runnable runs once even if further
                // layout passes follow.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                r.run();
            }
        });
        view.requestLayout();
    }

    /** 把degree换算到[from, to)区间 */
    public static float normalizeDegree(float degree, float from, float to) {
        // Example: 370 into [-180, 180) gives (370+180)%360=190, plus -180, which is 10. Java %
        // keeps the dividend's sign, so -200 gives -20, then +360 gives 340, and the result is
        // 160. A zero or negative range returns the degree unchanged.
        float range = to - from;
        if (range <= 0)
            return degree;
        float d = (degree - from) % range;
        if (d < 0)
            d += range;
        return from + d;
    }

    // ### 坐标变换: 视图为null时表示屏幕
    private static void offsetOnScreen(View view, int[] out) {
        // The screen's origin is 0,0.
        if (view == null) {
            out[0] = out[1] = 0;
        } else {
            view.getLocationOnScreen(out);
        }
    }

    public static void transformPoint(PointF point, View from, View to) {
        int[] a = new int[2], b = new int[2];
        offsetOnScreen(from, a);
        offsetOnScreen(to, b);
        // Shifts by the source origin minus the target origin, both taken on screen. A point at
        // 10,10 in a view at 100,200 maps to 60,160 in a view at 50,50. Only this translation is
        // applied.
        point.offset(a[0] - b[0], a[1] - b[1]);
    }

    public static void transformPoint(Point point, View from, View to) {
        int[] a = new int[2], b = new int[2];
        offsetOnScreen(from, a);
        offsetOnScreen(to, b);
        point.offset(a[0] - b[0], a[1] - b[1]);
    }

    public static Rect transformRect(Rect rect, View from, View to) {
        int[] a = new int[2], b = new int[2];
        offsetOnScreen(from, a);
        offsetOnScreen(to, b);
        rect.offset(a[0] - b[0], a[1] - b[1]);
        return rect;
    }

    public static RectF transformRect(RectF rect, View from, View to) {
        int[] a = new int[2], b = new int[2];
        offsetOnScreen(from, a);
        offsetOnScreen(to, b);
        rect.offset(a[0] - b[0], a[1] - b[1]);
        return rect;
    }

    public static Rect transformRectToScreen(Rect rect, View from) {
        return transformRect(rect, from, null);
    }

    public static Rect transformRectFromScreen(Rect rect, View to) {
        return transformRect(rect, null, to);
    }

    public static void premultiplyPoint(Matrix m, PointF p) {
        float[] pts = { p.x, p.y };
        m.mapPoints(pts);
        p.set(pts[0], pts[1]);
    }

    public static void premultiplyRect(Matrix m, RectF r) {
        m.mapRect(r);
    }

    public static void premultiplyRect(Matrix m, Rect r) {
        // Maps through a float copy and rounds back, so a rotated rect becomes its rounded
        // bounding box.
        RectF f = new RectF(r);
        m.mapRect(f);
        f.round(r);
    }

    /** 把父视图收到的事件换成子视图坐标系下的副本 */
    public static MotionEvent obtainMotionEvent(MotionEvent event, View parent, View child) {
        // The copy is a new event from obtain; the caller owns it and recycles it.
        MotionEvent e = MotionEvent.obtain(event);
        PointF offset = new PointF(0, 0);
        // offset becomes the child's origin in parent coordinates. With the child at 30,40 in its
        // parent, a parent point at 100,100 becomes 70,60.
        transformPoint(offset, child, parent);
        e.offsetLocation(-offset.x, -offset.y);
        return e;
    }

    /** 按gravity把drawable放进bounds并画出 */
    public static void drawDrawable(Canvas canvas, Drawable drawable, Rect bounds, int gravity) {
        if (drawable == null)
            return;
        // On an axis with no intrinsic size (<=0), the drawable takes the size of the bounds, so
        // it fills that axis.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : bounds.width();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : bounds.height();
        Rect r = new Rect();
        Gravity.apply(gravity, w, h, bounds, r);
        drawable.setBounds(r);
        drawable.draw(canvas);
    }

    // ### 动画
    public static void fadeView(final View view, float fromAlpha, float toAlpha, int duration, final boolean hideAfter, final Runnable onEnd) {
        AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
        a.setDuration(duration);
        // With hideAfter, the view ends INVISIBLE rather than GONE and keeps its layout space.
        runAnimation(view, a, hideAfter ? View.INVISIBLE : View.VISIBLE, onEnd);
    }

    public static void fadeViewIn(View view, Runnable onEnd) {
        fadeView(view, 0f, 1f, 300, false, onEnd);
    }

    public static void fadeViewOut(View view, Runnable onEnd) {
        fadeView(view, 1f, 0f, 300, true, onEnd);
    }

    public static void flyViewInFromTop(View view, Runnable onEnd) {
        fly(view, -1f, 0f, View.VISIBLE, onEnd);
    }

    public static void flyViewInFromBottom(View view, Runnable onEnd) {
        fly(view, 1f, 0f, View.VISIBLE, onEnd);
    }

    public static void flyViewOutToTop(View view, Runnable onEnd) {
        fly(view, 0f, -1f, View.INVISIBLE, onEnd);
    }

    public static void flyViewOutToBottom(View view, Runnable onEnd) {
        fly(view, 0f, 1f, View.INVISIBLE, onEnd);
    }

    private static void fly(View view, float fromY, float toY, int endVisibility, Runnable onEnd) {
        // Offsets are fractions of the view's own height, so -1 starts or ends a full height above
        // its place.
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(300);
        runAnimation(view, a, endVisibility, onEnd);
    }

    private static void runAnimation(final View view, Animation a, final int endVisibility, final Runnable onEnd) {
        // The view is made visible first so that an out-animation can be seen. The end visibility
        // is applied in onAnimationEnd, before onEnd runs.
        view.setVisibility(View.VISIBLE);
        a.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                view.setVisibility(endVisibility);
                if (onEnd != null)
                    onEnd.run();
            }
        });
        view.startAnimation(a);
    }
}

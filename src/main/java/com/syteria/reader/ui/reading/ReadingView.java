/*
 * Subclasses supply the PagesView, DocPresenter and page frame; listener, refresh and
 * status-colour calls are forwarded to the showing PagesView. dispatchTouchEvent runs the gesture
 * list before any child sees an event, page sizes are the view size less padding, and resizes
 * after the first layout go to the OnReadingSizeChangedListener given at construction.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.syteria.core.ui.Scrollable;
import com.syteria.core.ui.ViewGesture;
import com.syteria.reader.ui.general.PagesView;

import java.util.ArrayList;

/**
 * 阅读视图: 显示页面的PagesView加一组阅读手势。手势按后压入先识别的顺序, 以阅读手势监听者为
 * 监听者识别触摸; 有手势独占(holdDetecting)时事件不再交给页面。
 */
public abstract class ReadingView extends FrameLayout {
    /**
     * Notified from onSizeChanged when the view is resized after it already had a width.
     */
    public static interface OnReadingSizeChangedListener {
        void onReadingSizeChanged();
    }

    /**
     * Ordered by detection priority: index 0 detects first and wins when several hold.
     */
    private final ArrayList<ViewGesture> mGestures = new ArrayList<ViewGesture>();
    private ViewGesture.GestureListener mGestureListener = null;
    private PageFlippingEffect mFlippingEffect = PageFlippingEffect.SLIDE_OUT;
    private final OnReadingSizeChangedListener mSizeListener;

    public ReadingView(Context context, OnReadingSizeChangedListener sizeListener) {
        super(context);
        mSizeListener = sizeListener;
    }

    public abstract PagesView getShowingPagesView();

    public abstract DocPresenter getShowingDocPresenter();

    public abstract FrameLayout getPageFrameView();

    /** 按当前文档建立页面 */
    public abstract void loadPages();

    // ### 手势
    public void setReadingGestureListener(ViewGesture.GestureListener listener) {
        mGestureListener = listener;
    }

    public void pushReadingGesture(ViewGesture gesture) {
        // Inserting at index 0 makes the newest gesture detect before all earlier ones and win
        // holder().
        mGestures.add(0, gesture);
    }

    public ViewGesture[] findReadingGestures(Class<?>... types) {
        // The result keeps list order, newest first; a gesture matching several types is added
        // once thanks to the break, and no types gives an empty array.
        ArrayList<ViewGesture> list = new ArrayList<ViewGesture>();
        for (ViewGesture g : mGestures)
            for (Class<?> t : types)
                if (t.isInstance(g)) {
                    list.add(g);
                    break;
                }
        return list.toArray(new ViewGesture[0]);
    }

    private static boolean contains(ViewGesture[] gs, ViewGesture g) {
        for (ViewGesture x : gs)
            if (x == g)
                return true;
        return false;
    }

    /** 启用其余手势, 返回状态被改变的手势 */
    public ViewGesture[] enableAllReadingGesturesExcept(ViewGesture... except) {
        return setAllEnabledExcept(true, except);
    }

    /** 停用其余手势, 返回状态被改变的手势 */
    public ViewGesture[] disableAllReadingGesturesExcept(ViewGesture... except) {
        return setAllEnabledExcept(false, except);
    }

    private ViewGesture[] setAllEnabledExcept(boolean enabled, ViewGesture[] except) {
        ArrayList<ViewGesture> changed = new ArrayList<ViewGesture>();
        // Gestures already in the target state are left out: with A enabled and B disabled,
        // disabling all except none returns only A.
        for (ViewGesture g : mGestures)
            if (!contains(except, g) && g.getIsEnabled() != enabled) {
                g.setIsEnabled(enabled);
                changed.add(g);
            }
        return changed.toArray(new ViewGesture[0]);
    }

    /**
     * Returns the first enabled, still-detecting gesture that holds the stream, or null.
     */
    private ViewGesture holder() {
        for (ViewGesture g : mGestures)
            if (g.getIsEnabled() && g.keepDetecting() && g.holdDetecting())
                return g;
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // Each new touch stream begins with restart(this, true) on every gesture, disabled ones
        // included.
        if (action == MotionEvent.ACTION_DOWN)
            for (ViewGesture g : mGestures)
                g.restart(this, true);
        ViewGesture holder = holder();
        // A gesture already holding the stream receives the event alone; other gestures are
        // skipped.
        if (holder != null) {
            holder.detect(this, e, false, mGestureListener);
        } else {
            // Iterates a copy so a change to mGestures made during detect does not break the loop.
            for (ViewGesture g : new ArrayList<ViewGesture>(mGestures)) {
                if (!g.getIsEnabled() || !g.keepDetecting())
                    continue;
                g.detect(this, e, false, mGestureListener);
                // The first gesture that takes hold or asks to skip ends the pass, so
                // lower-priority gestures do not see this event; the skip flag is one-shot and
                // cleared here.
                if (g.holdDetecting() || g.skipNextDetecting()) {
                    g.skipNextDetecting(false);
                    break;
                }
            }
        }
        // Computed before the hold flags are cleared below, so an UP that ends a held stream is
        // still consumed instead of reaching the page.
        boolean held = holder() != null;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            for (ViewGesture g : mGestures)
                g.holdDetecting(false);
        // A gesture took hold during this event: children get a CANCEL copy so the page abandons
        // the touch it already started, and the event is consumed.
        if (held && holder == null) {
            MotionEvent cancel = MotionEvent.obtain(e);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        // Returning true on DOWN keeps later events of the stream coming to this view even when no
        // child consumes the DOWN.
        return held || super.dispatchTouchEvent(e) || action == MotionEvent.ACTION_DOWN;
    }

    // ### 页面
    public void setOnCurrentPageChangeListener(PagesView.OnCurrentPageChangeListener listener) {
        getShowingPagesView().setOnCurrentPageChangeListener(listener);
    }

    public void setOnPageBroadcastListener(PagesView.OnPageBroadcastListener listener) {
        getShowingPagesView().setOnPageBroadcastListener(listener);
    }

    public void setOnScrollListener(Scrollable.OnScrollListener listener) {
        getShowingPagesView().setOnScrollListener(listener);
    }

    public PageFlippingEffect getPageFlippingEffect() {
        return mFlippingEffect;
    }

    public void setPageFlippingEffect(PageFlippingEffect effect) {
        mFlippingEffect = effect;
    }

    public void refreshPages(boolean keepPrevious) {
        getShowingPagesView().refreshPages(keepPrevious);
    }

    /** 页面还没就绪时重新建立 */
    public void ifRerfeshPage() {
        PagesView.Page page = getShowingPagesView().getCurrentPage();
        if (page == null || !page.isReady())
            refreshPages(false);
    }

    // Before its first layout (the book may open first) the view has no size yet; it will fill the screen, so
    // the pages are laid out for the screen's size rather than for an empty box no page can be cut from.
    public int getPageWidth() {
        // Example: laid out 1080 wide with 16 px padding on each side gives 1048.
        return (isLaidOut() ? getWidth() : getResources().getDisplayMetrics().widthPixels) - getPaddingLeft() - getPaddingRight();
    }

    public int getPageHeight() {
        return (isLaidOut() ? getHeight() : getResources().getDisplayMetrics().heightPixels) - getPaddingTop() - getPaddingBottom();
    }

    public boolean isLandscapeOriented() {
        // Uses the current size, so before the first layout it compares 0 > 0 and returns false.
        return getWidth() > getHeight();
    }

    /** 单页显示 */
    public boolean inCouplePageMode() {
        return false;
    }

    public void setStatusColor(int color) {
        // Only page views that are DocPageView get the colour; other views are skipped.
        for (View v : getShowingPagesView().getPageViews())
            if (v instanceof DocPageView)
                ((DocPageView) v).setStatusColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldw > 0 skips the first layout from zero size, so only real resizes reach the listener;
        // equal sizes are ignored.
        if ((w != oldw || h != oldh) && oldw > 0 && mSizeListener != null)
            mSizeListener.onReadingSizeChanged();
    }
}

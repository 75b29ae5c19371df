/*
 * Hosts adapter-supplied item views in per-item cells placed in content coordinates and moved by
 * an embedded Scroller, to which Scrollable calls and touch events are delegated. Four parallel
 * lists indexed by item hold each item's cell, view, frame and optional measure specs, grown
 * together by ensureSlots. Measuring runs up to three stages in order: onStruct sets content
 * bounds until it succeeds after each invalidateStruct, onArrange has the subclass place frames
 * through arrangeCell, and visualize fetches views for placed items lacking one; cells are then
 * measured to their frames. Adapter notices, received only when the adapter extends
 * ItemsAdapterBase, refresh views and invalidate the structure.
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
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 条目容器: 适配器提供条目视图, 每个条目装在一个格子(ItemCellView)里。
 * 子类在onStruct中定内容区域, 在onArrange中用arrangeCell给各格子定位(内容坐标);
 * 视口由滚动引擎(Scroller)移动。
 */
public abstract class ItemsView extends ViewGroup implements Scrollable {
    /** 装一个条目视图的格子 */
    public static class ItemCellView extends FrameLayout {
        public ItemCellView(Context context) {
            super(context);
        }
    }

    /** 条目容器的滚动引擎 */
    public class Scroller extends ViewScroller {
        public Scroller() {
            super(ItemsView.this);
        }

        /**
         * Moves the view with ViewGroup's own scrollTo, skipping this class's override, which
         * forwards to the engine.
         */
        @Override
        protected void superViewScrollTo(int x, int y) {
            ItemsView.super.scrollTo(x, y);
        }

        /** 按速度滑动, 停在[minX, maxX]x[minY, maxY]内离当前最近处 */
        protected void slide(float vx, float vy, int minX, int maxX, int minY, int maxY, Runnable startAction, Runnable endAction) {
            // Aims at the viewport's top-left plus 0.3 of the velocity, clamped, then animates
            // with duration 250: left 100 with vx 1000 aims at 400, and maxX 350 makes it 350.
            Rect vp = getViewportBounds();
            int tx = Math.max(minX, Math.min(maxX, Math.round(vp.left + vx * 0.3f)));
            int ty = Math.max(minY, Math.min(maxY, Math.round(vp.top + vy * 0.3f)));
            if (startAction != null)
                startAction.run();
            forceScrollSmoothlyTo(tx, ty, 250, endAction, null);
        }

        /** 把视口移动(dx, dy); anchor为true时视口左边停到targetX */
        protected void slide(float dx, float dy, int targetX, boolean anchor, Runnable startAction, Runnable endAction) {
            Rect vp = getViewportBounds();
            if (startAction != null)
                startAction.run();
            // Goes through forceScrollSmoothlyTo with duration 1, which takes endAction as its
            // callback; anchor replaces only the x target. Example: left 40, top 200, dx 10, dy
            // -50 give (50, 150), or (targetX, 150) when anchored.
            forceScrollSmoothlyTo(anchor ? targetX : Math.round(vp.left + dx), Math.round(vp.top + dy), 1, endAction, null);
        }

        /** 按速度(targetX, targetY)滑动 */
        protected void slide(float targetX, float targetY, Runnable startAction, Runnable endAction) {
            if (startAction != null)
                startAction.run();
            // The values reach scrollSmoothly unchanged, as velocities, with no clamping here.
            scrollSmoothly(targetX, targetY, endAction, null);
        }
    }

    private ItemsAdapter mAdapter = null;
    /**
     * Registered in setAdapter only for adapters extending ItemsAdapterBase; keeps the parallel
     * lists in step with the adapter.
     */
    private final ItemsObserver mObserver = new ItemsObserver() {
        public void onItemsChanged(int start) {
            int n = getItemCount();
            // Trailing slots past the new count go, last first so indexes stay valid: 8 slots and
            // 5 items remove 7, 6, then 5, each cell also leaving this group.
            for (int i = mCells.size() - 1; i >= n; --i) {
                if (mCells.get(i) != null)
                    removeView(mCells.get(i));
                mCells.remove(i);
                mItemViews.remove(i);
                mFrames.remove(i);
                mSpecs.remove(i);
            }
            // Items from start on are refetched without reuse; invalidating the structure
            // recomputes frames for the new count.
            for (int i = Math.max(0, start); i < mCells.size(); ++i)
                forceItemVisual(i, false);
            invalidateStruct();
        }

        public void onItemsModified(int start, int count) {
            // Content-only change: views are refetched with the old one offered for reuse, and
            // frames are kept.
            for (int i = start; i < start + count && i < mCells.size(); ++i)
                forceItemVisual(i, true);
        }

        public void onItemsMoved(int oldStart, int newStart, int count) {
            // Refreshes the whole span the move touches: oldStart 2, newStart 6, count 3 refreshes
            // 2 through 8.
            int from = Math.min(oldStart, newStart), to = Math.max(oldStart, newStart) + count;
            for (int i = Math.max(0, from); i < to && i < mCells.size(); ++i)
                forceItemVisual(i, false);
            invalidateStruct();
        }
    };
    /**
     * Parallel per-item lists kept the same length by ensureSlots; a null cell, view or frame
     * means not yet built, fetched or placed.
     */
    private final ArrayList<ItemCellView> mCells = new ArrayList<ItemCellView>();
    private final ArrayList<View> mItemViews = new ArrayList<View>();
    private final ArrayList<Rect> mFrames = new ArrayList<Rect>();
    /**
     * Pairs of {width spec, height spec}; 0 means measure to the frame's exact size.
     */
    private final ArrayList<int[]> mSpecs = new ArrayList<int[]>();
    /**
     * Clearing the struct flag always clears the arrange flag too, since new content bounds need
     * new frames.
     */
    private boolean mStructValid = false, mArrangeValid = false;
    private final Scroller mScroller;

    public ItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip their own drawing by default; this lets the draw override, where the
        // scroller paints after the content, run.
        setWillNotDraw(false);
        // Called from the constructor, so an overriding newScroller runs before subclass fields
        // are initialized.
        mScroller = newScroller();
    }

    protected Scroller newScroller() {
        return new Scroller();
    }

    protected ItemCellView newCellView() {
        return new ItemCellView(getContext());
    }

    public final Scroller getScroller() {
        return mScroller;
    }

    // ### 适配器与条目
    public ItemsAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Switching adapters throws away every cell and slot instead of reusing them; the next measure
     * rebuilds from the new adapter.
     */
    public void setAdapter(ItemsAdapter adapter) {
        if (mAdapter instanceof ItemsAdapterBase)
            ((ItemsAdapterBase) mAdapter).removeObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter instanceof ItemsAdapterBase)
            ((ItemsAdapterBase) mAdapter).addObserver(mObserver);
        removeAllViews();
        mCells.clear();
        mItemViews.clear();
        mFrames.clear();
        mSpecs.clear();
        invalidateStruct();
    }

    public int getItemCount() {
        // Negative adapter counts count as zero.
        return mAdapter == null ? 0 : Math.max(0, mAdapter.getItemCount());
    }

    /**
     * Pads all four lists to at least n, new slots holding null cell, view and frame and a {0, 0}
     * spec; it never shrinks them.
     */
    private void ensureSlots(int n) {
        while (mFrames.size() < n) {
            mFrames.add(null);
            mSpecs.add(new int[] { 0, 0 });
            mCells.add(null);
            mItemViews.add(null);
        }
    }

    public View getItemView(int index) {
        return index >= 0 && index < mItemViews.size() ? mItemViews.get(index) : null;
    }

    /**
     * Items without a view are skipped, so array positions need not match item indexes.
     */
    public View[] getItemViews() {
        ArrayList<View> list = new ArrayList<View>();
        for (View v : mItemViews)
            if (v != null)
                list.add(v);
        return list.toArray(new View[0]);
    }

    /**
     * Visible means the frame intersects the scroller's viewport bounds; Rect.intersects ignores
     * rects that only share an edge.
     */
    public View[] getVisibleItemViews() {
        ArrayList<View> list = new ArrayList<View>();
        Rect vp = getViewportBounds();
        for (int i = 0; i < mItemViews.size(); ++i)
            if (mItemViews.get(i) != null && mFrames.get(i) != null && Rect.intersects(vp, mFrames.get(i)))
                list.add(mItemViews.get(i));
        return list.toArray(new View[0]);
    }

    /** 重新向适配器要第index个条目视图; reuse时把旧视图交给适配器复用 */
    public void forceItemVisual(int index, boolean reuse) {
        if (index < 0 || mAdapter == null || index >= getItemCount())
            return;
        ensureSlots(index + 1);
        ItemCellView cell = mCells.get(index);
        // One cell per index, created and added as a child on first use and kept afterwards.
        if (cell == null) {
            cell = newCellView();
            mCells.set(index, cell);
            addView(cell);
        }
        View old = mItemViews.get(index);
        View v = mAdapter.getItemView(index, reuse ? old : null, cell);
        // A different view replaces the old one in the cell, being detached from any other parent
        // first; the same view returned for reuse stays as it is.
        if (v != old) {
            if (old != null && old.getParent() == cell)
                cell.removeView(old);
            if (v != null) {
                if (v.getParent() instanceof ViewGroup && v.getParent() != cell)
                    ((ViewGroup) v.getParent()).removeView(v);
                if (v.getParent() == null)
                    cell.addView(v);
            }
        }
        // Kept even when null, so visualize asks again while the item has a frame; requestLayout
        // gets the new view measured.
        mItemViews.set(index, v);
        requestLayout();
        invalidate();
    }

    // ### 结构与布局
    protected void invalidateStruct() {
        mStructValid = false;
        mArrangeValid = false;
        requestLayout();
    }

    /**
     * Makes the next measure rerun only onArrange, keeping the content bounds.
     */
    protected void invalidateArrange() {
        mArrangeValid = false;
        requestLayout();
    }

    /** 为有格子位置而还没条目视图的条目取视图 */
    protected void visualize() {
        // Only placed items get views, so an onArrange that places a subset limits which views are
        // created.
        int n = getItemCount();
        ensureSlots(n);
        for (int i = 0; i < n; ++i)
            if (mFrames.get(i) != null && mItemViews.get(i) == null)
                forceItemVisual(i, false);
    }

    /** 定内容区域; 无条目时返回负数 */
    protected int onStruct(int wMeasureSpec, int hMeasureSpec) {
        // Default content equals the view size, so nothing scrolls beyond it; a negative result
        // keeps the structure invalid for the next measure.
        setContentBounds(0, 0, MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
        return getItemCount() > 0 ? 0 : -1;
    }

    /** 给各格子定位 */
    protected void onArrange(int width, int height) {
    }

    public final void setContentBounds(int l, int t, int r, int b) {
        mScroller.setContentBounds(l, t, r, b);
    }

    public final void setContentBounds(Rect r) {
        mScroller.setContentBounds(r);
    }

    /**
     * Frames are in content coordinates; a cell is laid out with its top-left at its frame's.
     * Negative indexes are ignored.
     */
    protected final void arrangeCell(int index, int l, int t, int r, int b) {
        if (index < 0)
            return;
        ensureSlots(index + 1);
        mFrames.set(index, new Rect(l, t, r, b));
    }

    /**
     * A nonzero spec replaces the frame's exact width when this cell is measured.
     */
    protected final void setCellWidthMeasureSpec(int index, int spec) {
        if (index < 0)
            return;
        ensureSlots(index + 1);
        mSpecs.get(index)[0] = spec;
    }

    protected final void setCellHeightMeasureSpec(int index, int spec) {
        if (index < 0)
            return;
        ensureSlots(index + 1);
        mSpecs.get(index)[1] = spec;
    }

    /**
     * p is in content coordinates; Rect.contains takes the left and top edges but not the right
     * and bottom.
     */
    public final boolean inCell(int index, Point p) {
        return index >= 0 && index < mFrames.size() && mFrames.get(index) != null && mFrames.get(index).contains(p.x, p.y);
    }

    public final boolean intersectsCell(int index, Rect r) {
        return index >= 0 && index < mFrames.size() && mFrames.get(index) != null && Rect.intersects(mFrames.get(index), r);
    }

    /**
     * The lowest index wins when frames overlap; -1 when no frame holds the point.
     */
    protected int hitTestCell(Point loc) {
        for (int i = 0; i < mFrames.size(); ++i)
            if (inCell(i, loc))
                return i;
        return -1;
    }

    protected int[] hitTestCells(Rect area) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Indexes come out ascending.
        for (int i = 0; i < mFrames.size(); ++i)
            if (intersectsCell(i, area))
                list.add(i);
        int[] r = new int[list.size()];
        for (int i = 0; i < r.length; ++i)
            r[i] = list.get(i);
        return r;
    }

    /** 视图坐标下的点落在哪个条目 */
    public final int hitTestItemCell(int x, int y) {
        // Converted to content coordinates by the scroller before the frames are tested.
        return hitTestCell(view2content(new Point(x, y)));
    }

    public final int[] hitTestItemCells(Rect viewRect) {
        // Only a copy is converted, so the caller's Rect is untouched.
        return hitTestCells(view2content(new Rect(viewRect)));
    }

    public void requestItemVisible(int index) {
        // Unplaced items are ignored; a frame fully inside the viewport causes no scroll,
        // otherwise the view scrolls to the frame's top-left.
        if (index < 0 || index >= mFrames.size() || mFrames.get(index) == null)
            return;
        Rect f = mFrames.get(index), vp = getViewportBounds();
        if (!vp.contains(f))
            scrollTo(f.left, f.top);
    }

    public void setItemOffset(int index, int dx, int dy) {
        // Translation moves the cell on screen only; frames, and so hit tests, stay where they
        // were.
        if (index >= 0 && index < mCells.size() && mCells.get(index) != null) {
            mCells.get(index).setTranslationX(dx);
            mCells.get(index).setTranslationY(dy);
        }
    }

    public void setItemAlpha(int index, float alpha) {
        if (index >= 0 && index < mCells.size() && mCells.get(index) != null)
            mCells.get(index).setAlpha(alpha);
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        // Takes the full size offered whatever the spec mode; the scroller handles content larger
        // than that.
        int w = MeasureSpec.getSize(wms), h = MeasureSpec.getSize(hms);
        setMeasuredDimension(w, h);
        if (!mStructValid) {
            // With no items onStruct returns -1, so the flag stays false and it is retried at each
            // measure; any struct pass forces a rearrange.
            mStructValid = onStruct(wms, hms) >= 0;
            mArrangeValid = false;
        }
        if (!mArrangeValid) {
            onArrange(w, h);
            mArrangeValid = true;
            // Runs after onArrange so newly placed items have views before the cells are measured
            // below.
            visualize();
        }
        for (int i = 0; i < mCells.size(); ++i) {
            ItemCellView c = mCells.get(i);
            Rect f = mFrames.get(i);
            if (c == null || f == null)
                continue;
            int[] s = mSpecs.get(i);
            // Frame size EXACTLY per axis unless that axis has a spec: frame 75x75 with only a
            // width spec set measures width by that spec and height at exactly 75.
            c.measure(s[0] != 0 ? s[0] : MeasureSpec.makeMeasureSpec(f.width(), MeasureSpec.EXACTLY),
                    s[1] != 0 ? s[1] : MeasureSpec.makeMeasureSpec(f.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < mCells.size(); ++i) {
            ItemCellView c = mCells.get(i);
            Rect f = mFrames.get(i);
            // Top-left comes from the frame and size from measurement, which matches the frame
            // unless a spec was set.
            if (c != null && f != null)
                c.layout(f.left, f.top, f.left + c.getMeasuredWidth(), f.top + c.getMeasuredHeight());
        }
        mScroller.afterOnLayout(changed, l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        mScroller.afterDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Interception and consumption of touches are both the scroller's decision.
        return mScroller.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return mScroller.onTouchEvent(e);
    }

    @Override
    public void scrollTo(int x, int y) {
        // Scrolling goes through the engine; only Scroller.superViewScrollTo reaches
        // ViewGroup.scrollTo.
        mScroller.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        mScroller.scrollBy(x, y);
    }

    // ### Scrollable, 交给滚动引擎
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

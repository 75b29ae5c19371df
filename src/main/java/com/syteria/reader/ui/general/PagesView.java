/*
 * Hosts a paged reader surface: a frame that wraps one cells view, which does the actual scrolling
 * and shows pages from a PageAdapter through a ProxyAdapter that subclasses supply. The
 * constructor builds both parts through abstract factories and binds them. It relays page
 * lifecycle events through a PageContext, and scroll events through an internal listener, first to
 * overridable hooks and then to the registered listener. Paging, zoom and refresh are template
 * methods: the public entry points check state and call abstract do* methods. Shadow drawables
 * inset every page cell, and their widths feed each cell's measuring, layout and drawing; the
 * Scrollable methods are forwarded to the cells view.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.syteria.core.ui.ItemsAdapterBase;
import com.syteria.core.ui.ItemsObserver;
import com.syteria.core.ui.ItemsView;
import com.syteria.core.ui.Scrollable;
import com.syteria.core.ui.ViewGestureDetector;

/**
 * 支持分页的视图容器。页面由 {@link PageAdapter} 提供，经由 {@link ProxyAdapter} 显示在
 * {@link PageCellsView} 的单元格中，滚动相关的操作都转交给该单元格视图处理。
 *
 * @see PagesView.PageAdapter
 * @see PagesView.PageContext
 * @see PagesView.PageAnchor
 */
public abstract class PagesView extends FrameLayout implements Scrollable {
	/**
	 * 页面背景处理器，页面通过它向 PagesView 通知自身的状态。
	 */
	public interface PageContext {
		/**
		 * 页面初始化时调用。
		 *
		 * @param page
		 */
		public void onPageInit(Page page);
		/**
		 * 页面准备完毕时调用。
		 *
		 * @param page
		 */
		public void onPageReady(Page page);
	}
	//
	/**
	 * 页面适配器。按页面锚提供页面，不支持按索引访问条目。
	 */
	public static abstract class PageAdapter extends ItemsAdapterBase {
		/**
		 * 判定页面是否为首个页面。
		 *
		 * @param anchor
		 * @return
		 */
		protected abstract boolean isFirstPage(Page anchor);
		/**
		 * 判定页面是否为末尾页面。
		 *
		 * @param anchor
		 * @return
		 */
		protected abstract boolean isLastPage(Page anchor);
		/**
		 * 获取指定 anchor 对应的页面。
		 *
		 * @param pageContext
		 * @param anchor
		 * @param convertView
		 * @param parent
		 * @return
		 */
		protected abstract Page getPage(PageContext pageContext, PageAnchor anchor, View convertView, ViewGroup parent);
		/**
		 * 页面适配器不按索引提供条目，总是返回 null。
		 *
		 * @param index
		 * @return
		 */
		@Override
		public final Object getItem(int index) {
			return null;
		}
		/**
		 * 页面适配器不提供条目数量，总是返回 -1。
		 *
		 * @return
		 */
		@Override
		public final int getItemCount() {
			return -1;
		}
	}
	/**
	 * 页面的布局方式。
	 *
	 * @see PagesView#getPageLayout()
	 * @see PagesView#setPageLayout(PageLayout)
	 */
	public static enum PageLayout {
		LEFT_TO_RIGHT, RIGHT_TO_LEFT, TOP_TO_BOTTOM,
	}
	/**
	 * 翻页效果。
	 */
	public static enum FlipEffect {
		NONE, TRANSLATE, OVERLAP, GRADIENT,
	}
	/**
	 * 页面回调，用于判定能否翻到上一页或下一页。
	 */
	public static interface PageCallback {
		/**
		 * 当前页面之后的页面是否可达。
		 *
		 * @param pages
		 * @param current
		 * @return
		 */
		public boolean nextPageReachable(PagesView pages, Page current);
		/**
		 * 当前页面之前的页面是否可达。
		 *
		 * @param pages
		 * @param current
		 * @return
		 */
		public boolean previousPageReachable(PagesView pages, Page current);
	}
	/**
	 * 页面广播监听者。
	 */
	public static interface OnPageBroadcastListener {
		/**
		 * onReachFirstPage and onReachLastPage fire only when a subclass calls
		 * notifyReachFirstPage or notifyReachLastPage; onPageInit and onPageReady reach this
		 * listener through the PageContext that pages call.
		 */
		public void onReachFirstPage(PagesView pages);
		public void onReachLastPage(PagesView pages);
		public void onPageInit(PagesView pages, Page page);
		public void onPageReady(PagesView pages, Page page);
	}
	/**
	 * 当前页面改变的监听者。
	 */
	public static interface OnCurrentPageChangeListener {
		/**
		 * 当前页面发生改变时调用。
		 *
		 * @param pages
		 * @param old
		 * @param current
		 */
		public void onCurrentPageChange(PagesView pages, Page old, Page current);
	}
	/**
	 * 页面。
	 */
	public static interface Page {
		/**
		 * 获取页面锚。
		 *
		 * @return
		 */
		public PageAnchor getPageAnchor();
		/**
		 * 获取页面的视图。
		 *
		 * @return
		 */
		public View getPageView();
		/**
		 * 获取/请求页面的可见区域。
		 *
		 * @return
		 */
		public Rect getVisibleBounds();
		public void requestVisible(Rect bounds);
		/**
		 * 页面是否已就绪。
		 *
		 * @return
		 */
		public boolean isReady();
		//
		/**
		 * 视图坐标与页面坐标之间的点转换。
		 *
		 * @param point
		 * @return
		 */
		public Point view2page(Point point);
		public Point page2view(Point point);
		/**
		 * 视图坐标与页面坐标之间的区域转换。
		 *
		 * @param rect
		 * @return
		 */
		public Rect view2page(Rect rect);
		public Rect page2view(Rect rect);
	}
	/**
	 * 页面锚，标识页面的位置。
	 */
	public static interface PageAnchor {
		public PageAnchor move(int offset);
	}
	/**
	 * 代理适配器，持有 PageAdapter 并观察其变化。
	 */
	public abstract class ProxyAdapter extends ItemsAdapterBase implements ItemsObserver {
		/**
		 * Stays null until setPageAdapter is called, and goes back to null when null is passed in.
		 */
		protected PageAdapter mPageAdapter = null;
		//
		protected ProxyAdapter() {
		}
		//
		public PageAdapter getPageAdapter() {
			return mPageAdapter;
		}
		//
		public void setPageAdapter(PageAdapter pageAdapter) {
			// The observer is removed from the old adapter before the field is replaced, so the
			// old adapter stops notifying this proxy. onPageAdapterChange runs on every call,
			// including for null. Passing the same adapter again removes and re-adds the observer
			// and still runs the hook.
			if (mPageAdapter != null) {
				mPageAdapter.removeObserver(this);
			}
			mPageAdapter = pageAdapter;
			if (mPageAdapter != null) {
				mPageAdapter.addObserver(this);
			}
			//
			onPageAdapterChange(pageAdapter);
		}
	}
	//
	public abstract class PageCellsView extends ItemsView {
		/**
		 * Passes null attributes, so cells views built by the newCellsView factory take no XML
		 * styling.
		 */
		public PageCellsView(Context ctx) {
			super(ctx, null);
		}
		//
		@Override
		protected ItemCellView newCellView() {
			// Every cell is a PageCellView, so every page gets the shadow insets and shadow
			// drawing below.
			return new PageCellView(getContext());
		}
		//
		protected class PageCellView extends ItemsView.ItemCellView {
			public PageCellView(Context context) {
				super(context);
				// ViewGroups set the will-not-draw flag by default, and while it is set the
				// framework skips draw(); clearing it lets the shadow painting below run.
				setWillNotDraw(false);
			}
			//
			@Override
			public void draw(Canvas canvas) {
				// Children are drawn first, so the shadows paint over the page edges rather than
				// under them.
				super.draw(canvas);
				if ( getPageLeftShadowWidth()  != 0) {
					mPageLeftShadow.setBounds(0, 0,
						getPageLeftShadowWidth(), getHeight());
					mPageLeftShadow.draw(canvas);
				}
				if ( getPageRightShadowWidth() != 0) {
					// The right shadow is anchored to the cell's right edge and spans the full
					// height, with its intrinsic width.
					mPageRightShadow.setBounds(getWidth() - getPageRightShadowWidth(), 0,
						getWidth(), getHeight());
					mPageRightShadow.draw(canvas);
				}
			}
			//
			@Override
			protected void onLayout(boolean dirty, int l, int t, int r, int b) {
				// Each child fills the cell minus the shadow insets. With a 1100-wide cell and
				// 10-pixel left and right shadows, the child spans x 10 to 1090, a width of 1080.
				for (int i = 0; i < getChildCount(); ++i) {
					View child = getChildAt(i);
					int pageWidth  = r - l - getPageLeftShadowWidth() - getPageRightShadowWidth();
					int pageHeight = b - t - getPageTopShadowHeight() - getPageBottomShadowHeight();
					child.layout(getPageLeftShadowWidth(), getPageTopShadowHeight(),
							getPageLeftShadowWidth() + pageWidth, getPageTopShadowHeight() + pageHeight );
				}
			}
			//
			@Override
			protected void onMeasure(int wms, int hms) {
				// Shadow sizes are taken out of the specs before children measure and added back
				// afterwards, so the page content sees only the space inside the shadows.
				// UNSPECIFIED specs carry no size and are passed through unchanged.
				int wmode = MeasureSpec.getMode(wms);
				int wsize = MeasureSpec.getSize(wms);
				int hmode = MeasureSpec.getMode(hms);
				int hsize = MeasureSpec.getSize(hms);
				int extraWidth  = getPageLeftShadowWidth() + getPageRightShadowWidth();
				int extraHeight = getPageTopShadowHeight() + getPageBottomShadowHeight();
				if (wmode != MeasureSpec.UNSPECIFIED) {
					wms = MeasureSpec.makeMeasureSpec(wsize - extraWidth, wmode);
				}
				if (hmode != MeasureSpec.UNSPECIFIED) {
					hms = MeasureSpec.makeMeasureSpec(hsize - extraHeight, hmode);
				}
				super.onMeasure(wms, hms);
				// With an EXACTLY 1100 width spec and 10-pixel shadows on both sides, children
				// measure at 1080 and the cell still reports 1100.
				setMeasuredDimension(getMeasuredWidth() + extraWidth, getMeasuredHeight() + extraHeight);
			}
		}
		//
		protected final void superInvalidateStruct() {
			// These call the ItemsView implementations directly, skipping any override added by a
			// PageCellsView subclass, and give the outer view a way to force a rebuild.
			super.invalidateStruct();
		}
		//
		protected final void superInvalidateArrange() {
			super.invalidateArrange();
		}
		//
		protected final void superVisualize() {
			super.visualize();
		}
	}
	//
	private PageLayout mPageLayout = PageLayout.LEFT_TO_RIGHT;
	//
	private Drawable mPageLeftShadow  = null;
	/**
	 * Both shadows are painted by every PageCellView; their intrinsic widths also set the
	 * horizontal insets, and a null drawable means no inset.
	 */
	private Drawable mPageRightShadow = null;
	//
	private final Point mMinVelocity = new Point();
	/**
	 * Velocity bounds in pixels per second, recomputed from the view size on every layout and used
	 * by the smoothVx and smoothVy clamps.
	 */
	private final Point mMaxVelocity = new Point();
	//
	private float mZoomFactor = 1.0F;
	//
	private final PageContext mPageContext;
	//
	private Page mCurrPage = null;
	/**
	 * Kept apart from the current page and changed without notifying any listener.
	 */
	private PageAnchor mCurrPageAnchor = null;
	//
	private Scrollable.OnScrollListener mOnScrollListener = null;
	//
	private OnCurrentPageChangeListener mOnCurrPageChangeListener = null;
	private OnPageBroadcastListener mOnPageBroadcastListener = null;
	//
	private PageCallback mPageCallback = null;
	//
	private Runnable mSmoothZoom = null;
	//
	private final ProxyAdapter mProxyAdapter;
	//
	private final PageCellsView mPageCellsView;
	//
	protected abstract PageCellsView newCellsView();
	/**
	 * Both factories are called from the superclass constructor, before the subclass's own field
	 * initializers run, so implementations must not rely on those fields.
	 */
	protected abstract ProxyAdapter newProxyAdapter();
	//
	public PagesView(Context context) {
		// Delegates to the two-argument constructor, which holds all the setup.
		this(context, null);
	}
	/**
	 * The setup order matters: the proxy adapter must exist before it is bound to the cells view,
	 * and the cells view must exist before listeners are attached and it is added as a child.
	 */
	public PagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		//
		mProxyAdapter = newProxyAdapter();
		mPageCellsView = newCellsView();
		// The cells view only ever sees the proxy, so swapping the PageAdapter later does not
		// rebind the cells view.
		mPageCellsView.setAdapter(mProxyAdapter);
		// Pages get this context from subclasses and report through it; each call goes to the
		// overridable onPageInit or onPageReady, whose defaults broadcast to the listener.
		mPageContext = new PageContext() {
			@Override
			public void onPageInit(Page page) {
				PagesView.this.onPageInit(page);
			}
			@Override
			public void onPageReady(Page page) {
				PagesView.this.onPageReady(page);
			}
		};
		// This inner listener is permanent. The subclass hook runs first and the listener set
		// through setOnScrollListener runs second, so replacing the outer listener never removes
		// the hooks.
		mPageCellsView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(Scrollable view, ScrollState oldScrollState, ScrollState newScrollState) {
				onScrollStateChange(oldScrollState, newScrollState);
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, oldScrollState, newScrollState);
				}
			}
			@Override
			public void onScroll(Scrollable view, boolean reachLeft) {
				PagesView.this.onScroll(reachLeft);
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, reachLeft);
				}
			}
		});
		//
		addView(mPageCellsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		//
		setDrawingCacheEnabled(false);
		// Both caches are turned off so that frames are drawn live rather than from a cached
		// bitmap.
		setAnimationCacheEnabled(false);
	}
	//
	public final PageAdapter getAdapter() {
		// Returns null until setAdapter is given an adapter.
		return mProxyAdapter.getPageAdapter();
	}
	public final void setAdapter(PageAdapter adapter) {
		mProxyAdapter.setPageAdapter(adapter);
	}
	//
	public final Page getCurrentPage() {
		// Null until a subclass calls setCurrentPage.
		return mCurrPage;
	}
	//
	public final float getZoomFactor() {
		return mZoomFactor;
	}
	//
	public final void setOnCurrentPageChangeListener(OnCurrentPageChangeListener listener) {
		// Each of these setters keeps one listener or callback, replaces any earlier one, and
		// clears it when given null.
		mOnCurrPageChangeListener = listener;
	}
	//
	public final void setOnPageBroadcastListener(OnPageBroadcastListener listener) {
		mOnPageBroadcastListener = listener;
	}
	//
	public final void setPageCallback(PageCallback callback) {
		mPageCallback = callback;
	}
	//
	public final PageLayout getPageLayout() {
		return mPageLayout;
	}
	public final void setPageLayout(PageLayout pageLayout) {
		// The layout is only stored here; the struct invalidation makes the cells view rebuild so
		// that subclasses can apply the new direction.
		mPageLayout = pageLayout;
		//
		mPageCellsView.superInvalidateStruct();
	}
	//
	public final Drawable getPageLeftShadow() {
		return mPageLeftShadow;
	}
	public final void setPageLeftShadow(int resId) {
		// The resource is resolved right away, and the drawable is stored the same way as the
		// Drawable overload.
		setPageLeftShadow(getResources().getDrawable(resId));
	}
	public final void setPageLeftShadow(Drawable pageLeftShadow) {
		// A change in shadow width changes every cell's measured size, hence the structure
		// invalidation instead of a plain redraw.
		mPageLeftShadow = pageLeftShadow;
		//
		mPageCellsView.superInvalidateStruct();
	}
	//
	public final Drawable getPageRightShadow() {
		return mPageRightShadow;
	}
	public final void setPageRightShadow(int resId) {
		setPageRightShadow(getResources().getDrawable(resId));
	}
	public final void setPageRightShadow(Drawable pageRightShadow) {
		mPageRightShadow = pageRightShadow;
		//
		mPageCellsView.superInvalidateStruct();
	}
	//
	public void setPagesExtraColor(int color) {
	}
	//
	public final void gotoNextPage() {
	}
	//
	public final void gotoPreviousPage() {
	}
	//
	public final View[] getPageViews() {
		// Returns the cells view's item views as it reports them, not filtered by visibility.
		return mPageCellsView.getItemViews();
	}
	//
	public final View[] getVisiblePageViews() {
		return mPageCellsView.getVisibleItemViews();
	}
	//
	public final View hitTestPageView(int x, int y) {
		// A negative cell index means no cell lies under the point, and the method returns null.
		int someItemCell = mPageCellsView.hitTestItemCell(x, y);
		if (someItemCell < 0) {
			return null;
		}
		return mPageCellsView.getItemView(someItemCell);
	}
	//
	public final View[] hitTestPageViews(int x1, int y1, int x2, int y2) {
		// The two corners form the hit rectangle. The result has one view per cell index returned,
		// in the same order.
		int[] someItemCells = mPageCellsView.hitTestItemCells(new Rect(x1, y1, x2, y2));
		View[] pageViews = new View[someItemCells.length];
		for (int i = 0; i < pageViews.length; ++i) {
			pageViews[i] = mPageCellsView.getItemView(someItemCells[i]);
		}
		return pageViews;
	}
	//
	public final void hide() {
		// Only the cells view's direct children, the page cells, are hidden, so the cells view
		// keeps its layout and scroll state; show() reverses this.
		for (int i = 0, count = mPageCellsView.getChildCount(); i < count; ++i) {
			mPageCellsView.getChildAt(i).setVisibility(View.INVISIBLE);
		}
	}
	//
	public final void show() {
		for (int i = 0, count = mPageCellsView.getChildCount(); i < count; ++i) {
			mPageCellsView.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}
	//
	public final void gotoPage(PageAnchor anchor) {
		// Unlike the page-turn methods, this does not check the scroll state before delegating.
		doGotoPage(anchor);
	}
	public final void pageUp() {
		// A page turn is ignored unless scrolling is idle, so it cannot start during a drag or
		// fling.
		Scrollable.ScrollState currentState = mPageCellsView.getScrollState();
		if (currentState != Scrollable.ScrollState.IDLE) {
			return;
		}
		//
		doPageUp(false, null, null);
	}
	/**
	 * Same idle guard as pageUp; the two callbacks are forwarded unchanged to doPageUp.
	 */
	public final void pageUpSmoothly(Runnable finished, Runnable canceled) {
		Scrollable.ScrollState currentState = mPageCellsView.getScrollState();
		if (currentState != Scrollable.ScrollState.IDLE) {
			return;
		}
		//
		doPageUp(true, finished, canceled);
	}
	public final void pageDown() {
		Scrollable.ScrollState currentState = mPageCellsView.getScrollState();
		if (currentState != Scrollable.ScrollState.IDLE) {
			return;
		}
		//
		doPageDown(false, null, null);
	}
	public final void pageDownSmoothly(Runnable finished, Runnable canceled) {
		Scrollable.ScrollState currentState = mPageCellsView.getScrollState();
		if (currentState != Scrollable.ScrollState.IDLE) {
			return;
		}
		//
		doPageDown(true, finished, canceled);
	}
	/**
	 * doZoomTo applies the zoom at once. Clearing mSmoothZoom afterwards makes any pending
	 * smooth-zoom runnable fail its identity check and stop on its next run.
	 */
	public final void zoomTo(final int x, final int y, float factor) {
		doZoomTo(x, y, factor);
		//
		// Cancel the smooth zoom if present.
		//
		mSmoothZoom = null;
	}
	/**
	 * The start factor is captured now, and each frame interpolates from it toward the target over
	 * 300 ms with acceleration and deceleration. The runnable reposts itself until the animation
	 * ends. A later zoomTo or zoomSmoothlyTo replaces mSmoothZoom and so cancels this one.
	 */
	public final void zoomSmoothlyTo(final int x, final int y, final float factor) {
		final float currentFactor = getZoomFactor();
		//
		final AlphaAnimation anime = new AlphaAnimation(0, 1);
		final Transformation transform = new Transformation();
		// The sizes passed in are zero because only the animation's alpha is read, as a progress
		// value from 0 to 1.
		anime.initialize(0, 0, 0, 0);
		//
		mSmoothZoom = new Runnable() {
			@Override
			public void run() {
				// Only the runnable currently stored in mSmoothZoom may proceed; replaced or
				// cleared runnables quietly drop out of the post loop.
				if (mSmoothZoom != this) {
					// The runnable is replaced or canceled.
					return;
				}
				// If the zoom factor already equals the target, for instance because a subclass
				// reached it early, the task ends without animating.
				if (Float.compare(getZoomFactor(), factor) == 0) {
					mSmoothZoom = null;
					return;
				}
				//
				// Begin the animation if not yet.
				//
				if (!anime.hasStarted()) {
					// The animation starts on the first run rather than at post time, so the 300
					// ms is measured from the first frame.
					anime.setInterpolator(new AccelerateDecelerateInterpolator());
					anime.setDuration(300);
					anime.start();
				}
				//
				anime.getTransformation(AnimationUtils.currentAnimationTimeMillis(), transform);
				// With a start of 1.0, a target of 2.0 and an interpolated alpha of 0.5, the frame
				// zooms to 1.0 + 1.0 × 0.5 = 1.5.
				doZoomTo(x, y, currentFactor + (factor - currentFactor) * transform.getAlpha());
				//
				// If animation has ended, stop the task, or else post again.
				//
				if (!anime.hasEnded()) {
					// The next frame is posted to this view's message queue; once the animation
					// ends, the token is cleared instead.
					post(this);
				} else {
					mSmoothZoom = null;
				}
			}
		};
		//
		// Kick off the smooth zoom.
		//
		post(mSmoothZoom);
	}
	//
	public final void refreshPages(boolean keepPrevious) {
		doRefreshPages(keepPrevious);
	}
	//
	protected abstract void doGotoPage(PageAnchor anchor);
	/**
	 * smooth selects an animated turn; the two runnables are the callbacks given to the smooth
	 * variants, and null for pageUp and pageDown.
	 */
	protected abstract void doPageUp(boolean smooth, Runnable startScroll, Runnable endScroll);
	protected abstract void doPageDown(boolean smooth, Runnable startScroll, Runnable endScroll);
	protected abstract void doZoomTo(int x, int y, float factor);
	//
	protected abstract void doRefreshPages(boolean keepPrevious);
	//
	@Override
	public int getContentWidth() {
		// The Scrollable methods below forward to the cells view, so scroll position, thumbs, seek
		// bars and over-scroll all live there.
		return mPageCellsView.getContentWidth();
	}
	@Override
	public int getContentHeight() {
		return mPageCellsView.getContentHeight();
	}
	//
	@Override
	public boolean getThumbEnabled() {
		return mPageCellsView.getThumbEnabled();
	}
	@Override
	public void setThumbEnabled(boolean enabled) {
		mPageCellsView.setThumbEnabled(enabled);
	}
	@Override
	public boolean getSeekEnabled() {
		return mPageCellsView.getSeekEnabled();
	}
	@Override
	public void setSeekEnabled(boolean enabled) {
		mPageCellsView.setSeekEnabled(enabled);
	}
	//
	@Override
	public int getHorizontalThumbMarginLeft() {
		return mPageCellsView.getHorizontalThumbMarginLeft();
	}
	@Override
	public int getHorizontalThumbMarginTop() {
		return mPageCellsView.getHorizontalThumbMarginTop();
	}
	@Override
	public int getHorizontalThumbMarginRight() {
		return mPageCellsView.getHorizontalThumbMarginRight();
	}
	@Override
	public int getHorizontalThumbMarginBottom() {
		return mPageCellsView.getHorizontalThumbMarginBottom();
	}
	//
	@Override
	public void setHorizontalThumbMargin(int left, int top, int right, int bottom) {
		mPageCellsView.setHorizontalThumbMargin(left, top, right, bottom);
	}
	//
	@Override
	public int getVerticalThumbMarginLeft() {
		return mPageCellsView.getVerticalThumbMarginLeft();
	}
	@Override
	public int getVerticalThumbMarginTop() {
		return mPageCellsView.getVerticalThumbMarginTop();
	}
	@Override
	public int getVerticalThumbMarginRight() {
		return mPageCellsView.getVerticalThumbMarginRight();
	}
	@Override
	public int getVerticalThumbMarginBottom() {
		return mPageCellsView.getVerticalThumbMarginBottom();
	}
	//
	@Override
	public void setVerticalThumbMargin(int left, int top, int right, int bottom) {
		mPageCellsView.setVerticalThumbMargin(left, top, right, bottom);
	}
	//
	@Override
	public Drawable getHorizontalThumbDrawable() {
		return mPageCellsView.getHorizontalThumbDrawable();
	}
	@Override
	public void setHorizontalThumbDrawable(Drawable drawable) {
		mPageCellsView.setHorizontalThumbDrawable(drawable);
	}
	//
	@Override
	public Drawable getVerticalThumbDrawable() {
		return mPageCellsView.getVerticalThumbDrawable();
	}
	@Override
	public void setVerticalThumbDrawable(Drawable drawable) {
		mPageCellsView.setVerticalThumbDrawable(drawable);
	}
	//
	@Override
	public Drawable getHorizontalSeekDrawable() {
		return mPageCellsView.getHorizontalSeekDrawable();
	}
	@Override
	public void setHorizontalSeekDrawable(Drawable drawable) {
		mPageCellsView.setHorizontalSeekDrawable(drawable);
	}
	//
	@Override
	public Drawable getVerticalSeekDrawable() {
		return mPageCellsView.getVerticalSeekDrawable();
	}
	@Override
	public void setVerticalSeekDrawable(Drawable drawable) {
		mPageCellsView.setVerticalSeekDrawable(drawable);
	}
	//
	@Override
	public ViewGestureDetector getScrollDetector() {
		return mPageCellsView.getScrollDetector();
	}
	@Override
	public final ScrollState getScrollState() {
		return mPageCellsView.getScrollState();
	}
	@Override
	public final int getIdleTime() {
		return mPageCellsView.getIdleTime();
	}
	@Override
	public final int getScrollTime() {
		return mPageCellsView.getScrollTime();
	}
	@Override
	public int getScrollFinalX() {
		return mPageCellsView.getScrollFinalX();
	}
	@Override
	public int getScrollFinalY() {
		return mPageCellsView.getScrollFinalY();
	}
	@Override
	public final void setScrollInterpolator(Interpolator interpolator) {
		mPageCellsView.setScrollInterpolator(interpolator);
	}
	@Override
	public void setScrollSensitive(View view, boolean sensitive) {
		mPageCellsView.setScrollSensitive(view, sensitive);
	}
	//
	@Override
	public OverScrollMode getHorizontalOverScrollMode() {
		return mPageCellsView.getHorizontalOverScrollMode();
	}
	@Override
	public void setHorizontalOverScrollMode(OverScrollMode mode) {
		mPageCellsView.setHorizontalOverScrollMode(mode);
	}
	//
	@Override
	public OverScrollMode getVerticalOverScrollMode() {
		return mPageCellsView.getVerticalOverScrollMode();
	}
	@Override
	public void setVerticalOverScrollMode(OverScrollMode mode) {
		mPageCellsView.setVerticalOverScrollMode(mode);
	}
	//
	@Override
	public final int getMaxOverScrollWidth() {
		return mPageCellsView.getMaxOverScrollWidth();
	}
	@Override
	public final void setMaxOverScrollWidth(int width) {
		mPageCellsView.setMaxOverScrollWidth(width);
	}
	//
	@Override
	public final int getMaxOverScrollHeight() {
		return mPageCellsView.getMaxOverScrollHeight();
	}
	@Override
	public final void setMaxOverScrollHeight(int height) {
		mPageCellsView.setMaxOverScrollHeight(height);
	}
	//
	@Override
	public final Rect getViewportBounds() {
		return mPageCellsView.getViewportBounds();
	}
	@Override
	public final Rect copyViewportBounds() {
		return mPageCellsView.copyViewportBounds();
	}
	//
	@Override
	public final void setOnScrollListener(Scrollable.OnScrollListener listener) {
		// Only stores the listener; the relay installed in the constructor forwards scroll events
		// to it after the subclass hooks.
		mOnScrollListener = listener;
	}
	//
	@Override
	public final boolean canScrollHorizontally() {
		return mPageCellsView.canScrollHorizontally();
	}
	@Override
	public final boolean canScrollVertically() {
		return mPageCellsView.canScrollVertically();
	}
	//
	@Override
	public final boolean reachesContentLeft() {
		return mPageCellsView.reachesContentLeft();
	}
	@Override
	public final boolean reachesContentRight() {
		return mPageCellsView.reachesContentRight();
	}
	@Override
	public final boolean reachesContentTop() {
		return mPageCellsView.reachesContentTop();
	}
	@Override
	public final boolean reachesContentBottom() {
		return mPageCellsView.reachesContentBottom();
	}
	//
	@Override
	public final boolean isChildViewable(int index) {
		return mPageCellsView.isChildViewable(index);
	}
	//
	@Override
	public void scrollSmoothly(float vx, float vy, Runnable finished, Runnable canceled) {
		mPageCellsView.scrollSmoothly(vx, vy, finished, canceled);
	}
	@Override
	public final void scrollSmoothlyTo(int x, int y, int duration, Runnable finished, Runnable canceled) {
		mPageCellsView.scrollSmoothlyTo(x, y, duration, finished, canceled);
	}
	@Override
	public final void scrollSmoothlyBy(int dx, int dy, int duration, Runnable finished, Runnable canceled) {
		mPageCellsView.scrollSmoothlyBy(dx, dy, duration, finished, canceled);
	}
	//
	@Override
	public void forceScrollTo(int x, int y) {
		mPageCellsView.forceScrollTo(x, y);
	}
	@Override
	public void forceScrollSmoothlyTo(int x, int y, int duration, Runnable finished, Runnable canceled) {
		mPageCellsView.forceScrollSmoothlyTo(x, y, duration, finished, canceled);
	}
	//
	@Override
	public void springBack() {
		mPageCellsView.springBack();
	}
	@Override
	public void springBackSmoothly() {
		mPageCellsView.springBackSmoothly();
	}
	//
	@Override
	public Point content2view(Point p) {
		return mPageCellsView.content2view(p);
	}
	@Override
	public Rect content2view(Rect r) {
		return mPageCellsView.content2view(r);
	}
	@Override
	public Point view2content(Point p) {
		return mPageCellsView.view2content(p);
	}
	@Override
	public Rect view2content(Rect r) {
		return mPageCellsView.view2content(r);
	}
	//
	protected void setZoomFactor(float zoomFactor) {
		// getZoomFactor reports only what subclasses store here, and zoomSmoothlyTo reads it for
		// its start value and its early-exit check, so doZoomTo implementations are expected to
		// call this.
		mZoomFactor = zoomFactor;
	}
	//
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// View.setEnabled does not cascade to children, so the cells view is updated explicitly to
		// match.
		mPageCellsView.setEnabled(enabled);
	}
	//
	@Override
	public void scrollBy(int dx, int dy) {
		// Scrolls the cells view's content instead of this frame's own scroll offset.
		mPageCellsView.scrollBy(dx, dy);
	}
	//
	protected void onScrollStateChange(ScrollState oldScrollState, ScrollState newScrollState) {
	}
	/**
	 * Empty hooks that run from the constructor's scroll relay before the external listener is
	 * notified.
	 */
	protected void onScroll(boolean reachLeft) {
	}
	//
	// Speeds.
	//
	protected float smoothVx(float vx) {
		// Keeps the sign and clamps the magnitude to the range 0 to mMaxVelocity.x; no minimum
		// applies here. With a maximum of 5400, an input of -8000 gives -5400, and 0 gives 0.
		float sign = Float.compare(vx, 0) < 0 ? -1.0f : 1.0f;
		vx = Math.max(0, Math.min(Math.abs(vx), mMaxVelocity.x));
		return sign * vx;
	}
	protected float smoothVy(float vy) {
		float sign = Float.compare(vy, 0) < 0 ? -1.0f : 1.0f;
		vy = Math.max(0, Math.min(Math.abs(vy), mMaxVelocity.y));
		return sign * vy;
	}
	//
	// Clamps the speed and points it from the viewport towards the target.
	//
	protected float smoothVx(float vx, int dx) {
		int  cx = getViewportBounds().left;
		// The magnitude is clamped between the minimum and maximum velocity, and the sign comes
		// from where the target lies relative to the viewport's left edge, not from vx. With cx =
		// 0, dx = 1080, vx = 100 and a minimum of 3600, the result is +3600; when cx equals dx the
		// result is 0.
		vx = Math.max(mMinVelocity.x, Math.min(Math.abs(vx), mMaxVelocity.x));
		if (cx > dx) {
			return -vx;
		}
		if (cx < dx) {
			return vx;
		}
		return 0.0f;
	}
	protected float smoothVy(float vy, int dy) {
		int  cy = getViewportBounds().top;
		// Vertical counterpart that compares the viewport's top edge with dy.
		vy = Math.max(mMinVelocity.y, Math.min(Math.abs(vy), mMaxVelocity.y));
		if (cy > dy) {
			return -vy;
		}
		if (cy < dy) {
			return vy;
		}
		return 0.0f;
	}
	//
	protected int getPageTopShadowHeight() {
		// Zero by default, so no vertical inset applies unless a subclass overrides these.
		return 0;
	}
	protected int getPageBottomShadowHeight() {
		return 0;
	}
	//
	protected int getPageLeftShadowWidth() {
		// The width comes from the drawable's intrinsic width, and a missing drawable gives no
		// inset.
		return mPageLeftShadow != null ? mPageLeftShadow.getIntrinsicWidth() : 0;
	}
	protected int getPageRightShadowWidth() {
		return mPageRightShadow != null ? mPageRightShadow.getIntrinsicWidth() : 0;
	}
	//
	@Override
	protected void onLayout(boolean dirty, int l, int t, int r, int b) {
		// The minimum speed crosses one view width in 300 ms and the maximum in 200 ms: a width of
		// 1080 gives 3600 and 5400 pixels per second. The cells view is then laid out to fill this
		// frame in local coordinates.
		mMinVelocity.x = (int)(getWidth()  / 300.0f * 1000.0f);
		mMinVelocity.y = (int)(getHeight() / 300.0f * 1000.0f);
		mMaxVelocity.x = (int)(getWidth()  / 200.0f * 1000.0f);
		mMaxVelocity.y = (int)(getHeight() / 200.0f * 1000.0f);
		//
		// Dispatch the layout event to the cell view.
		//
		mPageCellsView.layout(0, 0, r - l, b - t);
	}
	//
	protected void setCurrentPage(Page page) {
		// The listener fires only when the page object actually changes; setting the same page
		// again does nothing. The old page is null on the first change.
		if (mCurrPage != page) {
			Page old = mCurrPage;
			mCurrPage = page;
			if (mOnCurrPageChangeListener != null) {
				mOnCurrPageChangeListener.onCurrentPageChange(this, old, mCurrPage);
			}
		}
	}
	//
	protected PageAnchor getCurrentPageAnchor() {
		return mCurrPageAnchor;
	}
	//
	protected void setCurrentPageAnchor(PageAnchor anchor) {
		// Plain store; no listener is notified, and the anchor is independent of the current page.
		mCurrPageAnchor = anchor;
	}
	//
	protected void notifyReachFirstPage() {
		// Each notify method does nothing when no broadcast listener is set.
		if (mOnPageBroadcastListener != null) {
			mOnPageBroadcastListener.onReachFirstPage(this);
		}
	}
	protected void notifyReachLastPage() {
		if (mOnPageBroadcastListener != null) {
			mOnPageBroadcastListener.onReachLastPage(this);
		}
	}
	protected void notifyPageInit(Page page) {
		if (mOnPageBroadcastListener != null) {
			mOnPageBroadcastListener.onPageInit(this, page);
		}
	}
	protected void notifyPageReady(Page page) {
		if (mOnPageBroadcastListener != null) {
			mOnPageBroadcastListener.onPageReady(this, page);
		}
	}
	/**
	 * Default hooks just broadcast; subclasses that override them should call super, or the
	 * listener will not hear the event.
	 */
	protected void onPageInit(Page page) {
		notifyPageInit(page);
	}
	protected void onPageReady(Page page) {
		notifyPageReady(page);
	}
	//
	protected boolean nextPageReachable() {
		// Without a callback, both directions count as reachable. The current page is passed as is
		// and may be null.
		if (mPageCallback != null) {
			return mPageCallback.nextPageReachable(this, mCurrPage);
		}
		return true;
	}
	protected boolean previousPageReachable() {
		if (mPageCallback != null) {
			return mPageCallback.previousPageReachable(this, mCurrPage);
		}
		return true;
	}
	//
	protected PageCellsView getCellsView() {
		// Accessors that let subclasses drive the cells view and proxy directly.
		return mPageCellsView;
	}
	protected ProxyAdapter getProxyAdapter() {
		return mProxyAdapter;
	}
	/**
	 * This is the context that subclasses pass to PageAdapter.getPage, so that pages report init
	 * and ready back to this view.
	 */
	protected PageContext getPageContext() {
		return mPageContext;
	}
	//
	protected void onPageAdapterChange(PageAdapter adapter) {
	}
	//
}

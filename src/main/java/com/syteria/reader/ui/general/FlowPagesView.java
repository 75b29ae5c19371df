/*
 * Shows a paginated document as a horizontal strip of three recycled cells (previous, current,
 * next page) that the user drags, flings or pages through. Cells sit at fixed multiples of the
 * cell width around the current cell's left edge, mirrored for right-to-left layouts. When
 * scrolling brings a neighbour's page edge to the viewport's left edge, onScroll makes that slot
 * current and has the adapter rebuild the slot now two steps away for the new opposite neighbour.
 * During scrolling, applyFlipEffect adjusts per-cell offsets and alpha, while the custom scroller
 * clamps and snaps the viewport to page boundaries.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syteria.core.ui.ItemsView;
import com.syteria.core.ui.Scrollable;

public class FlowPagesView extends PagesView {

	public FlowPagesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowPagesView(Context context) {
		this(context, null);
	}

	public final FlipEffect getFlipEffect() {
		return mFlipEffect;
	}

	public final void setFlipEffect(FlipEffect effect) {
		mFlipEffect = effect;
	}

	/**
	 * Returns early until all three slots exist. Because slots form a ring, after mCurrItemIndex
	 * moves back one, calcItemIndex(-1) names the slot that was the old next page; notifying it
	 * makes getItemView reload it with the new previous anchor.
	 */
	@Override
	public void onScroll(boolean fromUser) {
		super.onScroll(fromUser);
		if (getItemCount() < 3 || getCellsView().getChildCount() < 3 || getCurrentPage() == null) {
			return;
		}
		applyFlipEffect();
		if (prevPageInPlace()) {
			Page prevPage = mPages[calcItemIndex(-1)];
			setCurrentPageAnchor(prevPage.getPageAnchor());
			setCurrentPage(prevPage);
			mCurrCellLeft = calcCellLeft(-1);
			mCurrItemIndex = calcItemIndex(-1);
			getCellsView().superInvalidateArrange();
			getProxyAdapter().notifyItemsModified(calcItemIndex(-1), 1);
		} else if (nextPageInPlace()) {
			Page nextPage = mPages[calcItemIndex(1)];
			setCurrentPageAnchor(nextPage.getPageAnchor());
			setCurrentPage(nextPage);
			mCurrCellLeft = calcCellLeft(1);
			mCurrItemIndex = calcItemIndex(1);
			getCellsView().superInvalidateArrange();
			getProxyAdapter().notifyItemsModified(calcItemIndex(1), 1);
		}
	}

	@Override
	protected void doGotoPage(PageAnchor anchor) {
		setCurrentPageAnchor(anchor);
		getProxyAdapter().getPageAdapter().notifyItemsChanged();
		getCellsView().superVisualize();
		if (getCurrentPageAnchor() != null) {
			getCellsView().requestItemVisible(calcItemIndex(0));
			setCurrentPage(mPages[calcItemIndex(0)]);
		} else {
			getCellsView().requestItemVisible(calcItemIndex(0));
			setCurrentPage(null);
		}
	}

	@Override
	protected void doPageDown(boolean smooth, Runnable startAction, Runnable endAction) {
		final Page currentPage = (Page) getCurrentPage();
		if (currentPage == null || !(currentPage.isReady())) {
			return;
		}
		PageAdapter pageAdapter = (PageAdapter) getAdapter();
		if (pageAdapter != null && pageAdapter.isLastPage(currentPage)) {
			notifyReachLastPage();
			if (endAction != null) {
				endAction.run();
			}
			return;
		}
		if (!inRtlLayout()) {
			getCellsView().scrollSmoothlyBy(mCellWidth, 0, 300, startAction, endAction);
		} else {
			getCellsView().scrollSmoothlyBy(-mCellWidth, 0, 300, startAction, endAction);
		}
	}

	@Override
	protected void doPageUp(boolean smooth, Runnable startAction, Runnable endAction) {
		final Page currentPage = (Page) getCurrentPage();
		if (currentPage == null || !(currentPage.isReady())) {
			return;
		}
		PageAdapter pageAdapter = (PageAdapter) getAdapter();
		if (pageAdapter != null && pageAdapter.isFirstPage(currentPage)) {
			notifyReachFirstPage();
			if (endAction != null) {
				endAction.run();
			}
			return;
		}
		if (!inRtlLayout()) {
			getCellsView().scrollSmoothlyBy(-mCellWidth, 0, 300, startAction, endAction);
		} else {
			getCellsView().scrollSmoothlyBy(mCellWidth, 0, 300, startAction, endAction);
		}
	}

	@Override
	protected ProxyAdapter newProxyAdapter() {
		return new ProxyAdapter();
	}

	@Override
	protected PageCellsView newCellsView() {
		return new PageCellsView(getContext());
	}

	@Override
	protected void doRefreshPages(boolean clearCache) {
		// ignore
	}

	@Override
	protected void doZoomTo(int x, int y, float zoom) {
		// ignore
	}

	/**
	 * Only OVERLAP and GRADIENT change cells. The offset given to a cell is viewport left minus
	 * that cell's page left, so the cell's content lines up with the viewport's left edge while
	 * its neighbour moves. With GRADIENT the cell being uncovered fades by distance over cell
	 * width: with width 1000 and a 250 pixel scroll, alpha is 1 - 250/1000 = 0.75. Cells not
	 * involved are reset to zero offset and full alpha, so values left over from an earlier drag
	 * do not linger.
	 */
	private void applyFlipEffect() {
		Rect viewportBounds = this.getViewportBounds();
		if (mFlipEffect == FlipEffect.OVERLAP) {
			if (nextPageVisible()) {
				int overlap = (viewportBounds.left - calcPageLeft(1));
				getCellsView().setItemOffset(calcItemIndex(1), +overlap, 0);
				getCellsView().setItemOffset(calcItemIndex(0), 0, 0);
				getCellsView().setItemOffset(calcItemIndex(-1), 0, 0);
			} else if (prevPageVisible()) {
				int overlap = (viewportBounds.left - calcPageLeft(0));
				getCellsView().setItemOffset(calcItemIndex(0), +overlap, 0);
				getCellsView().setItemOffset(calcItemIndex(1), 0, 0);
				getCellsView().setItemOffset(calcItemIndex(-1), 0, 0);
			} else {
				getCellsView().setItemOffset(calcItemIndex(-1), 0, 0);
				getCellsView().setItemOffset(calcItemIndex(0), 0, 0);
				getCellsView().setItemOffset(calcItemIndex(1), 0, 0);
			}
		} else if (mFlipEffect == FlipEffect.GRADIENT) {
			if (nextPageVisible()) {
				int overlap = (viewportBounds.left - calcPageLeft(0));
				getCellsView().setItemOffset(calcItemIndex(0), +overlap, 0);
				getCellsView().setItemAlpha(calcItemIndex(0), 1.0f - ((float) Math.abs(overlap) / (float) mCellWidth));
				overlap = (viewportBounds.left - calcPageLeft(1));
				getCellsView().setItemOffset(calcItemIndex(1), +overlap, 0);
				getCellsView().setItemAlpha(calcItemIndex(1), 1.0f);
				getCellsView().setItemOffset(calcItemIndex(-1), 0, 0);
				getCellsView().setItemAlpha(calcItemIndex(-1), 1.0f);
			} else if (prevPageVisible()) {
				int overlap = (viewportBounds.left - calcPageLeft(0));
				getCellsView().setItemOffset(calcItemIndex(0), +overlap, 0);
				getCellsView().setItemAlpha(calcItemIndex(0), 1.0f);
				overlap = (viewportBounds.left - calcPageLeft(-1));
				getCellsView().setItemOffset(calcItemIndex(-1), +overlap, 0);
				getCellsView().setItemAlpha(calcItemIndex(-1), 1.0f - ((float) Math.abs(overlap) / (float) mCellWidth));
				getCellsView().setItemOffset(calcItemIndex(1), 0, 0);
				getCellsView().setItemAlpha(calcItemIndex(1), 1.0f);
			} else {
				getCellsView().setItemOffset(calcItemIndex(0), 0, 0);
				getCellsView().setItemAlpha(calcItemIndex(0), 1.0f);
				getCellsView().setItemOffset(calcItemIndex(-1), 0, 0);
				getCellsView().setItemAlpha(calcItemIndex(-1), 1.0f);
				getCellsView().setItemOffset(calcItemIndex(1), 0, 0);
				getCellsView().setItemAlpha(calcItemIndex(1), 1.0f);
			}
		}
	}

	/**
	 * True once the viewport has scrolled back at least to the previous page's left edge; in
	 * right-to-left the comparison flips because earlier pages lie to the right.
	 */
	private boolean prevPageInPlace() {
		return (!inRtlLayout() ? calcPageLeft(-1) >= getViewportBounds().left : calcPageLeft(-1) <= getViewportBounds().left);
	}

	private boolean prevPageVisible() {
		return prevPageVisible(getViewportBounds().left - calcPageLeft(0));
	}

	/**
	 * vx is a viewport position relative to the current page left; a negative value in
	 * left-to-right (positive in right-to-left) means movement toward the previous page.
	 */
	private boolean prevPageVisible(int vx) {
		return (!inRtlLayout() ? vx < 0 : vx > 0);
	}

	/**
	 * True once the viewport left has reached or passed the next page's left edge.
	 */
	private boolean nextPageInPlace() {
		return (!inRtlLayout() ? calcPageLeft(1) <= getViewportBounds().left : calcPageLeft(1) >= getViewportBounds().left);
	}

	private boolean nextPageVisible() {
		return nextPageVisible(getViewportBounds().left - calcPageLeft(0));
	}

	private boolean nextPageVisible(int vx) {
		return (!inRtlLayout() ? vx > 0 : vx < 0);
	}

	/**
	 * The page's visible right edge: the cell's right edge minus the right shadow.
	 */
	private int calcPageRight(int offset) {
		return calcCellLeft(offset) + mCellWidth - getPageRightShadowWidth();
	}

	/**
	 * The page's visible left edge is inset from the cell by the left shadow width, since cells
	 * are measured wider than the view by both shadows.
	 */
	private int calcPageLeft(int offset) {
		return calcCellLeft(offset) + getPageLeftShadowWidth();
	}

	/**
	 * Example: with mCurrCellLeft 0 and width 1000, offset 1 gives 1000 in left-to-right and -1000
	 * in right-to-left. Offsets of ±2 are valid here even though only three cells exist.
	 */
	private int calcCellLeft(int offset) {
		return (!inRtlLayout() ? mCurrCellLeft + (mCellWidth * offset) : mCurrCellLeft - (mCellWidth * offset));
	}

	private boolean inRtlLayout() {
		return (getPageLayout() == PageLayout.RIGHT_TO_LEFT);
	}

	/**
	 * Wraps mCurrItemIndex plus offset into 0..2. Example: current 0 with offset -1 gives 2;
	 * current 2 with offset 1 gives 0.
	 */
	private int calcItemIndex(int offset) {
		int x = mCurrItemIndex + offset;
		while (x < 0 || x > 2) {
			if (x < 0) {
				x += 3;
			} else {
				x -= 3;
			}
		}
		return x;
	}

	private int getItemCount() {
		// All three slots exist once an anchor is set; without one the strip is empty.
		return (getCurrentPageAnchor() == null ? 0 : 3);
	}

	/**
	 * Page objects indexed by slot, filled by ProxyAdapter.getItemView.
	 */
	private final Page[] mPages = new Page[3];

	/**
	 * Slot index of the current page within the ring of three.
	 */
	private int mCurrItemIndex = 0;

	/**
	 * Left edge of the current cell in content coordinates; moves by one cell width each time
	 * onScroll switches pages.
	 */
	private int mCurrCellLeft = 0;

	/**
	 * Set in onStruct; includes both shadow widths.
	 */
	private int mCellWidth = 0;

	private int mCellHeight = 0;

	private FlipEffect mFlipEffect = FlipEffect.TRANSLATE;

	/**
	 * Pages in this view are produced through getPage, so the per-index item view of the base
	 * adapter is disabled.
	 */
	public abstract static class PageAdapter extends PagesView.PageAdapter {

		@Override
		public final View getItemView(int index, View reusableCell, ViewGroup parent) {
			return null;
		}

	}

	public abstract class Page implements PagesView.Page {

		@Override
		public Rect getVisibleBounds() {
			Rect visibleBounds = ReaderUi.transformRect(new Rect(0, 0, getPageView().getWidth(), getPageView().getHeight()), getPageView(), FlowPagesView.this);
			if (!visibleBounds.intersect(0, 0, FlowPagesView.this.getWidth(), FlowPagesView.this.getHeight()) || visibleBounds.isEmpty()) {
				return new Rect();
			}
			visibleBounds = ReaderUi.transformRect(new Rect(visibleBounds), FlowPagesView.this, getPageView());
			return view2page(new Rect(visibleBounds));
		}

		@Override
		public void requestVisible(Rect region) {
		}

	}

	private class ProxyAdapter extends PagesView.ProxyAdapter {

		@Override
		public int getItemCount() {
			return FlowPagesView.this.getItemCount();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public View getItemView(int index, View reusableCell, ViewGroup parent) {
			PageAnchor anchor = (index == calcItemIndex(-1) ? getCurrentPageAnchor().move(-1)
					: (index == calcItemIndex(1) ? getCurrentPageAnchor().move(+1) : getCurrentPageAnchor()));
			Page page = (Page) mPageAdapter.getPage(getPageContext(), anchor, reusableCell, parent);
			View pageView = page.getPageView();
			pageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			mPages[index] = page;
			FlowPagesView.this.notifyPageInit(page);
			if (index == calcItemIndex(0)) {
				FlowPagesView.this.setCurrentPage(page);
			}
			return pageView;
		}

		@Override
		public void onItemsChanged(int start) {
			notifyItemsChanged();
			if (getItemCount() > 0) {
				getCellsView().forceItemVisual(0, true);
				getCellsView().forceItemVisual(1, true);
				getCellsView().forceItemVisual(2, true);
			}
		}

		@Override
		public void onItemsModified(int start, int count) {
			// ignore
		}

		@Override
		public void onItemsMoved(int oldStart, int newStart, int count) {
			// ignore
		}

	}

	private class PageCellsView extends PagesView.PageCellsView {

		/**
		 * Enabling custom drawing order is required for getChildDrawingOrder to be consulted.
		 */
		public PageCellsView(Context context) {
			super(context);
			this.setChildrenDrawingOrderEnabled(true);
		}

		@Override
		protected int hitTestCell(Point loc) {
			int n = getItemCount();
			for (int i = 0; i < n; i++) {
				if (inCell(i, loc)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		protected int[] hitTestCells(Rect area) {
			int n = getItemCount();
			int first = -1;
			int last = -1;
			for (int i = 0; i < n; i++) {
				if (intersectsCell(i, area)) {
					if (first < 0) {
						first = i;
					} else {
						last = i;
					}
				}
			}
			if (first < 0) {
				return new int[] {};
			} else if (last < 0) {
				return new int[] { first };
			} else {
				return new int[] { first, last };
			}
		}

		@Override
		protected int onStruct(int wMeasureSpec, int hMeasureSpec) {
			if (getItemCount() < 1) {
				return -1;
			}
			mCellWidth = MeasureSpec.getSize(wMeasureSpec) + getPageLeftShadowWidth() + getPageRightShadowWidth();
			mCellHeight = MeasureSpec.getSize(hMeasureSpec);
			setContentBounds(-Integer.MAX_VALUE / 2, 0, +Integer.MAX_VALUE / 2, mCellHeight);
			return 0;
		}

		@Override
		protected void onArrange(int w, int h) {
			for (int i = -1; i < 2; i++) {
				int idx = calcItemIndex(i);
				int cellLeft = calcCellLeft(i);
				int cellRight = cellLeft + mCellWidth;
				int cellTop = 0;
				int cellBottom = mCellHeight;
				arrangeCell(idx, cellLeft, cellTop, cellRight, cellBottom);
				setCellWidthMeasureSpec(idx, MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY));
				setCellHeightMeasureSpec(idx, MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY));
			}
		}

		@Override
		protected int getChildDrawingOrder(int childCount, int i) {
			return calcItemIndex(-(i - 1));
		}

		@Override
		protected ItemsView.Scroller newScroller() {
			return new ItemsView.Scroller() {

				@Override
				protected void adjustViewport(Scrollable.ScrollState state, RectF viewportBounds) {
					final Page currentPage = (Page) getCurrentPage();
					if (currentPage == null) {
						return;
					} else if (!currentPage.isReady()) {
						viewportBounds.offsetTo(calcPageLeft(0), viewportBounds.top);
						return;
					}
					boolean prev = prevPageVisible((int) viewportBounds.left - calcPageLeft(0));
					boolean next = nextPageVisible((int) viewportBounds.left - calcPageLeft(0));
					if (prev) {
						if (getProxyAdapter().getPageAdapter().isFirstPage(currentPage) || !previousPageReachable()) {
							viewportBounds.offsetTo(calcPageLeft(0), viewportBounds.top);
						}
					} else if (next) {
						if (getProxyAdapter().getPageAdapter().isLastPage(currentPage) || !nextPageReachable()) {
							viewportBounds.offsetTo(calcPageLeft(0), viewportBounds.top);
						}
					}
					int contentLeft = -Integer.MAX_VALUE / 2;
					int contentRight = +Integer.MAX_VALUE / 2;
					if (!inRtlLayout()) {
						if (getProxyAdapter().getPageAdapter().isFirstPage(currentPage)) {
							contentLeft = calcPageLeft(0);
						}
						if (getProxyAdapter().getPageAdapter().isLastPage(currentPage)) {
							contentRight = calcPageRight(0);
						}
					} else {
						if (getProxyAdapter().getPageAdapter().isFirstPage(currentPage)) {
							contentRight = calcPageRight(0);
						}
						if (getProxyAdapter().getPageAdapter().isLastPage(currentPage)) {
							contentLeft = calcPageLeft(0);
						}
					}
					setContentBounds(contentLeft, 0, contentRight, mCellHeight);
				}

				@Override
				protected void onDrag(float dx, float dy) {
					if (mFlipEffect == FlipEffect.GRADIENT || mFlipEffect == FlipEffect.NONE) {
						return;
					}
					super.onDrag(dx, dy);
					if (Float.compare(getViewportBounds().left, calcPageLeft(0)) != 0) {
						return;
					}
					if (!getCurrentPage().isReady()) {
						return;
					}
					if (prevPageVisible((int) -dx) && getProxyAdapter().getPageAdapter().isFirstPage(getCurrentPage())) {
						notifyReachFirstPage();
						return;
					}
					if (nextPageVisible((int) -dx) && getProxyAdapter().getPageAdapter().isLastPage(getCurrentPage())) {
						notifyReachLastPage();
						return;
					}
				}

				@Override
				protected void onDragEnd(Scrollable.ScrollState endState, float vx, float vy) {
					if (endState != Scrollable.ScrollState.IDLE) {
						return;
					}
					if (nextPageVisible()) {
						int pageLeft = calcPageLeft(1);
						super.slide(smoothVx(0, pageLeft), 0, pageLeft, pageLeft, 0, 0, null, null);
					} else if (prevPageVisible()) {
						int pageLeft = calcPageLeft(-1);
						super.slide(smoothVx(0, pageLeft), 0, pageLeft, pageLeft, 0, 0, null, null);
					}
				}

				@Override
				protected void onFling(float x, float y, float vx, float vy, Runnable startAction, Runnable endAction) {
					int hitCell = getCellsView().hitTestItemCell((int) x, (int) y);
					int targetLeft = calcPageLeft(0);
					if (nextPageVisible((int) -vx) && !prevPageVisible()) {
						if (hitCell == calcItemIndex(1)) {
							targetLeft = calcPageLeft(2);
						} else {
							targetLeft = calcPageLeft(1);
						}
					} else if (prevPageVisible((int) -vx) && !nextPageVisible()) {
						if (hitCell == calcItemIndex(-1)) {
							targetLeft = calcPageLeft(-2);
						} else {
							targetLeft = calcPageLeft(-1);
						}
					}
					if (mFlipEffect == FlipEffect.NONE) {
						super.slide((targetLeft - getViewportBounds().left), 0, 0, false, startAction, endAction);
					} else {
						super.slide(smoothVx(-vx, targetLeft), vy, targetLeft, targetLeft, 0, 0, startAction, endAction);
					}
				}

				@Override
				protected void slide(float targetX, float targetY, Runnable startAction, Runnable endAction) {
					int targetLeft;
					if (nextPageVisible((int) targetX) && nextPageVisible()) {
						targetLeft = calcPageLeft(1);
					} else if (prevPageVisible((int) targetX) && prevPageVisible()) {
						targetLeft = calcPageLeft(-1);
					} else {
						targetLeft = calcPageLeft(0);
					}
					super.slide(smoothVx(targetX, targetLeft), targetY, targetLeft, targetLeft, 0, 0, startAction, endAction);
				}

				@Override
				protected void slide(float vx, float vy, int targetX, boolean anchor, Runnable startAction, Runnable endAction) {
					super.slide(vx, vy, (mFlipEffect == FlipEffect.NONE ? 0 : targetX), anchor, startAction, endAction);
				}

			};
		}

	}

}

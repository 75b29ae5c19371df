/*
 * Pairs a horizontal bar of text tabs with a FlipperView of pages so that the bar follows the
 * pages' scroll position. addPage appends one tab and one page together, so tab i and page i share
 * an index. The bar's static child transformations scale and fade each tab by how far its page's
 * centre is from the viewport centre, and its draw() adds an underline indicator that slides and
 * resizes between tabs. A tap on a tab asks the flipper to scroll smoothly to that page. The
 * listener is told only when scrolling comes to rest, with the newly showing index and the
 * previously reported one.
 */
package com.syteria.reader.ui.general;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.Scrollable;
import com.syteria.core.ui.UiUtils;

import java.util.List;

public class TabGroup {

	/**
	 * Alpha given to tabs whose page is out of view; a visible tab fades from 1 toward this value
	 * as its page moves away from the viewport centre.
	 */
	private static final float mAlphaRate = 0.8f;

	private final FlipperView mPagesView;
	private final TabBar mTabBarView;

	private final Context mContext;

	private SelectedTabChangedListener mListener;

	/**
	 * Index last reported to the listener; it changes only when scrolling settles, not at the
	 * moment of a tap.
	 */
	private int mSelectedTabIndex = 0;

	private float mTextSize;
	private float mMinTextSize;

	/**
	 * Ratio of the small font to the large one, used as the scale factor for tabs whose page is
	 * not visible, so a label laid out at mTextSize is drawn at the size of mMinTextSize.
	 */
	private final float mSizeRate;

	private int mTextColor;

	public TabGroup(Context context) {
		mContext = context;
		mTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.general_font__shared__b);
		mMinTextSize = context.getResources().getDimensionPixelSize(
				R.dimen.general_font__shared__c);
		mSizeRate = mMinTextSize / mTextSize;
		// Set before the bar is built because TabBar's constructor reads it for the indicator
		// paint.
		mTextColor = Color.WHITE;

		mTabBarView = new TabBar(context);

		mPagesView = newFlipperView(context);
		mPagesView.addOnScrollListener(new Scrollable.OnScrollListener() {

			@Override
			public void onScrollStateChanged(Scrollable view,
					Scrollable.ScrollState oldState, Scrollable.ScrollState newState) {
				// Every scroll step redraws the bar so the tab scaling and the indicator track the
				// pages.
				mTabBarView.invalidate();
				// Reported only on a change into IDLE, so one settled scroll yields one callback.
				if (newState != oldState
						&& newState == Scrollable.ScrollState.IDLE)
					notifyOnSelectedTabChanged();
			}

			@Override
			public void onScroll(Scrollable view, boolean touchScroll) {
				mTabBarView.invalidate();
			}

		});
	}

	/**
	 * Callers must add pages only through this method so that tab index i keeps matching page
	 * index i, which the bar's transformation and indicator code rely on.
	 */
	public void addPage(View view, String tabName) {
		mTabBarView.addTabView(new TabView(mContext, tabName));
		mPagesView.addPageView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public View getTabBar() {
		return mTabBarView;
	}

	public View getPagesView() {
		return mPagesView;
	}

	public void setSelectedTabChangedListener(
			SelectedTabChangedListener listener) {
		mListener = listener;
	}

	/**
	 * Tabs created after this call get the colour at construction; existing tabs pick it up only
	 * when the bar styles them as out of view.
	 */
	public void setTabTextColor(int color) {
		mTextColor = color;
	}

	/**
	 * Out-of-range indices are ignored. Selection takes the same path as a tap, so the page
	 * scrolls and the listener fires once scrolling stops.
	 */
	public void setSelectedTabIndex(int index) {
		if (index < 0 || index >= mTabBarView.getChildCount())
			return;
		mTabBarView.onTabViewSelected(mTabBarView.getChildAt(index));
	}

	/**
	 * Subclasses can override this to supply another flipper; it is called from the constructor,
	 * before any subclass fields are initialised.
	 */
	protected FlipperView newFlipperView(Context context) {
		return new FlipperView(context);
	}

	/**
	 * Reads the index from the flipper rather than from a tapped tab, so swipes and taps are
	 * reported the same way.
	 */
	private void notifyOnSelectedTabChanged() {
		int old = mSelectedTabIndex;
		mSelectedTabIndex = mPagesView.getShowingChildIndex();
		if (mListener != null)
			mListener.onSelectedTabChanged(mSelectedTabIndex, old);
	}

	/**
	 * Skips scrolling when the tapped tab is already the reported one.
	 */
	private void onSelectedTabChanged(int index) {
		if (index == mSelectedTabIndex)
			return;
		mPagesView.smoothShowChild(index, null, null);
	}

	/**
	 * Horizontal row of equal-width tabs whose look is driven by the flipper's scroll state rather
	 * than by its own state.
	 */
	private class TabBar extends LinearLayout {

		private Paint mPaint;

		public TabBar(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setWillNotDraw(false);

			mPaint = new Paint();
			mPaint.setColor(mTextColor);
			mPaint.setAlpha(mTextColor);

			// Turns on getChildStaticTransformation, which does all the tab scaling and fading.
			setStaticTransformationsEnabled(true);
		}

		public void addTabView(TabView child) {
			child.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					onTabViewSelected(v);
				}
			});
			// Zero width with weight 1 gives every tab an equal share of the bar.
			LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT,
					1);
			params.gravity = Gravity.CENTER_VERTICAL;
			super.addView(child, params);
		}

		@Override
		public void draw(Canvas canvas) {
			super.draw(canvas);
			// draw the selection indicator

			int indicatorWidth = getIndicatorWidth();
			if (indicatorWidth > 0) {
				int center = centerOfIndicator();
				// The indicator is a bar 2 pixels high ending 1 pixel above the bottom edge,
				// centred on centerOfIndicator().
				canvas.drawRect(center - (indicatorWidth / 2), getBottom()
						- getTop() - 3,
						center + indicatorWidth / 2, getBottom() - getTop() - 1,
						mPaint);
			}
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		protected boolean getChildStaticTransformation(View child,
				Transformation t) {

			Rect viewport = mPagesView.getViewportBounds();

			List<Integer> visibleIndex = mPagesView.getVisiableViewIndex();

			// The transformation is reset on each call. Out-of-view tabs, and every tab when
			// nothing is visible, get the minimum scale and alpha.
			t.clear();
			t.setTransformationType(Transformation.TYPE_BOTH);
			Matrix matrix = t.getMatrix();
			if (visibleIndex.size() == 0) {
				matrix.preScale(mSizeRate, mSizeRate);
				// Translating by half the lost width keeps the shrunk tab horizontally centred,
				// and translating by the full lost height keeps its bottom edge in place.
				matrix.postTranslate(child.getWidth() * (1 - mSizeRate) / 2,
						getHeight() * (1 - mSizeRate));
				((TabView) child).setTextColor(mTextColor);
				t.setAlpha(mAlphaRate);
				return true;
			}

			int index = indexOfChild(child);

			if (!visibleIndex.contains(index)) {
				matrix.preScale(mSizeRate, mSizeRate);
				matrix.postTranslate(child.getWidth() * (1 - mSizeRate) / 2,
						getHeight() * (1 - mSizeRate));
				((TabView) child).setTextColor(mTextColor);
				t.setAlpha(mAlphaRate);
				return true;
			}

			View page = mPagesView.getChildAt(index);

			Rect box = new Rect(page.getLeft(), page.getTop(),
					page.getRight(), page.getBottom());

			int distance = Math.abs(box.centerX() - viewport.centerX());

			// Scale runs linearly from 1 at zero distance to mSizeRate at one viewport width; with
			// mSizeRate 0.75 and a page half a viewport off centre, scale = 0.75 + 0.5 × 0.25 =
			// 0.875.
			float scale = mSizeRate + (1 - distance * 1f / viewport.width())
					* (1 - mSizeRate);

			// Alpha follows the same line between 1 and 0.8; at half a viewport away it is 0.9.
			float alpha = mAlphaRate + (1 - distance * 1f / viewport.width())
					* (1 - mAlphaRate);

			matrix.preScale(scale, scale);
			matrix.postTranslate(child.getWidth() * (1 - scale) / 2,
					child.getHeight() * (1 - scale));

			t.setAlpha(alpha);

			return true;
		}

		/**
		 * Invalidating every tab as well makes each one redraw with its new transformation and
		 * colour.
		 */
		@Override
		public void invalidate() {
			super.invalidate();
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++)
				getChildAt(i).invalidate();

		}

		/**
		 * Maps scroll progress onto the span from the first tab's text centre to the last tab's.
		 * Progress is viewport left divided by (content width − viewport width); for three
		 * 300-pixel pages with the viewport at left 150 it is 150 / 600 = 0.25. Needs at least one
		 * tab.
		 */
		private int centerOfIndicator() {
			TabView firstTab = ((TabView) getChildAt(0));
			TabView lastTab = ((TabView) getChildAt(getChildCount() - 1));

			Rect viewport = mPagesView.getViewportBounds();

			int min = firstTab.getLeft() + firstTab.centerOfContent();
			int max = lastTab.getLeft() + lastTab.centerOfContent();

			int center = min + Math
					.round((max - min)
							* ((viewport.right - viewport.width()) * 1f / (mPagesView
									.getContentWidth() - viewport.width())));
			return center;
		}

		/**
		 * The width follows the visible tab's text; while two pages share the viewport it blends
		 * between their two text widths.
		 */
		private int getIndicatorWidth() {
			Rect viewport = mPagesView.getViewportBounds();

			List<Integer> visibleIndex = mPagesView.getVisiableViewIndex();

			if (visibleIndex.size() == 0)
				return 0;

			if (visibleIndex.size() == 1)
				return ((TabView) getChildAt(visibleIndex.get(0)))
						.getContentWidth();

			if (visibleIndex.size() == 2) {

				int frontWidth = ((TabView) getChildAt(visibleIndex.get(0)))
						.getContentWidth();
				int backWidth = ((TabView) getChildAt(visibleIndex.get(1)))
						.getContentWidth();

				if (frontWidth == backWidth)
					return frontWidth;

				// Takes the page of the wider tab and measures the share of the viewport it covers
				// from the side it occupies; for text widths 40 and 60 and a share of 0.25 the
				// result is 40 + 20 × 0.25 = 45.
				int pageIndex = frontWidth < backWidth ? visibleIndex.get(1)
						: visibleIndex.get(0);

				View page = mPagesView.getChildAt(pageIndex);
				Rect box = new Rect(page.getLeft(), page.getTop(),
						page.getRight(), page.getBottom());

				float rate = box.left < viewport.left ? (box.right - viewport.left)
						* 1f / viewport.width()
						: (viewport.right - box.left) * 1f / viewport.width();

				return Math.round(Math.min(frontWidth, backWidth)
						+ Math.abs(frontWidth - backWidth) * rate);
			}

			// With more than two pages visible, the indicator is hidden.
			return 0;
		}

		/**
		 * Marks only v as selected, then hands its index to TabGroup, which scrolls the flipper.
		 */
		private void onTabViewSelected(View v) {
			int count = getChildCount();
			int index = -1;
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				getChildAt(i).setSelected(view == v);
				if (view == v)
					index = i;
			}
			TabGroup.this.onSelectedTabChanged(index);
		}

	}

	/**
	 * Cell that centres a single-line label horizontally; the bar reads the label's position and
	 * width to place and size the indicator.
	 */
	private class TabView extends FrameLayout {

		private final TextView mContentView;

		public TabView(Context context, String text) {
			super(context);
			mContentView = new QzLabelView(mContext);
			mContentView.setIncludeFontPadding(false);
			mContentView.setTextColor(mTextColor);
			mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mContentView.setText(text);
			mContentView.setSingleLine(true);
			mContentView.setPadding(0, 0, 0, UiUtils.dip2px(getContext(), 5));
			addView(mContentView, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
		}

		/**
		 * Label centre in this cell's coordinates; callers add the cell's getLeft() to get a
		 * position in the bar.
		 */
		private int centerOfContent() {
			return mContentView.getLeft() + mContentView.getWidth() / 2;
		}

		private int getContentWidth() {
			return mContentView.getWidth();
		}

		private void setTextColor(int color) {
			mContentView.setTextColor(color);
		}
	}

	/**
	 * newIndex is the page showing after scrolling settles; oldIndex is the previously reported
	 * index, which starts at 0.
	 */
	public interface SelectedTabChangedListener {
		public void onSelectedTabChanged(int newIndex, int oldIndex);
	}
}

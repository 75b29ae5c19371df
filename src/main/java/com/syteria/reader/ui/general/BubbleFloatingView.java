/*
 * Places a bubble with an arrow beside a group of rectangles so that it does not cover them. show
 * stores the rectangles and requests layout. The outer onLayout then puts the bubble above the
 * first rectangle or below the last, whichever side has more room, or centers it when neither side
 * fits. It passes the chosen side and the arrow's x to the inner BubbleView, which places one
 * arrow at that x and stretches the center view to the bubble's width. A grow-and-fade animation
 * runs when the bubble is attached or made visible, and hide plays the reverse.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BubbleFloatingView extends FrameLayout {
	/**
	 * Shared by the entry and hide animations; each show call overwrites it.
	 */
	private int mAnimDuration = 500;

	/**
	 * Rectangles the bubble must avoid, ordered so index 0 is the top edge used for placing above
	 * and the last index the bottom edge used for placing below. While null, onLayout places
	 * nothing and BubbleView falls back to plain FrameLayout measuring.
	 */
	private RectF[] mExcludedRects = null;
	/**
	 * Gap in pixels kept between the rectangles and the bubble; it is also subtracted from the
	 * free space on each side.
	 */
	private int mVerticalOffset = 0;
	/**
	 * When true the rectangles are in screen coordinates and are shifted into this view's
	 * coordinates during layout.
	 */
	private boolean mRelativeToScreen = true;

	/**
	 * Added once in the constructor and never replaced, so every setter below forwards to this
	 * instance.
	 */
	private final BubbleView mBubbleView;

	public BubbleFloatingView(Context context) {
		this(context, null);
	}

	public BubbleFloatingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mBubbleView = new BubbleView(context);
		addView(mBubbleView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
	}

	public void setUpArrow(int resId) {
		mBubbleView.setUpArrow(resId);
	}

	public void setDownArrow(int resId) {
		mBubbleView.setDownArrow(resId);
	}

	public void setVerticalOffset(int offset) {
		mVerticalOffset = offset;
	}

	public View getCenterView() {
		return mBubbleView.getCenterView();
	}

	public void setCenterViewShadow(int left, int top, int right, int bottom) {
		mBubbleView.setCenterViewShadow(left, top, right, bottom);
	}

	public void setCenterViewResource(int resId) {
		mBubbleView.setCenterViewResource(resId);
	}

	public void setCenterView(View centerView, LayoutParams params) {
		mBubbleView.setCenterView(centerView, params);
	}

	public void setCenterViewMaxSize(int maxWidth, int maxHeight) {
		mBubbleView.setCenterViewMaxSize(maxWidth, maxHeight);
	}

	/**
	 * Converts each Rect to a RectF and delegates. A null or empty array is ignored, and the
	 * earlier rectangles and duration are kept.
	 */
	public void show(Rect[] excludedRects, boolean relativeToScreen,
			int animDuration) {
		if (excludedRects == null || excludedRects.length <= 0) {
			return;
		}
		mAnimDuration = animDuration;
		RectF[] rectfs = new RectF[excludedRects.length];
		for (int i = 0; i < rectfs.length; i++) {
			rectfs[i] = new RectF(excludedRects[i]);
		}
		show(rectfs, relativeToScreen, animDuration);
	}

	/**
	 * Stores the array itself, not a copy, so later changes to its elements show up on the next
	 * layout. This only positions the bubble; the entry animation is started by attach or
	 * visibility changes in BubbleView.
	 */
	public void show(RectF[] excludedRects, boolean relativeToScreen,
			int animDuration) {
		if (excludedRects == null || excludedRects.length <= 0) {
			return;
		}
		mAnimDuration = animDuration;
		mExcludedRects = excludedRects;
		mRelativeToScreen = relativeToScreen;
		requestLayout();
		invalidate();
	}

	public void hide(final Runnable finishRunnable) {
		hide(finishRunnable, mAnimDuration);
	}

	/**
	 * The animation's pivot comes from the arrow x and side recorded by the last layout, so the
	 * bubble shrinks toward its arrow. Without fillAfter, the bubble returns to full scale and
	 * alpha once the animation ends unless finishRunnable hides or removes it.
	 */
	public void hide(final Runnable finishRunnable, int duration) {
		AnimationSet set = genCenterViewHideAnimation(mBubbleView.mCenterX,
				mBubbleView.mArrowState);
		if (finishRunnable != null) {
			set.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Posting runs the callback after the animation callback returns, on the next
					// message loop turn.
					post(finishRunnable);
				}
			});
		}
		// Overrides the duration taken from mAnimDuration inside genCenterViewHideAnimation for
		// this call only.
		set.setDuration(duration);
		mBubbleView.animate(set);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (mExcludedRects == null) {
			return;
		}

		// l, t, r and b are this view's bounds in its parent, while the rectangles are treated as
		// local coordinates after the optional screen offset below.
		Rect rect = new Rect(l, t, r, b);
		RectF firtLineRectf = new RectF(mExcludedRects[0]);
		RectF lastLineRectf = new RectF(mExcludedRects[mExcludedRects.length - 1]);
		// getLocationOnScreen gives this view's top-left on screen; subtracting it turns screen
		// rectangles into local ones.
		if (mRelativeToScreen) {
			int[] location = new int[2];
			getLocationOnScreen(location);
			firtLineRectf.offset(-location[0], -location[1]);
			if (firtLineRectf != lastLineRectf) {
				lastLineRectf.offset(-location[0], -location[1]);
			}
		}

		// Example: first rectangle top 300, t 0, offset 10 gives topSpace 290; with a bubble 120
		// tall, the bubble fits above.
		int topSpace = (int) (firtLineRectf.top - rect.top - mVerticalOffset);
		int bottomSpace = (int) (rect.bottom - lastLineRectf.bottom - mVerticalOffset);
		int minSpace = mBubbleView.getMeasuredHeight();

		// Neither side fits, so the bubble is centered in this view with the arrow flag false and
		// the arrow x at the bubble's middle.
		if (topSpace <= minSpace && bottomSpace < minSpace) {
			int left = (r - l) / 2 - mBubbleView.getMeasuredWidth() / 2;
			int top = (b - t) / 2 - mBubbleView.getMeasuredHeight() / 2;
			mBubbleView.setArrowState(false);
			mBubbleView
					.setCenterX(mBubbleView.getMeasuredWidth() / 2 + left);
			mBubbleView.layout(left, top, left
					+ mBubbleView.getMeasuredWidth(), top
					+ mBubbleView.getMeasuredHeight());
			return;
		}

		// On a tie the bubble goes below the last rectangle.
		if (topSpace > bottomSpace) {
			// Centers the bubble on the first rectangle horizontally, then keeps it between 0 and
			// r. Example: a rectangle with left 20 and width 40 and a bubble 200 wide give -60,
			// which is clamped to 0, while the arrow x stays at 40.
			int left = (int) (firtLineRectf.left + firtLineRectf.width() / 2 - mBubbleView
					.getMeasuredWidth() / 2);
			if (left < 0) {
				left = 0;
			}
			if (left + mBubbleView.getMeasuredWidth() > r) {
				left = r - mBubbleView.getMeasuredWidth();
			}
			// true makes BubbleView show the arrow under its center view, pointing down at the
			// rectangle.
			mBubbleView.setArrowState(true);
			mBubbleView
					.setCenterX((int) (firtLineRectf.left + firtLineRectf.width() / 2));
			mBubbleView.layout(left, (int) (firtLineRectf.top
					- mBubbleView.getMeasuredHeight() - mVerticalOffset), left
					+ mBubbleView.getMeasuredWidth(),
					(int) (firtLineRectf.top - mVerticalOffset));
		} else {
			int left = (int) (lastLineRectf.left + lastLineRectf.width() / 2 - mBubbleView
					.getMeasuredWidth() / 2);
			if (left < 0) {
				left = 0;
			}
			if (left + mBubbleView.getMeasuredWidth() > r) {
				left = r - mBubbleView.getMeasuredWidth();
			}
			mBubbleView.setArrowState(false);
			mBubbleView
					.setCenterX((int) (lastLineRectf.left + lastLineRectf.width() / 2));
			int bottom = (int) (lastLineRectf.bottom + mBubbleView
					.getMeasuredHeight() + mVerticalOffset);
			// Stops the bubble's bottom from going past b, which may make it shorter than its
			// measured height.
			bottom = Math.min(bottom, b);
			mBubbleView.layout(left, (int) (lastLineRectf.bottom + mVerticalOffset), left
					+ mBubbleView.getMeasuredWidth(), bottom);
		}
	}

	/**
	 * Scales to zero and fades out. The pivot y is 1 (the bottom) for a bubble above the
	 * rectangles and 0 (the top) for one below, so it collapses toward the arrow. pivotX is
	 * centerX relative to this outer view's left and width. Example: centerX 150, left 0 and width
	 * 300 give 0.5.
	 */
	protected AnimationSet genCenterViewHideAnimation(int centerX,
			boolean isUpArrow) {
		if (isUpArrow) {
			float pivotX = ((float) centerX - getLeft()) / getWidth();
			AnimationSet set = new AnimationSet(false);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, pivotX,
					Animation.RELATIVE_TO_SELF, 1);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			scaleAnimation.setDuration(mAnimDuration);
			scaleAnimation.setInterpolator(new OvershootInterpolator(1.2f));
			alphaAnimation.setDuration(mAnimDuration);
			set.addAnimation(scaleAnimation);
			set.addAnimation(alphaAnimation);
			set.setDuration(mAnimDuration);
			return set;
		} else {
			float pivotX = ((float) centerX - getLeft()) / getWidth();
			AnimationSet set = new AnimationSet(false);
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, pivotX,
					Animation.RELATIVE_TO_SELF, 0);
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			scaleAnimation.setDuration(mAnimDuration);
			scaleAnimation.setInterpolator(new OvershootInterpolator(1.2f));
			alphaAnimation.setDuration(mAnimDuration);
			set.addAnimation(scaleAnimation);
			set.addAnimation(alphaAnimation);
			set.setDuration(mAnimDuration);
			return set;
		}
	}

	/**
	 * Mirror of the hide animation that grows from zero and fades in. It uses the same pivot rules
	 * and the same 1.2 overshoot, so the bubble briefly passes full size.
	 */
	protected AnimationSet genCenterViewAnimation(int centerX,
			boolean isUpArrow) {
		if (isUpArrow) {
			float pivotX = ((float) centerX - getLeft()) / getWidth();
			AnimationSet set = new AnimationSet(false);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, pivotX,
					Animation.RELATIVE_TO_SELF, 1);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			scaleAnimation.setDuration(mAnimDuration);
			scaleAnimation.setInterpolator(new OvershootInterpolator(1.2f));
			alphaAnimation.setDuration(mAnimDuration);
			set.addAnimation(scaleAnimation);
			set.addAnimation(alphaAnimation);
			set.setDuration(mAnimDuration);
			return set;
		} else {
			float pivotX = ((float) centerX - getLeft()) / getWidth();
			AnimationSet set = new AnimationSet(false);
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, pivotX,
					Animation.RELATIVE_TO_SELF, 0);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			scaleAnimation.setDuration(mAnimDuration);
			scaleAnimation.setInterpolator(new OvershootInterpolator(1.2f));
			alphaAnimation.setDuration(mAnimDuration);
			set.addAnimation(scaleAnimation);
			set.addAnimation(alphaAnimation);
			set.setDuration(mAnimDuration);
			return set;
		}
	}

	protected View getBubbleView() {
		return mBubbleView;
	}

	/**
	 * Holds the center container and both arrow images. Its onMeasure reads the outer
	 * mExcludedRects, and its onLayout uses mCenterX and mArrowState as set by the outer onLayout.
	 */
	private class BubbleView extends FrameLayout {
		private final ViewGroup mCenterView;
		private final ImageView mUpArrow;
		private final ImageView mDownArrow;

		private int mCenterViewLeftShadow = 0;
		private int mCenterViewRightShadow = 0;
		private int mCenterViewTopShadow = 0;
		private int mCenterViewBottmShadow = 0;

		/**
		 * Arrow x in the outer view's coordinates; onLayout subtracts this bubble's left to place
		 * the arrow.
		 */
		private int mCenterX = 0;
		private int mMaxWidth = Integer.MAX_VALUE;
		private int mMaxHeight = Integer.MAX_VALUE;
		/**
		 * true means the bubble sits above the rectangles, the down arrow is shown under the
		 * center view, and animations pivot on the bottom edge.
		 */
		private boolean mArrowState = true;

		public BubbleView(Context context) {
			super(context, null);
			setClickable(true);

			// Children are added center view first, so the arrows draw over it and can cover its
			// shadow.
			mCenterView = new FrameLayout(context);
			addView(mCenterView, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			mUpArrow = new ImageView(context);
			addView(mUpArrow, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));

			mDownArrow = new ImageView(context);
			addView(mDownArrow, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
		}

		public void setArrowState(boolean isUp) {
			mArrowState = isUp;
		}

		public void setCenterX(int centerX) {
			mCenterX = centerX;
		}

		public void setUpArrow(int resId) {
			// A resource id of 0 is ignored and keeps the current image.
			if (resId == 0) {
				return;
			}
			mUpArrow.setImageResource(resId);
		}

		public void setDownArrow(int resId) {
			if (resId == 0) {
				return;
			}
			mDownArrow.setImageResource(resId);
		}

		public View getCenterView() {
			// Returns null when the container holds zero children or more than one, for example
			// after inflating a layout with several roots.
			if (mCenterView.getChildCount() == 1) {
				return mCenterView.getChildAt(0);
			}
			return null;
		}

		public void setCenterViewShadow(int left, int top, int right, int bottom) {
			mCenterViewLeftShadow = left;
			mCenterViewTopShadow = top;
			mCenterViewRightShadow = right;
			mCenterViewBottmShadow = bottom;
		}

		public void setCenterViewResource(int resId) {
			if (resId == 0) {
				return;
			}

			// Replaces any earlier content; the inflated views are attached straight to the
			// container.
			mCenterView.removeAllViews();
			LayoutInflater.from(getContext()).inflate(resId, mCenterView);
		}

		/**
		 * Null params fall back to wrap_content in both directions.
		 */
		public void setCenterView(View centerView, LayoutParams params) {
			mCenterView.removeAllViews();

			LayoutParams newParams = params;
			if (newParams == null) {
				newParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			mCenterView.addView(centerView, newParams);
		}

		/**
		 * These caps limit the measured size only while rectangles are set, because onMeasure
		 * returns early otherwise.
		 */
		public void setCenterViewMaxSize(int maxWidth, int maxHeight) {
			mMaxWidth = maxWidth;
			mMaxHeight = maxHeight;
			requestLayout();
		}

		public final void animate(Animation animation) {
			startAnimation(animation);
		}

		/**
		 * Also fires when an ancestor's visibility changes, so showing a hidden parent replays the
		 * entry animation.
		 */
		@Override
		protected void onVisibilityChanged(View changedView, int visibility) {
			super.onVisibilityChanged(changedView, visibility);
			if (visibility == VISIBLE) {
				pendAnimation();
			}
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
			pendAnimation();
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			if (mExcludedRects == null || mExcludedRects.length <= 0) {
				super.onMeasure(widthSpec, heightSpec);
				return;
			}

			// An UNSPECIFIED parent gives no limit, so the limit stays at Integer.MAX_VALUE.
			int widthLimit = Integer.MAX_VALUE;
			int heightLimit = Integer.MAX_VALUE;

			if (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
				widthLimit = MeasureSpec.getSize(widthSpec);
			}
			if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
				heightLimit = MeasureSpec.getSize(heightSpec);
			}

			measureChildWithMargins(mUpArrow, MeasureSpec.makeMeasureSpec(
					widthLimit, MeasureSpec.AT_MOST), 0,
					MeasureSpec.makeMeasureSpec(heightLimit,
							MeasureSpec.AT_MOST), 0);

			measureChildWithMargins(mCenterView, MeasureSpec.makeMeasureSpec(
					widthLimit, MeasureSpec.AT_MOST), 0,
					MeasureSpec.makeMeasureSpec(heightLimit,
							MeasureSpec.AT_MOST), 0);

			measureChildWithMargins(mDownArrow, MeasureSpec.makeMeasureSpec(
					widthLimit, MeasureSpec.AT_MOST), 0,
					MeasureSpec.makeMeasureSpec(heightLimit,
							MeasureSpec.AT_MOST), 0);

			// The arrow overlaps the center view by the shadow on its side. Example: up arrow 20,
			// center 100 and top shadow 6 give 114; down arrow 20 and bottom shadow 8 give 112, so
			// the height is 114.
			int measuredHeight = Math.max(mUpArrow.getMeasuredHeight()
					+ mCenterView.getMeasuredHeight() - mCenterViewTopShadow,
					mDownArrow.getMeasuredHeight()
							+ mCenterView.getMeasuredHeight()
							- mCenterViewBottmShadow);

			// The width follows the center view alone, since the arrows are placed inside it.
			setMeasuredDimension(Math.min(mCenterView.getMeasuredWidth(),
					mMaxWidth), Math.min(measuredHeight, mMaxHeight));
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			if (mArrowState) {
				mUpArrow.setVisibility(View.INVISIBLE);
				mDownArrow.setVisibility(View.VISIBLE);

				// Converts the arrow x to local coordinates, centers the arrow on it, then keeps
				// the arrow inside the left and right shadow insets so it meets the visible body.
				int upArrowLeft = mCenterX - mDownArrow.getMeasuredWidth() / 2
						- l;
				if (upArrowLeft < mCenterViewLeftShadow) {
					upArrowLeft = mCenterViewLeftShadow;
				}
				if (upArrowLeft + mDownArrow.getMeasuredWidth() > r - l
						- mCenterViewRightShadow) {
					upArrowLeft = r - l - mCenterViewRightShadow
							- mDownArrow.getMeasuredWidth();
				}
				// The down arrow starts where the center view's bottom shadow begins, so it
				// overlaps that shadow.
				mDownArrow.layout(upArrowLeft, mCenterView.getMeasuredHeight()
						- mCenterViewBottmShadow, upArrowLeft
						+ mDownArrow.getMeasuredWidth(), mCenterView
						.getMeasuredHeight()
						- mCenterViewBottmShadow
						+ mDownArrow.getMeasuredHeight());

				// Re-measures the center view to exactly the bubble width, keeping its height. The
				// height argument is read before measure runs, so it is the height from onMeasure.
				mCenterView
						.measure(
								MeasureSpec
										.makeMeasureSpec(r - l,
												MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(
										mCenterView.getMeasuredHeight(),
										MeasureSpec.EXACTLY));
				mCenterView.layout(0, 0, r - l,
						mCenterView.getMeasuredHeight());
			} else {
				mUpArrow.setVisibility(View.VISIBLE);
				mDownArrow.setVisibility(View.INVISIBLE);

				int downArrowLeft = mCenterX - mUpArrow.getMeasuredWidth() / 2
						- l;
				if (downArrowLeft < mCenterViewLeftShadow) {
					downArrowLeft = mCenterViewLeftShadow;
				}
				if (downArrowLeft + mUpArrow.getMeasuredWidth() > r - l
						- mCenterViewRightShadow) {
					downArrowLeft = r - l - mCenterViewRightShadow
							- mUpArrow.getMeasuredWidth();
				}
				mUpArrow.layout(downArrowLeft, 0, downArrowLeft
						+ mUpArrow.getMeasuredWidth(), mUpArrow
						.getMeasuredHeight());

				// The center view starts below the up arrow, less the top shadow, matching the
				// height sum in onMeasure.
				int top = mUpArrow.getMeasuredHeight() - mCenterViewTopShadow;
				int bottom = top + mCenterView.getMeasuredHeight();
				mCenterView
						.measure(
								MeasureSpec
										.makeMeasureSpec(r - l,
												MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(bottom - top,
										MeasureSpec.EXACTLY));
				mCenterView.layout(0, top, r - l, bottom);
			}
		}

		/**
		 * Defers the entry animation to the next pre-draw, when layout has set mCenterX and
		 * mArrowState.
		 */
		private final void pendAnimation() {
			getViewTreeObserver().addOnPreDrawListener(
					new ViewTreeObserver.OnPreDrawListener() {
						@Override
						public boolean onPreDraw() {
							Animation animation = genCenterViewAnimation(
									mCenterX, mArrowState);
							animation.setDuration(mAnimDuration);
							startAnimation(animation);
							getViewTreeObserver().removeOnPreDrawListener(this);
							// The listener removes itself so it runs once, and returning false
							// cancels this frame so the first frame drawn is the start of the
							// animation.
							return false;
						}

					});
		}
	}
}

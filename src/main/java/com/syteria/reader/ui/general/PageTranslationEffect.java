/*
 * Slides three side-by-side slot views horizontally to turn pages, either following a finger or as
 * an animated flip. The wrapped gesture reports drag offsets and flings. Drags move all slots
 * instantly by the offset. Flings and flipForward/flipBackward animate the slots to a target, then
 * ask the flipper context to move its slots and snap every view back to its origin. The context's
 * flipping flag is set while such an animation runs and cleared by flipReset, and the gesture is
 * only enabled between mount and unmount.
 */
package com.syteria.reader.ui.general;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syteria.core.ui.ViewGesture;

public class PageTranslationEffect extends PageFlipperEffect {

	private static final long ANIM_DURATION = 300;

	private final ViewGesture mEffectGesture = new ViewGesture() {

		// Inner detector; this wrapper copies its own enabled flag into it on each restart, and
		// copies its keep, skip and hold decisions back after each detect.
		private final PageTranslationGesture mTranslationGesture = new PageTranslationGesture(mFlipperContext);

		@Override
		protected void doRestart(View root, boolean interrupted) {
			mTranslationGesture.setIsEnabled(getIsEnabled());
			mTranslationGesture.restart(root, interrupted);
		}

		@Override
		protected void doDetect(View root, MotionEvent ev, boolean keepEvent, GestureListener listener) {
			mTranslationGesture.doDetect(root, ev, keepEvent, new PageFlipperGesture.GestureListener() {

				@Override
				public void onTouchDown(View view, PointF position) {
				}

				@Override
				public void onTouchUp(View view, PointF position) {
				}

				@Override
				public void onTouchCancel(View view, PointF position) {
				}

				@Override
				public void onDragSlot(ViewGesture gesture, int slotIndex, PointF dragOffset) {
					// From equals to and the duration is zero, so all three slots jump straight to
					// their origin plus the horizontal drag offset.
					animateSlotViews(Math.round(dragOffset.x), Math.round(dragOffset.x), 0, null);
				}

				@Override
				public void onFlingSlot(ViewGesture gesture, int slotIndex, PointF dragOffset, PointF flingVelocity) {
					int from = Math.round(dragOffset.x);
					int size = 0;
					// Only a rightward fling from slot 0 or a leftward fling from slot 1 completes
					// a flip, travelling plus or minus one slot width (origin 0 is at minus width,
					// origin 1 at zero); any other case leaves size 0 and snaps back.
					if (slotIndex == 0 && flingVelocity.x > 0) {
						size = getFlyOrigin(1).x - getFlyOrigin(0).x;
					} else if (slotIndex == 1 && flingVelocity.x < 0) {
						size = getFlyOrigin(0).x - getFlyOrigin(1).x;
					}
					// Duration scales with the remaining distance: with width 1000 and from 400, a
					// target of 1000 takes 600 / 1000 * 300 = 180 ms, and a snap-back to 0 takes
					// 120 ms.
					long duration = (long) (Math.abs((float) size - from) / mFlipperContext.getSlotWidth() * ANIM_DURATION);
					mFlipperContext.setIsFlipping(true);
					animateSlotViews(from, size, duration, new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Repeats the fling test so the slot move matches the direction that
							// was animated; after a snap-back only flipReset runs.
							if (slotIndex == 0 && flingVelocity.x > 0) {
								mFlipperContext.moveSlotBackward();
							} else if (slotIndex == 1 && flingVelocity.x < 0) {
								mFlipperContext.moveSlotForward();
							}
							flipReset();
						}
					});
				}
			});
			keepDetecting(mTranslationGesture.keepDetecting());
			skipNextDetecting(mTranslationGesture.skipNextDetecting());
			holdDetecting(mTranslationGesture.holdDetecting());
		}

	};

	public PageTranslationEffect(PageFlipperContext context) {
		super(context);
		mEffectGesture.setIsEnabled(false);
		mFlipperContext.pushGesture(mEffectGesture);
	}

	@Override
	public void mount() {
		flipReset();
		mEffectGesture.setIsEnabled(true);
	}

	@Override
	public void unmount() {
		flipReset();
		mEffectGesture.setIsEnabled(false);
	}

	@Override
	public void flipReset() {
		// Zero offsets with zero duration put each slot straight back on its origin.
		animateSlotViews(0, 0, 0, null);
		mFlipperContext.setIsFlipping(false);
	}

	@Override
	public void flipForward() {

		if (!mFlipperContext.canFlipForward()) {
			return;
		}

		mFlipperContext.setIsFlipping(true);
		// Slides every slot one width left; the context moves its slots only after the animation
		// ends.
		animateSlotViews(0, -mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mFlipperContext.moveSlotForward();
				flipReset();
			}
		});
	}

	@Override
	public void flipBackward() {

		if (!mFlipperContext.canFlipBackward()) {
			return;
		}

		mFlipperContext.setIsFlipping(true);
		animateSlotViews(0, mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mFlipperContext.moveSlotBackward();
				flipReset();
			}

		});
	}

	/**
	 * Applies one translation to all three slots; the caller's listener gets its start from slot
	 * 0's animation and its end from slot 2's, each with a null Animation argument.
	 */
	private void animateSlotViews(int from, int to, long duration, final Animation.AnimationListener listener) {
		animateSlotView(0, from, to, duration, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (listener != null) {
					listener.onAnimationStart(null);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		animateSlotView(1, from, to, duration, null);
		animateSlotView(2, from, to, duration, new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onAnimationEnd(null);
				}
			}

		});
	}

	private void animateSlotView(int slotIndex, int from, int to, long duration,
			final Animation.AnimationListener listener) {
		Point origin = getFlyOrigin(slotIndex);
		// Offsets are relative to the slot's origin, and fill-after holds the view at the end
		// position until the next animation replaces it.
		TranslateAnimation anim = new TranslateAnimation(origin.x + from, origin.x + to, 0, 0);
		anim.setDuration(duration);
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(listener);
		mFlipperContext.getSlotView(slotIndex).startAnimation(anim);
	}

	/**
	 * Origins are minus one slot width, zero and plus one slot width for slots 0, 1 and 2.
	 */
	private Point getFlyOrigin(int slotIndex) {
		Point origin = new Point(0, 0);
		if (slotIndex == 0) {
			origin.x -= mFlipperContext.getSlotWidth();
		} else if (slotIndex == 2) {
			origin.x += mFlipperContext.getSlotWidth();
		}
		return origin;
	}

}

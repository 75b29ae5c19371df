/*
 * Flips pages by sliding slot views sideways with translate animations. At rest slot 0 sits one
 * slot width to the left, off screen, while slots 1 and 2 both sit at x 0. A forward flip slides
 * slot 1 off to the left and a backward flip slides slot 0 in over slot 1. After either one the
 * context shifts the slots and flipReset rebuilds the rest layout. A PageSlideOutGesture feeds
 * drags, which move a slot with the finger, and flings, which finish or cancel the slide; mount()
 * and unmount() reset the slots and switch that gesture on or off.
 */
package com.syteria.reader.ui.general;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syteria.core.ui.ViewGesture;

public class PageSlideOutEffect extends PageFlipperEffect {
	
	// Constants
	
	private static final long ANIM_DURATION = 300;

	// Operations
	
	public PageSlideOutEffect(PageFlipperContext flipperContext) {
		super(flipperContext);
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
		animateSlotView(0, 0, 0, 0, null);
		animateSlotView(1, 0, 0, 0, null);
		// Slot 2's origin is +width, so an offset of -width puts it at x 0; e.g. width 1080 gives
		// 1080 - 1080 = 0.
		animateSlotView(2, -mFlipperContext.getSlotWidth(), -mFlipperContext.getSlotWidth(), 0, null);
		mFlipperContext.setIsFlipping(false);
	}

	@Override
	public void flipForward() {
		if (!mFlipperContext.canFlipForward()) {
			return;
		}
		mFlipperContext.setIsFlipping(true);
		// Slides the current page fully off to the left over ANIM_DURATION; the slots shift only
		// in the end listener.
		animateSlotView(1, 0, -mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mFlipperContext.moveSlotForward();
				flipReset();
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	@Override
	public void flipBackward() {
		if (!mFlipperContext.canFlipBackward()) {
			return;
		}
		mFlipperContext.setIsFlipping(true);
		// Offset +width moves slot 0 from its origin at -width to x 0, covering the current page.
		animateSlotView(0, 0, mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				mFlipperContext.moveSlotBackward();
				flipReset();
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}
	
	// Operations for animation
	
	private void animateSlotView(int slotIndex, int fromOffsetX, int toOffsetX, long durationMillis, Animation.AnimationListener animationListener) {
		Point origin = getFlyOrigin(slotIndex);
		// Clamping keeps slot 0 from moving past x 0 and slot 1 from moving right of x 0; e.g.
		// slot 1 dragged by +50 is held at 0. Slot 2 is not clamped.
		if (slotIndex == 0) {
			fromOffsetX = Math.min(fromOffsetX, mFlipperContext.getSlotWidth());
			toOffsetX = Math.min(toOffsetX, mFlipperContext.getSlotWidth());
		}
		if (slotIndex == 1) {
			fromOffsetX = Math.min(fromOffsetX, 0);
			toOffsetX = Math.min(toOffsetX, 0);
		}
		// Offsets are measured from the slot's fly origin, and both y values are zero, so every
		// slide is horizontal.
		TranslateAnimation animation = new TranslateAnimation(origin.x + fromOffsetX, origin.x + toOffsetX, 0, 0);
		animation.setDuration(durationMillis);
		// Fill-after keeps the view at its end position, which is how a slot stays moved between
		// drag events and after a slide.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(animationListener);
		mFlipperContext.getSlotView(slotIndex).startAnimation(animation);
	}

	private Point getFlyOrigin(int slotIndex) {
		// Home x of each slot: -width for slot 0, +width for slot 2, and 0 for slot 1 or any other
		// index.
		Point origin = new Point(0, 0);
		if (slotIndex == 0) {
			origin.x -= mFlipperContext.getSlotWidth();
		} else if (slotIndex == 2) {
			origin.x += mFlipperContext.getSlotWidth();
		}
		return origin;
	}
	
	// Gestures
	
	private final ViewGesture mEffectGesture = new ViewGesture() {
		
		private final PageSlideOutGesture mSlideOutGesture = new PageSlideOutGesture(mFlipperContext);
		
		@Override
		protected void doRestart(View targetView, boolean enabled) {
			mSlideOutGesture.setIsEnabled(getIsEnabled());
			mSlideOutGesture.restart(targetView, enabled);
		}
		
		@Override
		protected void doDetect(View targetView, MotionEvent motionEvent, boolean enabled, ViewGesture.GestureListener gestureListener) {
			mSlideOutGesture.doDetect(targetView, motionEvent, enabled, new PageFlipperGesture.GestureListener() {

				@Override
				public void onTouchDown(View view, PointF point) {
				}
				
				@Override
				public void onTouchUp(View view, PointF point) {
				}
				
				@Override
				public void onTouchCancel(View view, PointF point) {
				}

				@Override
				public void onDragSlot(ViewGesture sender, int slotIndex, PointF offset) {
					// A zero-length animation with the same start and end pins the slot at the
					// dragged offset for each drag step.
					animateSlotView(slotIndex, Math.round(offset.x), Math.round(offset.x), 0, null);
				}

				@Override
				public void onFlingSlot(ViewGesture sender, final int slotIndex, PointF point, final PointF velocity) {
					// point carries the slot's current offset, not a screen position, so the slide
					// continues from where the drag left it.
					int fromOffsetX = Math.round(point.x);
					// Target 0 snaps the slot back to rest unless the direction completes the
					// flip: slot 0 flung right travels to +width and slot 1 flung left to -width.
					int toOffsetX = 0;
					if (slotIndex == 0 && velocity.x > 0) {
						toOffsetX = getFlyOrigin(1).x - getFlyOrigin(0).x;
					} else if (slotIndex == 1 && velocity.x < 0) {
						toOffsetX = getFlyOrigin(0).x - getFlyOrigin(1).x;
					}
					// Duration scales with the distance left; e.g. width 1000, from 400 to 1000
					// gives 600 / 1000 * 300 = 180 ms.
					long durationMillis = (long)(Math.abs(toOffsetX - fromOffsetX) / (float)mFlipperContext.getSlotWidth() * ANIM_DURATION);
					mFlipperContext.setIsFlipping(true);
					animateSlotView(slotIndex, fromOffsetX, toOffsetX, durationMillis, new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							// Same test as the choice of target, so slots shift only when the
							// slide went all the way to the far edge.
							if (slotIndex == 0 && velocity.x > 0) {
								mFlipperContext.moveSlotBackward();
							} else if (slotIndex == 1 && velocity.x < 0) {
								mFlipperContext.moveSlotForward();
							}
							flipReset();
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}
					});
				}
			});
			keepDetecting(mSlideOutGesture.keepDetecting());
			skipNextDetecting(mSlideOutGesture.skipNextDetecting());
			holdDetecting(mSlideOutGesture.holdDetecting());
		}
		
	};
	
}

/*
 * Flips pages in a three-slot flipper by changing how opaque each slot is, not by moving the
 * views. At rest slot 0 is hidden and slots 1 and 2 are opaque. A flip makes slot 1 vanish or slot
 * 0 appear, then asks the context to shift the slots and restores the rest layout. The constructor
 * registers a disabled gesture with the context, and mount() and unmount() reset the slots and
 * switch that gesture on or off. Touches go to a PageFadeOutGesture, whose fling callbacks drive
 * the same fade, shift and reset sequence.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.syteria.core.ui.ViewGesture;

public class PageSimpleEffect extends PageFlipperEffect {
	
	// Constants
	
	private static final long ANIM_DURATION = 0;
	
	// Operations
	
	public PageSimpleEffect(PageFlipperContext flipperContext) {
		super(flipperContext);
		// Field initializers run after super() and before this body, so mEffectGesture already
		// exists here; it starts disabled so it ignores touches until mount().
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
		// Rest layout: slot 0 is fully transparent and slots 1 and 2 are opaque, so slot 1 is the
		// page on show. Clearing the flipping flag afterwards lets gestures run again.
		animateSlotView(0, 0f, 0f, 0, null);
		animateSlotView(1, 1f, 1f, 0, null);
		animateSlotView(2, 1f, 1f, 0, null);
		mFlipperContext.setIsFlipping(false);
	}

	@Override
	public void flipForward() {
		if (!mFlipperContext.canFlipForward()) {
			return;
		}
		// Set before the fade so gestures stop while it runs; the flipReset in the end listener
		// clears it.
		mFlipperContext.setIsFlipping(true);
		// Slots shift only in the end callback, after the current page has faded out; flipReset
		// then makes the new slots match the rest layout.
		animateSlotView(1, 1f, 0f, 0, new Animation.AnimationListener() {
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
		// Mirror of flipForward: the hidden slot 0 is made opaque over the current page before the
		// slots shift back.
		animateSlotView(0, 0f, 1f, 0, new Animation.AnimationListener() {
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
	
	private void animateSlotView(int slotIndex, float fromAlpha, float toAlpha, long durationMillis, Animation.AnimationListener animationListener) {
		AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
		animation.setDuration(durationMillis);
		// Fill-after keeps the final alpha once the animation ends, so a slot stays hidden or
		// shown until the next animation on that view replaces it.
		animation.setFillAfter(true);
		animation.setFillEnabled(true);
		animation.setAnimationListener(animationListener);
		mFlipperContext.getSlotView(slotIndex).startAnimation(animation);
	}
	
	// Gestures
	
	private final ViewGesture mEffectGesture = new ViewGesture() {
		
		private final PageFadeOutGesture mFadeOutGesture = new PageFadeOutGesture(mFlipperContext);
		
		@Override
		protected void doRestart(View targetView, boolean enabled) {
			// The inner gesture follows this one, which mount() and unmount() switch.
			mFadeOutGesture.setIsEnabled(getIsEnabled());
			mFadeOutGesture.restart(targetView, enabled);
		}
		
		@Override
		protected void doDetect(View targetView, MotionEvent motionEvent, boolean enabled, ViewGesture.GestureListener gestureListener) {
			// Calls the inner gesture's detection directly and swaps the caller's listener for one
			// that reacts only to flings; drags are ignored because a fade has no in-between
			// position.
			mFadeOutGesture.doDetect(targetView, motionEvent, enabled, new PageFlipperGesture.GestureListener() {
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
					// Do nothing
				}

				@Override
				public void onFlingSlot(ViewGesture sender, final int slotIndex, PointF point, final PointF velocity) {
					final float fromAlpha;
					final float toAlpha;
					// Slot 0 is the hidden previous page, so it fades in; any other slot fades
					// out.
					if (slotIndex == 0) {
						fromAlpha = 0f;
						toAlpha = 1f;
					} else {
						fromAlpha = 1f;
						toAlpha = 0f;
					}
					mFlipperContext.setIsFlipping(true);
					animateSlotView(slotIndex, fromAlpha, toAlpha, ANIM_DURATION, new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							// The fade runs whatever the direction, but slots shift only when slot
							// 0 was flung right or slot 1 flung left; otherwise flipReset just
							// restores the rest layout.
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
			// Copies the inner gesture's three state flags to this wrapper, so whatever drives
			// this gesture sees the inner one's decisions.
			keepDetecting(mFadeOutGesture.keepDetecting());
			skipNextDetecting(mFadeOutGesture.skipNextDetecting());
			holdDetecting(mFadeOutGesture.holdDetecting());
		}
		
	};
	
}

/*
 * Page-flip effect that fades slot views instead of moving them. The constructor wraps a
 * RtlPageFadeOutGesture in a ViewGesture that is pushed onto the flipper context and stays
 * disabled until mount. Fling reports and flipForward/flipBackward become alpha animations:
 * forward fades slot 1 out, backward fades slot 0 in. When an animation ends, the context shifts
 * its slots and flipReset restores the resting alphas: slot 0 hidden, slots 1 and 2 visible.
 * isFlipping stays true from the start of an animation until flipReset, and the fade gesture drops
 * input during that time.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.syteria.core.ui.ViewGesture;

public class RtlPageFadeOutEffect extends PageFlipperEffect
{
	/**
	 * Each fade lasts 300 ms.
	 */
	private static final long ANIM_DURATION = 300;
	private final ViewGesture mEffectGesture;
	
	public RtlPageFadeOutEffect(PageFlipperContext context)
	{
		super(context);
		
		mEffectGesture = new ViewGesture() {
			private final RtlPageFadeOutGesture mFadeOutGesture = new RtlPageFadeOutGesture(mFlipperContext);

			@Override
			protected void doRestart(View refView, boolean clearState)
			{
				// The enabled state is copied before restart because the inner gesture resets its
				// fling detector and drag flag only while it is enabled.
				mFadeOutGesture.setIsEnabled(getIsEnabled());
				mFadeOutGesture.restart(refView, clearState);
			}

			@Override
			protected void doDetect(final View refView, MotionEvent event, boolean enabled,
					final GestureListener listener)
			{
				mFadeOutGesture.doDetect(refView, event, enabled, new PageFlipperGesture.GestureListener()
				{
					@Override
					public void onTouchDown(View refView, PointF point)
					{
					}

					@Override
					public void onTouchUp(View refView, PointF point)
					{
					}

					@Override
					public void onTouchCancel(View refView, PointF point)
					{
					}

					@Override
					public void onDragSlot(ViewGesture gesture, int slot, PointF deltaPos)
					{
					}

					@Override
					public void onFlingSlot(ViewGesture gesture, final int slot, PointF position, final PointF velocity)
					{
						float fromAlpha;
						float toAlpha;
						// Slot 0 rests invisible, so a backward flip fades it in over the current
						// page; any other slot fades out to uncover the page beneath.
						if (slot == 0) {
							fromAlpha = 0.0f;
							toAlpha = 1.0f;
						} else {
							fromAlpha = 1.0f;
							toAlpha = 0.0f;
						}
												
						mFlipperContext.setIsFlipping(true);
						animateSlotView(slot, fromAlpha, toAlpha, ANIM_DURATION, new Animation.AnimationListener()
						{
							@Override
							public void onAnimationStart(Animation animation)
							{
							}

							@Override
							public void onAnimationRepeat(Animation animation)
							{
							}

							@Override
							public void onAnimationEnd(Animation animation)
							{
								// Slots move only when slot and velocity sign agree; the shown
								// gestures always pair slot 0 with negative x and slot 1 with
								// positive x. In any other case only flipReset runs.
								if (slot == 0 && velocity.x < 0) {
									mFlipperContext.moveSlotBackward();
								} else if (slot == 1 && velocity.x > 0) {
									mFlipperContext.moveSlotForward();
								}
								flipReset();
							}
						});
					}
				});
				
				// The inner gesture's flags are copied outward so the flipper context acts on the
				// inner gesture's state.
				keepDetecting(mFadeOutGesture.keepDetecting());
				skipNextDetecting(mFadeOutGesture.skipNextDetecting());
				holdDetecting(mFadeOutGesture.holdDetecting());
			}
		};
		
		// Input stays off until mount enables the gesture.
		mEffectGesture.setIsEnabled(false);
		mFlipperContext.pushGesture(mEffectGesture);
	}

	@Override
	public void mount()
	{
		// Alphas are reset before input is enabled, so the first gesture starts from the resting
		// state.
		flipReset();
		mEffectGesture.setIsEnabled(true);
	}

	@Override
	public void unmount()
	{
		flipReset();
		mEffectGesture.setIsEnabled(false);
	}
	
	@Override
	public void flipForward()
	{
		if (!mFlipperContext.canFlipForward()) {
			return;
		}
		mFlipperContext.setIsFlipping(true);
		// Slot 1 fades from 1 to 0, uncovering the next page.
		animateSlotView(1, 1, 0, ANIM_DURATION, new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				mFlipperContext.moveSlotForward();
				flipReset();
			}
		});
	}

	@Override
	public void flipBackward()
	{
		if (!mFlipperContext.canFlipBackward()) {
			return;
		}
		mFlipperContext.setIsFlipping(true);
		animateSlotView(0, 0, 1, ANIM_DURATION, new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				mFlipperContext.moveSlotBackward();
				flipReset();
			}
		});
	}

	@Override
	public void flipReset()
	{
		// Zero-length fill-after animations pin the resting alphas, slot 0 at 0 and slots 1 and 2
		// at 1, replacing any fade still held on those views.
		animateSlotView(0, 0, 0, 0, null);
		animateSlotView(1, 1, 1, 0, null);
		animateSlotView(2, 1, 1, 0, null);
		mFlipperContext.setIsFlipping(false);
	}
	
	private void animateSlotView(int slot, float fromAlpha, float toAlpha, long duration, Animation.AnimationListener listener)
	{
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(duration);
		// fillAfter keeps the final alpha after the animation ends; without it a faded view would
		// snap back to full opacity.
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(listener);
		final View slotView = mFlipperContext.getSlotView(slot);
		slotView.startAnimation(anim);
	}

}

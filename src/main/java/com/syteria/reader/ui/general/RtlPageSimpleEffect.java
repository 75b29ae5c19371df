/*
 * Page-flip effect with the same structure as the fade effect but with zero-length animations, so
 * pages switch without a visible transition. The constructor pushes a disabled wrapper around a
 * RtlPageFadeOutGesture, and mount and unmount toggle it. Flips set isFlipping, run an alpha
 * animation on slot 1 (forward, 1 to 0) or slot 0 (backward, 0 to 1), and the end callback shifts
 * slots through the context before flipReset restores slot 0 hidden and slots 1 and 2 shown.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.syteria.core.ui.ViewGesture;

public class RtlPageSimpleEffect extends PageFlipperEffect
{
	/**
	 * A zero duration makes the alpha jump to its end value, but the slot shift still waits for
	 * onAnimationEnd.
	 */
	private static final long ANIM_DURATION = 0;
	private final ViewGesture mEffectGesture;
	
	public RtlPageSimpleEffect(PageFlipperContext context)
	{
		super(context);
		
		mEffectGesture = new ViewGesture() {
			private final RtlPageFadeOutGesture mFadeOutGesture = new RtlPageFadeOutGesture(mFlipperContext);

			@Override
			protected void doRestart(View refView, boolean clearState)
			{
				// The inner gesture only resets its fling and drag state while enabled, so this
				// gesture's flag is passed down first.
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
						// Backward reveals the previous page by making slot 0 visible; forward
						// hides slot 1.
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
								// Only matching slot and velocity sign pairs move a slot; the
								// reset always follows.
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
				
				// The inner gesture's detection flags are exposed as this gesture's own.
				keepDetecting(mFadeOutGesture.keepDetecting());
				skipNextDetecting(mFadeOutGesture.skipNextDetecting());
				holdDetecting(mFadeOutGesture.holdDetecting());
			}
		};
		
		// The gesture is registered but stays inactive until mount.
		mEffectGesture.setIsEnabled(false);
		mFlipperContext.pushGesture(mEffectGesture);
	}

	@Override
	public void mount()
	{
		// Resting alphas are applied before input is turned on.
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
		// Slot 0 is pinned hidden and slots 1 and 2 visible, replacing any held alpha; isFlipping
		// is cleared last.
		animateSlotView(0, 0, 0, 0, null);
		animateSlotView(1, 1, 1, 0, null);
		animateSlotView(2, 1, 1, 0, null);
		mFlipperContext.setIsFlipping(false);
	}
	
	private void animateSlotView(int slot, float fromAlpha, float toAlpha, long duration, Animation.AnimationListener listener)
	{
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(duration);
		// fillAfter holds the end alpha on the view after the animation has finished.
		anim.setFillAfter(true);
		anim.setFillEnabled(true);
		anim.setAnimationListener(listener);
		final View slotView = mFlipperContext.getSlotView(slot);
		slotView.startAnimation(anim);
	}

}

/*
 * Adds horizontal fling detection to the tap margins of RtlPageCommonGesture. Each pass does
 * nothing while a flip animates, then runs the tap check, and only when no tap flipped does it
 * feed the event to a FlingGesture. A negative x velocity flips backward on slot 0 and a positive
 * one forward on slot 1.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.ViewGesture;

class RtlPageFadeOutGesture extends RtlPageCommonGesture
{
	private final FlingGesture mFlingGesture = new FlingGesture();
	
	public RtlPageFadeOutGesture(PageFlipperContext flipperContext)
	{
		super(flipperContext);
	}

	@Override
	protected void doRestart(View refView, boolean clearState)
	{
		super.doRestart(refView, clearState);
		
		// The fling detector and the drag flag are reset only while this gesture is enabled.
		if (getIsEnabled()) {
			mFlingGesture.restart(refView, clearState);
			mFlipperContext.setIsDragging(false);
		}
	}

	@Override
	protected void doDetect(final View refView, MotionEvent event, boolean enabled, ViewGesture.GestureListener listener)
	{
		if (!(listener instanceof PageFlipperGesture.GestureListener)) {
			keepDetecting(false);
			return;
		}

		final PageFlipperGesture.GestureListener effectListener = (PageFlipperGesture.GestureListener) listener;
		
		// Events that arrive during a flip animation are dropped.
		if (mFlipperContext.getIsFlipping()) {
			keepDetecting(false);
			return;
		}
		
		super.doDetect(refView, event, enabled, effectListener);
		// A tap that flipped has set skipNextDetecting, so the fling detector does not also act on
		// this event.
		if (skipNextDetecting()) {
			return;
		}
		
		mFlingGesture.detect(refView, event, enabled, new FlingGesture.GestureListener()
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
			public void onFling(ViewGesture gesture, View refView, PointF downPos, PointF velocity)
			{
				if (velocity.x < 0 && mFlipperContext.canFlipBackward()) {
					// isDragging is true only while onFlingSlot runs; it is cleared below whether
					// or not a flip happened.
					mFlipperContext.setIsDragging(true);
					effectListener.onFlingSlot(RtlPageFadeOutGesture.this, 0, new PointF(0, 0), velocity);
					skipNextDetecting(true);
				} else if (velocity.x > 0 && mFlipperContext.canFlipForward()) {
					mFlipperContext.setIsDragging(true);
					effectListener.onFlingSlot(RtlPageFadeOutGesture.this, 1, new PointF(0, 0), velocity);
					skipNextDetecting(true);
				}
				mFlipperContext.setIsDragging(false);
			}
		});
	}

}

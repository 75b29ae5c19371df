/*
 * Right-to-left page gesture that combines tap margins with horizontal flings. Each pass does
 * nothing while a flip animates, runs the tap check from RtlPageCommonGesture, and, when no tap
 * flipped, passes the event to a FlingGesture. A negative x velocity flips backward on slot 0 and
 * a positive one forward on slot 1.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.ViewGesture;

public class RtlPageSimpleGesture extends RtlPageCommonGesture
{
	private final FlingGesture mFlingGesture = new FlingGesture();
	
	public RtlPageSimpleGesture(PageFlipperContext flipperContext)
	{
		super(flipperContext);
	}

	@Override
	protected void doRestart(View refView, boolean clearState)
	{
		super.doRestart(refView, clearState);
		
		// The fling detector is reset on every restart, while the drag flag is cleared only when
		// this gesture is enabled.
		mFlingGesture.restart(refView, clearState);
		if (getIsEnabled()) {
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
		
		// No input is handled while a flip animation is running.
		if (mFlipperContext.getIsFlipping()) {
			keepDetecting(false);
			return;
		}
		
		super.doDetect(refView, event, enabled, effectListener);
		// Returning here keeps a tap that already flipped from also counting as a fling.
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
					// isDragging is set just for the onFlingSlot call and cleared right after, in
					// every case.
					mFlipperContext.setIsDragging(true);
					effectListener.onFlingSlot(RtlPageSimpleGesture.this, 0, new PointF(0, 0), velocity);
					skipNextDetecting(true);
				} else if (velocity.x > 0 && mFlipperContext.canFlipForward()) {
					mFlipperContext.setIsDragging(true);
					effectListener.onFlingSlot(RtlPageSimpleGesture.this, 1, new PointF(0, 0), velocity);
					skipNextDetecting(true);
				}
				mFlipperContext.setIsDragging(false);
			}
		});
	}

}

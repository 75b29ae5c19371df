/*
 * Base for right-to-left page gestures that turns single taps near the view's edges into page
 * flips. Each detect pass feeds the event to a ClickGesture; its onClick places the tap against an
 * inner rectangle and reports a fling on slot 0 (backward) or slot 1 (forward) to the effect's
 * listener. After a flip it sets skipNextDetecting, so subclasses skip their own handling of that
 * event. Taps in the centre only end detection.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.ClickGesture;
import com.syteria.core.ui.ViewGesture;

abstract class RtlPageCommonGesture extends PageFlipperGesture
{
	protected final ClickGesture mClickGesture = new ClickGesture();
	
	public RtlPageCommonGesture(PageFlipperContext flipperContext)
	{
		super(flipperContext);
	}
	
	@Override
	protected void doRestart(View refView, boolean clearState)
	{
		super.doRestart(refView, clearState);
		// The click detector is reset when the caller clears state or when it has already stopped
		// detecting, so a click in progress survives a restart that keeps state.
		mClickGesture.restart(refView, clearState || !mClickGesture.keepDetecting());
	}
	
	@Override
	protected void doDetect(final View refView, MotionEvent event, boolean enabled, ViewGesture.GestureListener listener)
	{
		// Only a PageFlipperGesture listener has onFlingSlot, so any other listener ends detection
		// at once.
		if (!(listener instanceof PageFlipperGesture.GestureListener)) {
			keepDetecting(false);
			return;
		}
		
		final PageFlipperGesture.GestureListener effectListener = (PageFlipperGesture.GestureListener) listener;

		mClickGesture.detect(refView, event, enabled, new ClickGesture.GestureListener()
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
			public void onClick(ViewGesture gesture, View refView, PointF point, int taps)
			{
				float width = refView.getWidth();
				float height = refView.getHeight();
				
				RectF innerRect = new RectF(0,  0, width, height);
				// Insetting by a quarter on each side of a 400x800 view gives an inner rect of
				// 100..300 x 200..600, which leaves 100-pixel side margins and 200-pixel top and
				// bottom bands.
				innerRect.inset(innerRect.width() / 4, innerRect.height() / 4);
				
				if (innerRect.contains(point.x, point.y)) {
					keepDetecting(false);
					return;
				}
				
				// Slot 0 flips backward, slot 1 flips forward
				if (point.x < innerRect.left) {
					// In this right-to-left layout a tap on the left margin goes forward, sent as
					// slot 1 with the minimum scaled fling velocity as a positive x, the sign the
					// effects pair with moving forward.
					if (mFlipperContext.canFlipForward()) {
						effectListener.onFlingSlot(RtlPageCommonGesture.this, 1, new PointF(0, 0),
							new PointF(getScaledMinFlingVelocity(refView), 0));
						skipNextDetecting(true);
					}
				} else if (point.x > innerRect.right) {
					// The right margin normally flips backward with a negative velocity; when
					// getFlipForwardWhenTappingLeft is true it flips forward instead, so both side
					// margins go forward.
					if (!mFlipperContext.getFlipForwardWhenTappingLeft() && mFlipperContext.canFlipBackward()) {
						effectListener.onFlingSlot(RtlPageCommonGesture.this, 0, new PointF(0, 0),
							new PointF(-getScaledMinFlingVelocity(refView), 0));
						skipNextDetecting(true);
					} else if (mFlipperContext.getFlipForwardWhenTappingLeft() && mFlipperContext.canFlipForward()) {
						effectListener.onFlingSlot(RtlPageCommonGesture.this, 1, new PointF(0, 0),
								new PointF(getScaledMinFlingVelocity(refView), 0));
							skipNextDetecting(true);
					}
				} else if (point.y < innerRect.top) {
					// Side margins are tested first, so corner taps count as side taps; the top
					// band flips backward and the bottom band forward.
					if (mFlipperContext.canFlipBackward()) {
						effectListener.onFlingSlot(RtlPageCommonGesture.this, 0, new PointF(0, 0),
							new PointF(-getScaledMinFlingVelocity(refView), 0));
						skipNextDetecting(true);
					}
				} else if (point.y > innerRect.bottom) {
					if (mFlipperContext.canFlipForward()) {
						effectListener.onFlingSlot(RtlPageCommonGesture.this, 1, new PointF(0, 0),
							new PointF(getScaledMinFlingVelocity(refView), 0));
						skipNextDetecting(true);
					}
				}
				// Every click ends detection, whether it flipped a page or not.
				keepDetecting(false);
			}

			@Override
			public void onTouchCancel(View refView, PointF point)
			{
			}
		});
	}

}

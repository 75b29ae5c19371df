/*
 * Turns horizontal flings into page flips for an effect. After the base class checks the event, a
 * fling to the right asks the listener to fling slot 0 and one to the left asks it to fling slot
 * 1, but only when the context allows that direction. It does nothing while a flip animation runs
 * and needs a PageFlipperGesture.GestureListener.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.ViewGesture;

public class PageSimpleGesture extends PageCommonGesture {
	
	// Operations
	
	public PageSimpleGesture(PageFlipperContext context) {
		super(context);
	}
	
	@Override
	protected void doRestart(View targetView, boolean enabled) {
		super.doRestart(targetView, enabled);
		mFlingGesture.restart(targetView, enabled);
		// Only an enabled gesture clears the shared dragging flag, so a disabled one leaves
		// context state alone.
		if (getIsEnabled()) {
			mFlipperContext.setIsDragging(false);
		}
	}
	
	@Override
	protected void doDetect(View targetView, MotionEvent motionEvent, boolean enabled, ViewGesture.GestureListener gestureListener) {
		// Other listener types cannot receive slot callbacks, so detection stops for this touch.
		if (!(gestureListener instanceof PageFlipperGesture.GestureListener)) {
			keepDetecting(false);
			return;
		}
		final PageFlipperGesture.GestureListener effectListener = (PageFlipperGesture.GestureListener)gestureListener;
		if (mFlipperContext.getIsFlipping()) {
			keepDetecting(false);
			return;
		}
		super.doDetect(targetView, motionEvent, enabled, effectListener);
		// The base class may ask to skip this event; then the fling detector never sees it.
		if (skipNextDetecting()) {
			return;
		}
		// FLing Gesture
		mFlingGesture.detect(targetView, motionEvent, enabled, new FlingGesture.GestureListener() {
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
			public void onFling(ViewGesture sender, View targetView, PointF point, PointF velocity) {
				if (velocity.x > 0 && mFlipperContext.canFlipBackward()) {
					// Dragging is raised only around the callback and cleared below whether or not
					// a flip was sent; skipNextDetecting stops further handling once a fling has
					// been dispatched.
					mFlipperContext.setIsDragging(true);
					effectListener.onFlingSlot(PageSimpleGesture.this, 0, new PointF(0, 0), velocity);
					skipNextDetecting(true);
				} else if (velocity.x < 0 && mFlipperContext.canFlipForward()) {
					mFlipperContext.setIsDragging(true);
					effectListener.onFlingSlot(PageSimpleGesture.this, 1, new PointF(0, 0), velocity);
					skipNextDetecting(true);
				}
				mFlipperContext.setIsDragging(false);
			}
		});
		
	}

	// Gestures
	
	private final FlingGesture mFlingGesture = new FlingGesture();
	
}

/*
 * Recognises a one-finger horizontal drag that slides a page and reports it to a
 * PageFlipperGesture.GestureListener. It works in two phases, and the context's dragging flag
 * marks the second. First it waits for a translate step that is not too steep and heads in a
 * direction the context allows, picking slot 0 for a move right or slot 1 for a move left. Then it
 * sums the horizontal steps into mDragOffset and sends each one as onDragSlot. It ends with
 * onFlingSlot, from a real fling or, on finger up, from a simulated one decided by drag distance.
 * doRestart clears the drag state between touches.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;

class PageSlideOutGesture extends PageCommonGesture {
	
	// Constants
	
	private static final int MAX_DRAG_ANGLE = 60;
	private static final int MIN_DRAG_STEP = 2;
	/**
	 * Density-independent units converted with dip2px; a shorter drag on finger up makes the
	 * effect snap the slot back.
	 */
	private static final int MIN_EFFECTIVE_DRAG = 20;
	/**
	 * Density-independent units, converted to pixels as the fling detector's minimum velocity.
	 */
	private static final int MIN_FLING_VELOCITY = 30;
	
	// Operations
	
	public PageSlideOutGesture(PageFlipperContext flipperContext) {
		super(flipperContext);
	}
	
	@Override
	protected void doRestart(View targetView, boolean enabled) {
		super.doRestart(targetView, enabled);
		mTranslateGesture.restart(targetView, enabled);
		mTranslateGesture.setTranslateSlop(getScaledTouchSlop(targetView));
		mTranslateGesture.setMinStep(MIN_DRAG_STEP);
		mFlingGesture.restart(targetView, enabled);
		mFlingGesture.setMinVelocity(dip2px(targetView, MIN_FLING_VELOCITY));
		if (getIsEnabled()) {
			mFlipperContext.setIsDragging(false);
		}
		// Per-touch state: no slot chosen yet (-1) and no movement summed.
		mDragOffset = new PointF(0, 0);
		mSlotIndex = -1;
		mTransOffsetBeforeDragging = 0;
	}
	
	@Override
	protected void doDetect(View targetView, MotionEvent motionEvent, boolean enabled, ViewGesture.GestureListener gestureListener) {
		if (!(gestureListener instanceof PageFlipperGesture.GestureListener)) {
			keepDetecting(false);
			return;
		}
		final PageFlipperGesture.GestureListener effectListener = (PageFlipperGesture.GestureListener)gestureListener;
		// Second phase: a slot has been chosen and follows the finger.
		if (mFlipperContext.getIsDragging()) {
			// Translate Gesture
			mTranslateGesture.detect(targetView, motionEvent, enabled, new TranslateGesture.GestureListener() {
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
				public void onTranslate(ViewGesture sender, View targetView, PointF point, PointF offset) {
					// Translate offsets are single steps, so they are summed; only x matters for a
					// horizontal slide.
					mDragOffset.x += offset.x;
					mFlipperContext.setIsDragging(true);
					effectListener.onDragSlot(PageSlideOutGesture.this, mSlotIndex, mDragOffset);
				}
			});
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
					// Passes the summed offset so the effect slides on from the slot's current
					// place; skipNextDetecting stops the simulated fling below for the same event.
					effectListener.onFlingSlot(PageSlideOutGesture.this, mSlotIndex, mDragOffset, velocity);
					mFlipperContext.setIsDragging(false);
					skipNextDetecting(true);
				}
			});
			if (skipNextDetecting()) {
				return;
			}
			// Simulate fling if needed
			if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
				int minEffectiveDrag = dip2px(targetView, MIN_EFFECTIVE_DRAG);
				// If no drag step arrived, the movement seen before the drag began is used
				// instead, so a short quick swipe still counts.
				mDragOffset.x = Float.compare(mDragOffset.x, 0) == 0 ? mTransOffsetBeforeDragging : mDragOffset.x;
				// The sign of the made-up velocity tells the effect whether to finish or snap
				// back: slot 0 finishes when dragged right past the threshold, and slot 1 when
				// dragged left past it. For example, with a 40 px threshold, slot 1 at -60 gives
				// 60 > 40 and a leftward velocity, so the flip completes.
				if (mSlotIndex == 0) {
					if (mDragOffset.x > minEffectiveDrag) {
						effectListener.onFlingSlot(PageSlideOutGesture.this, mSlotIndex, mDragOffset, new PointF(getScaledMinFlingVelocity(targetView), 0));
					} else {
						effectListener.onFlingSlot(PageSlideOutGesture.this, mSlotIndex, mDragOffset, new PointF(-getScaledMinFlingVelocity(targetView), 0));
					}
				} else if (mSlotIndex == 1) {
					if (-mDragOffset.x > minEffectiveDrag) {
						effectListener.onFlingSlot(PageSlideOutGesture.this, mSlotIndex, mDragOffset, new PointF(-getScaledMinFlingVelocity(targetView), 0));
					} else {
						effectListener.onFlingSlot(PageSlideOutGesture.this, mSlotIndex, mDragOffset, new PointF(getScaledMinFlingVelocity(targetView), 0));
					}
				}
				mFlipperContext.setIsDragging(false);
			}
			// The drag phase always ends here; the checks below apply only before a drag starts.
			return;
		}
		// Reject gestures performed with multiple-fingers
		if (motionEvent.getPointerCount() > 1) {
			keepDetecting(false);
			return;
		}
		// No new drag can begin while a flip animation is still running.
		if (mFlipperContext.getIsFlipping()) {
			keepDetecting(false);
			return;
		}
		super.doDetect(targetView, motionEvent, enabled, effectListener);
		if (skipNextDetecting()) {
			return;
		}
		// Translate Gesture
		mTranslateGesture.detect(targetView, motionEvent, enabled, new TranslateGesture.GestureListener() {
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
			public void onTranslate(ViewGesture sender, View targetView, PointF point, PointF offset) {
				double dragAngle = calcAngle(new PointF(0, 0), offset);
				// Summed before the angle test, so even a step that ends detection adds to the
				// fallback distance used on finger up.
				mTransOffsetBeforeDragging += offset.x;
				// Steps whose angle lies strictly between 60 and 120 or between 240 and 300 end
				// detection for this touch.
				if ((dragAngle > MAX_DRAG_ANGLE && dragAngle < 180 - MAX_DRAG_ANGLE) ||
					(dragAngle > 180 + MAX_DRAG_ANGLE && dragAngle < 360 - MAX_DRAG_ANGLE)) {
					keepDetecting(false);
					return;
				}
				if (offset.x > 0 && mFlipperContext.canFlipBackward()) { // Translate to right
					mFlipperContext.setIsDragging(true);
					mSlotIndex = 0;
					// Restarting the translate detector means later steps are measured from this
					// point, matching mDragOffset starting at zero.
					mTranslateGesture.restart(targetView, true);
					holdDetecting(true); // Keep the current gesture alive while dragging
				} else if (offset.x < 0 && mFlipperContext.canFlipForward()) {
					mFlipperContext.setIsDragging(true);
					mSlotIndex = 1;
					mTranslateGesture.restart(targetView, true);
					holdDetecting(true); // Keep the current gesture alive while dragging
				}
			}
		});
		// When this event started a drag, it goes through the drag phase at once, so the slot
		// already moves on this event.
		if (mFlipperContext.getIsDragging()) {
			doDetect(targetView, motionEvent, enabled, effectListener);
		}
	}
	
	// Gestures
	
	private final TranslateGesture mTranslateGesture = new TranslateGesture();
	private final FlingGesture mFlingGesture = new FlingGesture();
	
	private PointF mDragOffset = new PointF(0, 0);
	/**
	 * 0 for the previous slot dragged in from the left, 1 for the current slot dragged out to the
	 * left, -1 when none is chosen.
	 */
	private int mSlotIndex = -1;
	/**
	 * Horizontal movement summed before the drag began; used as the drag distance on finger up
	 * when no drag step arrived.
	 */
	private float mTransOffsetBeforeDragging = 0;
	
}

/*
 * Turns touch events into page-flip drags and flings for a right-to-left page flipper, keeping the
 * dragging state in the shared PageFlipperContext. Before a drag starts, detection stops on
 * multi-touch or during an ongoing flip. Otherwise the base class sees the event first, and then a
 * translate gesture uses direction and angle to decide whether to start dragging slot 0 (leftward,
 * backward) or slot 1 (rightward, forward). While dragging, each event goes first to a fling
 * detector, then to a release check, then to the translate gesture, and results are reported
 * through onDragSlot and onFlingSlot. doRestart clears the offsets and the slot so each gesture
 * sequence starts from zero.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;

class RtlPageTranslationGesture extends RtlPageCommonGesture {

	private final TranslateGesture mTranslateGesture = new TranslateGesture();
	private final FlingGesture mFlingGesture = new FlingGesture();
	
	/**
	 * Running horizontal drag offset handed to the listener; only x is accumulated, so y stays 0.
	 */
	private PointF mDragOffset = new PointF(0, 0);
	/**
	 * 0 for a backward drag, 1 for a forward drag, -1 before any drag has started.
	 */
	private int mSlotIndex = -1;
	/**
	 * Sum of x offsets seen while deciding whether to drag; used on release when the drag offset
	 * itself is still zero.
	 */
	private float mTransOffsetBeforeDragging = 0;
	
	public RtlPageTranslationGesture(PageFlipperContext flipperContext) {
		super(flipperContext);
	}

	@Override
	protected void doRestart(final View view, boolean isEnabled) {
		super.doRestart(view, isEnabled);

		mTranslateGesture.restart(view, isEnabled);
		mTranslateGesture.setTranslateSlop(getScaledTouchSlop(view));
		mTranslateGesture.setMinStep(MIN_DRAG_STEP);
		
		mFlingGesture.restart(view, isEnabled);
		mFlingGesture.setMinVelocity(dip2px(view, MIN_FLING_VELOCITY));
		
		// The shared dragging flag is cleared only when this gesture is enabled, so a disabled
		// restart leaves the context's flag as it was.
		if (getIsEnabled()) {
			mFlipperContext.setIsDragging(false);
		}
		mDragOffset = new PointF(0, 0);
		mSlotIndex = -1;
		mTransOffsetBeforeDragging = 0;
	}

	/** min effective drag distance which can cause fling automatically */
	private static final int MIN_EFFECTIVE_DRAG = 20;  // 20 dip
	
	private static final int MAX_DRAG_ANGLE = 60;
	
	private static final int MIN_DRAG_STEP = 2;
	
	private static final int MIN_FLING_VELOCITY = 30;  // 30 dip

	@Override
	protected void doDetect(final View view, MotionEvent event, boolean isDown,
			ViewGesture.GestureListener listener) {
		/* convert listener */
		if (!(listener instanceof PageFlipperGesture.GestureListener)) {
			// Listeners of any other type cannot receive slot callbacks, so detection stops.
			keepDetecting(false);
			return;
		}
		final PageFlipperGesture.GestureListener effectListener = (PageFlipperGesture.GestureListener) listener;

		/* pages dragging */
		if (mFlipperContext.getIsDragging()) {
			/* fling to make page auto flipping */
			mFlingGesture.detect(view, event, isDown,
					new FlingGesture.GestureListener() {

						@Override
						public void onFling(ViewGesture gesture, View view,
								PointF downPoint, PointF velocity) {
							// A fling during a drag passes the current slot, the accumulated
							// offset and the measured velocity to the listener, ends the drag and
							// skips further detection.
							effectListener.onFlingSlot(
									RtlPageTranslationGesture.this, mSlotIndex,
									mDragOffset, velocity);
							mFlipperContext.setIsDragging(false);
							skipNextDetecting(true);
						}

						@Override
						public void onTouchCancel(View view, PointF downPoint) {

						}

						@Override
						public void onTouchDown(View view, PointF downPoint) {

						}

						@Override
						public void onTouchUp(View view, PointF downPoint) {

						}
					});
			if (skipNextDetecting()) {
				return;
			}

			/* make pages flip back */
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				int minDragDistance = dip2px(view, MIN_EFFECTIVE_DRAG);
				// If the drag never moved, the x offset gathered before dragging stands in, so the
				// release still has a direction.
				mDragOffset.x = Float.compare(mDragOffset.x, 0) == 0 ? mTransOffsetBeforeDragging : mDragOffset.x;
				// With the minimum converted to 40 px, a leftward offset of 30 sends the positive
				// scaled fling velocity and a leftward offset of 50 sends the negative one.
				if (mSlotIndex == 0) { // dragging_01 & backward
					if (-mDragOffset.x <= minDragDistance) {
						effectListener.onFlingSlot(this, mSlotIndex,
								mDragOffset,
								new PointF(getScaledMinFlingVelocity(view), 0));
					} else {
						effectListener.onFlingSlot(this, mSlotIndex,
								mDragOffset,
								new PointF(-getScaledMinFlingVelocity(view), 0));
					}
					
				} else if (mSlotIndex == 1) { // dragging_01 & forward
					// This is the mirror of slot 0: a rightward offset within the minimum gets
					// the negative velocity.
					if (mDragOffset.x <= minDragDistance) {
						effectListener.onFlingSlot(this, mSlotIndex,
								mDragOffset,
								new PointF(-getScaledMinFlingVelocity(view), 0));
					} else {
						effectListener.onFlingSlot(this, mSlotIndex,
								mDragOffset,
								new PointF(getScaledMinFlingVelocity(view), 0));
					}
				}
				// With a slot other than 0 or 1 no fling is sent, but release still ends the drag.
				mFlipperContext.setIsDragging(false);
				return;
			}

			/* pages dragging following user's touch event */
			mTranslateGesture.detect(view, event, isDown,
					new TranslateGesture.GestureListener() {

						@Override
						public void onTouchCancel(View view, PointF downPoint) {

						}

						@Override
						public void onTouchDown(View view, PointF downPoint) {

						}

						@Override
						public void onTouchUp(View view, PointF downPoint) {

						}

						@Override
						public void onTranslate(ViewGesture gesture,
								View view, PointF downPoint, PointF offset) {
							mFlipperContext.setIsDragging(true);
							// Each translate offset is added to the running total, and that total
							// is what onDragSlot receives.
							mDragOffset.x += offset.x;
							effectListener.onDragSlot(
									RtlPageTranslationGesture.this, mSlotIndex,
									mDragOffset);
						}
					});

			return;
		}

		/* check touch points */
		if (event.getPointerCount() > 1) {
			keepDetecting(false);
			return;
		}

		/* check if page is flipping */
		if (mFlipperContext.getIsFlipping()) {
			keepDetecting(false);
			return;
		}

		/* detect */
		super.doDetect(view, event, isDown, effectListener);
		if (skipNextDetecting()) {
			return;
		}

		/* check drag gesture */
		mTranslateGesture.detect(view, event, isDown,
				new TranslateGesture.GestureListener() {

					@Override
					public void onTouchCancel(View view, PointF downPoint) {

					}

					@Override
					public void onTouchDown(View view, PointF downPoint) {

					}

					@Override
					public void onTouchUp(View view, PointF downPoint) {

					}

					@Override
					public void onTranslate(ViewGesture gesture, View view,
							PointF downPoint, PointF offset) {
						// check drag angle
						double angle = calcAngle(new PointF(0, 0), offset);
						// The x offset is summed before the angle check, so even a rejected step
						// counts toward the release fallback.
						mTransOffsetBeforeDragging += offset.x;
						// Angles strictly between 60 and 120 or between 240 and 300 abandon
						// detection; for example 90 is rejected, while 45 or 180 goes on to the
						// direction check.
						if ((angle > MAX_DRAG_ANGLE && angle < 2 * MAX_DRAG_ANGLE)
								|| (angle > 4 * MAX_DRAG_ANGLE && angle < 5 * MAX_DRAG_ANGLE)) {
							keepDetecting(false);
							return;
						}

						// A zero x offset, or a direction the context will not flip, starts no
						// drag.
						if (offset.x < 0 && mFlipperContext.canFlipBackward()){ /* backward */
							mFlipperContext.setIsDragging(true);
							mSlotIndex = 0;
							// Restarting the translate gesture lets the drag-phase detection begin
							// its offsets fresh from this point.
							mTranslateGesture.restart(view, true);
							holdDetecting(true);
						} else if (offset.x > 0 && mFlipperContext.canFlipForward()) { /* forward */
							mFlipperContext.setIsDragging(true);
							mSlotIndex = 1;
							mTranslateGesture.restart(view, true);
							holdDetecting(true);
						}
					}
				});

		if (mFlipperContext.getIsDragging()) {
			// Once a drag starts, the same event is fed straight through the dragging branch
			// instead of waiting for the next one.
			doDetect(view, event, isDown, effectListener);
		}
	}
}

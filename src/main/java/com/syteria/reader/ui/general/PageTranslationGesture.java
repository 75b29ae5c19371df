/*
 * Detects a one-finger horizontal page drag and turns it into drag and fling callbacks for slot 0
 * (rightward, when a backward flip is possible) or slot 1 (leftward, when a forward flip is
 * possible). Before a drag starts, each translate offset is checked for angle and flip
 * availability. Once the context's dragging flag is set, events go to fling detection, then to the
 * release decision, then to offset accumulation. The dragging flag lives in the shared flipper
 * context, so both phases read and write it, and restart clears it.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;

class PageTranslationGesture extends PageCommonGesture {

	private static final int MAX_DRAG_ANGLE				= 60;
	private static final int MIN_DRAG_STEP				= 2;
	private static final int MIN_EFFECTIVE_DRAG			= 20;
	private static final int MIN_FLING_VELOCITY			= 30;

	private final TranslateGesture mTranslateGesture	= new TranslateGesture();
	private final FlingGesture mFlingGesture			= new FlingGesture();

	private PointF mDragOffset							= new PointF(0, 0);
	/**
	 * -1 until a drag starts, then 0 for a rightward drag or 1 for a leftward one.
	 */
	private int mSlotIndex								= -1;
	/**
	 * Horizontal movement summed before the drag began; used on release when no offset was added
	 * after it began.
	 */
	private float mTransOffsetBeforeDragging			= 0;

	public PageTranslationGesture(PageFlipperContext context) {
		super(context);
	}

	@Override
	protected void doRestart(View root, boolean interrupted) {

		super.doRestart(root, interrupted);

		mTranslateGesture.restart(root, interrupted);
		mTranslateGesture.setTranslateSlop(getScaledTouchSlop(root));
		mTranslateGesture.setMinStep(MIN_DRAG_STEP);

		mFlingGesture.restart(root, interrupted);
		mFlingGesture.setMinVelocity(dip2px(root, MIN_FLING_VELOCITY));

		// A disabled gesture leaves the shared dragging flag untouched.
		if (getIsEnabled()) {
			mFlipperContext.setIsDragging(false);
		}
		mDragOffset = new PointF(0, 0);
		mSlotIndex = -1;
		mTransOffsetBeforeDragging = 0;
	}

	@Override
	protected void doDetect(final View root, MotionEvent ev, boolean keepEvent, ViewGesture.GestureListener listener) {

		// Any other listener type cannot receive slot callbacks, so detection stops.
		if (!(listener instanceof PageFlipperGesture.GestureListener)) {
			keepDetecting(false);
			return;
		}

		final PageFlipperGesture.GestureListener effectListener = (PageFlipperGesture.GestureListener) listener;

		if (mFlipperContext.getIsDragging()) {

			mFlingGesture.detect(root, ev, keepEvent, new FlingGesture.GestureListener() {

				@Override
				public void onTouchDown(View root, PointF position) {
				}

				@Override
				public void onTouchUp(View root, PointF position) {
				}

				@Override
				public void onTouchCancel(View root, PointF position) {
				}

				@Override
				public void onFling(ViewGesture gesture, View root, PointF position, PointF velocity) {
					// A fling ends the drag and skips the rest of this event, so the release logic
					// below does not report a second fling.
					effectListener.onFlingSlot(PageTranslationGesture.this, mSlotIndex, mDragOffset, velocity);
					mFlipperContext.setIsDragging(false);
					skipNextDetecting(true);
				}
			});
			if (skipNextDetecting()) {
				return;
			}

			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_UP) {
				// Example: with density 2 the threshold is 40 px; a slot 0 drag of 50 px reports a
				// positive velocity, which the effect turns into a backward flip, while 30 px
				// reports a negative one and snaps back; slot 1 mirrors this with negative
				// offsets.
				int dp = dip2px(root, MIN_EFFECTIVE_DRAG);
				// If no offset was added after the drag began, the movement summed before it is
				// used.
				mDragOffset.x = Float.compare(mDragOffset.x, 0) == 0 ? mTransOffsetBeforeDragging : mDragOffset.x;
				if (mSlotIndex == 0) {
					if (mDragOffset.x > dp) {
						effectListener.onFlingSlot(this, mSlotIndex, mDragOffset,
								new PointF(getScaledMinFlingVelocity(root), 0));
					} else {
						effectListener.onFlingSlot(this, mSlotIndex, mDragOffset,
								new PointF(-getScaledMinFlingVelocity(root), 0));
					}
				} else if (mSlotIndex == 1) {
					if (-mDragOffset.x > dp) {
						effectListener.onFlingSlot(this, mSlotIndex, mDragOffset,
								new PointF(-getScaledMinFlingVelocity(root), 0));
					} else {
						effectListener.onFlingSlot(this, mSlotIndex, mDragOffset,
								new PointF(getScaledMinFlingVelocity(root), 0));
					}
				}
				mFlipperContext.setIsDragging(false);
				return;
			}

			mTranslateGesture.detect(root, ev, keepEvent, new TranslateGesture.GestureListener() {

				@Override
				public void onTouchDown(View root, PointF position) {
				}

				@Override
				public void onTouchUp(View root, PointF position) {
				}

				@Override
				public void onTouchCancel(View root, PointF position) {
				}

				@Override
				public void onTranslate(ViewGesture gesture, View root, PointF position, PointF offset) {
					mFlipperContext.setIsDragging(true);
					// Offsets add up from the freshly restarted translate gesture, so this is the
					// distance moved since the drag began.
					mDragOffset.x += offset.x;
					effectListener.onDragSlot(PageTranslationGesture.this, mSlotIndex, mDragOffset);
				}
			});
		} else {

			// A second pointer or a running flip animation rules out starting a drag.
			if (ev.getPointerCount() > 1) {
				keepDetecting(false);
				return;
			}

			if (mFlipperContext.getIsFlipping()) {
				keepDetecting(false);
				return;
			}

			// The common gesture handles the event first; if it asks to skip, no drag is
			// considered.
			super.doDetect(root, ev, keepEvent, effectListener);
			if (skipNextDetecting()) {
				return;
			}

			mTranslateGesture.detect(root, ev, keepEvent, new TranslateGesture.GestureListener() {

				@Override
				public void onTouchDown(View root, PointF position) {
				}

				@Override
				public void onTouchUp(View root, PointF position) {
				}

				@Override
				public void onTouchCancel(View root, PointF position) {
				}

				@Override
				public void onTranslate(ViewGesture gesture, View root, PointF position, PointF offset) {
					double angle = calcAngle(new PointF(0, 0), offset);
					mTransOffsetBeforeDragging += offset.x;
					// Mostly vertical moves are not page drags.
					if ((angle > MAX_DRAG_ANGLE && angle < 180 - MAX_DRAG_ANGLE)
							|| (angle > 180 + MAX_DRAG_ANGLE && angle < 360 - MAX_DRAG_ANGLE)) {
						keepDetecting(false);
						return;
					}
					// A direction with no page to flip to changes nothing, so later moves are
					// still examined.
					if (offset.x > 0 && mFlipperContext.canFlipBackward()) {
						mFlipperContext.setIsDragging(true);
						mSlotIndex = 0;
						// Restarting the translate gesture and holding detection hands later moves
						// to the dragging branch.
						mTranslateGesture.restart(root, true);
						holdDetecting(true);
					} else if (offset.x < 0 && mFlipperContext.canFlipForward()) {
						mFlipperContext.setIsDragging(true);
						mSlotIndex = 1;
						mTranslateGesture.restart(root, true);
						holdDetecting(true);
					}
				}
			});

			// Re-entering with the flag now set runs the dragging branch on this same event.
			if (mFlipperContext.getIsDragging()) {
				doDetect(root, ev, keepEvent, effectListener);
			}
		}
	}

}

/*
 * Recognizes the horizontal drag and fling that move a slide-out page flip and reports them as
 * onDragSlot and onFlingSlot calls on a PageFlipperGesture.GestureListener. Before a drag starts,
 * it watches single-pointer moves and gives up on steep ones. On the first move that qualifies, it
 * picks slot 0 for a leftward move or slot 1 for a rightward move, but only if the flipper context
 * allows that flip. The dragging flag on the shared flipper context switches between these two
 * phases, and the event that chose the slot is handled again at once in the dragging phase. While
 * dragging, translate deltas add up to a drag offset, and a fling or a release ends the drag with
 * a velocity whose sign tells the listener whether to complete the flip.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.TranslateGesture;
import com.syteria.core.ui.ViewGesture;

class RtlPageSlideOutGesture extends RtlPageCommonGesture {

    /**
     * MIN_FLING_VELOCITY and MIN_EFFECTIVE_DRAG go through dip2px before use; MIN_DRAG_STEP is
     * passed to the translate gesture as is.
     */
    private static final int MIN_DRAG_STEP = 2;
    private static final int MIN_FLING_VELOCITY = 30;
    /**
     * Deltas whose calcAngle result lies strictly between 60 and 120, or strictly between 240 and
     * 300, stop detection.
     */
    private static final int MAX_DRAG_ANGLE = 60;
    private static final int MIN_EFFECTIVE_DRAG = 20;

    private final TranslateGesture mTranslateGesture = new TranslateGesture();
    private final FlingGesture mFlingGesture = new FlingGesture();

    /**
     * Horizontal offset summed since the drag locked onto a slot; only x is used.
     */
    private PointF mDragOffset = new PointF(0, 0);
    /**
     * -1 until a direction is chosen; then 0 for a leftward drag, which is a backward flip, or 1
     * for a rightward drag, which is a forward flip.
     */
    private int mSlotIndex = -1;
    /**
     * x travel summed before the drag locks onto a slot; it is used on release if no delta arrived
     * after locking.
     */
    private float mTransOffsetBeforeDragging = 0;

    public RtlPageSlideOutGesture(PageFlipperContext flipperContext) {
        super(flipperContext);
    }

    @Override
    protected void doRestart(View view, boolean isLongClick) {
        super.doRestart(view, isLongClick);

        mTranslateGesture.restart(view, isLongClick);
        mTranslateGesture.setTranslateSlop(getScaledTouchSlop(view));
        mTranslateGesture.setMinStep(MIN_DRAG_STEP);

        mFlingGesture.restart(view, isLongClick);
        mFlingGesture.setMinVelocity(dip2px(view, MIN_FLING_VELOCITY));

        // The dragging flag lives on the shared context, so a disabled instance leaves it alone.
        if (getIsEnabled()) {
            mFlipperContext.setIsDragging(false);
        }
        mDragOffset = new PointF(0, 0);
        mSlotIndex = -1;
        mTransOffsetBeforeDragging = 0;
    }

    @Override
    protected void doDetect(final View view, MotionEvent event,
                            boolean isLongClick, final ViewGesture.GestureListener gestureListener) {
        // Reports need onDragSlot and onFlingSlot, so any other listener type ends detection at
        // once.
        if (!(gestureListener instanceof PageFlipperGesture.GestureListener)) {
            keepDetecting(false);
            return;
        }

        final PageFlipperGesture.GestureListener effectListener = (PageFlipperGesture.GestureListener) gestureListener;

        // Dragging phase, reached once a slot has been chosen, including through the recursive
        // call made for the same event.
        if (mFlipperContext.getIsDragging()) {
            mTranslateGesture.detect(view, event, isLongClick, new TranslateGesture.GestureListener() {
                @Override
                public void onTouchDown(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTouchUp(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTouchCancel(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTranslate(ViewGesture gesture, View view, PointF touchPoint, PointF translateDelta) {
                    // The listener gets the running total, not the single step.
                    mDragOffset.x = mDragOffset.x + translateDelta.x;
                    mFlipperContext.setIsDragging(true);
                    effectListener.onDragSlot(RtlPageSlideOutGesture.this, mSlotIndex, mDragOffset);
                }
            });

            mFlingGesture.detect(view, event, isLongClick, new FlingGesture.GestureListener() {
                @Override
                public void onTouchDown(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTouchUp(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTouchCancel(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onFling(ViewGesture gesture, View view, PointF touchPoint, PointF flingVelocity) {
                    // A real fling passes its measured velocity; clearing dragging and setting
                    // skipNextDetecting keeps the release branch below from reporting a second
                    // fling for the same touch.
                    effectListener.onFlingSlot(RtlPageSlideOutGesture.this, mSlotIndex, mDragOffset, flingVelocity);
                    mFlipperContext.setIsDragging(false);
                    skipNextDetecting(true);
                }
            });

            if (skipNextDetecting()) {
                return;
            }

            // This is a release without a fling, and the synthesized velocity only signals
            // direction. For slot 0, negative velocity completes the backward flip; for slot 1,
            // positive velocity completes the forward flip. The flip completes only when the
            // finger ends more than 20 dp past the start, in the flip direction.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int effectiveDrag = dip2px(view, MIN_EFFECTIVE_DRAG);
                // If no delta arrived after locking, the travel from before locking is used
                // instead.
                mDragOffset.x = Float.compare(mDragOffset.x, 0) == 0 ? mTransOffsetBeforeDragging : mDragOffset.x;
                // If effectiveDrag comes to 40 px: slot 0 released at -30 gives 30 <= 40, so a
                // positive velocity is sent and the slot snaps back; at -50 it gives 50 > 40, so a
                // negative velocity completes the flip.
                if (mSlotIndex == 0) {
                    if (-mDragOffset.x <= effectiveDrag) {
                        effectListener.onFlingSlot(this, mSlotIndex, mDragOffset, new PointF(getScaledMinFlingVelocity(view), 0));
                    } else {
                        effectListener.onFlingSlot(this, mSlotIndex, mDragOffset, new PointF(-getScaledMinFlingVelocity(view), 0));
                    }
                } else if (mSlotIndex == 1) {
                    if (mDragOffset.x <= effectiveDrag) {
                        effectListener.onFlingSlot(this, mSlotIndex, mDragOffset, new PointF(-getScaledMinFlingVelocity(view), 0));
                    } else {
                        effectListener.onFlingSlot(this, mSlotIndex, mDragOffset, new PointF(getScaledMinFlingVelocity(view), 0));
                    }
                }
                // The next touch sequence starts again in the selection branch.
                mFlipperContext.setIsDragging(false);
            }
        } else {
            // A second pointer ends detection, so multi-touch never starts a flip.
            if (event.getPointerCount() > 1) {
                keepDetecting(false);
                return;
            }

            // No new drag may start while an animated flip is still running.
            if (mFlipperContext.getIsFlipping()) {
                keepDetecting(false);
                return;
            }

            // The shared handling runs first; if it sets skipNextDetecting, this event is not
            // treated as a drag.
            super.doDetect(view, event, isLongClick, effectListener);

            if (skipNextDetecting()) {
                return;
            }

            mTranslateGesture.detect(view, event, isLongClick, new TranslateGesture.GestureListener() {
                @Override
                public void onTouchDown(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTouchUp(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTouchCancel(View view, PointF touchPoint) {
                    // empty
                }

                @Override
                public void onTranslate(ViewGesture gesture, View view, PointF touchPoint, PointF translateDelta) {
                    double angle = calcAngle(new PointF(0, 0), translateDelta);
                    // Summed for every delta, including the one that triggers the lock or the
                    // rejection.
                    mTransOffsetBeforeDragging = mTransOffsetBeforeDragging + translateDelta.x;
                    if ((angle > MAX_DRAG_ANGLE && angle < 180 - MAX_DRAG_ANGLE)
                            || (angle > 180 + MAX_DRAG_ANGLE && angle < 360 - MAX_DRAG_ANGLE)) {
                        keepDetecting(false);
                    } else if (translateDelta.x < 0 && mFlipperContext.canFlipBackward()) {
                        // Choosing a slot also restarts the translate gesture and sets
                        // holdDetecting before the dragging phase begins.
                        mFlipperContext.setIsDragging(true);
                        mSlotIndex = 0;
                        mTranslateGesture.restart(view, true);
                        holdDetecting(true);
                    } else if (translateDelta.x > 0 && mFlipperContext.canFlipForward()) {
                        mFlipperContext.setIsDragging(true);
                        mSlotIndex = 1;
                        mTranslateGesture.restart(view, true);
                        holdDetecting(true);
                    }
                }
            });

            // Once a slot is chosen, the same event runs through the dragging branch at once. If
            // neither direction is allowed, nothing is chosen and detection continues.
            if (mFlipperContext.getIsDragging()) {
                doDetect(view, event, isLongClick, effectListener);
            }
        }
    }
}

/*
 * Page-turn gesture for the fade effect that adds horizontal flings to the tap zones of
 * PageCommonGesture. While a flip animation runs it stops detecting; otherwise taps are checked
 * first and, unless one already started a flip, a fling with positive x velocity is sent as slot 0
 * (backward) and one with negative x velocity as slot 1 (forward).
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.FlingGesture;
import com.syteria.core.ui.ViewGesture;

class PageFadeOutGesture extends PageCommonGesture {

    public PageFadeOutGesture(PageFlipperContext flipperContext) {
        super(flipperContext);
    }

    private final FlingGesture mFlingGesture = new FlingGesture();

    @Override
    protected void doRestart(View target, boolean firstTime) {
        super.doRestart(target, firstTime);

        // The fling detector only restarts while enabled, and the dragging flag is cleared along
        // with it.
        if (getIsEnabled()) {
            mFlingGesture.restart(target, firstTime);
            mFlipperContext.setIsDragging(false);
        }
    }

    @Override
    protected void doDetect(final View target, MotionEvent event, boolean firstTime, ViewGesture.GestureListener handler) {
        if (!(handler instanceof PageFlipperGesture.GestureListener)) {
            keepDetecting(false);
            return;
        }
        final PageFlipperGesture.GestureListener slotHandler = (PageFlipperGesture.GestureListener)handler;

        // Touches during a running flip are dropped until the effect's reset clears the flipping
        // flag.
        if (mFlipperContext.getIsFlipping()) {
            keepDetecting(false);
            return;
        }

        super.doDetect(target, event, firstTime, handler);

        // Set by the tap handling when a tap flipped the page, so the same event is not also read
        // as a fling.
        if (skipNextDetecting()) {
            return;
        }

        mFlingGesture.detect(target, event, firstTime, new FlingGesture.GestureListener() {

            @Override
            public void onTouchDown(View target, PointF touch) {
            }

            @Override
            public void onTouchUp(View target, PointF touch) {
            }

            @Override
            public void onTouchCancel(View target, PointF touch) {
            }

            @Override
            public void onFling(ViewGesture gesture, View target, PointF firstTouch, PointF velocity) {
                if (velocity.x > 0 && mFlipperContext.canFlipBackward()) {
                    // Dragging is true only while the handler runs and is cleared right after,
                    // whether or not a flip was sent; a zero x velocity sends nothing.
                    mFlipperContext.setIsDragging(true);

                    slotHandler.onFlingSlot(PageFadeOutGesture.this,
                            0,
                            new PointF(0, 0),
                            velocity);
                    skipNextDetecting(true);

                } else if (velocity.x < 0 && mFlipperContext.canFlipForward()) {
                    mFlipperContext.setIsDragging(true);

                    slotHandler.onFlingSlot(PageFadeOutGesture.this,
                            1,
                            new PointF(0, 0),
                            velocity);
                    skipNextDetecting(true);
                }

                mFlipperContext.setIsDragging(false);
            }
        });
    }
}

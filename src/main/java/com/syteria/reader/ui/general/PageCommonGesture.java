/*
 * Turns single taps on a page into page flips by splitting the view into a centre area and four
 * edge zones. A ClickGesture does the tap recognition; when it reports a click, the zone picks a
 * direction and a synthetic fling is sent to the slot handler, slot 0 with positive velocity for
 * backward and slot 1 with negative velocity for forward. Subclasses run this detection first and
 * then check skipNextDetecting() to learn whether a tap already started a flip.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.syteria.core.ui.ClickGesture;
import com.syteria.core.ui.ViewGesture;

// handle the common functionalities of paper-flipping
abstract class PageCommonGesture extends PageFlipperGesture {

    public PageCommonGesture(PageFlipperContext flipperContext) {
        super(flipperContext);
    }

    protected final ClickGesture mClickGesture = new ClickGesture();

    @Override
    protected void doRestart(View target, boolean firstTime) {
        super.doRestart(target, firstTime);

        // The click gesture starts afresh when the whole gesture does, or when it has already
        // stopped detecting; otherwise it keeps its state across the restart.
        mClickGesture.restart(target, firstTime || !mClickGesture.keepDetecting());
    }

    @Override
    protected void doDetect(final View target, MotionEvent event, boolean firstTime, ViewGesture.GestureListener handler) {
        // Only a flipper listener can receive slot flings, so any other handler ends detection.
        if (!(handler instanceof PageFlipperGesture.GestureListener)) {
            keepDetecting(false);
            return;
        }
        final PageFlipperGesture.GestureListener slotHandler = (PageFlipperGesture.GestureListener)handler;

        mClickGesture.detect(target, event, firstTime, new ClickGesture.GestureListener() {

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
            public void onClick(ViewGesture gesture, View target, PointF touch, int clickCount) {
                float w = target.getWidth();
                float h = target.getHeight();

                // Insetting by a quarter of each side leaves the middle half: for 800x1200 the
                // centre is (200,300)-(600,900), and a tap at (100,600) lands in the left zone.
                RectF centreRect = new RectF(0, 0, w, h);
                centreRect.inset(w / 4.0f, h / 4.0f);

                if (centreRect.contains(touch.x, touch.y)) {
                    // 1. at the centre position
                    keepDetecting(false);
                    return;
                }

                // x is tested before y, so corner taps count as left or right, never as top or
                // bottom.
                if (touch.x < centreRect.left) {
                    // 2. at the left side
                    if (!mFlipperContext.getFlipForwardWhenTappingLeft() && mFlipperContext.canFlipBackward()) {
                        // The speed is the scaled minimum fling velocity, and firstTouch is a
                        // fixed (0,0) because no drag took place.
                        PointF velocity = new PointF(getScaledMinFlingVelocity(target), 0);
                        PointF firstTouch = new PointF(0, 0);
                        slotHandler.onFlingSlot(PageCommonGesture.this, 0, firstTouch, velocity);
                        // Tells callers such as PageFadeOutGesture to skip their own detection for
                        // this event, since a flip has started.
                        skipNextDetecting(true);
                    } else if (mFlipperContext.getFlipForwardWhenTappingLeft() && mFlipperContext.canFlipForward()) {
                        PointF velocity = new PointF(-getScaledMinFlingVelocity(target), 0);
                        PointF firstTouch = new PointF(0, 0);
                        slotHandler.onFlingSlot(PageCommonGesture.this, 1, firstTouch, velocity);
                        skipNextDetecting(true);
                    }

                } else if (touch.x > centreRect.right) {
                    // 3. at the right side
                    if (mFlipperContext.canFlipForward()) {
                        PointF velocity = new PointF(-getScaledMinFlingVelocity(target), 0);
                        PointF firstTouch = new PointF(0, 0);
                        slotHandler.onFlingSlot(PageCommonGesture.this, 1, firstTouch, velocity);
                        skipNextDetecting(true);
                    }
                } else if (touch.y < centreRect.top) {
                    // 4. at the top side
                    if (mFlipperContext.canFlipBackward()) {
                        PointF velocity = new PointF(getScaledMinFlingVelocity(target), 0);
                        PointF firstTouch = new PointF(0, 0);
                        slotHandler.onFlingSlot(PageCommonGesture.this, 0, firstTouch, velocity);
                        skipNextDetecting(true);
                    }
                } else if (touch.y > centreRect.bottom) {
                    // 5. at the bottom side
                    if (mFlipperContext.canFlipForward()) {
                        PointF velocity = new PointF(-getScaledMinFlingVelocity(target), 0);
                        PointF firstTouch = new PointF(0, 0);
                        slotHandler.onFlingSlot(PageCommonGesture.this, 1, firstTouch, velocity);
                        skipNextDetecting(true);
                    }
                }

                // Any click ends this gesture, whether or not it flipped a page.
                keepDetecting(false);
            }
        });

    }
}

/*
 * Drives a right-to-left page flip in which only one page view moves at a time: slot 1 slides out
 * to the right to uncover slot 2, which rests at the same place as slot 1, and slot 0 slides in
 * from the right to cover slot 1. A wrapped RtlPageSlideOutGesture reports drags and flings, and
 * these become TranslateAnimations on the flipper context's slot views. When an animation that
 * completes a flip ends, the context's slots move forward or backward and flipReset puts every
 * view back at rest. The constructor registers the gesture disabled, mount and unmount switch it
 * on and off, each animated flip sets the isFlipping flag, and flipReset clears it.
 */
package com.syteria.reader.ui.general;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syteria.core.ui.ViewGesture;

public class RtlPageSlideOutEffect extends PageFlipperEffect {

    /**
     * Time in ms for a move of one full slot width; fling animations scale it by the distance
     * still to travel.
     */
    private static final long ANIM_DURATION = 300;
    /**
     * Adapter that the flipper context holds: it forwards each restart and event to the slide-out
     * gesture, then copies that gesture's keep, skip and hold flags onto itself, so its own flags
     * mirror the inner gesture after every event.
     */
    private final ViewGesture mEffectGesture = new ViewGesture() {
        private final RtlPageSlideOutGesture mSlideOutGesture = new RtlPageSlideOutGesture(mFlipperContext);

        @Override
        protected void doRestart(View view, boolean isLongClick) {
            // The inner gesture is not registered with the context, so it takes its enabled state
            // from this wrapper; its restart clears the shared dragging flag only when enabled.
            mSlideOutGesture.setIsEnabled(getIsEnabled());
            mSlideOutGesture.restart(view, isLongClick);
        }

        @Override
        protected void doDetect(final View view, MotionEvent event,
                                boolean isLongClick, ViewGesture.GestureListener gestureListener) {
            // The incoming listener is not used; drag and fling reports go to this listener, which
            // animates the slot views directly.
            mSlideOutGesture.doDetect(view, event, isLongClick, new PageFlipperGesture.GestureListener() {
                @Override
                public void onDragSlot(ViewGesture gesture, int slotIndex, PointF offset) {
                    // Equal start and end offsets with zero duration place the slot at the
                    // finger's offset at once; animateSlotView applies the per-slot limits.
                    animateSlotView(slotIndex, Math.round(offset.x), Math.round(offset.x), 0, null);
                }

                @Override
                public void onFlingSlot(ViewGesture gesture, final int slotIndex, PointF offset, final PointF flingVelocity) {
                    int initPos = Math.round(offset.x);
                    int finalPos = 0;
                    // Only slot 0 moving left or slot 1 moving right completes a flip: slot 0 then
                    // ends at offset 0 - w = -w and slot 1 at w - 0 = w, for slot width w; every
                    // other case animates back to offset 0.
                    if (slotIndex == 0 && flingVelocity.x < 0) {
                        finalPos = getFlyOrigin(1).x - getFlyOrigin(0).x;
                    } else if (slotIndex == 1 && flingVelocity.x > 0) {
                        finalPos = getFlyOrigin(0).x - getFlyOrigin(1).x;
                    }
                    // Duration is proportional to the remaining distance: with w = 1000, start
                    // -400 and end -1000 give 600 / 1000 x 300 = 180 ms.
                    long duration = (long) ((Math.abs(finalPos - initPos) / (float) mFlipperContext.getSlotWidth()) * ANIM_DURATION);
                    mFlipperContext.setIsFlipping(true);
                    animateSlotView(slotIndex, initPos, finalPos, duration, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // empty
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Same test as when finalPos was chosen, so the slots shift only after
                            // the view reached the far position; a snap-back only resets.
                            if (slotIndex == 0 && flingVelocity.x < 0) {
                                mFlipperContext.moveSlotBackward();
                            } else if (slotIndex == 1 && flingVelocity.x > 0) {
                                mFlipperContext.moveSlotForward();
                            }
                            flipReset();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            // empty
                        }
                    });
                }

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
            });
            keepDetecting(mSlideOutGesture.keepDetecting());
            skipNextDetecting(mSlideOutGesture.skipNextDetecting());
            holdDetecting(mSlideOutGesture.holdDetecting());
        }
    };

    /**
     * The gesture stays inert until mount enables it.
     */
    public RtlPageSlideOutEffect(PageFlipperContext flipperContext) {
        super(flipperContext);

        mEffectGesture.setIsEnabled(false);
        mFlipperContext.pushGesture(mEffectGesture);
    }

    @Override
    public void mount() {
        flipReset();

        mEffectGesture.setIsEnabled(true);
    }

    @Override
    public void unmount() {
        flipReset();

        mEffectGesture.setIsEnabled(false);
    }

    @Override
    public void flipReset() {
        // Rest layout for slot width w: slot 0 at x = w, just off to the right; slot 1 at 0; slot
        // 2 at -w + w = 0, the same place as slot 1.
        animateSlotView(0, 0, 0, 0, null);
        animateSlotView(1, 0, 0, 0, null);
        animateSlotView(2, mFlipperContext.getSlotWidth(), mFlipperContext.getSlotWidth(), 0, null);
        // Cleared only after the views are placed, so a new drag cannot start while they are still
        // moving.
        mFlipperContext.setIsFlipping(false);
    }

    @Override
    public void flipForward() {
        if (!mFlipperContext.canFlipForward()) {
            return;
        }

        mFlipperContext.setIsFlipping(true);
        // Slot 1 slides from x = 0 to x = w and uncovers slot 2; moveSlotForward runs only when
        // the animation ends.
        animateSlotView(1, 0, mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlipperContext.moveSlotForward();
                flipReset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // empty
            }
        });
    }

    @Override
    public void flipBackward() {
        if (!mFlipperContext.canFlipBackward()) {
            return;
        }

        mFlipperContext.setIsFlipping(true);
        // Slot 0 slides from x = w to w - w = 0 and covers slot 1.
        animateSlotView(0, 0, -mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlipperContext.moveSlotBackward();
                flipReset();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // empty
            }
        });
    }

    /**
     * Sets one slot view at its fly origin plus offset1 and animates it to origin plus offset2;
     * fill-after keeps the view at the end position. Slot 0 offsets are held at -w or more, so it
     * never passes left of x = 0, and slot 1 offsets at 0 or more, so it never passes left of
     * where it rests. For example, w = 1000 and a slot 0 offset of -1300 becomes -1000, giving x =
     * 0.
     */
    private void animateSlotView(int slotIndex, int offset1, int offset2, long duration, Animation.AnimationListener listener) {
        Point flyOrigin = getFlyOrigin(slotIndex);
        offset1 = slotIndex == 0 ? Math.max(offset1, -mFlipperContext.getSlotWidth()) : offset1;
        offset2 = slotIndex == 0 ? Math.max(offset2, -mFlipperContext.getSlotWidth()) : offset2;
        offset1 = slotIndex == 1 ? Math.max(offset1, 0) : offset1;
        offset2 = slotIndex == 1 ? Math.max(offset2, 0) : offset2;
        TranslateAnimation animation = new TranslateAnimation(flyOrigin.x + offset1, flyOrigin.x + offset2, 0.0f, 0.0f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(listener);
        mFlipperContext.getSlotView(slotIndex).startAnimation(animation);
    }

    /**
     * Resting x of each slot: slot 0 one slot width to the right, slot 2 one slot width to the
     * left, and slot 1 or any other index at 0.
     */
    private Point getFlyOrigin(int slotIndex) {
        Point result = new Point(0, 0);

        switch (slotIndex) {
            case 0:
                result.x += mFlipperContext.getSlotWidth();
                break;

            case 2:
                result.x -= mFlipperContext.getSlotWidth();
                break;
        }

        return result;
    }
}

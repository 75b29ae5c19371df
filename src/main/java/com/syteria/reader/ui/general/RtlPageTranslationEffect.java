/*
 * Drives a right-to-left page flip in which all three slot views move together by the same offset:
 * slot 0 rests one slot width to the right, slot 1 at 0 and slot 2 one slot width to the left. A
 * wrapped RtlPageTranslationGesture reports drags and flings. Drags shift the whole strip at once,
 * and flings animate it to +slotWidth for a forward flip, to -slotWidth for a backward flip, or
 * back to 0. When a flip completes, the flipper context's slots move and flipReset restores the
 * rest layout. The constructor registers the gesture disabled, mount and unmount enable and
 * disable it, each animated flip sets isFlipping, and flipReset clears it.
 */
package com.syteria.reader.ui.general;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.syteria.core.ui.ViewGesture;

public class RtlPageTranslationEffect extends PageFlipperEffect {

    /**
     * Time in ms for a move of one full slot width; fling animations scale it by the remaining
     * distance.
     */
    private static final long ANIM_DURATION = 300;
    /**
     * Wrapper that the context holds: each restart passes on this wrapper's enabled state, and
     * after each event the inner gesture's keep, skip and hold flags are copied back here.
     */
    private final ViewGesture mEffectGesture = new ViewGesture() {
        private final RtlPageTranslationGesture mTranslationGesture = new RtlPageTranslationGesture(mFlipperContext);

        @Override
        protected void doRestart(View view, boolean isLongClick) {
            mTranslationGesture.setIsEnabled(getIsEnabled());
            mTranslationGesture.restart(view, isLongClick);
        }

        @Override
        protected void doDetect(final View view, MotionEvent event,
                                boolean isLongClick, ViewGesture.GestureListener gestureListener) {
            mTranslationGesture.doDetect(view, event, isLongClick, new PageFlipperGesture.GestureListener() {
                @Override
                public void onDragSlot(ViewGesture gesture, int slotIndex, PointF offset) {
                    // Every view gets the same offset and none is limited, so the whole strip
                    // follows the finger.
                    animateSlotViews(Math.round(offset.x), Math.round(offset.x), 0, null);
                }

                @Override
                public void onFlingSlot(ViewGesture gesture, final int slotIndex, PointF offset, final PointF flingVelocity) {
                    int initPos = Math.round(offset.x);
                    int finalPos = 0;
                    // The slot index only decides completion here: slot 0 moving left targets
                    // offset -w, slot 1 moving right targets +w, and all other cases return to 0.
                    if (slotIndex == 0 && flingVelocity.x < 0) {
                        finalPos = getFlyOrigin(1).x - getFlyOrigin(0).x;
                    } else if (slotIndex == 1 && flingVelocity.x > 0) {
                        finalPos = getFlyOrigin(0).x - getFlyOrigin(1).x;
                    }
                    // With w = 800, start 200 and end 800 give 600 / 800 x 300 = 225 ms.
                    long duration = (long) ((Math.abs(finalPos - initPos) / (float) mFlipperContext.getSlotWidth()) * ANIM_DURATION);
                    mFlipperContext.setIsFlipping(true);
                    animateSlotViews(initPos, finalPos, duration, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // empty
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Same test as when finalPos was chosen, so a snap-back only resets
                            // and leaves the slots unchanged.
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
            keepDetecting(mTranslationGesture.keepDetecting());
            skipNextDetecting(mTranslationGesture.skipNextDetecting());
            holdDetecting(mTranslationGesture.holdDetecting());
        }
    };

    public RtlPageTranslationEffect(PageFlipperContext flipperContext) {
        super(flipperContext);

        // The gesture stays inert until mount enables it.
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
        // Offset 0 puts slot 0 at w, slot 1 at 0 and slot 2 at -w.
        animateSlotViews(0, 0, 0, null);
        mFlipperContext.setIsFlipping(false);
    }

    @Override
    public void flipForward() {
        if (!mFlipperContext.canFlipForward()) {
            return;
        }

        mFlipperContext.setIsFlipping(true);
        // Offset +w moves slot 2 from -w to 0 and slot 1 from 0 out to w; moveSlotForward runs
        // only when the animation ends.
        animateSlotViews(0, mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {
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
        // Offset -w brings slot 0 from w to 0 and moves slot 1 to -w.
        animateSlotViews(0, -mFlipperContext.getSlotWidth(), ANIM_DURATION, new Animation.AnimationListener() {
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
     * Starts one animation per slot with the same offsets and duration, and merges them into one
     * start and one end call: the caller's start comes from slot 0's animation and its end from
     * slot 2's. Each call is passed a null Animation, so callers must not rely on that argument.
     * Repeats are never forwarded, and listener may be null.
     */
    private void animateSlotViews(int offset1, int offset2, long duration, final Animation.AnimationListener listener) {
        animateSlotView(0, offset1, offset2, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(null);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // empty
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // empty
            }
        });
        // Slot 1 has no listener; since all three share one duration, the end of slot 2 marks the
        // end of the whole move.
        animateSlotView(1, offset1, offset2, duration, null);
        animateSlotView(2, offset1, offset2, duration, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // empty
            }
        });
    }

    /**
     * Moves one view from origin + offset1 to origin + offset2; fill-after holds the end position,
     * and a duration of 0 places the view at once.
     */
    private void animateSlotView(int slotIndex, int offset1, int offset2, long duration, Animation.AnimationListener listener) {
        Point flyOrigin = getFlyOrigin(slotIndex);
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

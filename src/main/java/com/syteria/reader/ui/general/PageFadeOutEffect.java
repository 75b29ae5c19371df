/*
 * Page-turn effect that flips by fading slot views rather than moving them. Its ViewGesture wraps
 * a PageFadeOutGesture, turns each reported slot fling into an alpha animation and copies the
 * inner gesture's detection flags outward; flipForward and flipBackward run the same animations
 * directly. Each finished animation moves the context's slots as needed and then calls flipReset,
 * which restores the resting alphas and clears the flipping flag.
 */
package com.syteria.reader.ui.general;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.syteria.core.ui.ViewGesture;

public class PageFadeOutEffect extends PageFlipperEffect {

    private final ViewGesture mEffectGesture = new ViewGesture() {

        // Field initializers run after the superclass constructor, so mFlipperContext is already
        // set when the inner gesture is built.
        private final PageFadeOutGesture mFadeOutGesture = new PageFadeOutGesture(mFlipperContext);

        @Override
        protected void doRestart(View target, boolean firstTime) {
            // The inner gesture has its own enabled flag, so the outer one's is copied in on every
            // restart.
            mFadeOutGesture.setIsEnabled(getIsEnabled());
            mFadeOutGesture.restart(target, firstTime);
        }

        @Override
        protected void doDetect(final View target, MotionEvent event, boolean firstTime, GestureListener handler) {
            // doDetect is called directly with a local listener, so the handler passed in here is
            // not used.
            mFadeOutGesture.doDetect(target, event, firstTime, new PageFlipperGesture.GestureListener() {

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
                public void onDragSlot(ViewGesture gesture, int slot, PointF delta) {
                }

                @Override
                public void onFlingSlot(ViewGesture gesture, final int slot, PointF firstTouch, final PointF velocity) {
                    // Slot 0, the previous page, fades in from 0 to 1; any other slot fades out
                    // from 1 to 0.
                    float fromAlpha = 0;
                    float toAlpha = 1;
                    if (slot != 0) {
                        fromAlpha = 1;
                        toAlpha = 0;
                    }

                    // Set before the animation starts so the inner gesture ignores touches until
                    // flipReset clears it.
                    mFlipperContext.setIsFlipping(true);
                    animateSlotView(slot, fromAlpha, toAlpha, ANIM_DURATION, new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Slots move only when the velocity agrees with the slot, positive x
                            // for slot 0 and negative x for slot 1; otherwise the views are only
                            // reset.
                            if (slot == 0 && velocity.x > 0) {
                                mFlipperContext.moveSlotBackward();
                            } else if (slot == 1 && velocity.x < 0) {
                                mFlipperContext.moveSlotForward();
                            }
                            flipReset();
                        }
                    });
                }

            });

            keepDetecting(mFadeOutGesture.keepDetecting());
            skipNextDetecting(mFadeOutGesture.skipNextDetecting());
            holdDetecting(mFadeOutGesture.holdDetecting());
        }
    };

    public PageFadeOutEffect(PageFlipperContext flipperContext) {
        super(flipperContext);

        // Pushed once while disabled, so it is registered with the context but only reacts between
        // mount and unmount.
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
        // A zero-length animation sets the alphas at once: the previous page hidden at 0, the
        // current and next pages fully shown at 1.
        animateSlotView(0, 0, 0, 0, null);
        animateSlotView(1, 1, 1, 0, null);
        animateSlotView(2, 1, 1, 0, null);

        mFlipperContext.setIsFlipping(false);
    }

    @Override
    public void flipForward() {
        if (!mFlipperContext.canFlipForward()) {
            return;
        }

        mFlipperContext.setIsFlipping(true);
        // Fades the current page out over 300 ms, then advances the slots and resets the alphas
        // for the new current page.
        animateSlotView(1, 1, 0, ANIM_DURATION, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlipperContext.moveSlotForward();
                flipReset();
            }
        });
    }

    @Override
    public void flipBackward() {
        if (!mFlipperContext.canFlipBackward()) {
            return;
        }

        mFlipperContext.setIsFlipping(true);
        animateSlotView(0, 0, 1, ANIM_DURATION, new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlipperContext.moveSlotBackward();
                flipReset();
            }
        });
    }

    private static final long ANIM_DURATION = 300;

    // slot, 0 for prev slot, 1 for self slot, 2 for next slot
    private void animateSlotView(int slot, float fromAlpha, float toAlpha, long duration, Animation.AnimationListener listener) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        // Fill-after keeps the final alpha once the animation ends; without it the view would
        // return to its resting opacity, undoing the hidden previous page set by flipReset.
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(listener);

        View view = mFlipperContext.getSlotView(slot);
        view.startAnimation(animation);
    }
}

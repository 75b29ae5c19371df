/*
 * FrameLayout that animates its visible area from its old frame to its new one when a layout
 * request starts here. requestLayout records the current frame and creates a 200 ms alpha
 * animation whose value serves only as a 0-to-1 progress. Each draw interpolates mDrawingBounds
 * from that progress. drawChild clips children to those bounds, and the wrapped background paints
 * into them. The animation is cleared after it ends so a later layout change can animate again.
 */
package com.syteria.core.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.syteria.core.sys.MainThread;

public class ExtendView extends FrameLayout {
    private Drawable          mBackground;
    private final Rect        mDrawingBounds = new Rect();
    private final Rect        mExtendFrom = new Rect();
    /**
     * Non-null while a change is animating. requestLayout sets up no new animation until this is
     * cleared.
     */
    private Animation         mExtendAnim = null;
    
    public ExtendView(Context context) {
        this(context, null);
    }
    
    public ExtendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setWillNotDraw(false);
    }
    
    /**
     * Returns the caller's drawable, not the InsetDrawable wrapper that setupBackground installs.
     */
    @Override
    public Drawable getBackground() {
        return mBackground;
    }
    
    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (mBackground != background) {
            mBackground = background;
            setupBackground();
        }
    }
    
    @Override
    public void draw(Canvas canvas) {
        if (mExtendAnim != null) {
            if (!mExtendAnim.hasStarted()) {
                mExtendAnim.start();
                invalidate();    // Make sure that animation starts.
            } else if (!mExtendAnim.hasEnded()) {
                invalidate(mDrawingBounds);
            }
            
            Transformation transformation = UiUtils.tempTransformations.acquire();
            mExtendAnim.getTransformation(getDrawingTime(), transformation);
            // Each edge moves from the old frame toward the current one and is shifted into local
            // coordinates. Old left 100, new left 0 and progress 0.5 give 100 + (0 - 100) * 0.5 -
            // 0 = 50. Old right 200 and new right 400 then give 200 + 200 * 0.5 - 0 = 300.
            mDrawingBounds.left = Math.round(mExtendFrom.left + (getLeft() - mExtendFrom.left)
                    * transformation.getAlpha() - getLeft());
            mDrawingBounds.top = Math.round(mExtendFrom.top + (getTop() - mExtendFrom.top)
                    * transformation.getAlpha() - getTop());
            mDrawingBounds.right = Math.round(mExtendFrom.right + (getRight() - mExtendFrom.right)
                    * transformation.getAlpha() - getLeft());
            mDrawingBounds.bottom = Math.round(mExtendFrom.bottom + (getBottom() - mExtendFrom.bottom)
                    * transformation.getAlpha() - getTop());
            UiUtils.tempTransformations.release(transformation);
        } else {
            // Without an animation the whole view is visible.
            mDrawingBounds.set(0, 0, getWidth(), getHeight());
        }
        
        super.draw(canvas);
    }
    
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        canvas.save();
        // The clip is the drawing bounds inset by padding, so children show only as far as the
        // animated edges reach.
        canvas.clipRect(mDrawingBounds.left + getPaddingLeft(), mDrawingBounds.top + getPaddingTop(),
                mDrawingBounds.right - getPaddingRight(), mDrawingBounds.bottom - getPaddingBottom());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }
    
    @Override
    public void requestLayout() {
        // An animation is set up only when none is running, the view is attached, and no layout is
        // already pending in this view or its parent.
        if (mExtendAnim == null && getWindowToken() != null && !isLayoutRequested()
                && !getParent().isLayoutRequested()) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            // The sizes are zero because only the alpha progress is read.
            animation.initialize(0, 0, 0, 0);
            animation.setDuration(200);
            mExtendFrom.set(getLeft(), getTop(), getRight(), getBottom());
            mExtendAnim = animation;
            mExtendAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    // onAnimationEnd fires from getTransformation inside draw, so the reset goes
                    // through MainThread.runLater instead of nulling the field in the middle of
                    // that draw.
                    MainThread.runLater(new Runnable() {
                        @Override
                        public void run() {
                            mExtendAnim = null;
                        }
                    });
                }
            });
        }
        // Start layout process after setup animation.
        super.requestLayout();
    }
    
    private void setupBackground() {
        if (mBackground == null) {
            super.setBackgroundDrawable(null);
        } else {
            // The wrapper ignores its own bounds and paints mBackground at mDrawingBounds, so the
            // background grows with the animated area.
            super.setBackgroundDrawable(new InsetDrawable(mBackground, 0) {
                @Override
                public void draw(Canvas canvas) {
                    mBackground.setBounds(mDrawingBounds);
                    mBackground.draw(canvas);
                }
            });
        }
    }
}

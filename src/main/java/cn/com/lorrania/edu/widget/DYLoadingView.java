/*
 * Draws two dots that slide past each other. start() builds a 700 ms ValueAnimator that runs 0 to
 * 1 and back without end, and each frame stores the value in fraction and redraws. onDraw places
 * the dots from that fraction. stop() cancels and drops the animator, and start and detach both
 * call it, so at most one animator runs and none outlives the view.
 */
package cn.com.lorrania.edu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading indicator: two dots (cyan and red) that swap places while started.
 */
public class DYLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Animation progress from 0 to 1: at 0 the cyan dot is at the left and the red dot at the
     * right, and at 1 they have swapped.
     */
    private float fraction;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(700);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius keeps three diameters across the width and one down the height: for 120x30
        // px, r = min(20, 15) = 15, so the dots travel between x = 15 and x = 105.
        float r = Math.min(getWidth() / 6f, getHeight() / 2f);
        float left = r, right = getWidth() - r, cy = getHeight() / 2f;
        float x1 = left + (right - left) * fraction, x2 = right - (right - left) * fraction;
        paint.setColor(Color.parseColor("#FF0050"));
        // Red is drawn first, so the cyan dot is painted over it where the two overlap.
        canvas.drawCircle(x2, cy, r, paint);
        paint.setColor(Color.parseColor("#00F2EA"));
        canvas.drawCircle(x1, cy, r, paint);
    }
}

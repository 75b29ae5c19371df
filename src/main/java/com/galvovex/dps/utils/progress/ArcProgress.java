/*
 * Draws a translucent black wedge over the view that shrinks as progress grows. setProgress turns
 * a percent into degrees and schedules a redraw, and onDraw paints only the part not yet reached.
 */
package com.galvovex.dps.utils.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 360 degree arch progressbar
 *
 */

public class ArcProgress extends View {

    private Paint arcPaint;
    private float mArcProgress;
    private int mProgress;

    private RectF rectF;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(Color.BLACK);
        arcPaint.setAlpha(120);
        rectF = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = getWidth() / 2;
        float y = getHeight() / 2;
        float r = (float) getRadius();
        rectF.left = x - r;
        rectF.top = y - r;
        rectF.right = x + r;
        rectF.bottom = y + r;

        // The sweep is negative, so the wedge runs counterclockwise from the top. Progress 25
        // gives 90 degrees and a sweep of -270, covering three quarters; 0 covers everything and
        // 100 draws nothing.
        canvas.drawArc(rectF, 270, mArcProgress - 360, true, arcPaint);
    }

    /**
     * Half the view's diagonal, so the circle reaches every corner and the wedge covers the whole
     * rectangle; a 300x400 view gives 250.
     */
    private double getRadius() {
        double x = getWidth() / 2;
        double y = getHeight() / 2;
        return Math.sqrt(x * x + y * y);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mArcProgress = (float) (progress * 3.6);
        postInvalidate();
    }

    /**
     * The new alpha stays on the paint for later calls of the one-argument setProgress.
     */
    public void setProgress(int progress, int alpha) {
        mProgress = progress;
        mArcProgress = (float) (progress * 3.6);
        arcPaint.setAlpha(alpha);
        postInvalidate();
    }


}

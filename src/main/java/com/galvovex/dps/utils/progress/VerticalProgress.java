/*
 * Covers the view with a translucent black rectangle that runs from a progress-based top edge down
 * to the bottom, so the covered area shrinks as progress rises; setProgress stores the value and
 * requests a redraw.
 */
package com.galvovex.dps.utils.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class VerticalProgress extends View {

    private Paint bgPaint;
    private int mProgress;
    private RectF rectF;

    public VerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.BLACK);
        bgPaint.setAlpha(120);
        rectF = new RectF();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        rectF.left = 0;
        // Integer math: height 200 and progress 30 put the top at 60, covering 60 to 200. Progress
        // 0 covers the whole view and 100 covers nothing.
        rectF.top = getHeight() * mProgress / 100;
        rectF.right = getWidth();
        rectF.bottom = getHeight();
        canvas.drawRect(rectF, bgPaint);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }
}

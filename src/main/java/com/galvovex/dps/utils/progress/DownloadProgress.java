/*
 * Draws a horizontal bar: a black background rectangle of set size, centred horizontally, with a
 * white fill from its left edge in proportion to the progress percent. setProgress stores the
 * value and requests a redraw. The bar size comes from the constructor or from setWidth and
 * setHeight.
 */
package com.galvovex.dps.utils.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.AndroidUtils;

/**
 * A horizontal download progress bar
 *
 */
public class DownloadProgress extends View {

    int angle = 0;

    private Paint arcPaint;
    private Paint bgPaint;
    private Paint rectPaint;
    private float mProgress;


    private RectF rectF;
    private RectF progressRectF;
    private Paint textPaint;

    private int centerCircleColor = 0xFFFFFF00;
    private int ringColor = 0xFF00FF00;
    private int textColor = 0xFF000000;
    private int mCircleWidth = 6;

    private int mWidth;
    private int mHeight;


    /**
     * The bar is 180 wide on a pad and 80 otherwise, 5 high either way, all passed through
     * AndroidUtils.transform.
     */
    public DownloadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DPSApplication.isPad){
            mWidth = AndroidUtils.transform(180);
            mHeight = AndroidUtils.transform(5);
        }
        else {
            mWidth = AndroidUtils.transform(80);
            mHeight = AndroidUtils.transform(5);
        }
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint(0);
        textPaint.setColor(textColor);
        textPaint.setTextSize(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL);
        rectPaint.setColor(Color.WHITE);

        bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.BLACK);

        rectF = new RectF();
        progressRectF = new RectF();
    }

    /**
     * Takes effect on the next draw, since no redraw is requested here.
     */
    public void setWidth(int width){
        mWidth = width;
    }

    public void setHeight(int heigth){
        mHeight = heigth;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float x = getWidth()/2;
        int y = 0;
        rectF.left = x - mWidth/2;
        // The top sits half the view's width below the view's top, and the bar is twice mHeight
        // tall. A 200-wide view with mWidth 80 and mHeight 5 gives left 60, right 140, top 100 and
        // bottom 110.
        rectF.top = y + x;
        rectF.right = x + mWidth/2;
        rectF.bottom = y + mHeight * 2 + x;

        // Truncated to a whole percent.
        int percentProgress = (int)mProgress;

        canvas.drawRect(rectF,bgPaint);
        progressRectF.left = rectF.left;
        progressRectF.top = rectF.top;
        // In the example above, progress 50 puts the right edge at 60 + 80*50/100 = 100; progress
        // 0 leaves only the background.
        progressRectF.right = rectF.left + (rectF.right - rectF.left)*percentProgress/100;
        progressRectF.bottom =  rectF.bottom;
        canvas.drawRect(progressRectF, rectPaint);
    }

    public void setProgress(int progress){
        mProgress = progress * 1;
        postInvalidate();
    }


    /**
     * Steps angle by 36; once it has reached 360, the next call sets it back to 36.
     */
    public void add() {
        if (angle >= 360) {
            angle=36;
            postInvalidate();
        } else {
            angle = angle + 36;
            postInvalidate();
        }
    }
}

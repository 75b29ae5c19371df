/*
 * Extends SeekBar to draw the current percentage as bold blue text over the thumb. onDraw lets the
 * platform draw the bar, then computes the percent from progress and max and places the text so it
 * follows the thumb along the track.
 */
package com.galvovex.dps.utils.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.galvovex.dps.utils.AndroidUtils;

public class MySeekBar extends SeekBar {
    //限制滑块位置的偏移值
    private int mSeekBarMin = 0;
    private TextPaint mTextPaint;
    //滑块的尺寸
    private int mThumbSize = AndroidUtils.transform(30);

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.parseColor("#05b8f5"));
        mTextPaint.setTextSize(30);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }
    //计算每次移动的百分比，算出当前的进度值
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float percent = (float) this.getProgress() / this.getMax();
        // Truncates, so 0.996 shows as 99%.
        String text = String.valueOf((int)(percent * 100)) + "%";
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // The track runs from the left padding to the width minus the right padding, each
        // corrected by the thumb offset.
        int thumbOffset = getPaddingLeft() - getThumbOffset();
        int thumbOffset2 = getPaddingRight() - getThumbOffset();
        // The mThumbSize*(0.5f-percent) term shifts the text right by half a thumb at 0 and left
        // by half a thumb at 100, so it stays over the thumb's centre. With width 400, paddings
        // 20, thumb offset 0 and thumb size 30, 50% gives 200, 0% gives 35 and 100% gives 365.
        float x = percent * (getWidth() - thumbOffset - thumbOffset2) + thumbOffset + mThumbSize * (0.5f - percent);
        // Putting the baseline half the text height below the middle roughly centres the digits
        // vertically.
        canvas.drawText(text, x, getHeight() / 2.0f + bounds.height() / 2.0f, mTextPaint);
    }

    public void setMix(int bet) {
        mSeekBarMin = bet;
    }

}

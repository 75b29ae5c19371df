/*
 * SeekBar that, after the normal drawing, paints the progress as a whole percentage in bold blue
 * text. The text is placed so that it follows the centre of the thumb as the thumb moves. The
 * thumb width is taken as a fixed 30 dp.
 */
package com.velrevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class MySeekBar extends SeekBar {

    private TextPaint mTextPaint = new TextPaint();
    /**
     * Field initialisers run after the super constructor, so getContext() is already available
     * here; 30 dp at density 2 gives 60 px.
     */
    private int mThumbSize =  transform(30);
    private int mSeekBarMin = 0;

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint.setColor(Color.parseColor("#05b8f5"));
        // Paint text size is in pixels, so the label does not scale with density.
        mTextPaint.setTextSize(30);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    //换算dp为px
    public int transform(int dp) {
        return (int) (dp * getContext().getApplicationContext().getResources().getDisplayMetrics().density);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress 25 of max 100 gives scale 0.25 and the text "25%"; the cast truncates, so 0.999
        // shows "99%".
        float scale = (float) getProgress() / (float) getMax();
        String text = String.valueOf((int) (scale * 100)) + "%";
        Rect rect = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), rect);
        //设置小球中心显示进度值
        int thumbLeft = getPaddingLeft() - getThumbOffset() ; // 滑块横坐标
        int thumbRight = getPaddingRight() - getThumbOffset() ;
        int thumbWidth = getWidth() - thumbLeft - thumbRight ;
        int textOffset = mThumbSize;
        // The term textOffset*(0.5-scale) shifts the text right by half a thumb at scale 0 and
        // left by half at scale 1, matching where the thumb centre sits. Example: width 600, thumb
        // 60, scale 0.25 gives x = thumbLeft + 150 + 15. The y value puts the midpoint of the text
        // bounds at the view's vertical centre.
        canvas.drawText(text , thumbLeft + scale * thumbWidth + textOffset * (0.5f - scale), (getHeight() / 2.0f + rect.height() / 2.0f), mTextPaint);
    }
    
    public void setMix(int a){
    	mSeekBarMin = a;
    }


}

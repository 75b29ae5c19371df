/*
 * ImageView that, when selected, draws a 2-pixel rectangular border in a fixed colour over its
 * image; setSelect stores the flag and invalidates so onDraw repaints with or without the border.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BorderImageView extends ImageView {

    private boolean mSelect = false;

    private final int mBorderColor;

    private Paint mPaint;

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderColor = Color.parseColor("#ed6c00");
        mPaint = new Paint();
        mPaint.setColor(mBorderColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
    }

    public boolean isSelect() {
        return mSelect;
    }

    /**
     * Set select state 设置选择状态
     */
    public void setSelect(boolean select) {
        this.mSelect = select;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSelect) {
            // Shrinking the clip bounds by 1 px on each side keeps the 2 px stroke, which is
            // centred on the rectangle edge, inside the view.
            Rect rect = canvas.getClipBounds();
            rect.top += 1;
            rect.left += 1;
            rect.bottom -= 1;
            rect.right -= 1;
            canvas.drawRect(rect, mPaint);
        }
    }

}

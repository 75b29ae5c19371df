/*
 * View that hands size, colour and width to a RichTextBlock, measures itself from the block's
 * measured size and paints by rendering the block into a bitmap.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.syteria.reader.domain.document.RichTextBlock;

/** 显示一段富文本(注释内容): 由文本块排版, 画在视图上 */
public class RichLabelView extends View {
    private final RichTextBlock mBlock;

    public RichLabelView(Context context, RichTextBlock block) {
        super(context);
        mBlock = block;
    }

    public void setTextSize(int size) {
        mBlock.setTextSize(size);
        // Text size changes the block's measured size, so layout is requested; setTextColor only
        // invalidates.
        requestLayout();
    }

    public void setTextColor(int color) {
        mBlock.setTextColor(color);
        invalidate();
    }

    public void setMaxWidth(int width) {
        mBlock.setMaxWidth(width);
        requestLayout();
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        // An exact width becomes the block's max width before its measured size is read; other
        // modes keep the width from setMaxWidth, and resolveSize then applies the spec limits.
        if (MeasureSpec.getMode(wms) == MeasureSpec.EXACTLY)
            mBlock.setMaxWidth(MeasureSpec.getSize(wms));
        setMeasuredDimension(resolveSize(mBlock.getMeasuredWidth(), wms), resolveSize(mBlock.getMeasuredHeight(), hms));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects zero width or height, so an empty view draws nothing.
        if (getWidth() <= 0 || getHeight() <= 0)
            return;
        // A fresh bitmap is made for every draw and recycled once drawn to the canvas.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mBlock.render(bitmap, new Rect(0, 0, getWidth(), getHeight()));
        canvas.drawBitmap(bitmap, 0, 0, null);
        bitmap.recycle();
    }
}

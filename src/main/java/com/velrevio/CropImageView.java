/*
 * setDrawable stores the image and crop size, then invalidates. onDraw stretches the image over
 * the whole view and strokes a 3-pixel white frame centred in it. Nothing is drawn until a
 * non-null drawable has been set.
 */
package com.velrevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a captured screen with a crop frame of the given size in its centre.
 */
public class CropImageView extends View {
    private Drawable mDrawable;
    private int mCropWidth;
    private int mCropHeight;
    private final Paint mFramePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(3);
        mFramePaint.setColor(Color.WHITE);
    }

    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        mDrawable = drawable;
        mCropWidth = cropWidth;
        mCropHeight = cropHeight;
        invalidate();
    }

    private Rect getCropRect() {
        // Example: a 1080x1920 view with a 600x400 crop gives left 240 and top 760, so the frame
        // spans 240–840 across and 760–1160 down. A crop larger than the view gives negative
        // offsets, and the frame runs past the edges.
        int left = (getWidth() - mCropWidth) / 2;
        int top = (getHeight() - mCropHeight) / 2;
        return new Rect(left, top, left + mCropWidth, top + mCropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawable == null) {
            return;
        }
        mDrawable.setBounds(0, 0, getWidth(), getHeight());
        mDrawable.draw(canvas);
        canvas.drawRect(getCropRect(), mFramePaint);
    }
}

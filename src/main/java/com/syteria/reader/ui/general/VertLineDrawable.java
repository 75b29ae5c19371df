/*
 * Draws a single vertical stroke of set width and color along the left edge of its bounds. It
 * reports that width as its intrinsic width and has no intrinsic height, so it stretches to
 * whatever height it is given.
 */
package com.syteria.reader.ui.general;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class VertLineDrawable extends Drawable{
	
	private final Paint mPaint = new Paint();
	/**
	 * Stroke width in pixels, also reported as the intrinsic width after truncation to int.
	 */
	private float mWidth =1;
	private int mColor = 0;
	
	public VertLineDrawable(int color){
		this.mColor = color;
	}
	
	
	public void setWidth(int width){
		mWidth = width;
	}
	
	
	public int getColor(){
		return mColor;
	}
	public void setColor(int color){
		this.mColor = color;
		invalidateSelf();
	}
	
	@Override
	public void draw(Canvas canvas) {
		
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mWidth);
		mPaint.setColor(mColor);
		
		Rect bounds = this.getBounds();
		// Center the stroke on the left edge so the whole line width stays inside the bounds
		float tStartX = bounds.left + mWidth / 2;
		canvas.drawLine(tStartX, bounds.top, tStartX, bounds.bottom, mPaint);
	}
	
	@Override
	public int getIntrinsicWidth() {
		return (int)mWidth;
	}
	@Override
	public int getIntrinsicHeight() {
		// -1 means no intrinsic height, so the line spans the full height of the bounds.
		return -1;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
		invalidateSelf();
	}

}

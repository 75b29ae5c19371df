/*
 * Tab bar with a vertical-line divider between tabs and an indicator under the selected tab. The
 * indicator draws a border line along the top and a bottom line with a small upward notch. One
 * border color drives both, and setBorderColor updates them and redraws.
 */
package com.syteria.reader.ui.reading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;

import com.syteria.core.ui.TabBarView;
import com.syteria.reader.ui.general.VertLineDrawable;
import com.syteria.util.PublicFunc;

public class NavigationTabBarView extends TabBarView {
	
	/**
	 * Starts at 0, so the divider and indicator lines are fully transparent until setBorderColor
	 * is called.
	 */
	private int mBorderColor = 0;
	 
	private final VertLineDrawable mDivider = new VertLineDrawable(mBorderColor);
	
	public NavigationTabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setMiddleDividerDrawable(mDivider);
		setDividerScaleType(ImageView.ScaleType.CENTER);
		
		setIndicatorGravity(Gravity.FILL);
		setIndicatorDrawable(new Drawable() {
			private Paint mPaint = new Paint();
			private Path mPath = new Path();

			@Override
			public void draw(Canvas canvas) {
				 Rect bound=getBounds();		
				 int left=getPaddingLeft();
				 int right=getPaddingRight();
				 // Lines span the bar's padded width; the notch is centered on the indicator
				 // bounds, 20 dp wide, with its tip 10 dp above the bottom edge.
				 float floatX = bound.centerX();
				 float floatY = bound.bottom - PublicFunc.dip2px(getContext(), 10);
				 float bottom = bound.bottom - 1;
				 
				mPath.reset();
				mPath.moveTo(left, 0);
				mPath.lineTo(getWidth()-right, 0);
				
				mPath.moveTo(left, bottom);
				mPath.lineTo(floatX-PublicFunc.dip2px(getContext(), 10), bottom);
				mPath.lineTo(floatX, floatY);
				mPath.lineTo(floatX+PublicFunc.dip2px(getContext(), 10), bottom);
				mPath.lineTo(getWidth()-right, bottom);
				
				// Color is read at each draw, so a new border color shows after the invalidate in
				// setBorderColor; stroke width 0 draws one-pixel hairlines.
				mPaint.setColor(mBorderColor);
				mPaint.setAntiAlias(true);
				mPaint.setStrokeWidth(0);	
				mPaint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(mPath, mPaint);
				
			}

			@Override
			public int getIntrinsicHeight() {
				// Reports a 1 px height; the drawing follows whatever bounds the bar assigns.
				return 1;
			}

			@Override
			public int getMinimumHeight() {
				return 1;
			}

			@Override
			public void setAlpha(int alpha) {
			}

			@Override
			public void setColorFilter(ColorFilter cf) {
			}

			@Override
			public int getOpacity() {
				return 0;
			}
		});
	}
	 
	public void setBorderColor(int mBorderColor) {
		this.mBorderColor = mBorderColor;
		mDivider.setColor(mBorderColor);
		
		invalidate();
	}
}

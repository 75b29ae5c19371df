/*
 * Overlays a seek bar with red tick marks for a start point A and an end point B and, once both
 * are set, a translucent white band between them. Both points start at the bar's padded ends on
 * its vertical centre, read from the bar's geometry at construction time. addPointA and addPointB
 * move the points and request a redraw. Start and end times are only stored here for callers.
 */
package com.galvovex.dps.view.plugins.repeater;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class RegionView extends View {

	private Point mA, mB;
	private boolean mAvisiable = false;
	private boolean mBvisiable = false;
	private Paint mTagPaint;
	private Paint mRectPaint;
	private int mStartTime;
	private int mEndTime;
	private Rect mRect;
	private static final int OFFSET_Y = 8;

	
	public RegionView(Context context, SeekBar bar) {
		super(context);
        mA = new Point();
        mA.set(bar.getPaddingLeft(), bar.getTop() + bar.getHeight() / 2);
        mB = new Point();
        mB.set(bar.getRight() - bar.getPaddingRight(), bar.getTop() + bar.getHeight() / 2);
        mTagPaint = new Paint();
        mTagPaint.setColor(Color.RED);
        mRectPaint = new Paint();
        // Alpha 64 of 255 keeps the band about a quarter opaque, so the bar shows through.
        mRectPaint.setColor(Color.argb(64, 255, 255, 255));
        mRect = new Rect();
        
        setLayout();
	}
	
	public void setLayout(){
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT, Gravity.LEFT));
	}
	
	 /**
     * 加入辅助线 -用来标记A点  B点
     */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
        /*
         * 画A 点
         */
        if (mAvisiable) {
        	
			canvas.drawLine(mA.x, mA.y - OFFSET_Y, mA.x, mA.y + OFFSET_Y, mTagPaint);
		}
        /*
                画B点
         */
       if (mBvisiable) {
			canvas.drawLine(mB.x, mB.y - OFFSET_Y, mB.x, mB.y + OFFSET_Y, mTagPaint);
		}
     /*
                选取区域
      */     
      if (mAvisiable && mBvisiable) {
		canvas.drawRect(mRect , mRectPaint);
	  }
	  
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = measureDimension(200, widthMeasureSpec);
		int height = measureDimension(20, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	/**
	 * EXACTLY returns the given size, AT_MOST returns the smaller of default and limit (a default
	 * of 200 against a limit of 150 gives 150), and UNSPECIFIED returns the default.
	 */
	public int measureDimension(int defaultSize, int measureSpec) {
		int result = defaultSize;
		//取出MeasureSpec中的mode
		int specMode = MeasureSpec.getMode(measureSpec);
		//取出MeasureSpec中的size
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		}
		else if (specMode == MeasureSpec.AT_MOST) {
			result = Math.min(result, specSize);
		}
		return result;
	}
	
	public void addPointA(Point p){
		//如果要移动A或者B， 此处可以更改
		mA.set(p.x,p.y);
		mAvisiable = true;
		invalidate();
	}
	
	public void addPointB(Point p){
		//如果要移动A或者B， 此处可以更改
		if (!mAvisiable) {
			mAvisiable = true;
		}
		mB.set(p.x,p.y);
		mBvisiable = true;
		// The band rectangle is computed only here. Moving A afterwards leaves the band at the old
		// A until addPointB runs again.
		mRect.set(mA.x, mA.y - OFFSET_Y , mB.x, mB.y + OFFSET_Y);
		invalidate();
	}


	public int getStartTime() {
		return mStartTime;
	}

	public void setStartTime(int mStartTime) {
		this.mStartTime = mStartTime;
	}

	public int getEndTime() {
		return mEndTime;
	}

	public void setEndTime(int mEndTime) {
		this.mEndTime = mEndTime;
	}

	
}

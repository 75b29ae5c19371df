/*
 * Draws a circular progress badge made of a filled background disc, a progress arc that starts at
 * the top and sweeps clockwise by the rate, and either a percentage or a pause icon in the middle.
 * Callers set the rate and pause state through setRate, along with colors, radius and ring style,
 * and the next draw uses them. All stages share one Paint, so each stage sets its own style, color
 * and stroke width before drawing.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.ReaderEnv;

public class ScheduleDrawable extends Drawable {
	public enum DrawStyle {
		SINGLE_RING,
		TWO_RINGS
	}
	/**
	 * Starts at -1, outside the drawable range, so nothing is drawn until setRate supplies a value
	 * in [0, 1).
	 */
	private float mRate = -1f;
	/**
	 * 0 means derive the radius from the bounds on the first draw; the derived value is stored and
	 * kept afterwards.
	 */
	private float mBgRadius = 0;
	private final Paint mPaint;
	private final Typeface mNumTypeface;
	private int mScheduleTextColor;
	private int mBgColor;
	private int mScheduleColor;
	private boolean mPaused = true;
	/**
	 * When paused, true draws the pause icon upright and false draws it turned 180 degrees.
	 */
	private boolean mForDownload = true;
	private Drawable mPauseDrawable;
	private DrawStyle mDrawStyle;
	
	public ScheduleDrawable(Context ctx) {
		super();
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mScheduleTextColor = Color.WHITE;
		mDrawStyle = DrawStyle.SINGLE_RING;
		mNumTypeface = ReaderEnv.get().getAppZhFontFace();
		mPaint.setTypeface(mNumTypeface);
		mBgColor = ctx.getResources().getColor(R.color.general__shared__000000b2);
		mScheduleColor = ctx.getResources().getColor(R.color.general__shared__ed6c00);
		mPaint.setTextSize(ctx.getResources().getDimension(R.dimen.general_font__shared__e));
		mPauseDrawable = ctx.getResources().getDrawable(R.drawable.general__shared__download_pause);
	}
	
	public float getRate() {
		return mRate;
	}
	
	public void setRate(float rate, boolean paused) {
		// This form always marks the state as being for a download.
		setRate(rate, paused, true);
	}
	public void setRate(float rate, boolean paused, boolean forDownload) {
		this.mRate = rate;
		this.mPaused = paused;
		this.mForDownload = forDownload;
	}
	public void setDrawStyle(DrawStyle style) {
		this.mDrawStyle = style;
	}
	public void setBackgroundRadius(float r) {
		this.mBgRadius = r;
	}
	public void setScheduleColor(int rateColor) {
		this.mScheduleColor = rateColor;
	}
	public void setScheduleTextColor(int rateTextColor) {
		this.mScheduleTextColor = rateTextColor;
	}
	public void setBackground(int bgColor, float bgRadius) {
		this.mBgColor = bgColor;
		this.mBgRadius = bgRadius;
	}
	
	/**
	 * Accepts 0 up to but not including 1, so a finished rate of 1.0 draws nothing, and neither do
	 * negative rates or NaN.
	 */
	public boolean isAvailableRate(float rate) {
		if (Float.compare(rate, 0.0f) < 0) {
			return false;
		}
		return Float.compare(rate, 1.0f) < 0;
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
	}
	
	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public void draw(Canvas canvas) {
		if (!isAvailableRate(mRate)) {
			return;
		}
		
		Rect bounds = getBounds();
		
		mPaint.setColor(mBgColor);
		mPaint.setStyle(Style.FILL);
		// With bounds of 100 by 60 and no radius set, the radius becomes 30 and stays 30 even if
		// the bounds later change.
		mBgRadius  = mBgRadius == 0 ? Math.min(bounds.width(), bounds.height()) / 2 : mBgRadius;
		canvas.drawCircle(bounds.centerX(), bounds.centerY(), mBgRadius, mPaint);
		
		float maxAngle = 360.0f;
		// The sweep is in degrees: a rate of 0.25 gives 90 degrees, measured clockwise from 270,
		// which is the top of the circle on the canvas.
		float schedule = mRate * maxAngle;
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(2);
		mPaint.setColor(mScheduleColor);
		if(mDrawStyle == DrawStyle.SINGLE_RING){
			canvas.drawArc(scaleRect(bounds, 0.8f),
					270.0f, schedule, false, mPaint);
		}else{
			// The two-ring style adds a full ring just inside the background edge, beneath the
			// progress arc.
			canvas.drawCircle(bounds.centerX(), bounds.centerY(), mBgRadius - 1, mPaint);
			canvas.drawArc(scaleRect(bounds, 0.8f),
					270.0f, schedule, false, mPaint);
		}
		mPaint.setColor(mScheduleTextColor);
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(0);
		if(!mPaused){
			// A rate of 0.456 rounds to the text 46%.
			drawTextLine(canvas,
							Integer.toString(Math.round(mRate * 100)) + "%", getBounds());
		}else{
			if(mForDownload){
				UiUtils.drawDrawable(canvas, mPauseDrawable, getBounds(), Gravity.CENTER);
			}else{
				canvas.save();
				canvas.rotate(180, bounds.centerX(), bounds.centerY());
				UiUtils.drawDrawable(canvas, mPauseDrawable, getBounds(), Gravity.CENTER);
				canvas.restore();
			}
		}
	}
	
	/**
	 * Centers the text within the bounds. The x start is half the leftover width, and because
	 * ascent is negative the baseline sits half of (height minus ascent plus descent) below the
	 * top; for example, height 60, ascent -20 and descent 5 put the baseline 37.5 below the top.
	 */
	private void drawTextLine(Canvas canvas, String text, Rect bounds) {
		mPaint.setTextAlign(Paint.Align.LEFT);
		float subStart = (bounds.width() - mPaint.measureText(text)) / 2;
		float baseY = bounds.top
				+ (bounds.height() - (mPaint.ascent() + mPaint.descent())) / 2;
		canvas.drawText(text, bounds.left + subStart, baseY, mPaint);
	}
	
	/** the inner circle has the radius which is 0.8 times of the outer circle */
	private static final float INNER_CIRCLE_SCALE = 0.8f;
	/**
	 * Builds a square centered on the rect whose half-side is 0.8 times the background radius, so
	 * a radius of 30 gives a square 48 wide for the arc.
	 */
	private RectF scaleRect(Rect rect, float scale) {
		RectF rectF = new RectF();
		rectF.left = rect.centerX() - mBgRadius * INNER_CIRCLE_SCALE;
		rectF.top = rect.centerY() - mBgRadius * INNER_CIRCLE_SCALE;
		rectF.right = rect.centerX() + mBgRadius * INNER_CIRCLE_SCALE;
		rectF.bottom = rect.centerY() + mBgRadius * INNER_CIRCLE_SCALE;
		return rectF;
	}
}

/*
 * Draws a horizontal row of dots from two bitmap resources, one for highlighted dots and one for
 * normal dots, to show progress or a current position. Callers set the dot count with setNums and
 * the position either directly with setCurrentIndex or as a fraction with setPercentage. onLayout
 * stores the view size and computes the row's horizontal offset. onDraw optionally recomputes the
 * dot count from the width, derives the index from the percentage when one was set, and hands
 * drawing to the style chosen in the constructor. The continuous style highlights every dot up to
 * the index, and the skip style highlights only the dot at the index.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.UiUtils;
import com.syteria.reader.common.bitmap.BitmapUtils;

public class DotProgressBar extends View {
	private static final String DRAW_POSITION_LEFT = "left";

	private static final String DRAW_POSITION_RIGHT = "right";

	private static final String DRAW_POSITION_CENTER = "center";

	/**
	 * Dot count; when width-adaptive drawing is on, onDraw overwrites whatever setNums stored.
	 */
	private int mNums = 0;
	
	private float mDrawXOffset = 0;
	
	private int mHeight = 0;
	private int mWidth = 0;

	/**
	 * Index of the current dot; -1 means no dot is highlighted in the continuous style.
	 */
	private int mIndex = 0;

	/**
	 * Stays null until setPercentage is called; after that, every draw recomputes mIndex from it,
	 * overriding setCurrentIndex.
	 */
	private Float mPercent = null;
	private Paint mPaint = null;

	private final int mHighlightResource;
	private final int mNormalResource;
	private boolean mDrawAdaptive = true;
	/**
	 * Gap and radius in pixels; the left edges of neighbouring dots are mSpliteWidth + 2 * mRaduis
	 * apart.
	 */
	private final float mSpliteWidth;
	private final float mRaduis;
	private final String mDrawPostion;

	private final boolean mDrawContinuous;
	private final DrawStyle mDrawStyle;

	public DotProgressBar(Context context) {
		this(context, null);
	}

	public DotProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSpliteWidth = UiUtils.dip2px(getContext(), 2);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotProgressBar);
		// Attributes left unset fall back to continuous style, the two default drawables, left
		// alignment and adaptive width.
		this.mDrawContinuous = a.getBoolean(R.styleable.DotProgressBar_draw_continous, true);
		this.mHighlightResource = a.getResourceId(R.styleable.DotProgressBar_highlight_resource,
				R.drawable.general__shared__jindu_01);
		this.mNormalResource = a.getResourceId(R.styleable.DotProgressBar_normal_resource,
				R.drawable.general__shared__jindu_02);
		this.mDrawPostion = getCorrectDrawPosition(a.getString(R.styleable.DotProgressBar_draw_position));
		this.mDrawAdaptive = a.getBoolean(R.styleable.DotProgressBar_width_adaptive, true);
		a.recycle();

		// The style also fixes the dot radius: 5dp when continuous, 9dp when skipping.
		if (this.mDrawContinuous) {
			mDrawStyle = new ContinuousDrawStyle();
			mRaduis = UiUtils.dip2px(getContext(), 5);
		} else {
			mDrawStyle = new SkipDrawStyle();
			mRaduis = UiUtils.dip2px(getContext(), 9);
		}

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
	}

	public int getNums() {
		return this.mNums;
	}

	public void setNums(int nums) {
		this.mNums = nums;
		measureXOffset();
		invalidate();
	}

	/**
	 * Clamps the index to the range -1 to mNums - 1; with 5 dots, 7 becomes 4 and -3 becomes -1.
	 * It only redraws when the value actually changes.
	 */
	public void setCurrentIndex(int index) {
		if (index < -1)
			index = -1;
		else if (index >= mNums)
			index = mNums - 1;

		if (mIndex != index) {
			mIndex = index;
			invalidate();
		}
	}

	public void setPercentage(float percent) {
		this.mPercent = percent;
		invalidate();
	}

	/**
	 * Returns null or any unrecognised value as left, so measureXOffset can compare against the
	 * three constants.
	 */
	private String getCorrectDrawPosition(String position) {
		if (position != null
				&& (position.equalsIgnoreCase(DRAW_POSITION_LEFT) || position.equalsIgnoreCase(DRAW_POSITION_CENTER) || position
						.equalsIgnoreCase(DRAW_POSITION_RIGHT))) {
			return position;
		} else {
			return DRAW_POSITION_LEFT;
		}
	}

	/**
	 * Draws the dots at positions begin up to end - 1, vertically centred using integer halves.
	 * The bitmap is decoded again on each call and recycled afterwards, so nothing is cached
	 * between frames, and an empty range still decodes once.
	 */
	private void drawContinousDot(Canvas canvas, boolean translucent, float xOffset, int begin, int end) {
		Bitmap bitmap;
		if (translucent)
			bitmap = BitmapUtils.decodeResource(getContext(), mNormalResource);
		else
			bitmap = BitmapUtils.decodeResource(getContext(), mHighlightResource);

		for (int i = begin; i < end; i++) {
			canvas.drawBitmap(bitmap, xOffset + i * (mSpliteWidth + mRaduis * 2), mHeight / 2 - bitmap.getHeight() / 2,
					null);
		}

		bitmap.recycle();
	}

	private interface DrawStyle {
		void draw(Canvas canvas);
	}
	
	private final class ContinuousDrawStyle implements DrawStyle {
		@Override
		public void draw(Canvas canvas) {
			float xOffset = getPaddingLeft() + mDrawXOffset;
			// Dots 0 through mIndex use the highlight image; the min keeps the end at mNums when
			// mIndex is the last dot.
			drawContinousDot(canvas, false, xOffset, 0, Math.min(mIndex + 1, mNums));
			drawContinousDot(canvas, true, xOffset, mIndex + 1, mNums);
		}
	}

	private final class SkipDrawStyle implements DrawStyle {
		@Override
		public void draw(Canvas canvas) {
			float xOffset = getPaddingLeft() + mDrawXOffset;
			// Only the single dot at mIndex is highlighted; dots on both sides use the normal
			// image.
			drawContinousDot(canvas, true, xOffset, 0, mIndex);
			drawContinousDot(canvas, false, xOffset, mIndex, mIndex + 1);
			drawContinousDot(canvas, true, xOffset, mIndex + 1, mNums);
		}
	}
	
	private void measureXOffset() {
		float width = mWidth - getPaddingLeft() - getPaddingRight();
		// Total row width: 5 dots of radius 5 with gap 2 give 5*10 + 4*2 = 58.
		// Centre and right offsets go negative when the row is wider than the padded view.
		float rowWidth = mSpliteWidth * (mNums - 1) + mNums * 2 * mRaduis;

		if (mDrawPostion.equalsIgnoreCase(DRAW_POSITION_LEFT)) {
			mDrawXOffset = 0;
		} else if (mDrawPostion.equalsIgnoreCase(DRAW_POSITION_CENTER)) {
			mDrawXOffset = (width - rowWidth) / 2;
		} else {
			mDrawXOffset = width - rowWidth;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawAdaptive) {
			// With a width of 300 px, a gap of 2 and a radius of 5, this gives round(300 / 12) - 1
			// = 24 dots.
			mNums = Math.round(mWidth / (mSpliteWidth + mRaduis * 2)) - 1;
		}
		
		// With 5 dots: 0.3 gives round(1.5) = 2; 0.6 gives round(3.0) = 3, reduced to 2; 1.0 gives
		// 5, capped to 4.
		if (mPercent != null) {
			if (mPercent < 0.005)
				mIndex = -1;
			else {
				mIndex = Math.round(mNums * mPercent);
				// The index is lowered by one only strictly between one half and nearly full, so
				// the last dot is not reached early.
				if (0.5 < mPercent && mPercent < 0.995)
					mIndex--;
				mIndex = Math.min(mIndex, mNums - 1);
			}
		}

		mDrawStyle.draw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size and offset are only refreshed when the bounds change; setNums also recomputes
		// the offset using the stored width.
		if (changed) {
			mWidth = right - left;
			mHeight = bottom - top;
			measureXOffset();
		}
	}

}

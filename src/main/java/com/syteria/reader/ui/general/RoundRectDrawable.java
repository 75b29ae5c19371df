/*
 * Fills its bounds with one solid colour and rounds any chosen subset of the four corners using
 * radii rx and ry. draw picks one of three paths from the corner bit mask: a plain rectangle when
 * no bit is set, a single rounded rectangle when all four are set, and otherwise a nine-cell
 * tiling in which each corner cell is either a clipped rounded rectangle or a square. Colour and
 * alpha live on one shared Paint that every draw call uses.
 */
package com.syteria.reader.ui.general;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable
{
	/**
	 * Corner flags are single bits meant to be OR-ed together, e.g. CORNER_LEFT_TOP |
	 * CORNER_RIGHT_TOP = 0x3 rounds only the two top corners.
	 */
	public static final int CORNER_DRAW_NONE = 0x00000000;
	public static final int CORNER_LEFT_TOP = 0x00000001;
	public static final int CORNER_RIGHT_TOP = 0x00000002;
	public static final int CORNER_LEFT_BOTTOM = 0x00000004;
	public static final int CORNER_RIGHT_BOTTOM = 0x00000008;
	public static final int CORNER_DRAW_ALL = CORNER_LEFT_TOP | CORNER_RIGHT_TOP | CORNER_LEFT_BOTTOM | CORNER_RIGHT_BOTTOM;
	private Paint mPaint = new Paint();
	private float mRx;
	private float mRy;
	private int mCorners;

	public RoundRectDrawable()
	{
		// Defaults to 5-pixel radii and opaque black, since 0xFF000000 is ARGB with full alpha.
		this(5, 5, 0xFF000000);
	}
	
	public RoundRectDrawable(float rx, float ry, int color)
	{
		mRx = rx;
		mRy = ry;
		mPaint.setColor(color);
		mPaint.setAntiAlias(true);
		// New instances round all four corners until setDrawCorners picks a subset.
		mCorners = CORNER_DRAW_ALL;
	}

	/**
	 * Alpha reaches the paint only through this method, because the setAlpha override below leaves
	 * the paint untouched; it overwrites the alpha byte of the current colour.
	 */
	public void setDrawAlpha(int i)
	{
		mPaint.setAlpha(i);
	}

	/**
	 * Takes a bit mask of CORNER_* flags; bits outside the four corner flags do not change the
	 * drawn shape.
	 */
	public void setDrawCorners(int corners)
	{
		mCorners = corners;
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		RectF rect = new RectF(getBounds());
		
		if (mCorners == CORNER_DRAW_NONE) {
			
			canvas.drawRect(rect, mPaint);
			
		} else if ((mCorners & CORNER_DRAW_ALL) == CORNER_DRAW_ALL) {
			
			// Masking with CORNER_DRAW_ALL lets a mask with extra high bits still take this
			// single-call path.
			canvas.drawRoundRect(rect, mRx, mRy, mPaint);
			
		} else {
			
			// Mixed corners: the bounds are split into a centre, four edge strips and four corner
			// cells. For bounds 0,0,100,50 with rx=ry=5 the centre is 5..95 x 5..45, the left
			// strip 0..5 x 5..45, the top 5..95 x 0..5, the bottom 5..95 x 45..50 and the right
			// 95..100 x 5..45.
			canvas.drawRect(rect.left + mRx, rect.top + mRy, rect.right - mRx, rect.bottom - mRy, mPaint);
			canvas.drawRect(rect.left, rect.top + mRy, rect.left + mRx, rect.bottom - mRy, mPaint);
			canvas.drawRect(rect.left + mRx, rect.top, rect.right - mRx, rect.top + mRy, mPaint);
			canvas.drawRect(rect.left + mRx, rect.bottom - mRy, rect.right - mRx, rect.bottom, mPaint);
			canvas.drawRect(rect.right - mRx, rect.top + mRy, rect.right, rect.bottom - mRy, mPaint);
			
			if ((mCorners & CORNER_LEFT_TOP) == CORNER_LEFT_TOP) {
				// A rounded corner draws the whole rounded rectangle clipped to that corner cell,
				// so only its curve lands there; save/restore drops the clip before the next cell
				// is drawn.
				canvas.save();
				canvas.clipRect(rect.left, rect.top, rect.left + mRx, rect.top + mRy);
				canvas.drawRoundRect(rect, mRx, mRy, mPaint);
				canvas.restore();
			} else {
				// A corner without its flag is filled as a square cell.
				canvas.drawRect(rect.left, rect.top, rect.left + mRx, rect.top + mRy, mPaint);
			}
			
			if ((mCorners & CORNER_RIGHT_TOP) == CORNER_RIGHT_TOP) {
				canvas.save();
				canvas.clipRect(rect.right - mRx, rect.top, rect.right, rect.top + mRy);
				canvas.drawRoundRect(rect, mRx, mRy, mPaint);
				canvas.restore();
			} else {
				canvas.drawRect(rect.right - mRx, rect.top, rect.right, rect.top + mRy, mPaint);
			}
			
			if ((mCorners & CORNER_LEFT_BOTTOM) == CORNER_LEFT_BOTTOM) {
				canvas.save();
				canvas.clipRect(rect.left, rect.bottom - mRy, rect.left + mRx, rect.bottom);
				canvas.drawRoundRect(rect, mRx, mRy, mPaint);
				canvas.restore();
			} else {
				canvas.drawRect(rect.left, rect.bottom - mRy, rect.left + mRx, rect.bottom, mPaint);
			}
		
			if ((mCorners & CORNER_RIGHT_BOTTOM) == CORNER_RIGHT_BOTTOM) {
				canvas.save();
				canvas.clipRect(rect.right - mRx, rect.bottom - mRy, rect.right, rect.bottom);
				canvas.drawRoundRect(rect, mRx, mRy, mPaint);
				canvas.restore();
			} else {
				canvas.drawRect(rect.right - mRx, rect.bottom - mRy, rect.right, rect.bottom, mPaint);
			}
				
		}
	}

	public void setColor(int color)
	{
		mPaint.setColor(color);
	}

	public int getOpacity()
	{
		return PixelFormat.UNKNOWN;
	}

	/**
	 * The copy keeps the radii and the colour, including any alpha set through setDrawAlpha, but
	 * starts again with all four corners rounded.
	 */
	public Drawable mutate()
	{
		return new RoundRectDrawable(mRx, mRy, mPaint.getColor());
	}

	public void setAlpha(int alpha) {
	}

	public void setColorFilter(ColorFilter cf) {
	}
}

/*
 * Fills its whole bounds with one paint. setColor and setAlpha both write to that Paint, so
 * whichever is called later sets the alpha.
 */
package com.syteria.reader.ui.general;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class RectDrawable extends Drawable {
	
	private Paint mPaint = new Paint();

	public void setColor(int color) {
		mPaint.setColor(color);
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(getBounds(), mPaint);
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		// nothing
	}

}

/*
 * Image button that paints its own bitmap over whatever the base button draws, stretched to the
 * size it was measured at.
 */
package com.galvovex.dps.view.plugins.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageButton;

public class PlayPauseButton extends ImageButton {

	private Paint mPaint = new Paint();
	Bitmap mBitmap;
	private int width;
	private int height;

	public PlayPauseButton(Context context) {
		super(context);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Keeps the bitmap here instead of passing it to the base class, so only the draw override
	 * shows it.
	 */
	public void setImageBitmap(Bitmap bm) {
		this.mBitmap = bm;
		invalidate();
	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mBitmap != null) {
			// A null source rect scales the whole bitmap into this rectangle, which uses the spec
			// sizes stored by onMeasure.
			RectF rect = new RectF(0, 0, width, height);
			canvas.drawBitmap(mBitmap, null, rect, mPaint);
		}
	}

}

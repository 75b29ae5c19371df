/*
 * Pie-style progress indicator whose onDraw turns progress into an angle and fills a wedge of the
 * oval given to setRect, over a transparent background.
 */
package com.galvovex.dps.view.plugins.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvovex.dps.utils.LogTag;

public class RoundProgress extends AbsProgress {
	/** progress paint **/
	private Paint paint = new Paint();
	private RectF roundRect;
	private float progress = 0.0f;
	private float startAngle = 270f;
	private float sweepAngle = 0.0f;
	private static final String TAG = "CircleProcess";
	private static final boolean DEBUG = true;

	public RoundProgress(Context context, int color) {
		super(context);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		setBackgroundColor(0x00000000);
	}

	@Override
	public void reset() {
		progress = 0.0f;
		sweepAngle = 0f;
		postInvalidate();
	}

	@Override
	public void setProgress(float progress) {
		if (DEBUG)
			LogTag.i("yoog", "****************progress=" + progress);
		this.progress = progress;
		postInvalidate();
	}

	/**
	 * Must be called before the first draw, since roundRect has no default value.
	 */
	public void setRect(int width, int height) {
		roundRect = new RectF(0, 0, width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The sweep is derived on every draw, so progress 0.25 gives 90 degrees; starting at 270
		// puts the wedge's edge at the top, and it grows clockwise.
		sweepAngle = progress * 360f;
		if (DEBUG)
			LogTag.i(TAG, "drawing sweepAngle is @" + sweepAngle);
		// useCenter true closes the arc through the centre, giving a filled wedge rather than a
		// ring segment.
		canvas.drawArc(roundRect, startAngle, sweepAngle, true, paint);

	}

}

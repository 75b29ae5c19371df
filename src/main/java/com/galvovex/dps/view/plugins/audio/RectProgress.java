/*
 * Vertical progress bar that fills a rounded rectangle upward from the bottom, in proportion to
 * progress, over a drawable background.
 */
package com.galvovex.dps.view.plugins.audio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

public class RectProgress extends AbsProgress {
	private Paint paint = new Paint();

	private float progress = 0.0f;

	public RectProgress(Context context, int color) {
		super(context);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		setBackgroundResource(R.drawable.rectprogress_shape);
	}

	@Override
	public void reset() {
		progress = 0.0f;
		postInvalidate();
	}

	@Override
	public void setProgress(float progress) {
		// postInvalidate lets this be called from a thread other than the UI thread.
		this.progress = progress;
		postInvalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		LogTag.i("yoog", "****************progress=" + progress);
		// The top edge is height times (1 - progress): with height 100 and progress 0.3 the fill
		// spans y 70 to 100, and progress 1 fills the whole view.
		RectF rect = new RectF(0, getHeight() * (1 - progress), getWidth(),
				getHeight());
		canvas.drawRoundRect(rect, (float) 4.0, (float) 4.0, paint);
		super.onDraw(canvas);
	}

}

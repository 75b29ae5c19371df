/*
 * Draws a translucent black overlay over the part of the view that lies beyond the current
 * progress, leaving the completed share on the left uncovered. Progress is a percentage from 0 to
 * 100, set through the AbsProgress methods.
 */
package com.galvovex.dps.view.eduactionrecord.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.galvovex.dps.view.plugins.audio.AbsProgress;

public class HorizontalProgressBarView extends AbsProgress {
	private static final String TAG = "HorizontalProgressBarView";
	private Paint paint;
	private float progress;
	public HorizontalProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		progress = 0;		
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.BLACK);
		// This replaces the colour set just above; an alpha of 85 out of 255 makes the overlay
		// about one-third opaque.
		paint.setARGB(85, 0, 0, 0);
		setBackgroundColor(Color.TRANSPARENT);
	}
	
	public HorizontalProgressBarView(Context context) {
		super(context);
		paint = new Paint();
		progress = 0;		
		paint.setAntiAlias(true);
		paint.setStyle(Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setARGB(85, 0, 0, 0);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public void reset() {
		// Nothing is invalidated here, so the old overlay stays on screen until the next redraw.
		progress = 0;
	}

	@Override
	public void setProgress(float precent) {
		progress = precent;
		// postInvalidate lets this be called from a non-UI thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangle starts at progress percent of the width. For example, width 400 with
		// progress 25 covers x from 100 to 400.
		RectF rectF = new RectF(progress / 100 * getWidth(), 0, getWidth(), getHeight());
		canvas.drawRect(rectF, paint);
	}
	
}

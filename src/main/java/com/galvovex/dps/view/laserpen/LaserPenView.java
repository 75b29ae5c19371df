/*
 * Draws a laser-pointer trail that fades out. Touch events append timestamped points and request a
 * redraw. Each draw drops points older than TRAIL_MS, strokes the rest as one path, and draws a
 * dot at the last point while the finger is down. While points remain, each draw schedules the
 * next one 30 ms later, so the trail keeps shrinking after the finger lifts until it is gone.
 */
package com.galvovex.dps.view.laserpen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Laser-pointer overlay over the whole page: the finger leaves a red glowing trail that fades out
 * within TRAIL_MS, and a dot marks the finger. It takes every touch while shown.
 */
public class LaserPenView extends View {
	private static final long TRAIL_MS = 600;
	private final ArrayList<float[]> mPoints = new ArrayList<float[]>(); // x, y, time
	private final Paint mTrailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mDown;

	public LaserPenView(Context context) {
		super(context);
		mTrailPaint.setStyle(Paint.Style.STROKE);
		mTrailPaint.setStrokeCap(Paint.Cap.ROUND);
		mTrailPaint.setStrokeJoin(Paint.Join.ROUND);
		mTrailPaint.setStrokeWidth(8);
		mTrailPaint.setColor(Color.RED);
		mDotPaint.setColor(Color.RED);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDown = true;
			// A new touch clears the old trail, so it is not joined to the new point by a line.
			mPoints.clear();
			// fall through
		case MotionEvent.ACTION_MOVE:
			mPoints.add(new float[] { event.getX(), event.getY(), SystemClock.uptimeMillis() });
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDown = false;
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		// Points are appended in time order, so the expired ones are always at the front and the
		// loop can stop at the first fresh one.
		while (!mPoints.isEmpty() && now - mPoints.get(0)[2] > TRAIL_MS) {
			mPoints.remove(0);
		}
		if (mPoints.isEmpty()) {
			return;
		}
		Path path = new Path();
		path.moveTo(mPoints.get(0)[0], mPoints.get(0)[1]);
		for (float[] p : mPoints) {
			path.lineTo(p[0], p[1]);
		}
		// The trail dims from alpha 200 to 120 once the finger lifts.
		mTrailPaint.setAlpha(mDown ? 200 : 120);
		canvas.drawPath(path, mTrailPaint);
		float[] last = mPoints.get(mPoints.size() - 1);
		if (mDown) {
			canvas.drawCircle(last[0], last[1], 12, mDotPaint);
		}
		// Scheduled only after points were found, so the redraw loop ends once the trail has fully
		// expired.
		postInvalidateDelayed(30);
	}
}

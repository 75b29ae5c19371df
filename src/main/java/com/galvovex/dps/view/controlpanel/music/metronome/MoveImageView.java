/*
 * Draws an image view shifted by an offset it keeps itself, because onDraw resets the view's frame
 * to positionX, positionY on every draw. The metronome uses Y for the tempo slider, clamped to
 * 0..transform(440), and X for the switch knob, either 0 or transform(82).
 */
package com.galvovex.dps.view.controlpanel.music.metronome;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galvovex.dps.utils.AndroidUtils;

public class MoveImageView extends ImageView {
	private int positionY = 0;

	private int positionX = 0;

	public MoveImageView(Context context) {
		super(context);
	}

	public MoveImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MoveImageView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public int getPositionY() {
		return positionY;
	}

	/**
	 * Places the view so that its bottom edge sits at y.
	 */
	public void setLocation(int x, int y) {
		setFrame(x, y - getHeight(), getWidth() + x, y);

	}

	/**
	 * Records the touch Y on moves and returns false, leaving the event unconsumed.
	 */
	public boolean autoMouse(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:

			break;
		case MotionEvent.ACTION_MOVE:
			positionY = ((int) e.getY());
			break;
		case MotionEvent.ACTION_UP:

			break;
		}
		return false;
	}

	/**
	 * postInvalidate lets this be called off the UI thread.
	 */
	public void moveToRight() {
		positionX = AndroidUtils.transform(82);
		postInvalidate();
	}

	public void moveToleft() {
		positionX = 0;
		postInvalidate();
	}

	/**
	 * Adds the delta truncated to int, so moves under one pixel are dropped, then clamps;
	 * Metronome reads the result through getPositionY.
	 */
	public void moveUpDowm(float i) {
		Log.e("aaa",""+i);
		positionY += (int) i;
		if (positionY < 0)
			positionY = 0;
		if (positionY > AndroidUtils.transform(440))
			positionY = AndroidUtils.transform(440);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		setFrame(positionX, positionY, getWidth() + positionX, getHeight()
				+ positionY);
		super.onDraw(canvas);
	}

}

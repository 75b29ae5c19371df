/*
 * Draws a horizontal rainbow gradient across the view and, on every touch event, reports the
 * colour under the finger's x position to the listener. colorAt interpolates linearly between the
 * same evenly spaced stops the gradient uses, so the reported colour matches the drawn strip.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Colour palette strip (red to violet, left to right); touching it picks the colour under the finger. */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Red at both ends closes the hue circle; seven stops make six equal segments.
	 */
	private static final int[] COLORS = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
			Color.MAGENTA, Color.RED };
	private final Paint mPaint = new Paint();
	private OnColorChangedListener mListener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPaint.setShader(new LinearGradient(0, 0, getWidth(), 0, COLORS, null, Shader.TileMode.CLAMP));
		canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down, move and up events all report a colour; the width check avoids dividing by zero
		// before layout.
		if (mListener != null && getWidth() > 0) {
			mListener.onColorChanged(colorAt(event.getX() / getWidth()));
		}
		return true;
	}

	private static int colorAt(float unit) {
		// Example: x at a quarter of the width gives p = 1.5, so i = 1 (yellow), f = 0.5, and
		// halfway to green is rgb(127, 255, 0).
		float p = Math.max(0, Math.min(1, unit)) * (COLORS.length - 1);
		// At the right edge p is 6, so i is clamped to 5 and f becomes 1, which yields red rather
		// than reading past the array.
		int i = Math.min((int) p, COLORS.length - 2);
		float f = p - i;
		int a = COLORS[i], b = COLORS[i + 1];
		return Color.rgb((int) (Color.red(a) + (Color.red(b) - Color.red(a)) * f),
				(int) (Color.green(a) + (Color.green(b) - Color.green(a)) * f),
				(int) (Color.blue(a) + (Color.blue(b) - Color.blue(a)) * f));
	}
}

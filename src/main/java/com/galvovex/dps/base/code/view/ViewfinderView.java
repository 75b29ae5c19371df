/*
 * Paints the scan frame as a square, 3/5 of the view's shorter side, centred in the view. The area
 * around it is dimmed with four non-overlapping rectangles, and the square gets a green outline.
 */
package com.galvovex.dps.base.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The scan frame over the camera picture: the area outside the frame is dimmed.
 */
public class ViewfinderView extends View {
	private final Paint mask = new Paint();
	private final Paint frame = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Black with alpha 0x60, so the camera picture still shows through the mask.
		mask.setColor(0x60000000);
		frame.setColor(Color.GREEN);
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(4);
	}

	public void drawViewfinder() {
		// Only asks for a redraw; onDraw recomputes the square from the current view size.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, a 1080x1920 view gives side 648 and the square (216, 636, 864, 1284).
		int w = getWidth(), h = getHeight(), side = Math.min(w, h) * 3 / 5;
		Rect r = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
		// Top and bottom strips span the full width; the side strips cover only the square's
		// height, so no area is darkened twice.
		canvas.drawRect(0, 0, w, r.top, mask);
		canvas.drawRect(0, r.top, r.left, r.bottom, mask);
		canvas.drawRect(r.right, r.top, w, r.bottom, mask);
		canvas.drawRect(0, r.bottom, w, h, mask);
		canvas.drawRect(r, frame);
	}
}

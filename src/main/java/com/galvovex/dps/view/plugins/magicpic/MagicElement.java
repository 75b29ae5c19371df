package com.galvovex.dps.view.plugins.magicpic;

import android.graphics.Bitmap;

/** One falling element of the SurfaceView magic picture: its bitmap, start, velocity and position. */
public class MagicElement {
	public Bitmap elementBitmap;
	public int startX;
	public int startY;
	public int velocityX;
	public int velocityY;
	public double startTime;
	public int x;
	public int y;

	public MagicElement(Bitmap elementBitmap, int startX, int startY, int velocityX, int velocityY, double startTime) {
		this.elementBitmap = elementBitmap;
		this.startX = startX;
		this.startY = startY;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.startTime = startTime;
		this.x = startX;
		this.y = startY;
	}
}

/*
 * Converts four edge coordinates into an origin plus a size, and keeps only the left edge, the top
 * edge, the width and the height.
 */
package com.galvovex.cebx.internal.domain.plugin;

/** A plugin's frame in page pixels, built from "left,top,right,bottom". */
public class Box {
	private int leftMargin;
	private int topMargin;
	private int width;
	private int height;

	public Box(int left, int top, int right, int bottom) {
		this.leftMargin = left;
		this.topMargin = top;
		// The width and height are differences, so left 10 and right 110 give width 100; a right
		// edge smaller than the left edge gives a negative width, because nothing checks the
		// order.
		this.width = right - left;
		this.height = bottom - top;
	}

	public int getLeftMargin() { return leftMargin; }
	public int getTopMargin() { return topMargin; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
}

package com.galvovex.cebxkit;

/** A rectangle in document units, filled by the kernel (SetRectValue) or by Java code. */
public class CxRect {
	public float left;
	public float top;
	public float right;
	public float bottom;

	public void SetRectValue(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** Swaps the edges so that left <= right and top <= bottom. */
	public void normalize() {
		if (left > right) { float t = left; left = right; right = t; }
		if (top > bottom) { float t = top; top = bottom; bottom = t; }
	}

	public boolean contains(float x, float y) {
		return x >= left && x < right && y >= top && y < bottom;
	}

	public float getCenterX() { return (left + right) / 2; }

	public float getCenterY() { return (top + bottom) / 2; }
}

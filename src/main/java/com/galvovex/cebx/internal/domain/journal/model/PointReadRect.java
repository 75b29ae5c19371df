package com.galvovex.cebx.internal.domain.journal.model;

/** A point-read hot zone on a page (page pixels); url is the mp3 played on a tap. */
public class PointReadRect {
	private float top, left, right, bottom;
	private String url;

	public PointReadRect(float top, float left, float right, float bottom, String url) {
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.url = url;
	}

	public float getTop() { return top; }
	public float getLeft() { return left; }
	public float getRight() { return right; }
	public float getBottom() { return bottom; }
	public String getUrl() { return url; }
}

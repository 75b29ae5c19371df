package com.galvovex.cebx.internal.domain.journal.model;

/** A table-of-contents hot zone on a page (page pixels) that jumps to page pageNumber. */
public class OutlineRect {
	private float top, left, right, bottom;
	private int pageNumber;

	public OutlineRect(float top, float left, float right, float bottom, int pageNumber) {
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.pageNumber = pageNumber;
	}

	public float getTop() { return top; }
	public float getLeft() { return left; }
	public float getRight() { return right; }
	public float getBottom() { return bottom; }
	public int getPageNumber() { return pageNumber; }
}

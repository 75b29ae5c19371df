/*
 * Holds a rectangle's four edges, a base URI path and a Hyperlink. The edges can be moved later
 * through setters, but the path and hyperlink are fixed at construction.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import com.galvovex.cebx.internal.domain.plugin.hylnk.Hyperlink;

/** A hyperlink hot zone on a page (page pixels) with its parsed Hyperlink plugin. */
public class LinkRect {
	private float top, left, right, bottom;
	private String baseUriPath;
	private Hyperlink hyperlink;

	/**
	 * The argument order is top, left, right, bottom, not left, top, right, bottom as in
	 * android.graphics.RectF, so swapped positions silently move the rectangle.
	 */
	public LinkRect(float top, float left, float right, float bottom, String baseUriPath, Hyperlink hyperlink) {
		this.top = top;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.baseUriPath = baseUriPath;
		this.hyperlink = hyperlink;
	}

	public float getTop() { return top; }
	public void setTop(float top) { this.top = top; }
	public float getLeft() { return left; }
	public void setLeft(float left) { this.left = left; }
	public float getRight() { return right; }
	public void setRight(float right) { this.right = right; }
	public float getBottom() { return bottom; }
	public void setBottom(float bottom) { this.bottom = bottom; }
	public String getBaseUriPath() { return baseUriPath; }
	public Hyperlink getHyperlink() { return hyperlink; }
}

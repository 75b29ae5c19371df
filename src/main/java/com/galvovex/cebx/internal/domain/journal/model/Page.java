/*
 * Mutable model of one opened page. It holds the pixel size of the page and the screen, a
 * pixel-unit scale, file paths, three kinds of hot-zone lists, plugins and animation ids, all set
 * field by field with no validation. Lists and the id array are kept by reference, so the caller
 * that fills them shares them with every reader.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import java.util.ArrayList;

/** One opened page of a journal (OpenPageCmd): size in pixels, 1-based index, background JPG, hot-zone rects and plugins (nulls kept). */
public class Page {
	private int index;
	private int width;
	private int height;
	/**
	 * screenWidth and screenHeight are stored apart from width and height; nothing here scales one
	 * pair to the other.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * pixelUnit is stored as given; no unit conversion happens in this class.
	 */
	private float pixelUnit;
	private String path;
	private String backgroundBitmapPath;
	private ArrayList<OutlineRect> outlineRects;
	private ArrayList<LinkRect> linkRects;
	private ArrayList<PointReadRect> pointReadRects;
	/**
	 * Readers iterating plugins need a null check for each element, since null entries are kept.
	 */
	private ArrayList<AbsPlugin> plugins;
	/**
	 * Returned as the same array, not a copy; writes through the getter change this page's ids.
	 */
	private int[] animationIdList;

	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getScreenWidth() { return screenWidth; }
	public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }
	public int getScreenHeight() { return screenHeight; }
	public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }
	public float getPixelUnit() { return pixelUnit; }
	public void setPixelUnit(float pixelUnit) { this.pixelUnit = pixelUnit; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getBackgroundBitmapPath() { return backgroundBitmapPath; }
	public void setBackgroundBitmapPath(String backgroundBitmapPath) { this.backgroundBitmapPath = backgroundBitmapPath; }
	public ArrayList<OutlineRect> getOutlineRects() { return outlineRects; }
	public void setOutlineRects(ArrayList<OutlineRect> outlineRects) { this.outlineRects = outlineRects; }
	public ArrayList<LinkRect> getLinkRects() { return linkRects; }
	public void setLinkRects(ArrayList<LinkRect> linkRects) { this.linkRects = linkRects; }
	public ArrayList<PointReadRect> getPointReadRects() { return pointReadRects; }
	public void setPointReadRects(ArrayList<PointReadRect> pointReadRects) { this.pointReadRects = pointReadRects; }
	public ArrayList<AbsPlugin> getPlugins() { return plugins; }
	public void setPlugins(ArrayList<AbsPlugin> plugins) { this.plugins = plugins; }
	public int[] getAnimationIdList() { return animationIdList; }
	public void setAnimationIdList(int[] animationIdList) { this.animationIdList = animationIdList; }
}

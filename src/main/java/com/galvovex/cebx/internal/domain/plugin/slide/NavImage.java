/*
 * Describes one previous/next navigation button of a slideshow: its box, normal and highlighted
 * image paths, image size and direction. SlideParser fills it from NAV_IMG entries.
 */
package com.galvovex.cebx.internal.domain.plugin.slide;

import com.galvovex.cebx.internal.domain.plugin.Box;

public class NavImage {
	private String imagePath;//非选中的图
	private String highlightPath;//选中的图
	private Box box;
	private int imageWidth;
	private int imageHeight;
	/**
	 * Kept as the raw NAV_Type string; getNavType maps it to ENavType on each call.
	 */
	private String navType;
	
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getHighlightPath() {
		return highlightPath;
	}
	public void setHighlightPath(String highlightPath) {
		this.highlightPath = highlightPath;
	}
	public Box getBox() {
		return box;
	}
	public void setBox(Box box) {
		this.box = box;
	}
	public int getImageWidth() {
		return imageWidth;
	}
	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}
	public int getImageHeight() {
		return imageHeight;
	}
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}
	public void setNavType(String navType) {
		this.navType = navType;
	}
	/**
	 * Only the exact string "NAV_TO_PREV" gives Previous; anything else, including null or
	 * "nav_to_prev", gives Next.
	 */
	public ENavType getNavType() {
		if ("NAV_TO_PREV".equals(this.navType)) {
			return ENavType.Previous;
		}
		return ENavType.Next;
	}
	public enum ENavType {
		Previous, Next
	}
}

/*
 * One selectable thumbnail of a slideshow: its box, normal and highlighted image paths, image size
 * and a flag. SlideParser fills it from THUMB_IMG entries.
 */
package com.galvovex.cebx.internal.domain.plugin.slide;

import com.galvovex.cebx.internal.domain.plugin.Box;

public class ThumbImage {
	private String imagePath;//非选中的图
	private String highlightPath;//选中的图
	private Box box;
	
	/**
	 * Set from Image_Width during parsing and kept apart from box, which comes from Bound_Box.
	 */
	private int width;
	
	private int height;
	/**
	 * Neither SlideParser nor SlideshowTestData sets it, so it stays false unless another caller
	 * does.
	 */
	private boolean imgFlag;
	
	public Box getBox() {
		return box;
	}

	public void setBox(Box box) {
		this.box = box;
	}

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

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isImgFlag() {
		return imgFlag;
	}

	public void setImgFlag(boolean imgFlag) {
		this.imgFlag = imgFlag;
	}

}

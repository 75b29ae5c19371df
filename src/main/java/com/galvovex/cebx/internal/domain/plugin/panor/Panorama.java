/*
 * Holds the settings of a panorama plugin: the image size, four view limits, a poster location,
 * and a string-to-string map of images. It passes 1 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.panor;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import java.util.HashMap;

public class Panorama extends AbsPlugin {
	private int imageWidth;
	private int imageHeight;
	/**
	 * The four limits are independent ints. Nothing checks that top is below bottom, or that left
	 * is below right.
	 */
	private int topLimit;
	private int bottomLimit;
	private int leftLimit;
	private int rightLimit;
	private String posterLoc;
	/**
	 * The map is kept by reference and is null until it is set. What its keys mean is decided by
	 * the code that fills it, and a duplicate key keeps only the last value put.
	 */
	private HashMap<String,String> images;

	public Panorama() {
		super(1);
	}

	public int getImageWidth() { return imageWidth; }
	public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
	public int getImageHeight() { return imageHeight; }
	public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
	public int getTopLimit() { return topLimit; }
	public void setTopLimit(int topLimit) { this.topLimit = topLimit; }
	public int getBottomLimit() { return bottomLimit; }
	public void setBottomLimit(int bottomLimit) { this.bottomLimit = bottomLimit; }
	public int getLeftLimit() { return leftLimit; }
	public void setLeftLimit(int leftLimit) { this.leftLimit = leftLimit; }
	public int getRightLimit() { return rightLimit; }
	public void setRightLimit(int rightLimit) { this.rightLimit = rightLimit; }
	public String getPosterLoc() { return posterLoc; }
	public void setPosterLoc(String posterLoc) { this.posterLoc = posterLoc; }
	public HashMap<String,String> getImages() { return images; }
	public void setImages(HashMap<String,String> images) { this.images = images; }
}

/*
 * Holds the settings of an image-comparison plugin as plain mutable fields: the image size, the
 * orientation, a starting ratio, a slider image path, and a directory with image names. It passes
 * 7 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.imcmp;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class ImageCompare extends AbsPlugin {
	private int imageWidth;
	private int imageHeight;
	private boolean horizontal;
	/**
	 * initRatio is a plain float with no range check, and it is 0 until it is set.
	 */
	private float initRatio;
	private String sliderImgPath;
	private String imageDirectory;
	/**
	 * The array is kept by reference and is null until it is set. Nothing here checks how many
	 * names it holds.
	 */
	private String[] imageNames;

	public ImageCompare() {
		super(7);
	}

	public int getImageWidth() { return imageWidth; }
	public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
	public int getImageHeight() { return imageHeight; }
	public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
	public boolean isHorizontal() { return horizontal; }
	public void setHorizontal(boolean horizontal) { this.horizontal = horizontal; }
	public float getInitRatio() { return initRatio; }
	public void setInitRatio(float initRatio) { this.initRatio = initRatio; }
	public String getSliderImgPath() { return sliderImgPath; }
	public void setSliderImgPath(String sliderImgPath) { this.sliderImgPath = sliderImgPath; }
	public String getImageDirectory() { return imageDirectory; }
	public void setImageDirectory(String imageDirectory) { this.imageDirectory = imageDirectory; }
	public String[] getImageNames() { return imageNames; }
	public void setImageNames(String[] imageNames) { this.imageNames = imageNames; }
}

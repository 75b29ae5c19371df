/*
 * Describes the text-image strip of a slide, with the same shape as MainImage: a Box, the image
 * size, and a list of paths.
 */
package com.galvovex.cebx.internal.domain.plugin.slide;

import com.galvovex.cebx.internal.domain.plugin.Box;
import java.util.ArrayList;

public class TextImage {
	private Box box;
	private int imageWidth;
	private int imageHeight;
	/**
	 * The list is kept by reference and is null until it is set.
	 */
	private ArrayList<String> textImagePath;

	public Box getBox() { return box; }
	public void setBox(Box box) { this.box = box; }
	public int getImageWidth() { return imageWidth; }
	public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
	public int getImageHeight() { return imageHeight; }
	public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
	public ArrayList<String> getTextImagePath() { return textImagePath; }
	public void setTextImagePath(ArrayList<String> textImagePath) { this.textImagePath = textImagePath; }
}

/*
 * Holds the settings of a panning-image plugin: an image path with its size, a speed, the flags
 * for touch scaling, scroll bars, auto-scroll with looping and a printed state, and the view-frame
 * offsets at the start and the end. Every field is plain mutable state. Unlike the ranges in the
 * animated-picture plugin, the offset arrays start as null.
 */
package com.galvovex.cebx.internal.domain.plugin.panim;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class PanImage extends AbsPlugin {
	private String imagePath;
	/**
	 * Both speed fields are strings and are not parsed here, so animationSpeed and autoScrollSpeed
	 * can hold any text.
	 */
	private String animationSpeed;
	private int imageWidth;
	private int imageHeight;
	private boolean touchToScale;
	private boolean showScroll;
	private boolean needAutoScroll;
	/**
	 * autoScrollLoop is stored independently of needAutoScroll, and nothing prevents looping from
	 * being set while auto-scroll is off.
	 */
	private boolean autoScrollLoop;
	private String autoScrollSpeed;
	private boolean printed;
	/**
	 * Each offset array is stored by reference, and its length is not checked. A caller must test
	 * it for null before reading it, since it stays unset unless the setter is called.
	 */
	private float[] beginViewFrameOffset;
	private float[] endViewFrameOffset;

	public PanImage() {
		// Passes the fixed value 4 to the AbsPlugin constructor.
		super(4);
	}

	public String getImagePath() { return imagePath; }
	public void setImagePath(String imagePath) { this.imagePath = imagePath; }
	public String getAnimationSpeed() { return animationSpeed; }
	public void setAnimationSpeed(String animationSpeed) { this.animationSpeed = animationSpeed; }
	public int getImageWidth() { return imageWidth; }
	public void setImageWidth(int imageWidth) { this.imageWidth = imageWidth; }
	public int getImageHeight() { return imageHeight; }
	public void setImageHeight(int imageHeight) { this.imageHeight = imageHeight; }
	public boolean isTouchToScale() { return touchToScale; }
	public void setTouchToScale(boolean touchToScale) { this.touchToScale = touchToScale; }
	public boolean isShowScroll() { return showScroll; }
	public void setShowScroll(boolean showScroll) { this.showScroll = showScroll; }
	public boolean isNeedAutoScroll() { return needAutoScroll; }
	public void setNeedAutoScroll(boolean needAutoScroll) { this.needAutoScroll = needAutoScroll; }
	public boolean isAutoScrollLoop() { return autoScrollLoop; }
	public void setAutoScrollLoop(boolean autoScrollLoop) { this.autoScrollLoop = autoScrollLoop; }
	public String getAutoScrollSpeed() { return autoScrollSpeed; }
	public void setAutoScrollSpeed(String autoScrollSpeed) { this.autoScrollSpeed = autoScrollSpeed; }
	public boolean isPrinted() { return printed; }
	public void setPrinted(boolean printed) { this.printed = printed; }
	public float[] getBeginViewFrameOffset() { return beginViewFrameOffset; }
	public void setBeginViewFrameOffset(float[] beginViewFrameOffset) { this.beginViewFrameOffset = beginViewFrameOffset; }
	public float[] getEndViewFrameOffset() { return endViewFrameOffset; }
	public void setEndViewFrameOffset(float[] endViewFrameOffset) { this.endViewFrameOffset = endViewFrameOffset; }
}

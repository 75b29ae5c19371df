/*
 * Holds the settings of a looping image-browse plugin: an image directory with names, a size, a
 * speed and a delay, the flags for autoplay, swipe, tap and reversed order, and an audio location.
 * Everything is plain mutable state with no checks. Until set, the references are null, the flags
 * are false and the numbers are 0.
 */
package com.galvovex.cebx.internal.domain.plugin.frameseq;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import java.util.ArrayList;

public class CircuitBrowseScroll extends AbsPlugin {
	private String imageDirectory;
	/**
	 * The names are kept both as an array and as a list. The two setters are independent, so
	 * either one may be null or differ from the other.
	 */
	private String[] imageNames;
	/**
	 * The list is stored by reference, so later changes made through getImages are seen by every
	 * holder of this object.
	 */
	private ArrayList<String> images;
	private int speed;
	private int width;
	private int height;
	/**
	 * imageNum is not derived from either name collection and can disagree with their sizes.
	 */
	private int imageNum;
	private int delayTime;
	private boolean autoPlay;
	private boolean allowSwipe;
	/**
	 * This is only a flag; this class never reorders imageNames or images.
	 */
	private boolean reverseImageOrder;
	private boolean allowTap;
	private String audio_Loc;

	public CircuitBrowseScroll() {
		// Passes the fixed value 6 to the AbsPlugin constructor.
		super(6);
	}

	public String getImageDirectory() { return imageDirectory; }
	public void setImageDirectory(String imageDirectory) { this.imageDirectory = imageDirectory; }
	public String[] getImageNames() { return imageNames; }
	public void setImageNames(String[] imageNames) { this.imageNames = imageNames; }
	public ArrayList<String> getImages() { return images; }
	public void setImages(ArrayList<String> images) { this.images = images; }
	public int getSpeed() { return speed; }
	public void setSpeed(int speed) { this.speed = speed; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public int getImageNum() { return imageNum; }
	public void setImageNum(int imageNum) { this.imageNum = imageNum; }
	public int getDelayTime() { return delayTime; }
	public void setDelayTime(int delayTime) { this.delayTime = delayTime; }
	public boolean isAutoPlay() { return autoPlay; }
	public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
	public boolean isAllowSwipe() { return allowSwipe; }
	public void setAllowSwipe(boolean allowSwipe) { this.allowSwipe = allowSwipe; }
	public boolean isReverseImageOrder() { return reverseImageOrder; }
	public void setReverseImageOrder(boolean reverseImageOrder) { this.reverseImageOrder = reverseImageOrder; }
	public boolean isAllowTap() { return allowTap; }
	public void setAllowTap(boolean allowTap) { this.allowTap = allowTap; }
	public String getAudio_Loc() { return audio_Loc; }
	public void setAudio_Loc(String audio_Loc) { this.audio_Loc = audio_Loc; }
}

/*
 * Holds the settings of an animated-picture plugin: the background and element images, an
 * animation path and speed, the styles for element rotation, path and interaction, an element
 * count, and ranges for size and rotation. The styles and the speed are kept as free text. Only
 * the two range arrays start with values; every other field starts null, 0 or false.
 */
package com.galvovex.cebx.internal.domain.plugin.magicpic;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class MagicPicture extends AbsPlugin {
	private String imageLoc;
	private String elementLoc;
	private String animationPath;
	/**
	 * The speed is stored as a String, so any parsing into a number happens wherever it is read.
	 */
	private String animationSpeed;
	private String elementRotateStyle;
	private String elementPathStyle;
	private String interactionStyle;
	private int elementNum;
	// defaults the parser keeps when the plist names none (CCSnowView reads both ends of each)
	private float[] elementSizeRange = {1f, 1f};
	/**
	 * Each new instance gets its own two-element arrays from these initializers. A setter replaces
	 * an array by reference, and nothing checks that the new array has two elements or that its
	 * first value does not exceed its second.
	 */
	private float[] elementRotateRange = {0f, 360f};
	public MagicPicture() {
		// Passes the fixed value 12 to the AbsPlugin constructor.
		super(12);
	}

	public String getImageLoc() { return imageLoc; }
	public void setImageLoc(String imageLoc) { this.imageLoc = imageLoc; }
	public String getElementLoc() { return elementLoc; }
	public void setElementLoc(String elementLoc) { this.elementLoc = elementLoc; }
	public String getAnimationPath() { return animationPath; }
	public void setAnimationPath(String animationPath) { this.animationPath = animationPath; }
	public String getAnimationSpeed() { return animationSpeed; }
	public void setAnimationSpeed(String animationSpeed) { this.animationSpeed = animationSpeed; }
	public String getElementRotateStyle() { return elementRotateStyle; }
	public void setElementRotateStyle(String elementRotateStyle) { this.elementRotateStyle = elementRotateStyle; }
	public String getElementPathStyle() { return elementPathStyle; }
	public void setElementPathStyle(String elementPathStyle) { this.elementPathStyle = elementPathStyle; }
	public String getInteractionStyle() { return interactionStyle; }
	public void setInteractionStyle(String interactionStyle) { this.interactionStyle = interactionStyle; }
	public int getElementNum() { return elementNum; }
	public void setElementNum(int elementNum) { this.elementNum = elementNum; }
	public float[] getElementSizeRange() { return elementSizeRange; }
	public void setElementSizeRange(float[] elementSizeRange) { this.elementSizeRange = elementSizeRange; }
	public float[] getElementRotateRange() { return elementRotateRange; }
	public void setElementRotateRange(float[] elementRotateRange) { this.elementRotateRange = elementRotateRange; }
}

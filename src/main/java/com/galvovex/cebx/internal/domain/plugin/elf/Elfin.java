/*
 * Holds the settings of an image-sequence plugin as plain mutable fields: an image directory with
 * its file names, a count, a speed, a size, a delay, an autoplay flag and an audio location. It
 * passes 23 to AbsPlugin when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.elf;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class Elfin extends AbsPlugin {
	private String imageDirectory;
	/**
	 * The array is stored and returned by reference, so a caller that changes it after
	 * setImageNames also changes this plugin's data.
	 */
	private String[] imageNames;
	private int speed;
	private int width;
	private int height;
	/**
	 * imageNum is stored separately from imageNames, and nothing here keeps it equal to the length
	 * of that array.
	 */
	private int imageNum;
	private int delayTime;
	private boolean autoPlay;
	private String audio_Loc;

	public Elfin() {
		super(23);
	}

	public String getImageDirectory() { return imageDirectory; }
	public void setImageDirectory(String imageDirectory) { this.imageDirectory = imageDirectory; }
	public String[] getImageNames() { return imageNames; }
	public void setImageNames(String[] imageNames) { this.imageNames = imageNames; }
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
	public String getAudio_Loc() { return audio_Loc; }
	public void setAudio_Loc(String audio_Loc) { this.audio_Loc = audio_Loc; }
}

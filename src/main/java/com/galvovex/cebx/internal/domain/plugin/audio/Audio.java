/*
 * Holds the settings of an audio plugin as plain mutable fields: the clip path, the icons for the
 * play and pause states, a progress style and color, and flags for looping, local files and
 * autoplay with a delay. Nothing here checks the values or links them to one another, so the code
 * that calls the setters decides what they hold. Until they are set, the strings are null, the
 * flags are false and the numbers are 0.
 */
package com.galvovex.cebx.internal.domain.plugin.audio;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class Audio extends AbsPlugin {
	private String audioPath;
	private String playIcon;
	private String pauseIcon;
	private String progressStyle;
	private boolean playLoop;
	private boolean localFile;
	private boolean autoPlay;
	/**
	 * delayTime is a raw int with no unit or range enforced here.
	 */
	private int delayTime;
	private int progressColor;

	public Audio() {
		// Passes the fixed value 3 to the AbsPlugin constructor. No other plugin class here passes
		// that value.
		super(3);
	}

	public String getAudioPath() { return audioPath; }
	public void setAudioPath(String audioPath) { this.audioPath = audioPath; }
	public String getPlayIcon() { return playIcon; }
	public void setPlayIcon(String playIcon) { this.playIcon = playIcon; }
	public String getPauseIcon() { return pauseIcon; }
	public void setPauseIcon(String pauseIcon) { this.pauseIcon = pauseIcon; }
	public String getProgressStyle() { return progressStyle; }
	public void setProgressStyle(String progressStyle) { this.progressStyle = progressStyle; }
	public boolean isPlayLoop() { return playLoop; }
	public void setPlayLoop(boolean playLoop) { this.playLoop = playLoop; }
	public boolean isLocalFile() { return localFile; }
	public void setLocalFile(boolean localFile) { this.localFile = localFile; }
	public boolean isAutoPlay() { return autoPlay; }
	public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
	public int getDelayTime() { return delayTime; }
	public void setDelayTime(int delayTime) { this.delayTime = delayTime; }
	public int getProgressColor() { return progressColor; }
	public void setProgressColor(int progressColor) { this.progressColor = progressColor; }
}

/*
 * Holds a video plugin's settings: the video path, a placeholder image path shown before the
 * content loads, an integer delay, and flags for local file, control panel, auto-play, looping and
 * full screen. VideoParser fills it from a parsed map, and VideoTestData fills it directly.
 */
package com.galvovex.cebx.internal.domain.plugin.video;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

/**
 * 视频
 * 
 */
public class Video extends AbsPlugin {

	private String videoPath; // 视频路径
	private String FPOContentImage; // 内容加载之前显示的图片
	private boolean localFile; // 是否为本地文件
	private boolean showPanel; // 启用播放栏
	private boolean autoPlay; // 自动播放
	/**
	 * Stored as an int, while SlideLine stores its delay as a float.
	 */
	private int delayTime; // 延迟
	private boolean playLoop; // 播放循环
	private boolean fullScreen; // 全屏播放
	
	/**
	 * Sets localFile, showPanel and fullScreen to true. autoPlay and playLoop stay false and
	 * delayTime stays 0 by Java defaults, which matches the fallbacks VideoParser passes.
	 */
	public Video()
	{
		super(2);
		localFile = true;
		showPanel = true;
		fullScreen = true;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getFPOContentImage() {
		return FPOContentImage;
	}

	public void setFPOContentImage(String contentImage) {
		FPOContentImage = contentImage;
	}

	public boolean isLocalFile() {
		return localFile;
	}

	public void setLocalFile(boolean localFile) {
		this.localFile = localFile;
	}

	public boolean isShowPanel() {
		return showPanel;
	}

	public void setShowPanel(boolean showPanel) {
		this.showPanel = showPanel;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public boolean isPlayLoop() {
		return playLoop;
	}

	public void setPlayLoop(boolean playLoop) {
		this.playLoop = playLoop;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}
}

/*
 * Plain data holder for a slideshow plugin, filled by SlideParser or SlideshowTestData and read
 * through getters. Lists and arrays are stored and returned as given, not copied.
 */
package com.galvovex.cebx.internal.domain.plugin.slide;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 幻灯片
 *
 */
public class Slideshow extends AbsPlugin{
	/**
	 * 全屏
	 */
	private boolean fullScreen;
	/**
	 * 平滑过渡
	 */
	private boolean slideSmooth;
	/**
	 * These defaults match the ones SlideParser passes to TypeConverter, so a Slideshow built
	 * directly, as in SlideshowTestData, keeps the same values for settings that are never set.
	 */
	private boolean touchToSlide = true;
	private boolean autoPlay;
	private float intervalTime = 3.f;//Interval_Time
	private String scrollSpeed = "NORMAL";//Scroll_Speed
	private float delayTime = 5;//Delay_Time
	/**
	 * 主图片
	 */
	private MainImage mainImage;
	private ArrayList<ThumbImage> thumbImages = new ArrayList<ThumbImage>();
	/**
	 * Starts as an immutable empty list, so callers must replace it with setNavImages rather than
	 * add to it; thumbImages, by contrast, starts as a mutable ArrayList.
	 */
	private List<NavImage> navImages = Collections.emptyList();
	private TextImage textImage;
	/**
	 * Null until set; neither test data method sets it.
	 */
	private String slideDirection;
	/**
	 * Stays null when the parsed audio list is empty, so readers of getAudioPath must expect null.
	 */
	private String[] audioPaths;

	public Slideshow() {
		super(5);
	}
	
	public boolean isFullScreen() {
		return fullScreen;
	}
	
	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}
	
	public boolean isSlideSmooth() {
		return slideSmooth;
	}
	
	public void setSlideSmooth(boolean slideSmooth) {
		this.slideSmooth = slideSmooth;
	}
	
	public boolean isTouchToSlide() {
		return touchToSlide;
	}
	
	public void setTouchToSlide(boolean touchToSlide) {
		this.touchToSlide = touchToSlide;
	}
	
	public boolean isAutoPlay() {
		return autoPlay;
	}
	
	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}
	
	public float getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(float intervalTime) {
		this.intervalTime = intervalTime;
	}
	
	public String getScrollSpeed() {
		return scrollSpeed;
	}

	public void setScrollSpeed(String scrollSpeed) {
		this.scrollSpeed = scrollSpeed;
	}
	
	public float getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(float delayTime) {
		this.delayTime = delayTime;
	}

	public MainImage getMainImage() {
		return mainImage;
	}

	public void setMainImage(MainImage mainImage) {
		this.mainImage = mainImage;
	}

	public TextImage getTextImage() {
		return textImage;
	}

	public void setTextImage(TextImage textImage) {
		this.textImage = textImage;
	}

	public ArrayList<ThumbImage> getThumbImages() {
		return thumbImages;
	}

	public void setThumbImages(ArrayList<ThumbImage> thumbImages) {
		this.thumbImages = thumbImages;
	}
	public List<NavImage> getNavImages() {
		return navImages;
	}

	public void setNavImages(List<NavImage> navImages) {
		this.navImages = navImages;
	}

	public String getSlideDirection() {
		return slideDirection;
	}

	public void setSlideDirection(String slideDirection) {
		this.slideDirection = slideDirection;
	}
	
	public String[] getAudioPath() {
		return audioPaths;
	}

	public void setAudioPath(String[] audioPath) {
		this.audioPaths = audioPath;
	}
}

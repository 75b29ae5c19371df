/*
 * Holds the settings of a slider plugin as plain fields that SlideLineParser fills from a parsed
 * map. On top of what AbsPlugin holds, it adds a title, a slider icon path, a node list, an
 * auto-play flag, a delay and a flag for showing the line.
 */
package com.galvovex.cebx.internal.domain.plugin.slideline;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

import java.util.ArrayList;

/**
 * 滑动条
 * 
 */
public class SlideLine extends AbsPlugin {
	/**
	 * SlideLineParser never sets this, so it stays null after parsing.
	 */
	private String title; // 标题
	private String sliderIconPath; // 滑块图标
	private ArrayList<SlideNode> nodes; // 滑动点节点
	private boolean isAutoPlay; // 自动播放
	private float delayTime; // 时间间隔
	private boolean showSliderLine; // 显示滑动条
	
	/**
	 * Passes 22 to AbsPlugin, where the other plugin classes here pass 11, 20 and 2. Every field
	 * keeps its Java default, so nodes stays null until setNodes is called.
	 */
	public SlideLine()
	{
		super(22);
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getSliderIconPath() {
		return sliderIconPath;
	}
	public void setSliderIconPath(String sliderIconPath) {
		this.sliderIconPath = sliderIconPath;
	}
	
	/**
	 * Returns the stored list itself rather than a copy, so changes a caller makes to it show up
	 * in this object.
	 */
	public ArrayList<SlideNode> getNodes() {
		return nodes;
	}
	public void setNodes(ArrayList<SlideNode> nodes) {
		this.nodes = nodes;
	}
	
	public boolean isAutoPlay() {
		return isAutoPlay;
	}
	public void setAutoPlay(boolean isAutoPlay) {
		this.isAutoPlay = isAutoPlay;
	}
	
	public float getDelayTime() {
		return delayTime;
	}
	public void setDelayTime(float delayTime) {
		this.delayTime = delayTime;
	}
	
	public boolean isShowSliderLine() {
		return showSliderLine;
	}
	public void setShowSliderLine(boolean showSliderLine) {
		this.showSliderLine = showSliderLine;
	}
}

/*
 * Holds the settings of a chart plugin: style, speed, data path, orientation, text colour,
 * alignment, and flags for scrolling, text animation and 3D. The constructor sets defaults, and
 * GraphicStatisticParser overwrites most of them from a parsed map. showScroll and alignment are
 * never touched by the parser, so they keep the constructor's values.
 */
package com.galvovex.cebx.internal.domain.plugin.stats;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

/**
 * 图表
 * 
 */
public class GraphicStatistic extends AbsPlugin {
	private String style; // 图表样式
	
	private String speed; //增长速度
	/**
	 * Filled from the Data_Path entry, resolved against the journal data path by the parser.
	 */
	private String datePath;// 数据路径
	private String orientation; //图表方向
	private int textColor; //文字颜色 
	private String alignment; //对齐方式
	private boolean showScroll; //如果报表过长，是否显示底部滚动条
	private boolean textAnimation; //文字是否参与动画
	private boolean is3D; //是否是3D图表
	
	/**
	 * Sets defaults for speed, orientation, showScroll, textAnimation and is3D. textColor stays 0,
	 * and style, datePath and alignment stay null. The parser passes the same fallbacks again for
	 * speed, orientation, text animation and 3D.
	 */
	public GraphicStatistic()
	{
		super(11);
		speed = "NORMAL";
		orientation = "VERTICAL";
		showScroll=true;
		textAnimation = true;
		is3D = true;
	}
	
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	
	public String getDatePath() {
		return datePath;
	}
	public void setDatePath(String datePath) {
		this.datePath = datePath;
	}
	
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	
	public int getTextColor() {
		return textColor;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	
	public String getAlignment() {
		return alignment;
	}
	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}
	
	public boolean isShowScroll() {
		return showScroll;
	}
	public void setShowScroll(boolean showScroll) {
		this.showScroll = showScroll;
	}
	
	public boolean isTextAnimation() {
		return textAnimation;
	}
	public void setTextAnimation(boolean textAnimation) {
		this.textAnimation = textAnimation;
	}
	
	public boolean isIs3D() {
		return is3D;
	}
	public void setIs3D(boolean is3d) {
		is3D = is3d;
	}
	
}

/*
 * Describes one plugin animation on a page: its plugin and animation ids, a related animation id,
 * the page size, style, action type, triggering event, run and delay times, motion path, the Box
 * region it affects, and whether it is the last of the preceding animations. The string constants
 * fall into two groups. The ANIMATION_* strings name each attribute, while the ACTION_TYPE_*,
 * STYLE_*, EVENT_* and PATH_* strings are the texts defined for the matching fields. The class
 * only stores values, and no setter checks that a string matches one of those constants.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import com.galvovex.cebx.internal.domain.plugin.Box;

/**
 * @file            PluginAnimation.java
 * @package         com.galvovex.cebx.internal.domain.journal.model
 * @brief           插件动画信息
 */
public class PluginAnimation 
{
	
	/** 页面宽度*/
	private int mPageWidth;
	/** 页面高度*/
	private int mPageHeight;
	
	/* 插件ID */
	private int mPluginId;
	
	/* 动画的ID */
	private int mAnimId;
	
	/* 相关插件动画ID */
	private int mRelatedAnimId;
	
	/** 动画事件*/
    public static final String ANIMATION_EVENT = "Animation_Event";
    /** 页面有关动画的id*/
    public static final String ANIMATION_ID = "Animation_ID";
    /** 相关插件动画ID*/
    public static final String ANIMATION_RELATED_ANIMATION_ID = "Related_Animation_ID";
    /** 动画动作类型*/
    public static final String ANIMATION_ACTION_TYPE = "Animation_Action_Type";
    /** 动画样式类型*/
    public static final String ANIMATION_STYLE = "Animation_Style";
    /** 动画运动时长*/
    public static final String ANIMATION_RUN_TIME = "Animation_Run_Time";
    /** 动画延迟时间*/
    public static final String ANIMATION_DELAY_TIME = "Animation_Delay_Time";
    /** 动画路径*/
    public static final String ANIMATION_PATH = "Animation_Path";

    /** 动作类型----------入场*/
    public static final String ACTION_TYPE_IN = "IN";
    /** 动作类型----------退场*/
    public static final String ACTION_TYPE_OUT = "OUT";
    
    /** 动画样式类型----------淡入*/
    public static final String STYLE_FADE = "FADE";
    /** 动画样式类型----------飞入*/
    public static final String STYLE_FLY = "FLY";
    /** 动画样式类型----------翻转*/
    public static final String STYLE_FLIP = "FLIP";
    /** 动画样式类型----------弹入*/
    public static final String STYLE_BOUNCE = "BOUNCE";
    /** 动画样式类型----------飘入*/
    public static final String STYLE_FALL = "FALL";
    /** 动画样式类型----------弹出*/
    public static final String STYLE_POP = "POP";
    /** 动画样式类型----------滑入*/
    public static final String STYLE_SLIDE = "SLIDE";
    /** 事件类型----------单击页面*/
    public static final String EVENT_CLICK_PAGE = "CLICK_PAGE";
    /** 事件类型----------无前置动作*/
    public static final String EVENT_NONE = "NONE";

    /** 动画运动方向----------飞入顶*/
    public static final String PATH_TOP = "TOP";
    /** 动画运动方向----------飞入底*/
    public static final String PATH_BOTTOM = "BOTTOM";
    /** 动画运动方向----------飞入左*/
    public static final String PATH_LEFT = "LEFT";
    /** 动画运动方向----------飞入右*/
    public static final String PATH_RIGHT = "RIGHT";
    /** 动画运动方向----------飞入右上*/
    public static final String PATH_RIGHT_UPPER = "RIGHT_UPPER";
    /** 动画运动方向----------飞入右下*/
    public static final String PATH_RIGHT_DOWN = "RIGHT_DOWN";
    /** 动画运动方向----------飞入左上*/
    public static final String PATH_LEFT_UPPER = "LEFT_UPPER";
    /** 动画运动方向----------飞入左下*/
    public static final String PATH_LEFT_DOWN = "LEFT_DOWN";
    
	/** 动画样式类型*/
    private String mAnimStyle;
    /** 动作类型*/
    private String mAnimActionType;
    /** 动画事件*/
    private String mAnimEvent;
    /** 动画运动时长*/
    private float mAnimRunTime;
    /** 动画延迟时间*/
    private float mAnimDelayTime;
    /** 动画路径*/
    private String mAnimPath;
    /** 插件动画所要影响的矩形区域（用于对齐、缩放）*/
    private Box mBoundBox;
    /** 是否为前置动画中最后的一个*/
    private boolean isLast;
    
	/**
	 * True only after setLast(true), since the constructor starts it as false.
	 */
	public boolean isLast() 
	{
		return isLast;
	}

	public void setLast(boolean isLast) 
	{
		this.isLast = isLast;
	}

	/**
	 * Starts with path TOP and isLast false. Style, action type, event and bound box stay null,
	 * and the ids, sizes and times stay 0 until they are set.
	 */
	public PluginAnimation()
    {
    	// Because of this default, getAnimPath returns "TOP" rather than null when no path was
    	// set.
    	mAnimPath = PATH_TOP;
    	isLast = false;
    }
    
	
	public String getAnimEvent() 
	{
		return mAnimEvent;
	}

	/**
	 * Any string is accepted. EVENT_CLICK_PAGE and EVENT_NONE are the event values defined in this
	 * class.
	 */
	public void setAnimEvent(String animEvent) 
	{
		mAnimEvent = animEvent;
	}

	public String getAnimActionType() 
	{
		return mAnimActionType;
	}

	/**
	 * ACTION_TYPE_IN and ACTION_TYPE_OUT are the defined values, but the text is stored unchecked.
	 */
	public void setAnimActionType(String animActionType) 
	{
		mAnimActionType = animActionType;
	}

	public String getAnimStyle() 
	{
		return mAnimStyle;
	}

	/**
	 * Seven STYLE_ constants are defined, from FADE to SLIDE. Any other string is stored as given.
	 */
	public void setAnimStyle(String animStyle) 
	{
		mAnimStyle = animStyle;
	}

	public float getAnimRunTime() 
	{
		return mAnimRunTime;
	}

	/**
	 * Stored as a float exactly as given. This class fixes no unit and does no rounding.
	 */
	public void setAnimRunTime(float animRunTime) 
	{
		mAnimRunTime = animRunTime;
	}

	public float getAnimDelayTime() 
	{
		return mAnimDelayTime;
	}

	public void setAnimDelayTime(float animDelayTime) 
	{
		mAnimDelayTime = animDelayTime;
	}

	public String getAnimPath() 
	{
		return mAnimPath;
	}

	/**
	 * Replaces the TOP default, so passing null leaves the path null. Eight PATH_ constants are
	 * defined.
	 */
	public void setAnimPath(String animPath) 
	{
		mAnimPath = animPath;
	}
    
	/**
	 * Returns the Box reference that was passed in, or null if none was set.
	 */
	public Box getBoundBox()
	{
		return mBoundBox;
	}

	public void setBoundBox(Box boundBox)
	{
		mBoundBox = boundBox;
	}


	public int getAnimId() {
		return mAnimId;
	}


	public void setAnimId(int mAnimId) {
		this.mAnimId = mAnimId;
	}
	
	/**
	 * An int, so it reads 0 when no related animation id was set. That default cannot be told
	 * apart here from a real id of 0.
	 */
	public int getRelatedAnimId() {
		return mRelatedAnimId;
	}

	public void setRelatedAnimId(int mRelatedAnimId) {
		this.mRelatedAnimId = mRelatedAnimId;
	}

	/**
	 * Width and height are plain ints kept separately from the bound box, and each defaults to 0.
	 */
	public int getPageWidth() {
		return mPageWidth;
	}


	public void setPageWidth(int mPageWidth) {
		this.mPageWidth = mPageWidth;
	}


	public int getPageHeight() {
		return mPageHeight;
	}


	public void setPageHeight(int mPageHeight) {
		this.mPageHeight = mPageHeight;
	}


	public int getPluginId() {
		return mPluginId;
	}


	public void setPluginId(int mPluginId) {
		this.mPluginId = mPluginId;
	}

	
}

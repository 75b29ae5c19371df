/*
 * Carries magazine-wide settings that sit beside the main configuration: content type, identifier,
 * page count, page direction and layout mode, and the base locations and names of the document,
 * page, advertisement and vocabulary configuration. It also holds the plugin resource location,
 * the portrait and landscape view sizes, and the data package path. Each value is a plain field
 * with a getter and setter, except the journal data and summary paths. Those two have no setters
 * and are derived only in setDataPakagePath. Their getters return null until that setter has run,
 * so it must be called first.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import java.io.File;

/**
 * @file            Main.java
 * @package         com.galvovex.cebx.internal.domain.journal.model
 * @brief           电子杂志的描述信息类，有些信息是主配置文件没有的
 */
public class Main 
{
	private String pageCotentType;
	
	private String magGUID;
	
	private int magPage;
	
	/**
	 * Meant to hold one of PAGE_DIRECTION_V, PAGE_DIRECTION_H or PAGE_DIRECTION_V_H, but
	 * setPageDirection stores any int without checking.
	 */
	private int pageDirection;//页内文档摆放方向, 0－垂直摆放，1－水平摆放, 2- 左上摆放

	/**
	 * An int that defaults to 0 until setPagesLayout is called.
	 */
	private int mPagesLayout;//页面排版布局的方式与点击新刊后阅读页面哪页的规则相关的参数
	
	private String docBaseLoc;//文档配置信息所处的基本位置
	
	private String docInfoName;//文档配置信息名称

	private String pageBaseLoc;//页码内容信息所处的基本位置

	private String pageInfoName;//页码内容信息名称

	private String adBaseLoc;//广告配置信息所处的基本位置

	private String adPageInfoName;//广告配置信息名称
	
	private String vocBaseLoc;//词库配置信息所处的基本位置

	private String vocInfoName;//词库配置信息名称

	private String pluginResBaseLoc;//插件资源文件的基本位置

	private String dataPakagePath;//日报cebx存放路径
	
	private String journalDataPath;//保存数据的路径
	
	private String journalSummaryPath;//保存摘要的路径
	
	/**
	 * Both size arrays are stored and returned as the same object, not copied, and their length is
	 * never checked.
	 */
	private int[] mVerticalViewSize;//竖屏下ViewPager的宽高
	
	private int[] mHorizontalViewSize;//横屏下ViewPager的宽高
	
	public static final int PAGE_DIRECTION_V = 0;//垂直摆放
	
	public static final int PAGE_DIRECTION_H = 1;//水平摆放
	
	public static final int PAGE_DIRECTION_V_H = 2;//页内文档摆放方向为左上摆放,竖页面  横页面   协同排版方式 ，左上摆放方式
	
	public String getPageCotentType() {
		return pageCotentType;
	}

	public void setPageCotentType(String pageCotentType) {
		this.pageCotentType = pageCotentType;
	}

	public String getMagGUID() {
		return magGUID;
	}

	public void setMagGUID(String magGUID) {
		this.magGUID = magGUID;
	}

	public int getMagPage() {
		return magPage;
	}

	public void setMagPage(int magPage) {
		this.magPage = magPage;
	}
	
	

	public int getPageDirection() {
		return pageDirection;
	}




	public void setPageDirection(int pageDirection) {
		this.pageDirection = pageDirection;
	}




	public String getDocBaseLoc() 
	{
		return docBaseLoc;
	}


	public void setDocBaseLoc(String docBaseLoc) 
	{
		this.docBaseLoc = docBaseLoc;
	}


	public String getDocInfoName() 
	{
		return docInfoName;
	}


	public void setDocInfoName(String docInfoName) 
	{
		this.docInfoName = docInfoName;
	}


	public String getPageBaseLoc() 
	{
		return pageBaseLoc;
	}


	public void setPageBaseLoc(String pageBaseLoc) 
	{
		this.pageBaseLoc = pageBaseLoc;
	}


	public String getPageInfoName() 
	{
		return pageInfoName;
	}


	public void setPageInfoName(String pageInfoName) 
	{
		this.pageInfoName = pageInfoName;
	}


	public String getAdBaseLoc() 
	{
		return adBaseLoc;
	}


	public void setAdBaseLoc(String adBaseLoc) 
	{
		this.adBaseLoc = adBaseLoc;
	}


	public String getAdPageInfoName() 
	{
		return adPageInfoName;
	}


	public void setAdPageInfoName(String adPageInfoName) 
	{
		this.adPageInfoName = adPageInfoName;
	}


	public String getPluginResBaseLoc() 
	{
		return pluginResBaseLoc;
	}


	public void setPluginResBaseLoc(String pluginResBaseLoc) 
	{
		this.pluginResBaseLoc = pluginResBaseLoc;
	}




	public String getDataPakagePath() {
		return dataPakagePath;
	}




	/**
	 * Builds both derived paths by joining the input with the platform separator. For example,
	 * with separator "/" and input "data", journalDataPath becomes "data/JournalData" and
	 * journalSummaryPath becomes "data/JournalSummary". A null input is joined as the text "null".
	 */
	public void setDataPakagePath(String dataPakagePath) {
		this.dataPakagePath = dataPakagePath;
		this.journalDataPath = dataPakagePath + File.separator + "JournalData";
		this.journalSummaryPath = dataPakagePath + File.separator + "JournalSummary";
	}


	/**
	 * Null until setDataPakagePath has been called; no other method assigns this field.
	 */
	public String getJournalDataPath() {
		return journalDataPath;
	}




	/**
	 * Derived together with the data path, so both getters change whenever setDataPakagePath is
	 * called again.
	 */
	public String getJournalSummaryPath() {
		return journalSummaryPath;
	}
	
	public void setVerticalViewSize(int[] size)
	{
		this.mVerticalViewSize = size;
	}	
	
	public int[] getVerticalViewSize()
	{
		return this.mVerticalViewSize;
	}
	
	public void setHorizontalViewSize(int[] size)
	{
		this.mHorizontalViewSize = size;
	}	
	
	public int[] getHorizontalViewSize()
	{
		return this.mHorizontalViewSize;
	}




	public int getPagesLayout() {
		return mPagesLayout;
	}




	public void setPagesLayout(int mPagesLayout) {
		this.mPagesLayout = mPagesLayout;
	}

	public String getVocBaseLoc() {
		return vocBaseLoc;
	}

	public void setVocBaseLoc(String vocBaseLoc) {
		this.vocBaseLoc = vocBaseLoc;
	}

	public String getVocInfoName() {
		return vocInfoName;
	}

	public void setVocInfoName(String vocInfoName) {
		this.vocInfoName = vocInfoName;
	}
}

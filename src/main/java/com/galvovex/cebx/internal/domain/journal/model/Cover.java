/*
 * Holds the content of one cover or contents-type page as plain fields: its page number, image
 * paths, navigation texts, title names, icons and page numbers, and maps that link names or images
 * to page numbers in both directions. Each getter returns the stored collection itself, and each
 * setter keeps the reference it is given, so a caller that edits a list after setting it changes
 * what this object reports. No method checks that the title lists have equal length or that the
 * maps agree with each other; whoever fills the object must keep them consistent.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @file            Cover.java
 * @package         com.galvovex.cebx.internal.domain.journal.model
 * @brief           封面，目录等页面对应的内容信息
 */
@SuppressWarnings("rawtypes")
public class Cover 
{
	/**
	 * An int, so it reads 0 until setPageNumber is called.
	 */
	private int pageNumber;//页码

	private ArrayList<String> imagepaths;//图片路径的集合
	
	private ArrayList<String> navigationText;//新刊导航等的文字描述
	
	/**
	 * Several navigation names may map to the same page number here. In pageNavNumMap a page holds
	 * only one name, because a second put for the same key replaces the first.
	 */
	private HashMap <String,Integer> navPageNumMap;//页码跟页面内容之间的map 新刊导航
	
	private HashMap <String,Integer> imagePageNumMap;//页码跟页面内容之间的map 图片
	
	/**
	 * Set independently of navPageNumMap, so this class does not make one map the inverse of the
	 * other.
	 */
	private HashMap <Integer,String> pageNavNumMap;//页面内容跟页码之间的map 新刊导航
	
	private HashMap <String,String> navPageNumItemMap;//导航名称 跟页码之间的map 新刊导航
	
	private HashMap <Integer,String> structInfos;//图片以外的章节、版面、文章等信息（可以放图片摘要信息，图片注释等）
	
	/**
	 * The inner lists are raw ArrayLists, which is why the class suppresses rawtypes warnings.
	 * This class does not fix what element type they hold.
	 */
	private ArrayList<ArrayList> mPageNums;//存放页面相关层级的所有信息
	
	private ArrayList<String> titleNames;//章节、版面、文章等名字

	private ArrayList<String> titleImagePaths;//章节、版面、文章等图标的路径集合（应该是最顶层的图标路径，最底层已经被处理到图片集合中了）
	
	private ArrayList<String> titleImages;//章节、版面、文章等图标的路径集合
	
	private ArrayList<Integer> titlePageNum;//章节、版面、文章等对应的页码的集合
	
	
	public HashMap<Integer, String> getPageNavNumMap() {
		return pageNavNumMap;
	}




	public void setPageNavNumMap(HashMap<Integer, String> pageNavNumMap) {
		this.pageNavNumMap = pageNavNumMap;
	}




	public ArrayList<String> getImagepaths() {
		return imagepaths;
	}




	public void setImagepaths(ArrayList<String> imagepaths) {
		this.imagepaths = imagepaths;
	}




	public ArrayList<String> getNavigationText() {
		return navigationText;
	}




	public void setNavigationText(ArrayList<String> navigationText) {
		this.navigationText = navigationText;
	}




	public HashMap<String, Integer> getNavPageNumMap() {
		return navPageNumMap;
	}




	public void setNavPageNumMap(HashMap<String, Integer> navPageNumMap) {
		this.navPageNumMap = navPageNumMap;
	}




	public HashMap<String, Integer> getImagePageNumMap() {
		return imagePageNumMap;
	}




	public void setImagePageNumMap(HashMap<String, Integer> imagePageNumMap) {
		this.imagePageNumMap = imagePageNumMap;
	}




	public HashMap<String, String> getNavPageNumItemMap() {
		return navPageNumItemMap;
	}




	public void setNavPageNumItemMap(HashMap<String, String> navPageNumItemMap) {
		this.navPageNumItemMap = navPageNumItemMap;
	}




	public HashMap<Integer, String> getStructInfos() {
		return structInfos;
	}




	public void setStructInfos(HashMap<Integer, String> structInfos) {
		this.structInfos = structInfos;
	}




	public ArrayList<String> getTitleNames() {
		return titleNames;
	}


	
	
	/**
	 * The field is mPageNums but its accessors drop the prefix. The list is stored as given, not
	 * copied.
	 */
	public void setPageNums(ArrayList<ArrayList> mPageNums) {
		this.mPageNums = mPageNums;
	}




	public ArrayList<ArrayList> getPageNums() {
		return mPageNums;
	}




	public void setTitleNames(ArrayList<String> titleNames) {
		this.titleNames = titleNames;
	}




	public ArrayList<String> getTitleImages() {
		return titleImages;
	}




	public void setTitleImages(ArrayList<String> titleImages) {
		this.titleImages = titleImages;
	}




	public ArrayList<Integer> getTitlePageNum() {
		return titlePageNum;
	}




	public void setTitlePageNum(ArrayList<Integer> titlePageNum) {
		this.titlePageNum = titlePageNum;
	}




	public int getPageNumber() 
	{
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) 
	{
		this.pageNumber = pageNumber;
	}

}

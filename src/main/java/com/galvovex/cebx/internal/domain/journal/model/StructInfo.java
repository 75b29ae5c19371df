/*
 * Mutable structure entry with an ad flag, ad fields, article fields, a title image and its page
 * numbers as strings. Nothing ties the flag to which fields are filled.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import java.util.ArrayList;

public class StructInfo {
	/**
	 * isAd follows the JavaBean boolean naming, so bean tools see a property named ad.
	 */
	private boolean ad;
	private String adUID;
	private String adMaster;
	private String adTitle;
	private String adChannel;
	private String articleChannel;
	private String articleTitle;
	private String articleNote;
	private String titleImage;
	/**
	 * Page numbers are Strings, so sorting them orders them lexically: "10" sorts before "9".
	 */
	private ArrayList<String> pageNums;

	public boolean isAd() { return ad; }
	public void setAd(boolean ad) { this.ad = ad; }
	public String getAdUID() { return adUID; }
	public void setAdUID(String adUID) { this.adUID = adUID; }
	public String getAdMaster() { return adMaster; }
	public void setAdMaster(String adMaster) { this.adMaster = adMaster; }
	public String getAdTitle() { return adTitle; }
	public void setAdTitle(String adTitle) { this.adTitle = adTitle; }
	public String getAdChannel() { return adChannel; }
	public void setAdChannel(String adChannel) { this.adChannel = adChannel; }
	public String getArticleChannel() { return articleChannel; }
	public void setArticleChannel(String articleChannel) { this.articleChannel = articleChannel; }
	public String getArticleTitle() { return articleTitle; }
	public void setArticleTitle(String articleTitle) { this.articleTitle = articleTitle; }
	public String getArticleNote() { return articleNote; }
	public void setArticleNote(String articleNote) { this.articleNote = articleNote; }
	public String getTitleImage() { return titleImage; }
	public void setTitleImage(String titleImage) { this.titleImage = titleImage; }
	/**
	 * Returns the stored list itself; edits by the caller change this entry.
	 */
	public ArrayList<String> getPageNums() { return pageNums; }
	public void setPageNums(ArrayList<String> pageNums) { this.pageNums = pageNums; }
}

/*
 * Mutable record of one search hit: the matched text with the start and length of the match, a
 * rectangle count, the page as a String and the list of highlight boxes.
 */
package com.galvovex.cebx.internal.domain.journal.model;

import com.galvovex.cebx.internal.domain.plugin.Box;
import java.util.ArrayList;

/** One text-search hit in a page (SearchPageDataCmd); boxes are in page pixels. */
public class Search {
	private String text;
	private int matchBegin;
	private int matchLength;
	/**
	 * rectCount is set separately from boxList, so nothing here keeps it equal to boxList.size().
	 */
	private int rectCount;
	/**
	 * The page is kept as a String, not an int.
	 */
	private String pageNume;
	private ArrayList<Box> boxList;

	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public int getMatchBegin() { return matchBegin; }
	public void setMatchBegin(int matchBegin) { this.matchBegin = matchBegin; }
	public int getMatchLength() { return matchLength; }
	public void setMatchLength(int matchLength) { this.matchLength = matchLength; }
	public int getRectCount() { return rectCount; }
	public void setRectCount(int rectCount) { this.rectCount = rectCount; }
	public String getPageNume() { return pageNume; }
	public void setPageNume(String pageNume) { this.pageNume = pageNume; }
	public ArrayList<Box> getBoxList() { return boxList; }
	public void setBoxList(ArrayList<Box> boxList) { this.boxList = boxList; }
}

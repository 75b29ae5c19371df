/*
 * Sits one level below Book in the same serializable tree and carries both a section list and a
 * paper list. Both start null and are filled only through their setters.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 书中的一章：视频课程的小节，或练习的试卷。
 */
public class Chepter implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private ArrayList<Section> sectionList;
	private ArrayList<Paper> paperList;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public ArrayList<Section> getSectionList() { return sectionList; }
	public void setSectionList(ArrayList<Section> sectionList) { this.sectionList = sectionList; }
	public ArrayList<Paper> getPaperList() { return paperList; }
	public void setPaperList(ArrayList<Paper> paperList) { this.paperList = paperList; }
}

/*
 * Serializable node holding a book's id and name plus a chapter list and a paper list. Each list
 * stays null until its setter is called.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器列表中的一本书：课程列表下是章节，练习列表下是章节与试卷，试卷列表下直接是试卷。
 */
public class Book implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private ArrayList<Chepter> chepterList;
	private ArrayList<Paper> paperList;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public ArrayList<Chepter> getChepterList() { return chepterList; }
	public void setChepterList(ArrayList<Chepter> chepterList) { this.chepterList = chepterList; }
	public ArrayList<Paper> getPaperList() { return paperList; }
	public void setPaperList(ArrayList<Paper> paperList) { this.paperList = paperList; }
}

/*
 * Top of the exam-info tree returned by DataProvider.getExamInfo. It carries its own id and name
 * and a list of InfoGroup entries that starts null until set.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 考试资讯：资讯分组的列表。
 */
public class Information implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private ArrayList<InfoGroup> infoGroupList;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public ArrayList<InfoGroup> getInfoGroupList() { return infoGroupList; }
	public void setInfoGroupList(ArrayList<InfoGroup> infoGroupList) { this.infoGroupList = infoGroupList; }
}

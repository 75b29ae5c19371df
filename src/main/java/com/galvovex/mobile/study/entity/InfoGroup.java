/*
 * Middle level of the serializable exam-info tree: Information holds groups, and each group holds
 * Info items. infoList starts null until set.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一组考试资讯。
 */
public class InfoGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private ArrayList<Info> infoList;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public ArrayList<Info> getInfoList() { return infoList; }
	public void setInfoList(ArrayList<Info> infoList) { this.infoList = infoList; }
}

/*
 * One degree exam item: an id, a name and a url, each a string with a plain getter and setter.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;

/**
 * 学位考试（首页固定功能“学位考试”的一项）；CloudPlatformsUtils 按字段名反射填入
 */
public class DegreeExamBean implements Serializable {
	private String id;
	private String name;
	private String url;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}

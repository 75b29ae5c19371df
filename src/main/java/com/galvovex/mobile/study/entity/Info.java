/*
 * A serializable id, name and url, kept in lists by InfoGroup.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;

/**
 * 一条考试资讯。
 */
public class Info implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * All three fields start null and are set only through setters.
	 */
	private String url;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
}

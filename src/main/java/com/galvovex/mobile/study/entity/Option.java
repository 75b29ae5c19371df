/*
 * Fixed after construction: content and index are set once in the constructor and have no setters.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;

/**
 * 选择题的一个选项：内容与序号（A..F）。
 */
public class Option implements Serializable {
	private static final long serialVersionUID = 1L;

	private String content;
	private String index;

	public Option(String content, String index) {
		this.content = content;
		this.index = index;
	}

	public String getContent() { return content; }
	public String getIndex() { return index; }
}

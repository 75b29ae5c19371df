/*
 * Plain serializable holder with public fields for one category name and two counts.
 */
package com.galvovex.mobile.study.entity;

import java.io.Serializable;

/**
 * 一个知识点分类的答题统计。
 */
public class Category implements Serializable {
	private static final long serialVersionUID = 1L;

	public String categoryName;
	public int rightCount;
	public int totalCount;
}

/*
 * Plain holder of one category id, its name and a count.
 */
package com.galvovex.mobile.study.entity;

/**
 * 收藏夹中的一个分类及其收藏题数。
 */
public class Favourite {
	public int categoryId;
	public String categoryName;
	public int favCount;
}

/*
 * A sub-category reply: status, message and a list of third-level categories, each an int id with
 * a name.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图书子分类回复
 */
public class CategoryBookSubMenu implements Serializable {
	public String status;
	public String msg;
	public List<ThirdLevel> data;

	/** 三级分类 */
	public static class ThirdLevel implements Serializable {
		public int id;
		public String name;
	}
}

/*
 * A book category menu reply: first-level categories, each with a childlist of second-level ones.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 图书分类菜单回复
 */
public class CategoryBookMenu implements Serializable {
	public String status;
	public String msg;
	public List<FirstLevel> data;

	/** 一级分类 */
	public static class FirstLevel implements Serializable {
		public String id;
		public String name;
		public List<SecondLevel> childlist;

		/** 二级分类 */
		public static class SecondLevel implements Serializable {
			/**
			 * Second-level ids are ints while first-level ids are strings.
			 */
			public int id;
			public String name;
			/**
			 * Whether deeper levels exist, given as text rather than a boolean.
			 */
			public String ishaveChild;
		}
	}
}

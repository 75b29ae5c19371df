/*
 * A course category menu reply: first levels with int ids and courseorganizationName, each holding
 * its second levels.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类菜单回复
 */
public class CategoryCourseMenu implements Serializable {
	public String status;
	public String msg;
	public List<FirstLevel> data;

	/** 一级分类 */
	public static class FirstLevel implements Serializable {
		public int id;
		public String courseorganizationName;
		/**
		 * Named childrenList here, not childlist as in the book menu.
		 */
		public List<SecondLevel> childrenList;

		/** 二级分类 */
		public static class SecondLevel implements Serializable {
			public int id;
			public String courseorganizationName;
		}
	}
}

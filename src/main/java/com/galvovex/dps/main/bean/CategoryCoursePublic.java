/*
 * A public course reply: int status, message and a list of coursePublic items, each with course
 * id, full name, id and name as strings.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公共课程回复
 */
public class CategoryCoursePublic implements Serializable {
	public int status;
	public String msg;
	public List<coursePublic> data;

	/** 一门公共课 */
	public static class coursePublic implements Serializable {
		public String courseId;
		public String courseFull;
		public String id;
		public String name;
	}
}

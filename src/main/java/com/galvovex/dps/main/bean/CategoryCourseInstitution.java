/*
 * A course institution reply: int status, message, and institutions that each carry a name, an int
 * id and courseorganizationName.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程机构回复
 */
public class CategoryCourseInstitution implements Serializable {
	public int status;
	public String msg;
	public List<Institution> data;

	/** 一个机构 */
	public static class Institution implements Serializable {
		public String courseorganizationName;
		public int id;
		public String name;
	}
}

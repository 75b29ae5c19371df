/*
 * A course specialty reply: int status, message and specialties described by id, code, full name,
 * icon, subject, description, category, organization, subclass and time span.
 */
package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程专业回复
 */
public class CategoryCourseSpecialty implements Serializable {
	public int status;
	public String msg;
	public List<Specialty> data;

	/** 一个专业 */
	public static class Specialty implements Serializable {
		public String courseId;
		public String courseCode;
		public String courseFull;
		public String courseIcon;
		public String courseSubject;
		public String courseDescription;
		public String catname;
		public String organization;
		public String subclass;
		/**
		 * Start and end times stay as strings; nothing here parses them.
		 */
		public String starttime;
		public String endtime;
		public String id;
		public String name;
	}
}

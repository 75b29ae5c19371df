package com.galvovex.dps.db.cloudplatforms.entity;

/**
 * A server reply item; CloudPlatformsUtils fills it by reflection, each field from the JSON key of its name through set<Field>(String).
 */
public class Course {
	private String courseId;
	private String courseFull;

	public String getCourseId() { return courseId; }
	public void setCourseId(String courseId) { this.courseId = courseId; }
	public String getCourseFull() { return courseFull; }
	public void setCourseFull(String courseFull) { this.courseFull = courseFull; }
}

package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程资源
 */
public class CourseDetailResource implements Serializable {

	public static class Resource implements Serializable {
	}
}

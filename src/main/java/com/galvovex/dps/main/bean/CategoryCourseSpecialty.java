package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程专业
 */
public class CategoryCourseSpecialty implements Serializable {

	public static class Specialty implements Serializable {
	}
}

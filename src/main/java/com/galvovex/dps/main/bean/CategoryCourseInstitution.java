package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程机构
 */
public class CategoryCourseInstitution implements Serializable {
}

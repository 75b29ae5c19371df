package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公共课程
 */
public class CategoryCoursePublic implements Serializable {
}

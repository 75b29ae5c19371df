package com.galvovex.dps.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课程分类菜单
 */
public class CategoryCourseMenu implements Serializable {
}

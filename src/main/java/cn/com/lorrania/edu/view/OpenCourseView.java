/*
 * Single callback that hands one CourseDetailBean to the implementing view when loading succeeds.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface OpenCourseView extends BaseView {
    void getDataSuccess( CourseDetailBean  detailBean);
}

/*
 * Callbacks that deliver a list of OpenCourseBean on success, or a failure message string, to the
 * implementing view.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.OpenCourseBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface OpenCourseListView extends BaseView {
    void getDataSuccess(List<OpenCourseBean> data);
    void getDataFail(String msg);
}

/*
 * View callbacks that receive a CourseErrorQuestionBean on success or an error string on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseErrorQuestionBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface CourseErrorListView extends BaseView {
    void getDataSuccess(CourseErrorQuestionBean data);
    void getDataFail(String error);
}

/*
 * Callbacks for a lesson detail screen: the results of course and teacher ratings, and detail
 * loading. The rating callbacks take plain Objects, even for failures, while a detail failure
 * takes a String.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface LessonDetailView extends BaseView {

    //课程评价成功
    void courseStarSuccess(Object bean);

    //教师评价成功
    void teacherStarSuccess(Object bean);

    //教师评价失败
    void teacherStarFail(Object msg);

    //课程评价失败
    void courseStarFail(Object msg);

    //获取数据成功
    void getDataSuccess(CourseDetailBean bean);

    //获取数据失败
    void getDataFail(String msg);
}

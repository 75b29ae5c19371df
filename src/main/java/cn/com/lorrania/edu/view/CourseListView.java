/*
 * View callbacks for the course list, receiving a CourseListBean on success or a message on
 * failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface CourseListView extends BaseView {

    /**
     * 课程列表
     */
    void getDataSuccess(CourseListBean data );

    void getDataFail(String msg);
}

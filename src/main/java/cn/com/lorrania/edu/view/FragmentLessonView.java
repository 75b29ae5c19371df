/*
 * Two callbacks for a lesson screen: a CoursePackagesBean on success, or a message string on
 * failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CoursePackagesBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FragmentLessonView extends BaseView {

    //获取成功数据
    void getDataSuccess(CoursePackagesBean bean);

    //获取失败信息
    void getDataFail(String msg);
}

/*
 * Single view callback that receives a CourseVoBean; no failure callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseVoBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface CourseVoView extends BaseView{
    /**
     * 根据课程id 获取课程信息
     */
    void getDataSuccess(CourseVoBean bean);


}

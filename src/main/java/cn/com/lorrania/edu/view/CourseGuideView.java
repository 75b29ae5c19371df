/*
 * Single view callback that receives a CourseGuideBean; no failure callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseGuideBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface CourseGuideView extends BaseView{
    /**
     * 课程指南
     */
    void getDataSuccess(CourseGuideBean bean);


}

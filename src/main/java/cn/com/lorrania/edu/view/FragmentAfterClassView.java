/*
 * View callbacks for the after-class fragment. Course discussions, hotspot ads and teaching
 * notices each arrive as their own bean, and one failure callback carries a message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseDiscussDataBean;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.module.TeachingDataBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FragmentAfterClassView extends BaseView {
    /**
     * 课程讨论列表
     */
    void getDataSuccess(CourseDiscussDataBean bean);

    void getHotspotAdDataSuccess(HotspotAdDataBean bean);

    void getDataFail(String msg);

    /**
     * 教学通知列表
     */
    void getTeachingDataSuccess(TeachingDataBean bean);
}

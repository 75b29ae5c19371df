/*
 * A success callback with no data, or a failure message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface SelectCourseView extends BaseView {
    void getDataSuccess();
    void getDataFail(String msg);
}

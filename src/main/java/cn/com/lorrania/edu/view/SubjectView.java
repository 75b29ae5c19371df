/*
 * Callbacks that deliver a list of SubjectBean on success, or a failure message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.SubjectBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface SubjectView extends BaseView {
    void getDataSuccess(List<SubjectBean> beans);
    void getDataFail(String msg);
}

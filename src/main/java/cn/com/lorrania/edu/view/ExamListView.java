/*
 * View callbacks for an exam list: practice data, a failure message, the result of a record status
 * change and a list of gradeBean.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface ExamListView extends BaseView {

    void getDataSuccess(PracticeBean bean);

    void getDataFail(String msg);

    void modifyRecordStatusSuccess(Object o) ;
    void getSuccess(List<gradeBean> bean);
}

/*
 * View callbacks that receive an ExamPaperBean on success or a message on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ExamPaperBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface ExamPaperView extends BaseView {
    void getDataSuccess(ExamPaperBean bean);
    void getDataFail(String msg);
}

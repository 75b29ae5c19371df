/*
 * View callbacks for taking an exam: questions, paper size and record status changes, plus success
 * and failure pairs for committing and for saving answers.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface ExamView extends BaseView {
    void getDataSuccess(ExamBean bean);
    void modifyRecordStatusSuccess(Object str);
    void getExamPaperSizeSuccess(ExamBean bean);

    void commitAnswerSuccess(ExamBean.ExamTipBean bean);
    void commitAnswerFail(String msg);

    void saveAnswerSuccess(String msg);
    void saveAnswerFail(String msg);
}

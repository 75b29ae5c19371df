/*
 * Callbacks for an exam: an ExamBean when it loads, an updated ExamBean after answers are
 * committed, or a message if the commit fails.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PracticeView extends BaseView {

    void getDataSuccess(ExamBean examBean);

    void commitAnswerSuccess(ExamBean examBean);
    void commitAnswerFail(String msg);
}

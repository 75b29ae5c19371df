/*
 * View callbacks for practising wrong answers: one receives an ExamBean, and one confirms that a
 * record was removed.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface ErrorPracticeView extends BaseView{
    void getDataSuccess(ExamBean bean);

    void removeErrorDataSuccess(Object data) ;
}

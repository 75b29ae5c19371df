/*
 * View callbacks for exercise lists: practice data, a failure message, and a list of
 * QuestionRuleBean that sizes the random or smart mock papers.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface ExerciseListView extends BaseView {

    void getDataSuccess(PracticeBean bean);

    void getDataFail(String msg);

    /**
     * 随机/智能模拟的试卷大小
     */
    void getSampleDataSuccess(List<QuestionRuleBean> bean);
}

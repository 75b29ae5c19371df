/*
 * Callbacks that deliver a list of QuestionRuleBean on success, or a failure message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface RuleSampleView extends BaseView {

    void getDataSuccess(List<QuestionRuleBean> data);

    void getDataFail(String msg);
}

package cn.com.lorrania.edu.callback;

import cn.com.lorrania.edu.module.QuestionRuleBean;

/**
 * The number of questions chosen for one question type changed.
 */
public interface RuleSampleCallBack {
    void count(QuestionRuleBean bean);
}

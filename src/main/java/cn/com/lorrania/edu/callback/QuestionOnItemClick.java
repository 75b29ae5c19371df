package cn.com.lorrania.edu.callback;

import cn.com.lorrania.edu.module.ExamBean;

/**
 * Text typed for an option item at a position of a question.
 */
public interface QuestionOnItemClick {
    void onClick(ExamBean.QuestionItemVo item, String onclick, int position);
}

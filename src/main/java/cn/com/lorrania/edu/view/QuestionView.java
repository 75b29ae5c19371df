/*
 * Single callback that delivers one QuestionBean to the implementing view.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.QuestionBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface QuestionView extends BaseView {
    void getDataSuccess(QuestionBean listBean);
}

/*
 * Callbacks that return one PaperTopicListBean on success, or a failure message, to the
 * implementing view.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PaperOptionView extends BaseView {

    void getDataSuccess(PaperTopicListBean topicListBeans);
    void getDataFail(String msg);
}

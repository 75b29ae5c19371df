/*
 * Two success/failure pairs: one delivers a list of PaperTopicTagsBean, the other a single
 * PaperTopicListBean, and each failure passes only a message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.module.PaperTopicTagsBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface PaperTagsView extends BaseView{
    void getDataSuccess(List<PaperTopicTagsBean> recordList);
    void getDataFail(String msg);

    void getTopicDataSuccess(PaperTopicListBean topicListBean);
    void getTopicDataFail(String msg);

}

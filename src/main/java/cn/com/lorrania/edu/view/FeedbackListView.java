/*
 * Single view callback that receives feedback entries as a list of
 * FeedbackListBean.FeedbackListData.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface FeedbackListView extends BaseView{
    void getListSuccess(List<FeedbackListBean.FeedbackListData> bean);

}

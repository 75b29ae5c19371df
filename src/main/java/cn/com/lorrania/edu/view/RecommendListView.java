/*
 * Callbacks that deliver a list of RecommendBean on success, or a failure message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface RecommendListView extends BaseView {
    void getDataSuccess(List<RecommendBean> beans);
    void getDataFail(String msg);
}

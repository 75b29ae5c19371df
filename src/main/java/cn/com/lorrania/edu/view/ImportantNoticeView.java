/*
 * Callbacks that deliver a list of RecommendBean on success, or a message string on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface ImportantNoticeView  extends BaseView {

    //获取数据成功
    void getDataSuccess(List<RecommendBean> bean);

    //获取数据失败
    void getDataFail(String msg);
}

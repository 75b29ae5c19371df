/*
 * Callbacks for a live Q&A screen: a Q&A list, a live class list, and a single onFail with a
 * message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.module.LiveQABean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface LiveQAView extends BaseView {

    //获取数据
    void getDataSuccess(List<LiveQABean> bean);

    void onFail(String msg);

    void getLiveClassSuccess(List<LiveClassBean> bean);
}

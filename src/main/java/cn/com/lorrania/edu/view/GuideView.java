/*
 * Callbacks for a guide screen: guide data, a ConfigBean result, and a message string when loading
 * fails.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.GuideBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface GuideView  extends BaseView {

    //获取数据成功
    void getSuccess(GuideBean bean);

    //获取数据失败
    void getDataFail(String msg);

    void getConfigSuccess(ConfigBean bean);
}

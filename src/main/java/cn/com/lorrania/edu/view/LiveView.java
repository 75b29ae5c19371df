/*
 * Callbacks for a live class list, with failure reported as a String.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface LiveView extends BaseView {

    void getLiveClassSuccess(List<LiveClassBean> bean);

    void getLiveClassFail(String bean);
}

/*
 * Callbacks for a help screen: a list of HelpBean on success, or a message on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.HelpBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface HelpView extends BaseView {

    void getHelpSuccess(List<HelpBean> bean);

    void getDataFail(String msg);
}

/*
 * Screen callbacks that receive either loaded text data or a failure message, plus the inherited
 * loading hooks.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface TextDataView extends BaseView {
    void getDataSuccess(TextDataBean data);
    void getDataFail(String msg);
}

/*
 * A single success callback that delivers a WxtypeListBean. No failure callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.WxtypeListBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface KfView extends BaseView {

    void getDataSuccess(WxtypeListBean bean);


}

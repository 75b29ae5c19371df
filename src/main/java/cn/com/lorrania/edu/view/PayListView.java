/*
 * Delivers a list of PayListBean entries on success, or a message string on failure, to the
 * implementing screen.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PayListBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

/**
 * 待支付界面
 */
public interface PayListView extends BaseView {

    void getDataSuccess(List<PayListBean> paperList);
    void getDataFail(String msg);
}

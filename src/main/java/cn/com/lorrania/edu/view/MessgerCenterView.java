/*
 * Callbacks that deliver a list of MessgerBean on success, or a message string on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MessgerBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface MessgerCenterView  extends BaseView {

    //获取数据成功
    void getDataSuccess(List<MessgerBean> bean);

    //获取数据失败
    void getDataFail(String msg);
}

/*
 * Callbacks that deliver a list of MajorBean on success, or a message on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface MajorListView extends BaseView {

    //获取数据成功
    void getDataSuccess(List<MajorBean> bean);

    //获取数据失败
    void getDataFail(String msg);
}

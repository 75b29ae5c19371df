/*
 * A single callback that delivers a MajorDetailBean. No failure path is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface MajorDetailView  extends BaseView {

    //获取数据
    void getDataSuccess(MajorDetailBean bean);
}

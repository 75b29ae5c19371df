/*
 * Callbacks that deliver a list of MajorBean search results, or a failure message string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface SearchView extends BaseView {
    void getDataSuccess(List<MajorBean> beans);
    void getDataFail(String msg);
}

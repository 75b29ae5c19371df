/*
 * Callbacks for a notice list: the implementer gets the NoticeBean records on success, or a
 * message string on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface NoticeListView extends BaseView {

        void getDataSuccess(List<NoticeBean> recordList);

        void getDataFail(String msg);
}

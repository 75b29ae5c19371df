/*
 * Callbacks for a record history: a list of PaperLogBean entries on success, or a message string
 * on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PaperLogBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface PaperRecordListView extends BaseView {
    void getDataSuccess(List<PaperLogBean> recordList);

    void getDataFail(String msg);
}

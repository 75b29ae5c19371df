/*
 * Callbacks for an invoice list. Success receives the whole HttpResult wrapper around the list,
 * not the list alone.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.HttpResult;
import cn.com.lorrania.edu.module.InvoiceBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface InvoiceListView extends BaseView {

    void getDataSuccess(HttpResult<List<InvoiceBean>> bean);


    void getDataFail(String data);

}

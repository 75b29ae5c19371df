/*
 * Success and failure callbacks for a single invoice, carrying an InvoiceBean or a String.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.InvoiceBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface InvoiceView extends BaseView {

    void getDataSuccess(InvoiceBean bean);


    void getDataFail(String data);

}

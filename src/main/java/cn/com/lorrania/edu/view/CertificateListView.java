/*
 * View callbacks for a certificate list, receiving a list of CertificateBean on success or a
 * message on failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CertificateBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface CertificateListView extends BaseView {
    void getDataSuccess(List<CertificateBean> data);
    void getDataFail(String msg);
}

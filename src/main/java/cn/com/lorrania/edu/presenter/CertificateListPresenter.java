/*
 * Fetches the certificate list with no parameters and gives the view the list on success, or the
 * error message on failure. No loading indicator is shown.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CertificateBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.CertificateListView;

import java.util.List;

public class CertificateListPresenter extends BasePresenter<CertificateListView> {

    public CertificateListPresenter(CertificateListView aView) {
        super(aView);
    }

    public void getData() {
        addSubscription(apiService.getCertificateList(), new ApiCallBack<List<CertificateBean>>() {
            @Override
            public void onSuccess(List<CertificateBean> list) {
                aView.getDataSuccess(list);
            }

            @Override
            public void onFail(String msg) {
                // Unlike most presenters here, this one passes the failure message on to the view.
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

/*
 * Fetches a single invoice by its electronic invoice number and passes the bean to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.InvoiceBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.InvoiceView;

import java.util.Map;

public class InvoicePresenter extends BasePresenter<InvoiceView> {
    public InvoicePresenter(InvoiceView aView) {
        super(aView);
    }

    public void getData(String id) {
        // The id argument is sent under the key electronicInvoiceNumber, so callers must pass that
        // number and not some other identifier.
        Map<String, Object> paramMap = new ParamUtil("electronicInvoiceNumber").setValues(id).getParamMap();
        addSubscription(apiService.invoice(paramMap), new ApiCallBack<InvoiceBean>() {
            @Override
            public void onSuccess(InvoiceBean data) {
                aView.getDataSuccess(data);
            }

            // Failures are ignored, so getDataSuccess is the only view callback.
            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


}

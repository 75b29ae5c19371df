/*
 * Loads the member's invoice list and, on accepted codes, also refreshes the token time of the
 * cached member. ApiCallBackNormal hands onSuccess the whole HttpResult, so the code must be
 * checked here. The view gets the full result or, on rejected codes, the server message.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.event.LoginSaveEvent;
import cn.com.lorrania.edu.module.HttpResult;
import cn.com.lorrania.edu.module.InvoiceBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.net.ApiCallBackNormal;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.InvoiceListView;

import java.util.List;

public class InvoiceListPresenter extends BasePresenter<InvoiceListView> {
    public InvoiceListPresenter(InvoiceListView aView) {
        super(aView);
    }

    public void getData() {
        addSubscription(apiService.invoicelist(), new ApiCallBackNormal<HttpResult<List<InvoiceBean>>>() {
            @Override
            public void onSuccess(HttpResult<List<InvoiceBean>> result) {
                // Codes 1, 3, -50 and 200 all count as success; any other code, such as 0, goes to
                // getDataFail with result.getMsg().
                if (result.getCode() == 1 || result.getCode() == 3||result.getCode() == -50|| result.getCode() == 200) {
                    if (EmptyUtils.isEmpty(result.getData())) {
                        aView.getDataSuccess(result);
                    } else {
                        aView.getDataSuccess(result);
                    }
                    //刷新用户信息
                    MemberBean bean = SPUtil.getObject("member", MemberBean.class);
                    if (bean != null) {
                        long time = System.currentTimeMillis();
                        // The limit is 2*60*60*1000 = 7,200,000 ms. A token time 9,000,000 ms old
                        // posts LoginSaveEvent; one 3,600,000 ms old does not.
                        if(time-bean.getTokenTime()>=2*60*60*1000){//距上次刷新超过2小时
                            RxBus.getInstance().post(new LoginSaveEvent(true));
                        }
                        // The token time is rewritten after every accepted response, whether or
                        // not the event was posted, so the two-hour window counts from the latest
                        // accepted load.
                        bean.setTokenTime(time);
                        SPUtil.setObject("member", bean);
                    }
                } else {
                    aView.getDataFail(result.getMsg());
                }
            }

            @Override
            public void onFail(Object error) {
            }

            @Override
            public void onComplete() {

            }
        });

    }

}

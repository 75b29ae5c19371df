/*
 * Fetches one page of message-center entries as a list and reports the outcome to the view. A
 * failure reaches the view as getDataFail with the message text. hideLoading runs only from
 * onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MessgerBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.MessgerCenterView;

import java.util.List;

public class MessgerCenterPresenter extends BasePresenter<MessgerCenterView> {

    public MessgerCenterPresenter( MessgerCenterView messgerCenterView) {
        super(messgerCenterView);
    }

    public void getMsg(int pageNum){
        aView.showLoading();
        // Ten entries per page; page 1 sends {pageNo: 1, pageSize: 10}.
        ParamUtil paramUtil = new ParamUtil("pageNo","pageSize").setValues(pageNum,10);
        addSubscription(apiService.getMsgList(paramUtil.getParamMap()), new ApiCallBack<List<MessgerBean>>() {
            @Override
            public void onSuccess(List<MessgerBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.getDataFail(message);
            }
            @Override
            public void onComplete() {
               aView.hideLoading();
            }
        });
    }
}

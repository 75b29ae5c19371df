/*
 * Fetches the guide screen's data through two independent requests: the guide list and the app
 * configuration. Each request is registered with addSubscription and reports success through its
 * own view method. Both report failures through the same getDataFail, so the view cannot tell from
 * that call which request failed.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.GuideBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.GuideView;

public class GuidePresenter extends BasePresenter<GuideView> {
    public GuidePresenter(GuideView aView) {
        super(aView);
    }

    /**
     * Takes no parameters; the result arrives through getSuccess.
     */
    public void getGuideListData() {
        addSubscription(apiService.getGuideListData(), new ApiCallBack<GuideBean>() {
            @Override
            public void onSuccess(GuideBean data) {
                aView.getSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.getDataFail(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Can run alongside getGuideListData, because the two share no state in this presenter.
     */
    public void getConfigData() {
        addSubscription(apiService.appConfig(), new ApiCallBack<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean data) {
                aView.getConfigSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.getDataFail(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }


}

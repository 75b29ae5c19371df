/*
 * Requests the list of common questions and answers, which needs no parameters. Either the list or
 * the failure message is forwarded to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.HelpBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.HelpView;

import java.util.List;

public class HelpPresenter extends BasePresenter<HelpView> {
    public HelpPresenter(HelpView aView) {
        super(aView);
    }

    public void getCommonQa() {
        // Each call queues a new request; results go to getHelpSuccess and errors to getDataFail,
        // and nothing is done on completion.
        addSubscription(apiService.getCommonQa(), new ApiCallBack<List<HelpBean>>() {
            @Override
            public void onSuccess(List<HelpBean> data) {
                aView.getHelpSuccess(data);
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

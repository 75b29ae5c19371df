/*
 * Fetches the answer detail for one submitted problem by its problem number and passes the parsed
 * FeedbackInfoBean to the FeedbackInfoView. The failure and completion callbacks do nothing, so a
 * failed request leaves the view as it was.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.FeedbackInfoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.FeedbackInfoView;

public class FeedbackInfoPresenter extends BasePresenter<FeedbackInfoView> {
    public FeedbackInfoPresenter(FeedbackInfoView view) {
        super(view);
    }


    public void getMyProblemAnswerDetail(String problemNo) {
        // The ParamUtil is kept in a variable and turned into a map only when the request is
        // built. The map holds one key, problemNo.
        ParamUtil paramUtil = new ParamUtil("problemNo").setValues(problemNo);
        addSubscription(apiService.getMyProblemAnswerDetail(paramUtil.getParamMap()),
                new ApiCallBack<FeedbackInfoBean>() {
                    @Override
                    public void onSuccess(FeedbackInfoBean data) {
                        aView.getInfoSuccess(data);
                    }

                    @Override
                    public void onFail(String msg) {//失败
                    }

                    @Override
                    public void onComplete() { //请求完成
                    }
                });
    }
}

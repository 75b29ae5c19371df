/*
 * Manages the question-and-answer panel of a live course by loading the question list, posting a
 * new question and loading the live classes. All three methods show the loading indicator first,
 * hide it in onComplete and route failures to the view's onFail, giving the view a single error
 * path. Both the list load and a posted question end in getDataSuccess, which therefore receives
 * either the whole list or a one-item list.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.module.LiveQABean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.LiveQAView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveQAPresenter extends BasePresenter<LiveQAView> {
    public LiveQAPresenter(LiveQAView aView) {
        super(aView);
    }

    /**
     * Loads the question list. Failures reach onFail.
     */
    public void getLive(String courseNo, String token) {
        aView.showLoading();
        // The same courseNo and token pair as getLiveClass, sent to the getLive endpoint.
        Map<String, Object> paramMap = new ParamUtil("courseNo", "token").setValues(courseNo, token).getParamMap();
        addSubscription(apiService.getLive(paramMap), new ApiCallBack<List<LiveQABean>>() {
            @Override
            public void onSuccess(List<LiveQABean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.onFail(errorMsg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void addLive(String courseNo, String token, String question) {
        aView.showLoading();
        // The question text is sent along with the course number and token that identify the live
        // session.
        Map<String, Object> paramMap = new ParamUtil("courseNo", "token", "question").setValues(courseNo, token, question).getParamMap();
        addSubscription(apiService.addLive(paramMap), new ApiCallBack<LiveQABean>() {
            @Override
            public void onSuccess(LiveQABean data) {
                // The server returns only the new question, so it is wrapped in a one-element list
                // to reuse getDataSuccess. By type alone, the view cannot tell this list from a
                // full reload.
                List<LiveQABean> list = new ArrayList<>();
                list.add(data);
                aView.getDataSuccess(list);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.onFail(errorMsg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Sends the same request as LivePresenter.getLive. Failures reach onFail.
     */
    public void getLiveClass(String courseNo, String token) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "token").setValues(courseNo, token).getParamMap();
        addSubscription(apiService.getLiveClass(paramMap), new ApiCallBack<List<LiveClassBean>>() {
            @Override
            public void onSuccess(List<LiveClassBean> data) {
                aView.getLiveClassSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.onFail(errorMsg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

/*
 * Drives a live course page: it fetches the course's live classes with a loading indicator, logs a
 * live session entry and records study time for a chapter. Only getLive reports to the view; the
 * other two requests ignore every outcome.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.LiveView;

import java.util.List;
import java.util.Map;

public class LivePresenter extends BasePresenter<LiveView> {
    public LivePresenter(LiveView aView) {
        super(aView);
    }


    public void getLive(String courseNo, String token) {
        // Failures are dropped and only onComplete calls hideLoading, so on error the view sees
        // just the indicator disappear, if onComplete runs.
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "token").setValues(courseNo, token).getParamMap();
        addSubscription(apiService.getLiveClass(paramMap), new ApiCallBack<List<LiveClassBean>>() {
            @Override
            public void onSuccess(List<LiveClassBean> data) {
                aView.getLiveClassSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void liveMemberLogAdd(String courseNo, String liveId) {
        // Only courseNo and liveId are sent; no member identifier appears among the parameters.
        Map<String, Object> paramMap = new ParamUtil("courseNo", "liveId").setValues(courseNo, liveId).getParamMap();
        addSubscription(apiService.liveMemberLogAdd(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateRecord(String courseNo, String chapterNo, String studyTime) {
        // Five keys pair in order with five values. arrangeCourseNo is always the empty string and
        // studyType the string "-1", so only courseNo, chapterNo and studyTime vary between calls.
        Map<String, Object> paramMap = new ParamUtil("courseNo", "chapterNo", "arrangeCourseNo", "studyTime", "studyType")
                .setValues(courseNo, chapterNo, "", studyTime, "-1").getParamMap();
        addSubscription(apiService.studyrecord(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

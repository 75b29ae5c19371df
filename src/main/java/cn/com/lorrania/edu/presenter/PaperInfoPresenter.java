/*
 * Drives a PaperInfoView for one thesis course: it loads course details, records that the required
 * reading was confirmed, records the student's topic choice and logs downloads. Course details are
 * requested with the course number plus the static MyApplication.termNo, read at call time, so
 * that term must be set before getData runs. Detail loading and topic choice both report success
 * and failure to the view. confirmRead and addDownloadLog send their requests without any view
 * callback. Only studentChooseTopic shows the loading indicator, which it hides in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.PaperInfoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperInfoView;

import java.util.Map;

public class PaperInfoPresenter extends BasePresenter<PaperInfoView> {

    public PaperInfoPresenter(PaperInfoView aView) {
        super(aView);
    }

    /**
     * termNo is read from MyApplication when the call is made rather than passed in, so the same
     * course number can return different details if the term changes in between.
     */
    public void getData(String courseNo) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "termNo")
                .setValues(courseNo, MyApplication.termNo)
                .getParamMap();
        addSubscription(apiService.getThesisCourseDetail(paramMap), new ApiCallBack<PaperInfoBean>() {
            @Override
            public void onSuccess(PaperInfoBean model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                // This request and the topic choice report a failure message to the view.
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * type is sent as an int alongside courseNo. All three callbacks are empty, so the view is
     * never told the outcome of this request.
     */
    public void confirmRead(String courseNo, int type) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "type")
                .setValues(courseNo, type)
                .getParamMap();
        addSubscription(apiService.confirmThesisMustRead(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object model) {

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The chosen topic is identified by both topicNo and topicTitle. The server's String reply
     * goes straight to chooseTopicSuccess, and the loading indicator shown above is hidden in
     * onComplete.
     */
    public void studentChooseTopic(String courseNo, String topicNo, String topicTitle) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "topicNo", "topicTitle")
                .setValues(courseNo, topicNo, topicTitle)
                .getParamMap();
        addSubscription(apiService.studentChooseTopic(paramMap), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String model) {
                aView.chooseTopicSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.chooseTopicFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Uses a raw ApiCallBack, so onSuccess receives an untyped Object. bizId is the only
     * parameter, and no result reaches the view.
     */
    public void addDownloadLog(String bizId){
        Map<String, Object> paramMap = new ParamUtil("bizId")
                .setValues(bizId)
                .getParamMap();
        addSubscription(apiService.addDownloadLog(paramMap), new ApiCallBack() {
            @Override
            public void onSuccess(Object model) {

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

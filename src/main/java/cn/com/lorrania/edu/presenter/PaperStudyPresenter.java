/*
 * Loads a course's textbooks into a PaperStudyView and logs downloads. getData shows the loading
 * indicator before the request and hides it in onComplete. addDownloadLog sends its request
 * without touching the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.LessonInformationBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperStudyView;

import java.util.List;
import java.util.Map;

public class PaperStudyPresenter extends BasePresenter<PaperStudyView> {

    public PaperStudyPresenter(PaperStudyView aView) {
        super(aView);
    }

    /**
     * Only courseNo is sent. The reply, a List of LessonInformationBean, is passed directly to
     * getDataSuccess.
     */
    public void getData(String courseNo) {
        Map<String, Object> paramMap = new ParamUtil("courseNo")
                .setValues(courseNo)
                .getParamMap();
        aView.showLoading();
        addSubscription(apiService.getCourseTextBooks(paramMap), new ApiCallBack<List<LessonInformationBean>>() {
            @Override
            public void onSuccess(List<LessonInformationBean> model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Uses a raw ApiCallBack, so the success payload is an untyped Object. The log request needs
     * only bizId and ignores every outcome.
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

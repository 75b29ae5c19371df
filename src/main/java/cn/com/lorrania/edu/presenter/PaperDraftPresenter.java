/*
 * Loads a student's thesis review draft and the details of one review into a PaperDraftView, and
 * submits the draft for review. Each method packs its arguments into a map with ParamUtil and
 * registers an ApiCallBack through the inherited addSubscription. Both load methods deliver a
 * PaperDraftBean through getDataSuccess, so the view gets the same callback whichever source it
 * asked for. Only studentSubmitReview drives the loading indicator: it shows it before the request
 * and hides it in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PaperDraftBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperDraftView;

import java.util.Map;

public class PaperDraftPresenter extends BasePresenter<PaperDraftView> {

    public PaperDraftPresenter(PaperDraftView aView) {
        super(aView);
    }

    /**
     * The key list and the value list are written in the same order, so denyType is sent under
     * "denyType". The returned draft goes straight to getDataSuccess.
     */
    public void getStudentThesisReviewDraft(String courseNo, String denyType) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "denyType")
                .setValues(courseNo, denyType)
                .getParamMap();
        addSubscription(apiService.getStudentThesisReviewDraft(paramMap), new ApiCallBack<PaperDraftBean>() {
            @Override
            public void onSuccess(PaperDraftBean model) {
                aView.getDataSuccess(model);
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
     * The loading indicator is shown before the request is built so that it covers the whole call,
     * and onComplete hides it again. Success calls studentSubmitReviewSuccess with no payload,
     * because the reply is typed only as Object.
     */
    public void studentSubmitReview(String courseNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo")
                .setValues(courseNo)
                .getParamMap();
        addSubscription(apiService.studentSubmitReview(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object model) {
                aView.studentSubmitReviewSuccess();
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
     * Looks up a single review by its reviewNo rather than by course, yet reuses getDataSuccess
     * with the same PaperDraftBean type, so the view renders both results the same way.
     */
    public void getReviewDetailsByReviewNo(String reviewNo) {
        Map<String, Object> paramMap = new ParamUtil("reviewNo")
                .setValues(reviewNo)
                .getParamMap();
        addSubscription(apiService.getReviewDetailsByReviewNo(paramMap), new ApiCallBack<PaperDraftBean>() {
            @Override
            public void onSuccess(PaperDraftBean model) {
                aView.getDataSuccess(model);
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

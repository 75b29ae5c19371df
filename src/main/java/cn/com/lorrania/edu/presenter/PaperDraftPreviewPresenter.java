/*
 * Follows the draft presenter's shape for a preview view. The draft and review-detail requests go
 * to the Pdf variants of the API calls, while submitting uses the same studentSubmitReview call.
 * Each method builds its parameter map with ParamUtil and subscribes an ApiCallBack through
 * addSubscription, and both load methods hand a PaperDraftBean to getDataSuccess. Only the submit
 * path shows and hides the loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PaperDraftBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperDraftPreviewView;

import java.util.Map;

public class PaperDraftPreviewPresenter extends BasePresenter<PaperDraftPreviewView> {

    public PaperDraftPreviewPresenter(PaperDraftPreviewView aView) {
        super(aView);
    }

    /**
     * Sends the same courseNo and denyType parameters as the non-preview draft load, but to
     * getStudentThesisReviewDraftPdf. The result still arrives as a PaperDraftBean.
     */
    public void getStudentThesisReviewDraft(String courseNo, String denyType) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "denyType")
                .setValues(courseNo, denyType)
                .getParamMap();
        addSubscription(apiService.getStudentThesisReviewDraftPdf(paramMap), new ApiCallBack<PaperDraftBean>() {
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
     * Loading is shown first and hidden in onComplete, so the indicator brackets the request. A
     * successful submit calls studentSubmitReviewSuccess with no payload.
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
     * Fetches one review's details by reviewNo from the Pdf endpoint and passes them to the same
     * getDataSuccess that the draft load uses.
     */
    public void getReviewDetailsByReviewNo(String reviewNo) {
        Map<String, Object> paramMap = new ParamUtil("reviewNo")
                .setValues(reviewNo)
                .getParamMap();
        addSubscription(apiService.getReviewDetailsByReviewNoPdf(paramMap), new ApiCallBack<PaperDraftBean>() {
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

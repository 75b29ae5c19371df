/*
 * Updates a student's review draft memo for a course. The loading indicator is shown for the
 * duration of the request, and the view is notified on success.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperUpReviewView;

import java.util.Map;

public class PaperUpReviewPresenter extends BasePresenter<PaperUpReviewView> {

    public PaperUpReviewPresenter(PaperUpReviewView aView) {
        super(aView);
    }

    /**
     * Sends only courseNo and studentMemo to the same updateReviewDraft endpoint that the sign
     * presenter calls with an extra studentWritten field. Loading is hidden in onComplete.
     */
    public void updateReviewDraft(String courseNo, String studentMemo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "studentMemo")
                .setValues(courseNo, studentMemo)
                .getParamMap();
        addSubscription(apiService.updateReviewDraft(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object model) {
                aView.onUpdateReviewDraftSuccess();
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

}

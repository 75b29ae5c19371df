/*
 * Loads the notice list and the sign-up exam term list for an ExamNoticeListView. Each request has
 * its own success and failure methods on the view. Neither request takes parameters or shows a
 * loading indicator, and neither depends on the other.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.module.SignExamBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ExamNoticeListView;

import java.util.List;

public class ExamNoticeListPresenter extends BasePresenter<ExamNoticeListView> {
    public ExamNoticeListPresenter(ExamNoticeListView mView) {
        super(mView);
    }

    /**
     * Results and errors go to getNoticeSuccess and getNoticeFail, which are separate from
     * getData's callbacks, so the view can tell which request answered.
     */
    public void getNoticeData() {
        addSubscription(apiService.getNoticeList(), new ApiCallBack<List<NoticeBean>>() {

            @Override
            public void onSuccess(List<NoticeBean> model) {
                aView.getNoticeSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.getNoticeFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The SignExamBean from getSignExamTermList goes to getDataSuccess, and the failure message
     * goes to getDataFail.
     */
    public void getData() {
        addSubscription(apiService.getSignExamTermList(), new ApiCallBack<SignExamBean>() {

            @Override
            public void onSuccess(SignExamBean model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

}

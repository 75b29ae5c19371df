/*
 * Loads one page of the user's feedback answers and passes the list inside the reply to a
 * FeedbackListView. No loading indicator is shown, and a failure leaves the view as it is.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.FeedbackListView;

public class FeedbackListPresenter extends BasePresenter<FeedbackListView> {
    public FeedbackListPresenter(FeedbackListView view) {
        super(view);
    }

    public void getMyProblemAnswerPagedList(int pageNo) {
        // The page number passes through unchanged beside a fixed pageSize of 10. For example, a
        // call with 2 sends pageNo=2 and pageSize=10, both as ints rather than strings.
        ParamUtil paramUtil = new ParamUtil("pageNo", "pageSize")
                .setValues(pageNo, 10);
        addSubscription(apiService.getMyProblemAnswerPagedList(paramUtil.getParamMap()),
                new ApiCallBack<FeedbackListBean>() {
                    @Override
                    public void onSuccess(FeedbackListBean data) {
                        // Only the inner payload from getData() reaches the view; any other fields
                        // of FeedbackListBean are not passed on.
                        aView.getListSuccess(data.getData());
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

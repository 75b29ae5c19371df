/*
 * Loads the full notice list with no parameters and forwards either the list or the failure
 * message to the view. It neither shows nor hides a loading indicator, and onComplete does
 * nothing, so the view's callbacks are the only outcome.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.NoticeListView;

import java.util.List;

public class NoticeListPresenter extends BasePresenter<NoticeListView> {

    public NoticeListPresenter(NoticeListView noticeListView) {
        super(noticeListView);
    }

    public void getData(){
        addSubscription(apiService.getNoticeList(), new ApiCallBack<List<NoticeBean>>() {
            @Override
            public void onSuccess(List<NoticeBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.getDataFail(message);
            }


            @Override
            public void onComplete() {

            }
        });
    }
}

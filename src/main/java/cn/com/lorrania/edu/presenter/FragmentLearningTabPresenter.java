/*
 * Fetches message-center notices for the learning tab view. getNoticeList does nothing for a
 * guest; for a logged-in member it subscribes to the notice call and forwards only a successful
 * result to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.FragmentLearningTabView;

public class FragmentLearningTabPresenter extends BasePresenter<FragmentLearningTabView> {

    public FragmentLearningTabPresenter(FragmentLearningTabView view) {
        super(view);
    }

    /**
     * onFail is empty, so the view gets no call when the request fails.
     */
    public void getNoticeList() {

        if (!MemberUtils.isLogin()) {
            return;
        }

        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {

            @Override
            public void onSuccess(MessageCenterDataBean messageCenterDataBean) {
                aView.getNoticeListSuccess(messageCenterDataBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }
}

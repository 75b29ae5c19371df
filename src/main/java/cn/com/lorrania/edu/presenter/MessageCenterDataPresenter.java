/*
 * Loads message center data for the logged-in member and reports success or failure to
 * MessageCenterDataView; nothing is requested while logged out.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.MessageCenterDataView;

public class MessageCenterDataPresenter extends BasePresenter<MessageCenterDataView> {

    public MessageCenterDataPresenter(MessageCenterDataView view) {
        super(view);
    }

    public void getMessageCenterData() {
        if (MemberUtils.isLogin() == false) {
            return;
        }

        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {
            @Override
            public void onSuccess(MessageCenterDataBean bean) {
                aView.getMessageCenterDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                // The failure message is discarded: the view always receives null here, so it
                // cannot show the server's reason.
                aView.getMessageCenterDataFail(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

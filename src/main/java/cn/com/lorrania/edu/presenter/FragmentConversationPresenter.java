/*
 * Loads message-center data for a FragmentConversationView, but only when a member is logged in,
 * and passes the parsed MessageCenterDataBean to the view. The failure and completion callbacks do
 * nothing.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.FragmentConversationView;

public class FragmentConversationPresenter extends BasePresenter<FragmentConversationView> {
    public FragmentConversationPresenter(FragmentConversationView view) {
        super(view);
    }

    /**
     * 获取消息中心数据（仅登录后）
     */
    public void getNoticeList() {
        // When MemberUtils reports no login, the method returns before any request is built, so
        // the view receives no callback at all.
        if (!MemberUtils.isLogin()) return;
        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {
            @Override
            public void onSuccess(MessageCenterDataBean data) {
                aView.getNoticeListSuccess(data);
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

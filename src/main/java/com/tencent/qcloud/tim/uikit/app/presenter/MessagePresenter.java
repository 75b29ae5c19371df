/*
 * Serves the chat message screen with server calls: replying to a student, loading the group
 * notice list, marking notices read, adding member points, and four mute checks covering a member,
 * a whole group, a group's muted members and private chat. Every request goes through
 * addSubscription, so results arrive on the main thread and stop after detachView. Only
 * replyStudent shows the loading indicator; the other requests run silently. Most of them ignore
 * failures, except the two member-level mute checks, which report a failure as null.
 */
package com.tencent.qcloud.tim.uikit.app.presenter;

import com.tencent.qcloud.tim.uikit.app.module.BanListBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupBanBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.module.IsBanBean;
import com.tencent.qcloud.tim.uikit.app.net.ApiCallBack;
import com.tencent.qcloud.tim.uikit.app.net.ParamUtil;
import com.tencent.qcloud.tim.uikit.app.view.MessageView;

import java.util.Map;

public class MessagePresenter extends BasePresenter<MessageView> {

    private String TAG = MessagePresenter.class.getSimpleName();

    public MessagePresenter(MessageView view) {
        super(view);
    }

    //回复学生消息
    public void replyStudent(String content) {
        aView.showLoading();
        Map<String, Object> paramMap =
                new ParamUtil("content")
                        .setValues(content)
                        .getParamMap();
        addSubscription(apiService.replyStudent(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object bean) {
                // The reply response is delivered through filterMessageSuccess.
                aView.filterMessageSuccess(bean);
            }

            @Override
            public void onFail(String error) {
                // Errors are only printed to standard output; the loading indicator is cleared
                // only from onComplete.
                System.out.print(error);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    //群公告列表
    public void getNoticeList(String imGroupId, String schoolNumber) {
        // Same request and fixed paging as the notice list in GroupNoticePresenter (page 1, 100
        // per page), but here with no loading indicator and with failures ignored.
        Map<String, Object> paramMap =
                new ParamUtil("imGroupId", "schoolNumber", "pageNo", "pageSize")
                        .setValues(imGroupId, schoolNumber, 1, 100)
                        .getParamMap();
        addSubscription(apiService.noticeList(paramMap), new ApiCallBack<GroupNoticeBean>() {
            @Override
            public void onSuccess(GroupNoticeBean bean) {
                aView.getGroupNoticeListSuccess(bean);
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //群公告标记已读
    public void noticeReading(String notificationId, String imGroupId, String schoolNumberNo) {
        // Values follow the key order; the third key is sent with its capital S as written.
        Map<String, Object> paramMap =
                new ParamUtil("notificationId", "imGroupId", "SchoolNumberNo")
                        .setValues(notificationId, imGroupId, schoolNumberNo)
                        .getParamMap();
        addSubscription(apiService.noticeReading(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object bean) {
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //增加用户积分
    public void addMemberIntegral(String memberNo) {
        int signType = 2;//签到类型
        // signType is fixed at 2, so calls differ only in memberNo.
        Map<String, Object> paramMap =
                new ParamUtil("memberNo", "signType")
                        .setValues(memberNo, signType)
                        .getParamMap();
        // Both outcomes are ignored; the view is never told whether points were added.
        addSubscription(apiService.addMemberIntegral(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object bean) {
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //群成员是否被禁言
    public void getIsBan(String imGroupId, String schoolNumber) {
        // A failed request reaches the view as null, so the message waiting for this check is
        // dropped and later checks stay matched to their own messages.
        addSubscription(apiService.getTaboo(new ParamUtil("imGroupId", "schoolNumber")
                .setValues(imGroupId, schoolNumber).getParamMap()), new ApiCallBack<IsBanBean>() {
            @Override
            public void onSuccess(IsBanBean bean) {
                aView.getIsBanSuccess(bean);
            }

            @Override
            public void onFail(String error) {
                aView.getIsBanSuccess(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //群组是否禁言
    public void getGroupIsBan(String imGroupId) {
        // Fetches the mute state of the whole group; on failure the view gets no call and keeps
        // whatever state it had.
        addSubscription(apiService.getGroupTaboo(new ParamUtil("imGroupId")
                .setValues(imGroupId).getParamMap()), new ApiCallBack<GroupBanBean>() {
            @Override
            public void onSuccess(GroupBanBean bean) {
                aView.groupIsBanSuccess(bean);
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //群组禁言列表
    public void getGroupBanUserList(String imGroupId) {
        // Requests page 1 with a page size of 10000 in a single call; no later page is fetched.
        addSubscription(apiService.getGroupTabooUserList(new ParamUtil("imGroupId", "pageNo", "pageSize")
                .setValues(imGroupId, 1, 10000).getParamMap()), new ApiCallBack<BanListBean>() {
            @Override
            public void onSuccess(BanListBean bean) {
                // The muted-member list goes to the view as one bean; this presenter keeps no
                // paging state.
                aView.getGroupBanUserListSuccess(bean);
            }

            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //私聊是否禁言
    public void getIsBanByPrivate() {
        // This request takes no parameters. A failed request reaches the view as null, as in
        // getIsBan.
        addSubscription(apiService.getTabooByPrivate(), new ApiCallBack<IsBanBean>() {
            @Override
            public void onSuccess(IsBanBean bean) {
                // Success and failure both end in getIsBanByPrivateSuccess, so that handler has to
                // accept null.
                aView.getIsBanByPrivateSuccess(bean);
            }

            @Override
            public void onFail(String error) {
                aView.getIsBanByPrivateSuccess(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Drives the group notice screens: it fetches a group's notice list and a single notice for
 * display, and sends two requests whose results are ignored, one marking a notice as read and one
 * adding member points. The list and detail requests wrap themselves in the view's loading
 * indicator, hidden from onComplete. The last two requests never touch the view, so they can run
 * without the loading state.
 */
package com.tencent.qcloud.tim.uikit.app.presenter;

import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.net.ApiCallBack;
import com.tencent.qcloud.tim.uikit.app.net.ParamUtil;
import com.tencent.qcloud.tim.uikit.app.view.GroupNoticeView;

import java.util.Map;

public class GroupNoticePresenter extends BasePresenter<GroupNoticeView> {

    private String TAG = GroupNoticePresenter.class.getSimpleName();

    public GroupNoticePresenter(GroupNoticeView view) {
        super(view);
    }

    //群公告列表
    public void getNoticeList(String imGroupId, String schoolNumber) {
        aView.showLoading();
        // Paging is fixed at page 1 with 100 per page, and no further page is fetched.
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
                // Unlike getNotice, a failed list load is reported to the view.
                aView.getGroupNoticeListFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    //群公告详情
    public void getNotice(String id) {
        aView.showLoading();
        Map<String, Object> paramMap =
                new ParamUtil("id")
                        .setValues(id)
                        .getParamMap();
        // The result type is the nested TIMNotification, a single notice rather than the list
        // wrapper.
        addSubscription(apiService.getNotice(paramMap), new ApiCallBack<GroupNoticeBean.TIMNotification>() {
            @Override
            public void onSuccess(GroupNoticeBean.TIMNotification bean) {
                aView.getGroupNoticeSuccess(bean);
            }

            // A failed detail load gets no view call; only onComplete clears the indicator.
            @Override
            public void onFail(String error) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    //群公告标记已读
    public void noticeReading(String notificationId, String imGroupId, String schoolNumberNo) {
        // Values keep the same order as the keys; the third key is sent with its capital S exactly
        // as written.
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
        // signType is fixed at 2 for this call, so callers vary only memberNo.
        Map<String, Object> paramMap =
                new ParamUtil("memberNo", "signType")
                        .setValues(memberNo, signType)
                        .getParamMap();
        // Success and failure are both ignored, so nothing tells the caller whether points were
        // added.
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
}

/*
 * Loads one member notice for a detail screen and, separately, sends a points request for a
 * member. getNoticeInfo shows the loading indicator before its request and hides it from either
 * onComplete or onFail. It passes the notice to the view only on success. addMemberIntegral runs
 * with no loading indicator and no view callbacks.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.NoticeInfoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.MessageInfoView;

import java.util.Map;

public class MessageInfoPresenter extends BasePresenter<MessageInfoView> {

    public MessageInfoPresenter(MessageInfoView messageInfoView) {
        super(messageInfoView);
    }

    public void getNoticeInfo(String memberNoticeNo) {
        aView.showLoading();
        // The notice number is sent under the key "memberNoticeNo". The names given to ParamUtil
        // and the values passed to setValues line up by position.
        Map<String, Object> paramMap = new ParamUtil("memberNoticeNo").setValues(memberNoticeNo).getParamMap();
        addSubscription(apiService.getMemberNotice(paramMap), new ApiCallBack<NoticeInfoBean>() {
            @Override
            public void onSuccess(NoticeInfoBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

            @Override
            public void onFail(String message) {
                aView.hideLoading();
            }
        });
    }

    public void addMemberIntegral(String memberNo){
        // signType is fixed at 1, so memberNo "M1" sends {memberNo: "M1", signType: 1}. All three
        // callbacks ignore the outcome.
        Map<String, Object> paramMap = new ParamUtil("memberNo","signType").setValues(memberNo,1).getParamMap();
        addSubscription(apiService.addMemberIntegral(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onSuccess(Object data) {

            }
        });
    }
}

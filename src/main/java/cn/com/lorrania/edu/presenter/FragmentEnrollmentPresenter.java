/*
 * Loads enrollment data for one view: the member's application list, one application's progress,
 * its registration details and its payment details, plus a name and ID-card check. Each method
 * builds a parameter map with ParamUtil, passes an apiService request and an ApiCallBack to
 * addSubscription, and routes the result to a matching success or failure method on the view. The
 * three application-level calls send the static Constants.credentialNo next to their abNo
 * argument, so they read that shared value at call time.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.AbListBean;
import cn.com.lorrania.edu.module.ApplyProgressListBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.FragmentEnrollmentView;

import java.util.Map;

public class FragmentEnrollmentPresenter extends BaseApplyPresenter<FragmentEnrollmentView> {
    public FragmentEnrollmentPresenter(FragmentEnrollmentView aView) {
        super(aView);
    }

    /**
     * Shows the loading indicator before the request and hides it in onComplete; success and
     * failure go to the view's getData pair.
     */
    public void getData(String memberNo) {
        aView.showLoading();
        // Keys and values are given in matching order, so memberNo is the single request parameter
        // here.
        Map<String, Object> paramMap = new ParamUtil("memberNo")
                .setValues(memberNo).getParamMap();
        addSubscription(apiService.getAbList (paramMap), new ApiCallBack<AbListBean>() {
            @Override
            public void onSuccess(AbListBean bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                aView.getDataFail(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Unlike its neighbours, this call neither shows nor hides the loading indicator, so the view
     * sees only the success or failure callback.
     */
    public void getApplyProgressList(String abNo) {
        // For abNo "A1" the map holds credentialNo from Constants plus abNo "A1"; getRegisterInfo
        // and getPayInfo build the same two-key map.
        Map<String, Object> paramMap = new ParamUtil("credentialNo", "abNo")
                .setValues(Constants.credentialNo, abNo).getParamMap();
        addSubscription(apiService.getApplyProgressList(paramMap), new ApiCallBack<ApplyProgressListBean>() {
            @Override
            public void onSuccess(ApplyProgressListBean bean) {
                aView.getApplyProgressSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                aView.getApplyProgressFail(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same request shape as getApplyProgressList, but it shows loading first and hides it in
     * onComplete.
     */
    public void getRegisterInfo(String abNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("credentialNo", "abNo")
                .setValues(Constants.credentialNo, abNo).getParamMap();
        addSubscription(apiService.getRegisterInfo(paramMap), new ApiCallBack<ApplyResgisterInfoBean>() {
            @Override
            public void onSuccess(ApplyResgisterInfoBean bean) {
                aView.getRegisterInfoSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                aView.getRegisterInfoFail(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Same two keys again; the result arrives as an OnlinePaymentBean and goes to the view's
     * getPayInfo pair.
     */
    public void getPayInfo(String abNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("credentialNo", "abNo")
                .setValues(Constants.credentialNo, abNo).getParamMap();
        addSubscription(apiService.getPayInfo(paramMap), new ApiCallBack<OnlinePaymentBean>() {
            @Override
            public void onSuccess(OnlinePaymentBean bean) {
                aView.getPayInfoSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                aView.getPayInfoFail(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Sends the name as memberName and the card number as idCard; the raw ApiCallBack hands the
     * response to the view as a plain Object.
     */
    public void regMemberIdAuth(String name, String cardId) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("memberName", "idCard")
                .setValues(name, cardId).getParamMap();
        addSubscription(apiService.regMemberIdAuth(paramMap), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.regMemberIdAuthSuccess(data);
            }

            // The failure message is not forwarded to the view here.
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

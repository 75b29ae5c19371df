/*
 * Backs the settings screen with two independent requests. checkUpdate asks the server for update
 * information and signOut logs out the given member. Each reports success or failure through its
 * own view callback and passes the failure message on. Only signOut shows and hides the loading
 * indicator, so an update check runs without visible loading.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AndroidUpdateBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.SettingView;

public class SettingPresenter extends BasePresenter<SettingView> {

    public SettingPresenter(SettingView aView) {
        super(aView);
    }

    /**
     * app检查更新接口
     *
     * @param isUpdate
     */
    public void checkUpdate(int isUpdate) {
        // isUpdate is sent unchanged under the key of the same name, in a map built inline inside
        // the call.
        addSubscription(apiService.appMyForUpdate(new ParamUtil("isUpdate").setValues(isUpdate).getParamMap()), new ApiCallBack<AndroidUpdateBean>() {

            @Override
            public void onSuccess(AndroidUpdateBean data) {
                aView.checkSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.checkFail(message);
            }

            // Nothing is hidden here because checkUpdate never shows the loading indicator.
            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 退出登录
     *
     * @param memberNo 登录账号
     */
    public void signOut(String memberNo) {
        aView.showLoading();
        // The MemberBean from the server is passed to signOutSuccess as received.
        addSubscription(apiService.signOut(new ParamUtil("memberNo").setValues(memberNo).getParamMap()), new ApiCallBack<MemberBean>() {

            @Override
            public void onSuccess(MemberBean data) {
                aView.signOutSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.signOutFail(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

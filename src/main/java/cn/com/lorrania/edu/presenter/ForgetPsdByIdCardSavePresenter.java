/*
 * Saves a new password for a member who is not logged in, identified by member number, and tells
 * the ForgetPsdSaveView when the server accepts it. A loading indicator is shown for the call and
 * hidden in onComplete, and onFail does nothing.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ForgetPsdSaveView;

import java.util.Map;

public class ForgetPsdByIdCardSavePresenter extends BasePresenter<ForgetPsdSaveView> {
    public ForgetPsdByIdCardSavePresenter(ForgetPsdSaveView view) {
        super(view);
    }

    public void submitUpPWD(String memberNo, String password, String confirmPassword) {
        // password and confirmPassword are sent under the keys newPassword and checkPassword. The
        // two are not compared here.
        Map<String, Object> params = new ParamUtil("memberNo", "newPassword", "checkPassword")
                .setValues(memberNo, password, confirmPassword).getParamMap();
        aView.showLoading();
        //未登录修改密码
        addSubscription(apiService.updatePassWithoutToken(params), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.updateSuccess(data);
            }

            @Override
            public void onFail(String msg) {//失败
            }

            @Override
            public void onComplete() { //请求完成
                aView.hideLoading();
            }
        });
    }
}

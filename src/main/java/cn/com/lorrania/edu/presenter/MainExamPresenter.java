/*
 * Reports a login record to the server for an exam screen: loginSave sends the member number and
 * phone through apiService.loginSave and ignores every outcome, since all three callbacks are
 * empty.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.Map;

public class MainExamPresenter extends BasePresenter<BaseView> {

    public MainExamPresenter(BaseView view) {
        super(view);
    }

    /**
     * Sends only two fields, unlike MainPresenter.loginSave, which adds device details to the same
     * endpoint.
     */
    public void loginSave(String memberNo, String mobilePhone) {
        Map<String, Object> map = new ParamUtil("memberNo", "mobilePhone").
                setValues(memberNo, mobilePhone).
                getParamMap();

        addSubscription(apiService.loginSave(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object member) {

            }

            @Override
            public void onFail(String message) {


            }

            @Override
            public void onComplete() {

            }
        });
    }
}

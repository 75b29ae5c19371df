/*
 * First step of resetting a password by identity card. It sends the member name and ID card number
 * for checking and passes the returned member records to the FindPsdByIdView. No loading indicator
 * is shown, and onFail does nothing.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.SelectMemberNoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.FindPsdByIdView;

import java.util.List;
import java.util.Map;

public class FindPsdByIdPresenter extends BasePresenter<FindPsdByIdView> {
    public FindPsdByIdPresenter(FindPsdByIdView view) {
        super(view);
    }

    public void securityCheckBeforeChangePass(String memberName, String idCard) {
        //校验身份证
        Map<String, Object> params = new ParamUtil("memberName", "idCard")
                .setValues(memberName, idCard).getParamMap();
        // The reply is parsed as a list of SelectMemberNoBean and given to the view unchanged;
        // this method does not choose among the entries.
        addSubscription(apiService.securityCheckBeforeChangePass(params),
                new ApiCallBack<List<SelectMemberNoBean>>() {
            @Override
            public void onSuccess(List<SelectMemberNoBean> data) {
                aView.securityCheckBeforeChangePassSuccess(data);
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

/*
 * Fetches a type list and passes it to the view through getDataSuccess, but only for a logged-in
 * member; failures are not forwarded.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.WxtypeListBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.KfView;

public class FragmentKfPresenter extends BasePresenter<KfView> {


    public FragmentKfPresenter(KfView aView) {
        super(aView);
    }

    public void getWxtypeList() {
        // Without a logged-in member the method returns before any request, so the view hears
        // nothing.
        if (!MemberUtils.isLogin())
            return;
        addSubscription(apiService.getWxtypeList(), new ApiCallBack<WxtypeListBean>() {
            @Override
            public void onSuccess(WxtypeListBean bean) {
                aView.getDataSuccess(bean);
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

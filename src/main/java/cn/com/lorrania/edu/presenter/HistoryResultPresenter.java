/*
 * Loads the term list for a logged-in member and passes it to the view of the history results
 * screen.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.HistoryResultView;

import java.util.List;
import java.util.Map;

public class HistoryResultPresenter extends BasePresenter<HistoryResultView> {
    public HistoryResultPresenter(HistoryResultView aView) {
        super(aView);
    }

    public void getData() {
        // Without a login the method returns before building any request, so the view receives no
        // callback at all.
        if (!MemberUtils.isLogin()) return;
        // The single parameter allTerm is sent as the boolean true, not as a string.
        Map<String, Object> paramMap = new ParamUtil("allTerm").setValues(true).getParamMap();
        addSubscription(apiService.getTermList(paramMap), new ApiCallBack<List<TermBean.Term>>() {
            @Override
            public void onSuccess(List<TermBean.Term> data) {
                aView.getDataSuccess(data);
            }

            // Failures are dropped, leaving the view's term list unchanged.
            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });


    }


}

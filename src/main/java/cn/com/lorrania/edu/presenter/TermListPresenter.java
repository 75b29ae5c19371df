/*
 * Loads the list of terms for a logged-in member and passes it to the view. getTermList builds a
 * one-entry parameter map, subscribes to the term-list request, and on success forwards the list
 * unchanged. Failures are ignored.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.TermListView;

import java.util.List;
import java.util.Map;

public class TermListPresenter extends BasePresenter<TermListView> {

    public TermListPresenter(TermListView view) {
        super(view);
    }

    public void getTermList() {

        // Without a login no request is made, and the view gets no callback at all, neither
        // success nor failure.
        if (!MemberUtils.isLogin()) {
            return;
        }


        Map<String, Object> map = new ParamUtil("allTerm")
                .setValues(true)
                .getParamMap();

        addSubscription(apiService.getTermList(map), new ApiCallBack<List<TermBean.Term>>() {
            @Override
            public void onSuccess(List<TermBean.Term> termBeans) {

                aView.getTermListSuccess(termBeans);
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

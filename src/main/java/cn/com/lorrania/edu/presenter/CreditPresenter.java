/*
 * Loads a student's credit data through three requests. The paged getData shows loading and
 * reports either the data or the failure. The no-argument getData loads every term, and only for a
 * logged-in member. getMyIntegralInfo loads summary info for one member. Each result goes to its
 * own view method.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CreditBean;
import cn.com.lorrania.edu.module.CreditMyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.CreditView;

import java.util.List;
import java.util.Map;

public class CreditPresenter extends BasePresenter<CreditView> {

    public CreditPresenter(CreditView aView) {
        super(aView);
    }
    // 查询我的学分信息

    public void getData(int pageNo, String showMajor, String name) {
        aView.showLoading();
        // The page size is fixed at 20. showMajor is sent as "termNo" and name as "majorNo". For
        // example, getData(2, t, m) asks for the second page, 20 rows, for term t and major m.
        Map<String, Object> params = new ParamUtil("pageNo", "pageSize", "termNo", "majorNo")
                .setValues(pageNo, 20, showMajor, name).getParamMap();
        addSubscription(apiService.getMyIntegral(params), new ApiCallBack<CreditBean>() {
            @Override
            public void onSuccess(CreditBean creditBean) {
                aView.getDataSuccess(creditBean);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void getData() {
        // Without a login the method returns at once: no request is made and the view is not
        // called.
        if(!MemberUtils.isLogin())
            return;
        // The flag "allTerm" is set to true, so the term list is requested for all terms, not only
        // one.
        Map<String, Object> params = new ParamUtil("allTerm").setValues(true).getParamMap();
        addSubscription(apiService.getTermList(params), new ApiCallBack<List<TermBean.Term>>() {
            @Override
            public void onSuccess(List<TermBean.Term> list) {
                aView.getDataSuccess(list);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 基本信息
    public void getMyIntegralInfo(String showMajor, String memberNo) {
        aView.showLoading();
        // showMajor is sent as "termNo" alongside the memberNo. The result reaches the view
        // through getMyIntegralInfoSuccess, and a failure is not reported.
        Map<String, Object> params = new ParamUtil("termNo", "memberNo")
                .setValues(showMajor, memberNo).getParamMap();
        addSubscription(apiService.getMyIntegralInfo(params), new ApiCallBack<CreditMyBean>() {
            @Override
            public void onSuccess(CreditMyBean creditMyBean) {
                aView.getMyIntegralInfoSuccess(creditMyBean);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

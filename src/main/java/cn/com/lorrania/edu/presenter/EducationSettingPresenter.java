/*
 * Fetches the term list and the menu list for an EducationSettingView and passes each result
 * straight to the view. Neither method touches the loading indicator or reports failures.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.EducationSettingView;

import java.util.List;
import java.util.Map;

public class EducationSettingPresenter extends BasePresenter<EducationSettingView> {
    public EducationSettingPresenter(EducationSettingView mView) {
        super(mView);
    }

    /**
     * Returns at once when MemberUtils.isLogin() is false, so a logged-out user causes no request
     * and no callback. In that case the view gets no term list at all.
     */
    public void getTermList() {
        if (!MemberUtils.isLogin()) {
            return;
        }
        Map<String, Object> paramMap = new ParamUtil("allTerm")
                .setValues(true) // 是否返回所有的学期信息
                .getParamMap();
        addSubscription(apiService.getTermList(paramMap), new ApiCallBack<List<TermBean.Term>>() {

            @Override
            public void onSuccess(List<TermBean.Term> model) {
                aView.getTermListSuccess(model);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Unlike getTermList, this method has no login check, and the request takes no parameters.
     */
    public void getMenuList() {
        addSubscription(apiService.getMenuList(), new ApiCallBack<MenuListBean>() {

            @Override
            public void onSuccess(MenuListBean model) {
                aView.getMenuListSuccess(model);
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

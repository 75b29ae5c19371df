/*
 * Loads exam data for MemberExamView. getTerm fetches the term list when a member is logged in,
 * and getMyEaxmInfo fetches one member's exam information for one term. Both report only successes
 * to the view and drop failures.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MyExamInfoBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.MemberExamView;

import java.util.List;
import java.util.Map;

public class MemberExamPresenter extends BasePresenter<MemberExamView> {

    public MemberExamPresenter(MemberExamView view) {
        super(view);
    }

    public void getTerm() {
        // Without a logged-in member no request is made, and the view gets no callback.
        if (MemberUtils.isLogin() == false) {
            return;
        }

        // allTerm is sent as the Boolean true, not as a string like most parameters in these
        // presenters.
        Map<String, Object> map = new ParamUtil("allTerm")
                .setValues(true)
                .getParamMap();
        addSubscription(apiService.getTermList(map), new ApiCallBack<List<TermBean.Term>>() {
            @Override
            public void onSuccess(List<TermBean.Term> listBeans) {
                aView.getDataSuccess(listBeans);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Unlike getTerm, this method makes no login check; memberNo and termNo are sent exactly as
     * given.
     */
    public void getMyEaxmInfo(String memberNo,String termNo) {
        Map<String, Object> map = new ParamUtil(
                "memberNo", "termNo")
                .setValues(memberNo,termNo)
                .getParamMap();
        addSubscription(apiService.getMyEaxmInfo(map), new ApiCallBack<MyExamInfoBean>() {
            @Override
            public void onSuccess(MyExamInfoBean myExamInfoBean) {
                aView.getInfoSuccess(myExamInfoBean);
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

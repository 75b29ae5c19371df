/*
 * Backs the member screen: it loads member details, terms, notices, study track, parameter
 * configuration, the menu list and the point shop, and it performs sign-out and member removal.
 * Each method sends one api call through addSubscription and relays the callback result to aView.
 * signOut, removeMember and getPointShop call showLoading first and hideLoading in onComplete, so
 * clearing the indicator depends on onComplete being invoked. Several reads return early for a
 * guest, but getMyMenuHide and getMenuList send their request without a login check.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.ParamConfBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.FragmentMemberView;

import java.util.List;
import java.util.Map;

public class FragmentMemberPresenter extends BasePresenter<FragmentMemberView> {

    public FragmentMemberPresenter(FragmentMemberView view) {
        super(view);
    }

    /**
     * A guest gets no request and no callback. For a member, only a successful MemberBean reaches
     * the view.
     */
    public void memberCenter() {

        if (!MemberUtils.isLogin()) {
            return;
        }

        addSubscription(apiService.getMemberInformation(), new ApiCallBack<MemberBean>() {

            @Override
            public void onSuccess(MemberBean memberBean) {

                aView.memberCenterSuccess(memberBean);

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * showLoading runs before the request so the indicator covers the whole call. Success and
     * failure each notify the view, and hideLoading is called from onComplete rather than from
     * either branch.
     */
    public void signOut(String memberNo) {

        aView.showLoading();

        Map<String, Object> paramMap = new ParamUtil("memberNo")
                .setValues(memberNo)
                .getParamMap();

        addSubscription(apiService.signOut(paramMap), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean memberBean) {

                aView.signOutSuccess(memberBean);

            }

            @Override
            public void onFail(String msg) {

                aView.signOutFail(msg);

            }

            @Override
            public void onComplete() {

                aView.hideLoading();

            }
        });

    }

    /**
     * Uses the raw ApiCallBack type, so the success payload is a plain Object that is passed on
     * untyped. No parameters are sent.
     */
    public void removeMember() {

        aView.showLoading();

        addSubscription(apiService.removeMember(), new ApiCallBack() {
            @Override
            public void onSuccess(Object object) {
                aView.removeMemberSuccess(object);
            }

            @Override
            public void onFail(String msg) {
                aView.removeMemberFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });

    }

    /**
     * The mailejifen result is a String handed to the view as is. A failure produces no view call,
     * and hiding the indicator is tied to onComplete.
     */
    public void getPointShop() {
        aView.showLoading();

        addSubscription(apiService.mailejifen(), new ApiCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                aView.getPointShopSuccess(s);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * Sends allTerm as the boolean true. FragmentMyExamPresenter sends an empty string under the
     * same key. A guest gets no request.
     */
    public void getTermList() {

        if (!MemberUtils.isLogin()) {
            return;
        }

        Map<String, Object> paramMap = new ParamUtil("allTerm")
                .setValues(true)
                .getParamMap();

        addSubscription(apiService.getTermList(paramMap), new ApiCallBack<List<TermBean.Term>>() {
            @Override
            public void onSuccess(List<TermBean.Term> myTermBean) {
                aView.getTermListSuccess(myTermBean);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    public void getNoticeList() {

        if (!MemberUtils.isLogin()) {
            return;
        }

        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {

            @Override
            public void onSuccess(MessageCenterDataBean messageCenterDataBean) {
                aView.getNoticeListSuccess(messageCenterDataBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    public void getMyStudyTrack(String termNo, int pageNo) {

        if (!MemberUtils.isLogin()) {
            return;
        }

        // Page size is fixed at 10. For example, termNo "T1" with pageNo 3 yields termNo=T1,
        // pageNo=3, pageSize=10.
        Map<String, Object> paramMap = new ParamUtil("termNo", "pageNo", "pageSize")
                .setValues(termNo, pageNo, 10)
                .getParamMap();

        addSubscription(apiService.getMyStudyTrack(paramMap), new ApiCallBack<StudyTrackBean>() {

            @Override
            public void onSuccess(StudyTrackBean studyTrackBean) {
                aView.getMyStudyTrackSuccess(studyTrackBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * Reads the parameter configuration without a login check and forwards the ParamConfBean
     * through getMyMenuHideSuccess. A failure is not reported.
     */
    public void getMyMenuHide() {

        addSubscription(apiService.getParamConf(), new ApiCallBack<ParamConfBean>() {
            @Override
            public void onSuccess(ParamConfBean paramConfBean) {
                aView.getMyMenuHideSuccess(paramConfBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * Like getMyMenuHide, this is sent regardless of login state, and only a success is relayed.
     */
    public void getMenuList(){

        addSubscription(apiService.getMenuList(), new ApiCallBack<MenuListBean>() {
            @Override
            public void onSuccess(MenuListBean menuListBean) {

                aView.getMenuListSuccess(menuListBean);

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }
}

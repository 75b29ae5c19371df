/*
 * Feeds the home screen: paged home content, sign-in and points, notices, configuration, member
 * details, study summaries, recommendations, ads, navigation icons and the point shop. Each public
 * method builds an optional ParamUtil map, passes one apiService request with an ApiCallBack to
 * addSubscription, and forwards the result to its own FragmentHomeView method. Only getData,
 * saveUserIntegral and getTeacherData pass failures on; the other callbacks drop them.
 * getNoticeList and memberCenter send nothing when no member is logged in. The methods share only
 * the inherited view and service, so they can be called in any order.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.LoginupdataBean;
import cn.com.lorrania.edu.module.MajorListBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.NewNoticeBean;
import cn.com.lorrania.edu.module.PendantBean;
import cn.com.lorrania.edu.module.PoplNoticeBean;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.module.ScrollNoticeBean;
import cn.com.lorrania.edu.module.SignInBean;
import cn.com.lorrania.edu.module.StudentPayListBean;
import cn.com.lorrania.edu.module.StudyExamingBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyOpenCourseBean;
import cn.com.lorrania.edu.module.StudyPointBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.FragmentHomeView;

import java.util.List;
import java.util.Map;

public class FragmentHomePresenter extends BasePresenter<FragmentHomeView> {
    public FragmentHomePresenter(FragmentHomeView aView) {
        super(aView);
    }

    /**
     * Requests one page of home content for pageNo; failures reach the view through getDataFail.
     */
    public void getData(int pageNo) {
        Map<String, Object> paramMap = new ParamUtil("pageNo")
                .setValues(pageNo).getParamMap();
        addSubscription(apiService.homeData(paramMap), new ApiCallBack<HomePageBean>() {
            @Override
            public void onSuccess(HomePageBean bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                aView.getDataFail(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Records a sign-in for the member, sending the fixed value 1 as sourseType; both outcomes go
     * to the view.
     */
    public void saveUserIntegral(String memberNo) {
        Map<String, Object> paramMap = new ParamUtil("memberNo", "sourseType")
                .setValues(memberNo,1).getParamMap();
        addSubscription(apiService.saveUserIntegral(paramMap), new ApiCallBack<SignInBean>() {
            @Override
            public void onSuccess(SignInBean bean) {
                aView.saveUserIntegralSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                aView.saveUserIntegralFail(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Fetches the member's sign-in dates; only success reaches the view.
     */
    public void getsingleInDates(String memberNo) {
        Map<String, Object> paramMap = new ParamUtil("memberNo")
                .setValues(memberNo).getParamMap();
        addSubscription(apiService.getsingleInDates(paramMap), new ApiCallBack<SignInBean>() {
            @Override
            public void onSuccess(SignInBean bean) {
                aView.getsingleInDatesSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void getNoticeList() {
        // Returns before any request when no member is logged in, so the view gets no callback at
        // all in that case.
        if (!MemberUtils.isLogin())
            return;
        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {
            @Override
            public void onSuccess(MessageCenterDataBean bean) {
                aView.getNoticeListSuccess(bean);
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
     * Passes paging and member arguments straight to the endpoint instead of a ParamUtil map;
     * results go to the getDataSuccess overload that takes a list of NewNoticeBean.
     */
    public void newNotice(int pageNo,int pageSize,String memberNo) {
        addSubscription(apiService.newNotice(pageNo,pageSize,memberNo), new ApiCallBack<List<NewNoticeBean>>() {
            @Override
            public void onSuccess(List<NewNoticeBean> bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                // Hides loading on completion, although this method does not call showLoading
                // itself.
                aView.hideLoading();
            }
        });
    }
    /**
     * Sends memberNo and passes the returned LoginupdataBean to getUpdataSuccess; failures are
     * dropped.
     */
    public void updatetime(String memberNo) {
        Map<String, Object> paramMap = new ParamUtil("memberNo")
                .setValues(memberNo).getParamMap();
        addSubscription(apiService.updatetime(paramMap), new ApiCallBack<LoginupdataBean>() {
            @Override
            public void onSuccess(LoginupdataBean bean) {
                aView.getUpdataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void scrollNoticeList() {
        // Always asks for the first page with three entries.
        Map<String, Object> paramMap = new ParamUtil("pageNo", "pageSize")
                .setValues(1,3).getParamMap();
            addSubscription(apiService.scrollNoticeList(paramMap), new ApiCallBack<List<ScrollNoticeBean>>() {
                @Override
                public void onSuccess(List<ScrollNoticeBean> bean) {
                    aView.getScrollNoticeSuccess(bean);
                }

                @Override
                public void onFail(String message) {
                    // A failure is reported as a null list through the success callback, so
                    // getScrollNoticeSuccess must accept null as well as a list.
                    aView.getScrollNoticeSuccess(null);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    public void poplNoticeList() {
        // Asks for the first page with one entry.
        Map<String, Object> paramMap = new ParamUtil("pageNo", "pageSize")
                .setValues(1,1).getParamMap();
        addSubscription(apiService.poplNoticeList(paramMap), new ApiCallBack<List<PoplNoticeBean>>() {
            @Override
            public void onSuccess(List<PoplNoticeBean> bean) {
                aView.getPoplNoticeSuccess(bean);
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
     * Loads app configuration without parameters; a failure leaves the view untouched.
     */
    public void getConfigData() {
        addSubscription(apiService.appConfig(), new ApiCallBack<ConfigBean>() {
            @Override
            public void onSuccess(ConfigBean bean) {
                aView.getConfigSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void memberCenter() {
        // Same login guard as getNoticeList: with no member logged in, nothing is requested.
        if (!MemberUtils.isLogin())
            return;
        addSubscription(apiService.getMemberInformation(), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean bean) {
                aView.memberCenterSuccess(bean);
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
     * Sends a click record; all three callbacks are empty, so the outcome never reaches the view.
     */
    public void clickCount(String type, String advertisingId) {
        addSubscription(apiService.clickCount(new ParamUtil("type", "memberNo").setValues(type,advertisingId).getParamMap()), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {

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
     * Fetches the student's payment list and reduces it to a single signal for the view.
     */
    public void payList() {
        addSubscription(apiService.getStudentPayList(), new ApiCallBack<List<StudentPayListBean>>() {
            @Override
            public void onSuccess(List<StudentPayListBean> data) {
                // Scans in order and calls onNeedPay at the first entry whose status is 0 or 1,
                // then breaks so the view is told at most once; statuses 2, 1, 0 trigger one call
                // at index 1, while an empty list or only other statuses trigger none.
                for(int i=0;i<data.size();i++){
                    if(data.get(i).getStatus()==0 || data.get(i).getStatus()==1){
                        aView.onNeedPay();
                        break;
                    }
                }
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                // Hides loading on completion; this method does not show it itself.
                aView.hideLoading();
            }
        });
    }
    /**
     * Marks a notice as read with three parameters built in key order; the response and any
     * failure are ignored.
     */
    public void noticeReading(String id, String type,String schoolNumberNo) {
        addSubscription(apiService.noticeReading(new ParamUtil("notificationId", "imGroupId","SchoolNumberNo").setValues(id,type,schoolNumberNo).getParamMap()), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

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
     * Sends the fixed value 2 as signType with the given number as memberNo; the response and any
     * failure are ignored.
     */
    public void addMemberIntegral(String magNo) {
        Map<String, Object> paramMap = new ParamUtil("memberNo", "signType")
                .setValues(magNo,2).getParamMap();
        addSubscription(apiService.addMemberIntegral(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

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
     * This and the next four study methods each send their argument under the key termNo and pass
     * only success on to their own view method.
     */
    public void getStudyProgressData(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getStudyProgressData(paramMap), new ApiCallBack<StudyProgressBean>() {
            @Override
            public void onSuccess(StudyProgressBean bean) {
                aView.getStudyProgressDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
    public void getStudyLearningData(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getStudyLearningData(paramMap), new ApiCallBack<StudyLearningBean>() {
            @Override
            public void onSuccess(StudyLearningBean bean) {
                aView.getStudyLearningDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void getStudyExamingData(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getStudyExamingData(paramMap), new ApiCallBack<StudyExamingBean>() {
            @Override
            public void onSuccess(StudyExamingBean bean) {
                aView.getStudyExamingDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void getStudyOpenCourseData(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getStudyOpenCourseData(paramMap), new ApiCallBack<StudyOpenCourseBean>() {
            @Override
            public void onSuccess(StudyOpenCourseBean bean) {
                aView.getStudyOpenCourseDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void getStudyPointData(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getStudyPointData(paramMap), new ApiCallBack<StudyPointBean>() {
            @Override
            public void onSuccess(StudyPointBean bean) {
                aView.getStudyPointDataSuccess(bean);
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
     * Fetches pendant data without parameters; only success reaches the view.
     */
    public void getPendantData() {
        addSubscription(apiService.getPendantData(), new ApiCallBack<PendantBean>() {
            @Override
            public void onSuccess(PendantBean bean) {
                aView.getPendantDataSuccess(bean);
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
     * Fetches the major list without parameters; only success reaches the view.
     */
    public void getMajorData() {
        addSubscription(apiService.getMajorData(), new ApiCallBack<MajorListBean>() {
            @Override
            public void onSuccess(MajorListBean bean) {
                aView.getMajorDataSuccess(bean);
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
     * Requests the first page of four recommendations, with advertPosition also 4.
     */
    public void getTeacherData() {
        Map<String, Object> paramMap = new ParamUtil("pageNo","pageSize","advertPosition")
                .setValues(1,4,4).getParamMap();
        addSubscription(apiService.openRecommendlist(paramMap), new ApiCallBack<List<RecommendBean>>() {
            @Override
            public void onSuccess(List<RecommendBean> bean) {
                aView.getTeacherDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                // Failure reuses getDataFail, the same view method as getData, so the view cannot
                // tell from this callback which of the two requests failed.
                aView.getDataFail(message);
            }
            @Override
            public void onComplete() {

            }
        });
    }
    /**
     * Fetches hotspot ad data without parameters; only success reaches the view.
     */
    public void getHotspotAdData() {
        addSubscription(apiService.getHotspotAdData(), new ApiCallBack<HotspotAdDataBean>() {
            @Override
            public void onSuccess(HotspotAdDataBean bean) {
                aView.getHotspotAdDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
    public void getMainNavigation(int loginFlag) {
        // Sends loginFlag as the source parameter.
        Map<String, Object> paramMap = new ParamUtil("source")
                .setValues(loginFlag).getParamMap();
        addSubscription(apiService.getMainNavigation(paramMap), new ApiCallBack<IconsListBean>() {
            @Override
            public void onSuccess(IconsListBean bean) {
                // loginFlag is captured by the anonymous callback and handed back with the icons,
                // so the view can match each result to the login state it was requested for.
                aView.getIconsListSuccess(loginFlag,bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getPointShop() {
        // Shows loading before the request and hides it in onComplete; the result string goes to
        // getPointShopSuccess unchanged, and failures are not forwarded.
        aView.showLoading();
        addSubscription(apiService.mailejifen(), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                aView.getPointShopSuccess(result);
            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

/*
 * Backs the application-requests screen. It lists member applications, loads student, graduation,
 * degree and leave-school data, and removes or reminds applications. It also checks whether an
 * application type is open, loads the icon list and fetches the graduation-type result. Each
 * method optionally builds a ParamUtil map and subscribes. Success goes to a dedicated view
 * callback, and most failures pass their message to onError. The exceptions are the page list,
 * which calls onFail(), and the graduation-type call, which calls onShowGtypeResultFail. Reminder,
 * both user-info calls, leave school, both type checks and the icon list show the loading
 * indicator and hide it in onComplete. The other calls run without it.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ApplyIconListBean;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.GraduationtypeBean;
import cn.com.lorrania.edu.module.LeaveSchoolBean;
import cn.com.lorrania.edu.module.RequestsBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.RequestsView;

import java.util.List;
import java.util.Map;

public class RequestsPresenter extends BasePresenter<RequestsView> {

    public RequestsPresenter(RequestsView aView) {
        super(aView);
    }

    public void getMemberApplyPage(String signInTime, int pageNo, String searchKey) {
        // signInTime is not sent; the page size goes as the string "10" rather than an integer.
        Map<String, Object> map = new ParamUtil("searchKey", "pageNo", "pageSize")
                .setValues(searchKey, pageNo, "10")
                .getParamMap();
        addSubscription(apiService.getMemberApplyPage(map), new ApiCallBack<RequestsBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull RequestsBean bean) {
                // Stamps every returned item with the caller's signInTime before the view sees the
                // page, so all rows of one page carry the same value; an empty page skips the
                // loop.
                for(int i=0;i<bean.getData().size();i++){
                    bean.getData().get(i).setSignInTime(signInTime);
                }
                aView.onGetMemberApplyPageSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                // The failure message is dropped here; the view gets the argument-less onFail.
                aView.onFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void studentInfo() {
        // Takes no arguments: the map always holds applyNo with the same fixed value.
        Map<String, Object> map = new ParamUtil("applyNo")
                .setValues("")
                .getParamMap();
        addSubscription(apiService.studentInfo(map), new ApiCallBack<StudentInfoBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull StudentInfoBean bean) {
                aView.onStudentInfoSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Both applyNo and type are sent; success calls onRemoveSuccess without passing on the
     * response.
     */
    public void removeMemberApply(String applyNo, String type) {
        Map<String, Object> map = new ParamUtil("applyNo", "type")
                .setValues(applyNo, type)
                .getParamMap();
        addSubscription(apiService.removeMemberApply(map), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull Object bean) {
                aView.onRemoveSuccess();
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Unlike removal, a reminder shows the loading indicator and hides it in onComplete.
     */
    public void reminder(String applyNo) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("applyNo")
                .setValues(applyNo)
                .getParamMap();
        addSubscription(apiService.reminder(map), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull Object bean) {
                aView.onReminderSuccess();
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Loads the graduation-application details for applyNo and passes the GraduationInfoBean to
     * onGraduationSuccess.
     */
    public void getUserInfoInGraduateApply(String applyNo) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("applyNo")
                .setValues(applyNo)
                .getParamMap();
        addSubscription(apiService.getUserInfoInGraduateApply(map), new ApiCallBack<GraduationInfoBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull GraduationInfoBean bean) {
                aView.onGraduationSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Sends no parameters; the LeaveSchoolBean goes to onLeaveSchoolSuccess.
     */
    public void getLeaveSchool() {
        aView.showLoading();
        addSubscription(apiService.getLeaveSchool(), new ApiCallBack<LeaveSchoolBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull LeaveSchoolBean bean) {
                aView.onLeaveSchoolSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * The requested type is handed back with the bean in onCheckTypeSuccess, so the view knows
     * which type the answer belongs to.
     */
    public void checkApplyTypeAvailable(String type) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("type")
                .setValues(type)
                .getParamMap();
        addSubscription(apiService.checkApplyTypeAvailable(map), new ApiCallBack<ApplyOffonBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull ApplyOffonBean bean) {
                aView.onCheckTypeSuccess(type,bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Same shape as the graduation lookup, but hits getUserInfoInDegreeApply and delivers a
     * DegreeInfoBean to onDegreeSuccess.
     */
    public void getUserInfoInDegreeApply(String applyNo) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("applyNo")
                .setValues(applyNo)
                .getParamMap();
        addSubscription(apiService.getUserInfoInDegreeApply(map), new ApiCallBack<DegreeInfoBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull DegreeInfoBean bean) {
                aView.onDegreeSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * The response is a list, passed whole to onApplyIconSuccess.
     */
    public void getApplyIconList() {
        aView.showLoading();
        addSubscription(apiService.getApplyIconList(), new ApiCallBack<List<ApplyIconListBean>>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull List<ApplyIconListBean> bean) {
                aView.onApplyIconSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Uses the same endpoint as checkApplyTypeAvailable but returns postion instead of the type.
     * For example, checkApplyTypeAvailableAndPop("x", 3) sends type=x and calls
     * onCheckTypeAndPopSuccess(bean, 3).
     */
    public void checkApplyTypeAvailableAndPop(String s, int postion) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("type")
                .setValues(s)
                .getParamMap();
        addSubscription(apiService.checkApplyTypeAvailable(map), new ApiCallBack<ApplyOffonBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull ApplyOffonBean bean) {
                aView.onCheckTypeAndPopSuccess(bean, postion);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onError(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Takes no parameters and shows no loading indicator; failure calls onShowGtypeResultFail
     * without the message.
     */
    public void showGtypeResult() {
        addSubscription(apiService.showGtypeResult(), new ApiCallBack<GraduationtypeBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull GraduationtypeBean bean) {
                aView.onShowGtypeResultSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.onShowGtypeResultFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Backs the main menu screen by sending requests through apiService and passing selected results
 * to MainView. The update check, poster configuration and list, poster videos, video position and
 * CC web login report back. loginSave, clickCount, addPosterVideoLog, updateTime and
 * updateMemberClickIconFrequncy have empty callbacks and report nothing. getClickFrequncySeconds
 * and updateMemberClickIconFrequncy share MyApplication.clickFrequncySeconds: the first writes the
 * server's value into it and the second sends whatever it holds when called. The fetch must
 * therefore complete first for the report to carry the server's number.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.BannerConfigurationBean;
import cn.com.lorrania.edu.module.BannerListDataBean;
import cn.com.lorrania.edu.module.UpdateBean;
import cn.com.lorrania.edu.module.VideoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.view.MainView;

import java.util.List;
import java.util.Map;

/**
 * 菜单首页Presenter
 *
 */
public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        super(view);
    }

    /**
     * Asks for update information with isUpdate fixed to "0". Both outcomes reach the view, and a
     * failure passes its message on to checkFail.
     */
    public void checkUpdate() {
        Map<String, Object> map = new ParamUtil("isUpdate")
                .setValues("0")
                .getParamMap();
        addSubscription(apiService.checkUpdate(map), new ApiCallBack<UpdateBean>() {
            @Override
            public void onSuccess(UpdateBean updateBean) {
                aView.checkSuccess(updateBean);
            }

            @Override
            public void onFail(String message) {
                aView.checkFail(message);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * Records a login with member and device details. The raw ApiCallBack accepts any response
     * type and all its callbacks are empty, so nothing reaches the view.
     */
    public void loginSave(String memberNo, String mobilePhone, String phoneModel, String appVersion, String androidVersion, String ipAddress) {
        Map<String, Object> map = new ParamUtil("memberNo", "mobilePhone", "phoneModel", "appVersion", "androidVersion", "ipAddress").
                setValues(memberNo, mobilePhone, phoneModel, appVersion, androidVersion, ipAddress).
                getParamMap();

        addSubscription(apiService.loginSave(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object member) {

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
     * Counts a click of the given type for a member; no result is reported back.
     */
    public void clickCount(String type,String memberNo)
    {
        Map<String, Object> map = new ParamUtil("type", "memberNo").
                setValues(type,memberNo).
                getParamMap();

        addSubscription(apiService.clickCount(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object member) {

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
     * Fetches the poster popup configuration without parameters. Failures are dropped, so the view
     * only hears of success.
     */
    public void posterPopupConfiguration() {
        addSubscription(apiService.posterPopupConfiguration(), new ApiCallBack<BannerConfigurationBean>() {
            @Override
            public void onSuccess(BannerConfigurationBean bean) {
                aView.getConfigurationSuccess(bean);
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
     * The callback captures memberNo and hands it back with the list, so the view learns which
     * member the posters were requested for.
     */
    public void getPosterList(String memberNo, String schoolNumberNo) {
        Map<String, Object> map = new ParamUtil("memberNo", "schoolNumberNo").
                setValues(memberNo, schoolNumberNo).
                getParamMap();

        addSubscription(apiService.getPosterList(map), new ApiCallBack<List<BannerListDataBean>>() {
            @Override
            public void onSuccess(List<BannerListDataBean> list) {
                aView.getPosterListSuccess(memberNo, list);
            }
            @Override
            public void onFail(String message) {


            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getPosterVideoUrl() {
        // Returns before any request when nobody is logged in, so in that case the view receives
        // no callback at all.
        if (MemberUtils.isLogin() == false) {
            return;
        }

        addSubscription(apiService.getPosterVideoUrl(), new ApiCallBack<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> list) {
                aView.getPosterVideoUrlSuccess(list);
            }

            @Override
            public void onFail(String message) {


            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void addPosterVideoLog(String memberNo, String posterNo) {
        Map<String, Object> map = new ParamUtil("memberNo", "posterNo").
                setValues(memberNo, posterNo).
                getParamMap();

        addSubscription(apiService.addPosterVideoLog(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object bean) {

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
     * Keys and values pair by position: arrangeCourseNo goes out under courseNo, chapterNo and
     * arrangeCourseNo are empty strings, studyTime carries time and studyType is "-1". For
     * example, updateTime("A1", "30") sends courseNo=A1, chapterNo="", arrangeCourseNo="",
     * studyTime=30 and studyType=-1.
     */
    public void updateTime(String arrangeCourseNo, String time) {
        Map<String, Object> map = new ParamUtil(
                "courseNo", "chapterNo", "arrangeCourseNo", "studyTime", "studyType")
                .setValues(arrangeCourseNo, "", "", time, "-1")
                .getParamMap();

        addSubscription(apiService.studyrecord(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(String message) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void updateVideoCurrentTime(String arrangeCourseNo,
                                       String chapterNo,
                                       String videoStudyNo,
                                       String videoCurrentTime) {
        // The key order differs from the parameter order, with videoCurrentTime before
        // videoStudyNo, and setValues follows the key order. Reordering either list alone would
        // send values under the wrong names.
        Map<String, Object> map = new ParamUtil(
                "arrangeCourseNo", "chapterNo", "videoCurrentTime", "videoStudyNo")
                .setValues(arrangeCourseNo, chapterNo, videoCurrentTime, videoStudyNo)
                .getParamMap();

        addSubscription(apiService.updateVideoCurrentTime(map), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Both success and failure are reported, so the view can react when saving the
                // playback position fails.
                aView.updateVideoCurrentSuccess(o);
            }

            @Override
            public void onFail(String message) {
                aView.updateVideoCurrentFail(message);
            }

            @Override
            public void onComplete() {

            }
        });

    }


    public void ccWebLogin(String lToken,int type) {
        // type goes in as an int next to the string token, so the map mixes value types.
        Map<String, Object> map = new ParamUtil(
                "lToken", "type")
                .setValues(lToken,type)
                .getParamMap();

        addSubscription(apiService.ccWebLogin(map), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // type 0 hands the token back to the view through ccWebLoginSuccess. Any other
                // value only shows a fixed short toast, and the view gets no callback.
                if (type == 0)
                    aView.ccWebLoginSuccess(lToken);
                else
                    MyToastUtil.showShort("登录成功");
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
     * 获取ICON点击频次
     */
    public void getClickFrequncySeconds() {
        addSubscription(apiService.getClickFrequncySeconds(), new ApiCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                // Stores the server's value in a shared static field that
                // updateMemberClickIconFrequncy later reads; a failure leaves the field as it was.
                MyApplication.clickFrequncySeconds = integer;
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
     * 记录ICON点击频次
     * @param minSerialNo
     * @param iconModuleName
     */
    public void updateMemberClickIconFrequncy(String minSerialNo, String iconModuleName) {
        // The three values map by position to minSerialNo, iconModuleName and totalTime. totalTime
        // is not an argument but the static field's value at the moment of the call.
        Map<String, Object> map = new ParamUtil(
                "minSerialNo", "iconModuleName", "totalTime")
                .setValues(minSerialNo, iconModuleName, MyApplication.clickFrequncySeconds)
                .getParamMap();

        addSubscription(apiService.updateMemberClickIconFrequncy(map), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {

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

/*
 * Loads an after-class tab through a FragmentAfterClassView using three independent requests:
 * discussion data for a term, hotspot ad data and teaching data. Each success goes to its own view
 * method, but every failure goes to the same getDataFail. The view therefore cannot tell from the
 * call alone which request failed. No loading indicator is shown, and onComplete does nothing.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CourseDiscussDataBean;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.module.TeachingDataBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.FragmentAfterClassView;

import java.util.Map;

public class FragmentAfterClassPresenter extends BasePresenter<FragmentAfterClassView> {
    public FragmentAfterClassPresenter(FragmentAfterClassView view) {
        super(view);
    }

    /**
     * 获取活动讨论数据
     *
     * @param termNo
     */
    public void getData(String termNo) {
        // termNo is the only key sent.
        Map<String, Object> params = new ParamUtil("termNo")
                .setValues(termNo).getParamMap();
        addSubscription(apiService.getCourseDiscussData(params), new ApiCallBack<CourseDiscussDataBean>() {
            @Override
            public void onSuccess(CourseDiscussDataBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() { //请求完成
            }
        });
    }

    /**
     * 获取焦点数据
     */
    public void getHotspotAdData() {
        // Takes no parameters, so every call sends the same request.
        addSubscription(apiService.getHotspotAdData(), new ApiCallBack<HotspotAdDataBean>() {
            @Override
            public void onSuccess(HotspotAdDataBean data) {
                aView.getHotspotAdDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() { //请求完成
            }
        });
    }

    /**
     * 获取教学数据
     */
    public void getTeachingData() {
        // Like the ad request, it takes no parameters. A failure here reaches getDataFail in the
        // same way as a failed discussion request.
        addSubscription(apiService.getTeachingData(), new ApiCallBack<TeachingDataBean>() {
            @Override
            public void onSuccess(TeachingDataBean data) {
                aView.getTeachingDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() { //请求完成
            }
        });
    }
}

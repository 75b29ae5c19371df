/*
 * Works with a term's study course list. getData fetches the list for a termNo and reports either
 * the result or the failure message to the view. readCourseList sends the term and a course type
 * to a separate endpoint and ignores the reply entirely.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.CourseListView;

import java.util.Map;

public class CourseListPresenter extends BasePresenter<CourseListView> {

    public CourseListPresenter(CourseListView aView) {
        super(aView);
    }

    public void getData(String termNo) {
        Map<String, Object> params = new ParamUtil("termNo").setValues(termNo).getParamMap();
        addSubscription(apiService.getStudyCourseListData(params), new ApiCallBack<CourseListBean>() {
            @Override
            public void onSuccess(CourseListBean courseListBean) {
                aView.getDataSuccess(courseListBean);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fire-and-forget: the raw ApiCallBack has three empty handlers, so neither the result nor a
     * failure reaches the view. The int type is sent under the key "courseType".
     */
    public void readCourseList(String termNo, int type) {
        Map<String, Object> params = new ParamUtil("termNo", "courseType").setValues(termNo, type).getParamMap();
        addSubscription(apiService.readCourseList(params), new ApiCallBack() {
            @Override
            public void onSuccess(Object o) {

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

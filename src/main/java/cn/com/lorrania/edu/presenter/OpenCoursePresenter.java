/*
 * Loads the detail of one open course by its course number, showing loading first and hiding it in
 * onComplete. Success passes the detail to the view; onFail is empty, so a failure sends no
 * message to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.OpenCourseView;

import java.util.Map;

public class OpenCoursePresenter extends BasePresenter<OpenCourseView> {

    public OpenCoursePresenter(OpenCourseView openCourseView) {
        super(openCourseView);
    }


    public void getData(String courseNo){
        aView.showLoading();
        // Sent under the single key "courseNo".
        Map<String, Object> paramMap = new ParamUtil("courseNo").setValues(courseNo).getParamMap();
        addSubscription(apiService.openCourseDetail(paramMap), new ApiCallBack<CourseDetailBean>() {
            @Override
            public void onSuccess(CourseDetailBean data) {
                aView.getDataSuccess(data);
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

/*
 * Loads one page of open courses, ten per page, and hands the list or the failure message to the
 * view. It never shows or hides a loading indicator, and onComplete is empty, so the view's
 * success or failure callback is the only sign that the request ended.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.OpenCourseBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.OpenCourseListView;

import java.util.List;
import java.util.Map;

public class OpenCourseListPresenter extends BasePresenter<OpenCourseListView> {
    public OpenCourseListPresenter(OpenCourseListView openCourseListView) {
        super(openCourseListView);
    }

    public void getData(int pageNum){
        // Page 2 gives {pageNo: 2, pageSize: 10}.
        Map<String, Object> paramMap = new ParamUtil("pageNo","pageSize").setValues(pageNum,10).getParamMap();
        addSubscription(apiService.openCourselist(paramMap), new ApiCallBack<List<OpenCourseBean>>() {
            @Override
            public void onSuccess(List<OpenCourseBean> data) {
                aView.getDataSuccess(data);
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
}

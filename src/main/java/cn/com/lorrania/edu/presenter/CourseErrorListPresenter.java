/*
 * Requests the course error-question data for one term, sending termNo as the only parameter, and
 * passes the parsed CourseErrorQuestionBean to the view. No loading indicator is used.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CourseErrorQuestionBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.CourseErrorListView;

import java.util.Map;

public class CourseErrorListPresenter extends BasePresenter<CourseErrorListView> {
    public CourseErrorListPresenter(CourseErrorListView aView) {
        super(aView);
    }

    public void getData(String termNo) {
        // A one-entry map whose only key, "termNo", holds the caller's value as given.
        Map<String, Object> params = new ParamUtil("termNo").setValues(termNo).getParamMap();
        addSubscription(apiService.getCourseErrorQuestionData(params), new ApiCallBack<CourseErrorQuestionBean>() {
            @Override
            public void onSuccess(CourseErrorQuestionBean courseErrorQuestionBean) {
                aView.getDataSuccess(courseErrorQuestionBean);
            }

            // Empty, so the view receives nothing when the request fails.
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

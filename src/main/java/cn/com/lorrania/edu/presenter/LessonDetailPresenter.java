/*
 * Backs the lesson detail screen by loading a course's details and submitting star ratings for the
 * course and for its teacher. The two rating methods send the same courseNo and score parameters
 * to different endpoints. Each rating request is bracketed by showLoading and hideLoading, while
 * the detail load shows no indicator. Every request reports success and failure to its own pair of
 * view methods.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.LessonDetailView;

import java.util.Map;

public class LessonDetailPresenter extends BasePresenter<LessonDetailView> {
    public LessonDetailPresenter(LessonDetailView aView) {
        super(aView);
    }

    /**
     * Load errors go to getDataFail, separate from the rating failure callbacks, so the view can
     * treat a failed load differently from a failed rating.
     */
    public void getData(String courseNo) {
        Map<String, Object> paramMap = new ParamUtil("courseNo").setValues(courseNo).getParamMap();
        addSubscription(apiService.lessonDetail(paramMap), new ApiCallBack<CourseDetailBean>() {
            @Override
            public void onSuccess(CourseDetailBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.getDataFail(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void courseStar(String courseNo, int score) {
        aView.showLoading();
        // The score is sent as given, with no range check in this method.
        Map<String, Object> paramMap = new ParamUtil("courseNo", "score").setValues(courseNo, score).getParamMap();
        addSubscription(apiService.courseStar(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                aView.courseStarSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.courseStarFail(errorMsg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void teacherStar(String courseNo, int score) {
        aView.showLoading();
        // Uses the same parameters as courseStar; only the endpoint and the view callbacks differ.
        Map<String, Object> paramMap = new ParamUtil("courseNo", "score").setValues(courseNo, score).getParamMap();
        addSubscription(apiService.teacherStar(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                aView.teacherStarSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.teacherStarFail(errorMsg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

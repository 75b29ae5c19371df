/*
 * Refreshes the course study info page. getData loads a StudyInfoBean for a course into the view.
 * update reports study time through the studyrecord endpoint without notifying the view, whatever
 * the outcome.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.StudyInfoBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.StudyInfoView;

import java.util.Map;

public class StudyInfoPresenter extends BasePresenter<StudyInfoView> {

    public StudyInfoPresenter(StudyInfoView aView) {
        super(aView);
    }

    /**
     * 刷新页面
     *
     * @param courseNo 课程编号
     */
    public void getData(String courseNo) {
        addSubscription(apiService.getStudyInfoData(new ParamUtil("courseNo").setValues(courseNo).getParamMap()), new ApiCallBack<StudyInfoBean>() {

            @Override
            public void onSuccess(StudyInfoBean data) {
                aView.getDataSuccess(data);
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
     * 刷新页面更新学习时间
     *
     * @param studyTime
     */
    public void update(String courseNo, String studyTime) {
        // Only courseNo and studyTime come from the caller; chapterNo and studyType are fixed at
        // "-1" and arrangeCourseNo is empty.
        Map<String, Object> map = new ParamUtil("courseNo", "chapterNo", "arrangeCourseNo", "studyTime", "studyType").setValues(
                courseNo,
                "-1",
                "",
                studyTime,
                "-1").getParamMap();
        // Both the result and any failure are discarded.
        addSubscription(apiService.studyrecord(map), new ApiCallBack<Object>() {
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
}

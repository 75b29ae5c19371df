/*
 * Serves the course study screen. It loads the directory tree with its chapters and reports
 * playback progress and study records to the server. updateVideoCurrentTime and
 * updateVideoCurrentTimeOther send identical maps to one endpoint. update, updateOther and
 * updateTime all post to studyrecord with the same five keys. The Other variants discard both
 * outcomes, so callers use them where the view should not react. getAdditionalData and
 * addDownloadLog cover extra course materials, and no method touches the loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AdditionalDataBean;
import cn.com.lorrania.edu.module.StudyTreeBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.StudyTreeView;

import java.util.Map;

public class StudyTreePresenter extends BasePresenter<StudyTreeView> {

    public StudyTreePresenter(StudyTreeView aView) {
        super(aView);
    }

    /**
     * 获取目录树以及章节列表
     *
     * @param courseNo
     * @param termNo
     */
    public void getData(String courseNo, String termNo) {
        // The tree request needs both the course and the term.
        addSubscription(apiService.getStudyTreeData(new ParamUtil(
                "courseNo",
                "termNo")
                .setValues(
                        courseNo,
                        termNo)
                .getParamMap()), new ApiCallBack<StudyTreeBean>() {

            @Override
            public void onSuccess(StudyTreeBean data) {
                aView.getTreeDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                // The failure message is passed to the view.
                aView.getTreeDataFail(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 更新章节播放到的进度条
     *
     * @param arrangeCourseNo 排课编号
     * @param chapterNo       章节编号
     * @param duration        当前播放时间
     * @param id              课堂播放编号
     */
    public void updateVideoCurrentTime(String arrangeCourseNo, String chapterNo, String duration, String id) {
        // Parameter names differ from the keys sent: duration goes under videoCurrentTime and id
        // under videoStudyNo. All four values are sent as the strings given.
        Map<String, Object> paramMap = new ParamUtil("arrangeCourseNo", "chapterNo", "videoCurrentTime", "videoStudyNo")
                .setValues(arrangeCourseNo, chapterNo, duration, id)
                .getParamMap();
        addSubscription(apiService.updateVideoCurrentTime(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(Object data) {
                // The server response is passed on as a plain Object, so the view must cast it to
                // read any details.
                aView.updateVideoCurrentSuccess(data);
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

    /**
     * @param courseNo        课程编号
     * @param chapterNo       章节编号
     * @param arrangeCourseNo 排课编号
     * @param studyTime       播放时长
     * @param studyType       学习状态
     */
    public void update(String courseNo, String chapterNo, String arrangeCourseNo, String studyTime, String studyType) {
        // All five values come from the caller. The keys and their order match updateOther,
        // updateTime and StudyInfoPresenter.update, so a change to the studyrecord keys has to be
        // made in all four.
        Map<String, Object> map = new ParamUtil("courseNo", "chapterNo", "arrangeCourseNo", "studyTime", "studyType").setValues(
                courseNo,
                chapterNo,
                arrangeCourseNo,
                studyTime,
                studyType).getParamMap();
        addSubscription(apiService.studyrecord(map), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                aView.updateSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.updateFail(message);
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * 视频播放 切换线路和清晰度 更新时间
     *
     * @param courseNo
     * @param totalDuration
     */
    public void updateTime(String courseNo, String totalDuration) {
        // Only the course and total duration are supplied, with chapterNo and arrangeCourseNo
        // empty and studyType "-1". For example, updateTime("C1", "120") sends courseNo C1,
        // studyTime 120 and studyType -1. StudyInfoPresenter.update differs here by sending
        // chapterNo as "-1" rather than empty.
        Map<String, Object> map = new ParamUtil("courseNo", "chapterNo", "arrangeCourseNo", "studyTime", "studyType").setValues(
                courseNo,
                "",
                "",
                totalDuration,
                "-1").getParamMap();
        addSubscription(apiService.studyrecord(map), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Results go to updateTimeSuccess, not updateSuccess, so the view can tell the two
                // apart even though both post to studyrecord.
                aView.updateTimeSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.updateTimeFail(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 更新章节播放到的进度条，不通知页面
     *
     * @param arrangeCourseNo 排课编号
     * @param chapterNo       章节编号
     * @param duration        当前播放时间
     * @param id              课堂播放编号
     */
    public void updateVideoCurrentTimeOther(String arrangeCourseNo, String chapterNo, String duration, String id) {
        // Builds the same map as updateVideoCurrentTime; the only difference is that every
        // callback below is empty.
        Map<String, Object> paramMap = new ParamUtil("arrangeCourseNo", "chapterNo", "videoCurrentTime", "videoStudyNo").setValues(arrangeCourseNo, chapterNo, duration, id).getParamMap();
        addSubscription(apiService.updateVideoCurrentTime(paramMap), new ApiCallBack<Object>() {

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
     * 更新学习记录，不通知页面
     *
     * @param courseNo        课程编号
     * @param chapterNo       章节编号
     * @param arrangeCourseNo 排课编号
     * @param studyTime       播放时长
     * @param studyType       学习状态
     */
    public void updateOther(String courseNo, String chapterNo, String arrangeCourseNo, String studyTime, String studyType) {
        Map<String, Object> map = new ParamUtil("courseNo", "chapterNo", "arrangeCourseNo", "studyTime", "studyType").setValues(
                courseNo,
                chapterNo,
                arrangeCourseNo,
                studyTime,
                studyType).getParamMap();
        // Sends the same request as update but discards the outcome.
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


    /**
     * 获取更多资料
     *
     * @param courseNo
     */
    public void getAdditionalData(String courseNo) {
        // The only parameter is the course number.
        Map<String, Object> paramMap = new ParamUtil("courseNo").setValues(courseNo).getParamMap();
        addSubscription(apiService.getAdditionalData(paramMap), new ApiCallBack<AdditionalDataBean>() {

            @Override
            public void onSuccess(AdditionalDataBean data) {
                aView.getAdditionalDataSuccess(data);
            }

            // A failure leaves the view untouched.
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 添加下载资料日志
     */
    public void addDownloadLog(String courseDataNo) {
        // The course data number is sent under the key bizId.
        Map<String, Object> paramMap = new ParamUtil("bizId").setValues(courseDataNo).getParamMap();
        // Fire and forget: no callback reports back to the view.
        addSubscription(apiService.addDownloadLog(paramMap), new ApiCallBack<Object>() {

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

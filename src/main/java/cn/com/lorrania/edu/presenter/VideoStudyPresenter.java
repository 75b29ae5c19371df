/*
 * Serves a video study screen: it loads a course's chapters as a flat list or a tree, reports
 * study time, saves the current playback position and records points for the member. Each method
 * builds a parameter map and subscribes to one request. Flat and tree loads both report failure
 * through getDataFail, while the time and position updates have their own success and failure
 * callbacks. The points request ignores its result entirely.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ChapterBean;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.SignInBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.VideoStudyView;

import java.util.List;
import java.util.Map;

public class VideoStudyPresenter extends BasePresenter<VideoStudyView> {

    public VideoStudyPresenter(VideoStudyView view) {
        super(view);
    }

    //获取章节列表
    public void getData(String courseNo, String arrangeCourseNo) {
        // courseNo and arrangeCourseNo together select the chapter list. getTreeData sends the
        // same pair for the tree form.
        Map<String, Object> map = new ParamUtil("courseNo", "arrangeCourseNo")
                .setValues(courseNo, arrangeCourseNo)
                .getParamMap();

        addSubscription(apiService.coursechapter(map), new ApiCallBack<List<ChapterBean>>() {
            @Override
            public void onSuccess(List<ChapterBean> chapterBeans) {
                aView.getDataSuccess(chapterBeans);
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

    //统计视频学习时长
    public void update(String courseNo, String chapterNo, String arrangeCourseNo, String studyTimeNo) {
        // studyTimeNo is sent under the key studyTime, and studyType is always the fixed string
        // "10005" for this call.
        Map<String, Object> map = new ParamUtil("courseNo", "chapterNo", "arrangeCourseNo", "studyTime", "studyType")
                .setValues(courseNo, chapterNo, arrangeCourseNo, studyTimeNo, "10005")
                .getParamMap();

        addSubscription(apiService.studyrecord(map), new ApiCallBack() {
            @Override
            public void onSuccess(Object o) {
                // Success and failure of the time report go to updateSuccess and updateFail,
                // separate from the chapter-load callbacks.
                aView.updateSuccess(o);
            }

            @Override
            public void onFail(String msg) {
                aView.updateFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    //更新视频观看的时间
    public void updateVideoCurrentTime(String arrangeCourseNo, String chapterNo, String videoCurrentTime, String videoStudyNo) {
        // The playback position travels as a string, so the caller decides its unit and format.
        // Results go to the dedicated updateVideoCurrent callbacks.
        Map<String, Object> map = new ParamUtil("arrangeCourseNo", "chapterNo", "videoCurrentTime", "videoStudyNo")
                .setValues(arrangeCourseNo, chapterNo, videoCurrentTime, videoStudyNo)
                .getParamMap();

        addSubscription(apiService.updateVideoCurrentTime(map), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                aView.updateVideoCurrentSuccess(o);
            }

            @Override
            public void onFail(String msg) {
                aView.updateVideoCurrentFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**用户积分记录
     * @param memberToken
     * @param courceNo
     */
    public void saveUserIntegral( String memberToken, String courceNo){

        // The member token is sent under memberNo, the course number under sourseid, and the
        // integer 2 as soursetype.
        Map<String, Object> map = new ParamUtil("memberNo", "sourseid", "soursetype")
                .setValues( memberToken, courceNo, 2)
                .getParamMap();


       // All three callbacks are empty, so the view learns nothing of the result, whether the
       // request succeeds or fails.
       addSubscription(apiService.saveUserIntegral(map), new ApiCallBack<SignInBean>() {
           @Override
           public void onComplete() {

           }

           @Override
           public void onFail(String msg) {

           }

           @Override
           public void onSuccess(SignInBean signInBean) {

           }
       });
    }

    /**
     * 获取树形章节列表
     * @param courseNo
     * @param arrangeCourseNo
     */
    public void getTreeData( String courseNo, String arrangeCourseNo) {
        Map<String, Object> map = new ParamUtil("courseNo", "arrangeCourseNo")
                .setValues( courseNo, arrangeCourseNo)
                .getParamMap();


        // The tree load shares getDataFail with the flat list but has its own success callback,
        // getTreeDataSuccess.
        addSubscription(apiService.coursechaptertree(map), new ApiCallBack<List<ChapterTreeBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onSuccess(List<ChapterTreeBean> chapterTreeBeans) {
                aView.getTreeDataSuccess(chapterTreeBeans);
            }
        });
    }
}

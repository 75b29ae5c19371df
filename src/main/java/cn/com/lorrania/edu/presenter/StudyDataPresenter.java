/*
 * Records study activity on course materials and listening audio. studyDataLog opens a log entry
 * for a material and passes the returned StudyDataBan to the view. studyDataLogEnd sends an id,
 * documented as courseStudyDataNo, to update a log entry's end time. getListenAudioList loads the
 * audio list for a course and term, and saveListenDuration reports a play duration and ignores the
 * outcome. The two log calls read the static MyApplication.token each time they run, and no method
 * here shows or hides loading.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.AudioListBean;
import cn.com.lorrania.edu.module.StudyDataBan;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.StudyDataView;

import java.util.Map;

public class StudyDataPresenter extends BasePresenter<StudyDataView> {

    public StudyDataPresenter(StudyDataView aView) {
        super(aView);
    }


    /**
     * 章節資料日誌
     *
     * @param dataNo   資料編號
     * @param dataType 資料類型
     */
    public void studyDataLog(String dataNo, int dataType) {
        // The token is read from MyApplication.token at call time rather than passed in, and
        // terminal is fixed at 0 for every log entry.
        Map<String, Object> paramMap = new ParamUtil(
                "token",
                "dataNo",
                "dataType",
                "terminal"
        ).setValues(
                MyApplication.token,
                dataNo,
                dataType,
                0
        ).getParamMap();
        addSubscription(apiService.studyDataLog(paramMap), new ApiCallBack<StudyDataBan>() {

            @Override
            public void onSuccess(StudyDataBan data) {
                aView.studyDataLogSuccess(data);
            }

            // A failed log request is ignored, so the view hears only of success.
            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    /**
     * 更新結束時間
     *
     * @param id courseStudyDataNo
     */
    public void studyDataLogEnd(String id) {
        Map<String, Object> paramMap = new ParamUtil(
                "token",
                "id")
                .setValues(
                        MyApplication.token,
                        id)
                .getParamMap();
        // The response is typed as StudyDataBan but is not passed on; the view only gets a signal
        // with no data.
        addSubscription(apiService.studyDataLogEnd(paramMap), new ApiCallBack<StudyDataBan>() {

            @Override
            public void onSuccess(StudyDataBan data) {
                aView.studyDataLogEndSuccess();
            }

            @Override
            public void onFail(String message) {
                // A failure is reported without the server message.
                aView.studyDataLogEndFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取考试楼播 音频列表
     *
     * @param courseNo
     * @param termNo
     */
    public void getListenAudioList(String courseNo, String termNo) {
        // Unlike the two log calls, this request carries no token key.
        Map<String, Object> paramMap = new ParamUtil(
                "courseNo",
                "termNo"
        ).setValues(
                courseNo,
                termNo
        ).getParamMap();
        addSubscription(apiService.getListenAudioList(paramMap), new ApiCallBack<AudioListBean>() {

            @Override
            public void onSuccess(AudioListBean data) {
                aView.getListenAudioListSuccess(data);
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
     * 直播录播 播放保存
     *
     * @param courseNo
     * @param listenAudioNo
     * @param playDuration
     */
    public void saveListenDuration(String courseNo, String listenAudioNo, int playDuration) {
        Map<String, Object> paramMap = new ParamUtil(
                "courseNo",
                "listenAudioNo",
                "playDuration"
        ).setValues(
                courseNo,
                listenAudioNo,
                playDuration
        ).getParamMap();
        // All three callbacks are empty, so the caller gets no confirmation and a failed save is
        // not reported.
        addSubscription(apiService.saveListenDuration(paramMap), new ApiCallBack<Object>() {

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

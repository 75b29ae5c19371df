/*
 * Drives the exam screen: it lists exams by type or by course, fetches grades for one exam, loads
 * terms and per-term courses, marks a record, reads notices, checks announcements and fetches the
 * next exam. Each method builds its parameter map, subscribes through addSubscription and forwards
 * results to aView. Failures from the exam-list, per-course, grade, term and course loads all go
 * to the shared getDataFail, so the view has one error path for them. Login-gated methods return
 * silently for guests.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.CourseByTermBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.MyExamBean;
import cn.com.lorrania.edu.module.MyExamByCourseBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.VerificationAnnouncementBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.FragmentMyExamView;

import java.util.List;
import java.util.Map;

public class FragmentMyExamPresenter extends BasePresenter<FragmentMyExamView> {

    public FragmentMyExamPresenter(FragmentMyExamView view) {
        super(view);
    }

    /**
     * examType and status are sent as strings (2 becomes "2"), while screen stays an int. The
     * eight keys and eight values are listed in the same order, so a new filter belongs at the
     * same position in both lists.
     */
    public void getData(int examType, int status, String courseName, String courseNo, String minScore, String maxScore, String termNo, int screen) {

        if (!MemberUtils.isLogin()) {
            return;
        }

        Map<String, Object> paramMap = new ParamUtil("examType", "status", "courseName", "courseNo", "minScore", "maxScore", "termNo", "screen")
                .setValues(examType + "", status + "", courseName, courseNo, minScore, maxScore, termNo, screen)
                .getParamMap();

        addSubscription(apiService.examList(paramMap), new ApiCallBack<MyExamBean>() {
            @Override
            public void onSuccess(MyExamBean myExamBean) {
                aView.getDataSuccess(myExamBean);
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
     * Uses the same filters as getData minus examType and sends them to the per-course endpoint.
     * There is no login check, and a failure goes to getDataFail as it does in getData.
     */
    public void getDataByCourse(int status, String courseName, String courseNo, String minScore, String maxScore, String termNo, int screen) {


        Map<String, Object> paramMap = new ParamUtil("status", "courseName", "courseNo", "minScore", "maxScore", "termNo", "screen")
                .setValues(status + "", courseName, courseNo, minScore, maxScore, termNo, screen)
                .getParamMap();

        addSubscription(apiService.mainExamListByCourse(paramMap), new ApiCallBack<MyExamByCourseBean>() {
            @Override
            public void onSuccess(MyExamByCourseBean myExamByCourseBean) {
                aView.getDataByCourseSuccess(myExamByCourseBean);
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
     * Grades for one examNo come back as a list and go to the generic getSuccess. A failure goes
     * to getDataFail.
     */
    public void getItemData(String examNo) {

        Map<String, Object> paramMap = new ParamUtil("examNo")
                .setValues(examNo)
                .getParamMap();

        addSubscription(apiService.grade(paramMap), new ApiCallBack<List<gradeBean>>() {
            @Override
            public void onSuccess(List<gradeBean> gradeBeans) {
                aView.getSuccess(gradeBeans);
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

    //获取学期列表
    public void getTermList() {

        if (!MemberUtils.isLogin()) {
            return;
        }

        // allTerm is sent as an empty string here, whereas FragmentMemberPresenter sends true
        // under the same key.
        Map<String, Object> paramMap = new ParamUtil("allTerm")
                .setValues("")
                .getParamMap();

        addSubscription(apiService.getTermList(paramMap), new ApiCallBack<List<TermBean.Term>>() {
            @Override
            public void onSuccess(List<TermBean.Term> myTermBean) {
                aView.getTermListSuccess(myTermBean);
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

    //获取考试学习课程列表
    public void getCourseList(String termNo) {

        // There is no login check. Failures are reported through getDataFail like the other
        // loaders.
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(termNo)
                .getParamMap();

        addSubscription(apiService.getCourseList(paramMap), new ApiCallBack<List<CourseByTermBean>>() {
            @Override
            public void onSuccess(List<CourseByTermBean> courseList) {
                aView.getCourseListSuccess(courseList);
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
     * Shows loading before the request and hides it in onComplete. The raw ApiCallBack makes the
     * success payload an untyped Object, and a failure produces no view call.
     */
    public void modifyRecordStatus(String recordNo) {

        aView.showLoading();

        Map<String, Object> paramMap = new ParamUtil("recordNo")
                .setValues(recordNo)
                .getParamMap();

        addSubscription(apiService.modifyRecordStatus(paramMap), new ApiCallBack() {

            @Override
            public void onSuccess(Object object) {
                aView.modifyRecordStatusSuccess(object);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

            @Override
            public void onFail(String msg) {
            }
        });

    }

    /**
     * Uses the same guest check and notice request as the other fragment presenters. Only a
     * success is relayed.
     */
    public void getNoticeList() {

        if (!MemberUtils.isLogin()) {
            return;
        }

        addSubscription(apiService.getMessageCenterData(), new ApiCallBack<MessageCenterDataBean>() {

            @Override
            public void onSuccess(MessageCenterDataBean messageCenterDataBean) {
                aView.getNoticeListSuccess(messageCenterDataBean);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    public void verificationAnnouncement(int type) {

        if (!MemberUtils.isLogin()) {
            return;
        }

        // The token is read from the static MyApplication.token at the moment of the call. The int
        // type is sent unconverted.
        Map<String, Object> paramMap = new ParamUtil("token", "type")
                .setValues(MyApplication.token, type)
                .getParamMap();

        addSubscription(apiService.verificationAnnouncement(paramMap), new ApiCallBack<VerificationAnnouncementBean>() {
            @Override
            public void onSuccess(VerificationAnnouncementBean oo) {
                aView.verificationAnnouncementSuccess(oo);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    /**
     * On failure, getNextExamFail receives no message, so the view only learns that no next exam
     * was returned.
     */
    public void getNextExam(String examNo) {
        if (!MemberUtils.isLogin()) {
            return;
        }

        Map<String, Object> paramMap = new ParamUtil("examNo")
                .setValues(examNo)
                .getParamMap();
        addSubscription(apiService.getNextExam(paramMap), new ApiCallBack<StudyBean.ExercisesExams>() {
            @Override
            public void onSuccess(StudyBean.ExercisesExams exams) {
                aView.getNextExamSuccess(exams);
            }

            @Override
            public void onFail(String msg) {
                aView.getNextExamFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

}

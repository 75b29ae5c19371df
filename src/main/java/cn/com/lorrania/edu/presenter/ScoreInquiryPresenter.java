/*
 * Fetches score data for the score inquiry screen and hands the results to ScoreInquiryView.
 * getHistoryData and getData each build a parameter map and show the loading indicator. Both
 * deliver their RecordBean list to the same getDataSuccess callback, so the view cannot tell which
 * request produced a list. getAverage shares getDataFail with them for failures. getTerm loads the
 * term list only for a logged-in member and never touches the loading indicator. Every request is
 * registered through addSubscription with the apiService inherited from BasePresenter.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AverageBean;
import cn.com.lorrania.edu.module.RecordBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.ScoreInquiryView;

import java.util.List;
import java.util.Map;

public class ScoreInquiryPresenter extends BasePresenter<ScoreInquiryView> {


    public ScoreInquiryPresenter(ScoreInquiryView aView) {
        super(aView);
    }

    /**
     * 获取历史记录成绩
     *
     * @param sortMethod   排序方式
     * @param passTag      成绩
     * @param schoolNumber 学号
     * @param termNo       历史学期
     * @param courseNature 课程性质
     */
    public void getHistoryData(String sortMethod, int passTag, String schoolNumber, String termNo, String courseNature) {
        // The indicator is shown before the request is sent and is hidden again only in
        // onComplete.
        aView.showLoading();
        // This map differs from the one in getData only by the extra schoolNumber key, and it goes
        // to getHistoryRecords instead of queryRecord. Keys and values are listed in matching
        // order, so a new parameter must be added at the same position in both lists.
        Map<String, Object> paramMap = new ParamUtil(
                "sortMethod",
                "passTag",
                "schoolNumber",
                "termNo",
                "courseNature")
                .setValues(
                        sortMethod,
                        passTag,
                        schoolNumber,
                        termNo,
                        courseNature)
                .getParamMap();
        addSubscription(apiService.getHistoryRecords(paramMap), new ApiCallBack<List<RecordBean>>() {
            @Override
            public void onSuccess(List<RecordBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                // The server message is dropped and the view gets getDataFail with no argument,
                // the same callback getAverage uses on failure.
                aView.getDataFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * 获取当前学期成绩
     *
     * @param sortMethod   排序方式
     * @param passTag      成绩
     * @param termNo       学期
     * @param courseNature 课程性质
     */
    public void getData(String sortMethod, int passTag, String termNo, String courseNature) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil(
                "sortMethod",
                "passTag",
                "termNo",
                "courseNature")
                .setValues(
                        sortMethod,
                        passTag,
                        termNo,
                        courseNature)
                .getParamMap();
        addSubscription(apiService.queryRecord(paramMap), new ApiCallBack<List<RecordBean>>() {
            @Override
            public void onSuccess(List<RecordBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                aView.getDataFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * 查询学期列表
     */
    public void getTerm() {
        // Returns at once when no member is logged in, so getTermSuccess is not called in that
        // case and a caller must not wait for it.
        if (!MemberUtils.isLogin()) return;
        addSubscription(apiService.termListByMemberExam(), new ApiCallBack<List<TermBean.Term>>() {

            @Override
            public void onSuccess(List<TermBean.Term> data) {
                aView.getTermSuccess(data);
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
     * 查询平均分
     */
    public void getAverage(String yearNo) {
        aView.showLoading();
        // The year number passed in is sent under the key termNo.
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(yearNo)
                .getParamMap();
        addSubscription(apiService.getAverage(paramMap), new ApiCallBack<AverageBean>() {
            @Override
            public void onSuccess(AverageBean data) {
                aView.getAverageSuccess(data);
            }

            @Override
            public void onFail(String message) {
                // The failure goes through getDataFail, shared with the score list requests, so
                // the view's handling of a failed list also covers a failed average.
                aView.getDataFail();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }


}

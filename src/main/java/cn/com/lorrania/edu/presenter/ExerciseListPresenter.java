/*
 * Loads practice data for a course screen through an ExerciseListView: the practice list for a
 * course and term, and the question-rule totals for a course. Both calls show a loading indicator
 * first and hide it in onComplete. Only the practice list reports a failure message to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ExerciseListView;

import java.util.List;
import java.util.Map;

public class ExerciseListPresenter extends BasePresenter<ExerciseListView> {
    public ExerciseListPresenter(ExerciseListView view) {
        super(view);
    }

    public void getData(String courseNo, String termNo) {
        aView.showLoading();
        // courseNo and termNo go into the map under those names, in that order.
        Map<String, Object> params = new ParamUtil("courseNo", "termNo")
                .setValues(courseNo, termNo).getParamMap();
        addSubscription(apiService.getPracticeList(params), new ApiCallBack<PracticeBean>() {
            @Override
            public void onSuccess(PracticeBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String msg) { //失败
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() { //请求完成
                aView.hideLoading();
            }
        });
    }

    /**
     * 获取考试配置信息
     *
     * @param courseNo
     */
    public void getSampleData(String courseNo) {
        aView.showLoading();
        Map<String, Object> params = new ParamUtil("courseNo")
                .setValues(courseNo).getParamMap();
        // The reply is parsed as a list of QuestionRuleBean and passed to the view whole, with no
        // filtering or sorting here.
        addSubscription(apiService.getRuleQuestionSum(params), new ApiCallBack<List<QuestionRuleBean>>() {
            @Override
            public void onSuccess(List<QuestionRuleBean> data) {
                aView.getSampleDataSuccess(data);
            }

            @Override
            public void onComplete() { //请求完成
                aView.hideLoading();
            }

            // onFail is declared after onComplete here; the order of the overrides has no effect
            // on when either runs.
            @Override
            public void onFail(String msg) { //失败
            }
        });
    }
}

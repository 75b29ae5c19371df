/*
 * Loads question-rule summaries for one course so a rule-based draw can be created. getData calls
 * getRuleQuestionSum and getErrorData calls getRuleErrorSum. Both send the same single courseNo
 * parameter and report to the same getDataSuccess and getDataFail callbacks. The view therefore
 * cannot tell from the callback which endpoint produced the list and must track that itself.
 * Neither method shows a loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.QuestionRuleBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.RuleSampleView;

import java.util.List;
import java.util.Map;

public class RuleSamplePresenter extends BasePresenter<RuleSampleView> {

    public RuleSamplePresenter(RuleSampleView aView) {
        super(aView);
    }

    //创建规则抽题
    public void getData(String courseNo) {

        // courseNo is the only key; the list of QuestionRuleBean is passed on unchanged.
        Map<String, Object> paramMap = new ParamUtil("courseNo")
                .setValues(courseNo)
                .getParamMap();
        addSubscription(apiService.getRuleQuestionSum(paramMap), new ApiCallBack<List<QuestionRuleBean>>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull List<QuestionRuleBean> bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Identical to getData except for the endpoint, getRuleErrorSum; results share the same view
     * callbacks.
     */
    public void getErrorData(String courseNo) {

        Map<String, Object> paramMap = new ParamUtil("courseNo")
                .setValues(courseNo)
                .getParamMap();
        addSubscription(apiService.getRuleErrorSum(paramMap), new ApiCallBack<List<QuestionRuleBean>>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull List<QuestionRuleBean> bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

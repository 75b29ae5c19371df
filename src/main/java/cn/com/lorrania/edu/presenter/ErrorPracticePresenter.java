/*
 * Manages a wrong-answer practice set for an ErrorPracticeView: it loads questions by a
 * QuestionRule, removes a question, and records a wrongly answered question. getData and
 * addErrorQuestion send a Gson-serialized object as a JSON body, while delete sends a parameter
 * map.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.view.ErrorPracticeView;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ErrorPracticePresenter extends BasePresenter<ErrorPracticeView> {
    public ErrorPracticePresenter(ErrorPracticeView mView) {
        super(mView);
    }

    /**
     * questionRule is serialized with GsonUtil and sent as application/json in UTF-8. No loading
     * indicator is used for this request.
     */
    public void getData(QuestionRule questionRule) {
        String json = GsonUtil.getJsonStr(questionRule);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscription(apiService.getErrorPractice(body), new ApiCallBack<ExamBean>() {
            @Override
            public void onSuccess(ExamBean examBean) {
                aView.getDataSuccess(examBean);
            }

            @Override
            public void onFail(String msg) {
                // A failure is reported as getDataSuccess(null), so the view's success handler
                // must accept a null ExamBean. The failure message is dropped.
                aView.getDataSuccess(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The view receives the untyped response, not questionNo. If the view needs to know which
     * question was removed, it must keep questionNo itself.
     */
    public void delete(String questionNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("questionNo")
                .setValues(questionNo)
                .getParamMap();
        addSubscription(apiService.removeError(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(Object model) {
                aView.removeErrorDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Sends the answer record as JSON. All three callbacks are empty, so the view is never told
     * whether the record was saved.
     */
    public void addErrorQuestion(AnswerBean.ExamAnswerVos examAnswerVos) {
        String json = GsonUtil.getJsonStr(examAnswerVos);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        addSubscription(apiService.addErrorQuestion(body), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
            }
        });
    }
}

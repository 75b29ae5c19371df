/*
 * Sends practice-exam requests as JSON bodies rather than form maps. Each method serialises its
 * model with GsonUtil and wraps the string in a RequestBody with the UTF-8 JSON media type before
 * subscribing. getData fetches questions for a QuestionRule. commitAnswer submits an AnswerBean
 * and reports success or failure. addErrorQuestion posts a single ExamAnswerVos entry and reports
 * nothing back to the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.view.PracticeView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PracticePresenter extends BasePresenter<PracticeView> {

    public PracticePresenter(PracticeView aView) {
        super(aView);
    }

    //获取试题
    public void getData(QuestionRule module) {
        // The whole QuestionRule becomes the request body; no loading indicator is shown for this
        // fetch.
        String jsonStr = GsonUtil.getJsonStr(module);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        addSubscription(apiService.getPractice(body), new ApiCallBack<ExamBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull ExamBean bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }
        });
    }

    //提交答案
    public void commitAnswer(AnswerBean module) {
        // This is the only method here that surfaces failure to the view, passing the message to
        // commitAnswerFail; loading is hidden in onComplete.
        aView.showLoading();
        String jsonStr = GsonUtil.getJsonStr(module);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        addSubscription(apiService.submitPractice(body), new ApiCallBack<ExamBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull ExamBean bean) {
                aView.commitAnswerSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.commitAnswerFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    //添加到错题库
    public void addErrorQuestion(AnswerBean.ExamAnswerVos module) {
        // Only one ExamAnswerVos is sent, not the whole AnswerBean, and every callback is empty,
        // so the caller learns nothing of the result.
        String jsonStr = GsonUtil.getJsonStr(module);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        addSubscription(apiService.addErrorQuestion(body), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull Object o) {
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

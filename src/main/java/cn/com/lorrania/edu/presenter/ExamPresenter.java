/*
 * Drives an exam screen through an ExamView: it loads exam content, submits or saves answers,
 * fetches the paper summary and changes a record's status. Each method builds a request, hands it
 * with an ApiCallBack to addSubscription, and passes the parsed result to the matching view
 * method. The two answer methods turn an AnswerBean into JSON with GsonUtil and send it as the
 * request body; the others send a key-value map. Wherever showLoading is called, the matching
 * hideLoading sits in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import android.content.Context;

import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.ExamBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.GsonUtil;
import cn.com.lorrania.edu.view.ExamView;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExamPresenter extends BasePresenter<ExamView> {
    public ExamPresenter(ExamView view) {
        super(view);
    }


    /**
     * The three strings go into the map under the names listed, in the same order, so isShowView
     * travels as a string value rather than a boolean. onFail leaves the view as it is, so the
     * view hears only of success.
     */
    public void getData(String examNo, String examPaperNo, String isShowView, Context context) {
        Map<String, Object> params = new ParamUtil("examNo", "examPaperNo", "isShowView")
                .setValues(examNo, examPaperNo, isShowView).getParamMap();
        addSubscription(apiService.getExamData(params), new ApiCallBack<ExamBean>() {
            @Override
            public void onSuccess(ExamBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {//失败
            }

            @Override
            public void onComplete() { //请求完成
            }
        });
    }

    public void commitAnswer(AnswerBean bean) {
        aView.showLoading();
        String jsonStr = GsonUtil.getJsonStr(bean);
        // The body declares JSON in UTF-8, matching the string GsonUtil just built from the bean.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        // The reply is parsed as ExamTipBean, the type nested in ExamBean, not as a full ExamBean.
        addSubscription(apiService.submitAnswer(requestBody), new ApiCallBack<ExamBean.ExamTipBean>() {
            @Override
            public void onSuccess(ExamBean.ExamTipBean data) {
                aView.commitAnswerSuccess(data);
            }

            @Override
            public void onFail(String msg) {//失败
                aView.commitAnswerFail(msg);
            }

            @Override
            public void onComplete() { //请求完成
                aView.hideLoading();
            }
        });
    }

    /**
     * isLoading decides whether the user sees this call at all. With false, no spinner is shown
     * and no outcome reaches the view, so the save runs silently. With true, the view receives a
     * success or failure message through saveAnswerSuccess. The flag is final so the anonymous
     * callback can read it.
     */
    public void saveAnswer(AnswerBean bean, final boolean isLoading) {
        if (isLoading) aView.showLoading();
        String jsonStr = GsonUtil.getJsonStr(bean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        // The reply is typed as plain Object and not read; only which callback runs matters here.
        addSubscription(apiService.saveAnswer(requestBody), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isLoading) aView.saveAnswerSuccess("保存成功！");
            }

            @Override
            public void onFail(String msg) {//失败
                if (isLoading) aView.saveAnswerSuccess("保存失败！");
            }

            @Override
            public void onComplete() { //请求完成
                if (isLoading) aView.hideLoading();
            }
        });
    }

    /**
     * 获取考试试卷摘要信息
     *
     * @param examNo
     * @param context
     */
    public void getExamPaperSize(String examNo, Context context) {
        // Calls the same apiService method as ExamPaperPresenter with the same single examNo key,
        // but expects an ExamBean and reports it through getExamPaperSizeSuccess.
        Map<String, Object> params = new ParamUtil("examNo")
                .setValues(examNo).getParamMap();
        addSubscription(apiService.getExamPaperSize(params), new ApiCallBack<ExamBean>() {
            @Override
            public void onSuccess(ExamBean data) {
                aView.getExamPaperSizeSuccess(data);
            }

            @Override
            public void onFail(String msg) {
            }

            @Override
            public void onComplete() { //请求完成
            }
        });

    }

    /**
     * 修改考试状态
     *
     * @param recordNo
     */
    public void modifyRecordStatus(String recordNo) {
        aView.showLoading();
        Map<String, Object> params = new ParamUtil("recordNo")
                .setValues(recordNo).getParamMap();
        // ApiCallBack is used raw here, so onSuccess receives an untyped Object, which goes to
        // modifyRecordStatusSuccess unchanged.
        addSubscription(apiService.modifyRecordStatus(params), new ApiCallBack() {
            @Override
            public void onSuccess(Object data) {
                aView.modifyRecordStatusSuccess(data);
            }

            @Override
            public void onFail(String msg) {//失败
            }

            @Override
            public void onComplete() { //请求完成
                aView.hideLoading();
            }
        });
    }
}

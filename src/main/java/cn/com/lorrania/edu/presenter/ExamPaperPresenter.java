/*
 * Requests an exam paper summary for one exam number and passes the result to an ExamPaperView. On
 * success the view gets a parsed ExamPaperBean; on failure it gets the error message. The view is
 * handed to the base presenter at construction and used afterwards through aView.
 */
package cn.com.lorrania.edu.presenter;

import android.content.Context;

import cn.com.lorrania.edu.module.ExamPaperBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ExamPaperView;

import java.util.Map;

public class ExamPaperPresenter extends BasePresenter<ExamPaperView> {
    public ExamPaperPresenter(ExamPaperView view) {
        super(view);
    }

    public void getExamPaperSize(String examNo, Context context) {
        Map<String, Object> params = new ParamUtil("examNo")
                .setValues(examNo).getParamMap();
        // The request map holds the single key examNo. Success goes to getDataSuccess, and the
        // failure message goes to getDataFail exactly as received.
        addSubscription(apiService.getExamPaperSize(params), new ApiCallBack<ExamPaperBean>() {
            @Override
            public void onSuccess(ExamPaperBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() { //请求完成
            }
        });
    }
}

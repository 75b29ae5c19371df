/*
 * Tells the server that an exam notice stream was read for a school number and term. It works with
 * any BaseView and never calls the view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.Map;

public class ExamNoticePresenter extends BasePresenter<BaseView> {
    public ExamNoticePresenter(BaseView mView) {
        super(mView);
    }

    /**
     * Keys and values are paired in order: schoolNumberNo, then termNo. The response and any
     * failure are ignored, so the caller gets no confirmation.
     */
    public void readExamStream(String schoolNumberNo, String termNo) {
        Map<String, Object> paramMap = new ParamUtil("schoolNumberNo", "termNo")
                .setValues(schoolNumberNo, termNo)
                .getParamMap();
        addSubscription(apiService.readExamStream(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(Object model) {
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

/*
 * Loads practice lists and grades for an ExamListView and updates a record's status. getData is
 * overloaded: with two strings it requests the practice list for a course and term, and with one
 * string it requests an exam's grades. Each overload reports to different view methods.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PracticeBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ExamListView;

import java.util.List;
import java.util.Map;

public class ExamListPresenter extends BasePresenter<ExamListView> {
    public ExamListPresenter(ExamListView mView) {
        super(mView);
    }

    /**
     * Shows the loading indicator and hides it in onComplete. A PracticeBean goes to
     * getDataSuccess, and failures are not passed on.
     */
    public void getData(String courseNo, String termNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "termNo")
                .setValues(courseNo, termNo)
                .getParamMap();
        addSubscription(apiService.getPracticeList(paramMap), new ApiCallBack<PracticeBean>() {

            @Override
            public void onSuccess(PracticeBean model) {
                aView.getDataSuccess(model);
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
     * Unlike the two-argument getData, this overload shows no loading indicator. The gradeBean
     * list goes to getSuccess, and the failure message goes to getDataFail.
     */
    public void getData(String examNo) {
        Map<String, Object> paramMap = new ParamUtil("examNo")
                .setValues(examNo)
                .getParamMap();
        addSubscription(apiService.grade(paramMap), new ApiCallBack<List<gradeBean>>() {

            @Override
            public void onSuccess(List<gradeBean> model) {
                aView.getSuccess(model);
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
     * recordNo is the only parameter. The untyped response is passed to modifyRecordStatusSuccess
     * unchanged.
     */
    public void modifyRecordStatus(String recordNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("recordNo")
                .setValues(recordNo)
                .getParamMap();
        addSubscription(apiService.modifyRecordStatus(paramMap), new ApiCallBack<Object>() {

            @Override
            public void onSuccess(Object model) {
                aView.modifyRecordStatusSuccess(model);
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

}

/*
 * Loads the exercise list page by page for SubjectView and passes either the list or the failure
 * message on, without a loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.SubjectBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.SubjectView;

import java.util.List;
import java.util.Map;

public class SubjectPresenter extends BasePresenter<SubjectView> {

    public SubjectPresenter(SubjectView aView) {
        super(aView);
    }

    /**
     * 获取习题列表
     *
     * @param pageNo    页码
     */
    public void getData(int pageNo) {
        // The page size is fixed at 10 and exerciseName is always an empty string, so the caller
        // can only change the page, not filter by name.
        Map<String, Object> paramMap = new ParamUtil(
                "pageNo",
                "pageSize",
                "exerciseName"
        ).setValues(
                pageNo,
                10,
                ""
        ).getParamMap();

        addSubscription(apiService.subjectExercisePageList(paramMap), new ApiCallBack<List<SubjectBean>>() {
            @Override
            public void onSuccess(List<SubjectBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                // The failure message is forwarded to the view.
                aView.getDataFail(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Fetches the home study summary for one term and reports it to the view, sending failure messages
 * to getDataFail.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.HomeStudyView;

import java.util.Map;

public class HomeStudyPresenter extends BasePresenter<HomeStudyView> {
    public HomeStudyPresenter(HomeStudyView aView) {
        super(aView);
    }

    public void getData(String termNo) {
        // termNo is the only parameter and is not checked here, so a null or empty value goes to
        // ParamUtil as it is.
        Map<String, Object> paramMap = new ParamUtil("termNo").setValues(termNo).getParamMap();
        addSubscription(apiService.homestudy(paramMap), new ApiCallBack<StudyBean>() {
            @Override
            public void onSuccess(StudyBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.getDataFail(errorMsg);
            }

            // Nothing runs on completion, because no loading indicator was shown.
            @Override
            public void onComplete() {

            }
        });
    }

}

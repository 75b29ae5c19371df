/*
 * Fetches the guide data for one course, sending courseNo as the only parameter. The view's
 * loading indicator is shown for the duration, and the resulting bean goes to getDataSuccess.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.CourseGuideBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.CourseGuideView;

import java.util.Map;

public class CourseGuidePresenter extends BasePresenter<CourseGuideView> {
    public CourseGuidePresenter(CourseGuideView aView) {
        super(aView);
    }

    public void getData(String courseNo) {
        // Shown before the request; only onComplete hides it again.
        aView.showLoading();
        Map<String, Object> params = new ParamUtil("courseNo").setValues(courseNo).getParamMap();
        addSubscription(apiService.getCourseGuideVideo(params), new ApiCallBack<CourseGuideBean>() {
            @Override
            public void onSuccess(CourseGuideBean bean) {
                aView.getDataSuccess(bean);
            }

            // Empty, so a failure produces no message in the view.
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

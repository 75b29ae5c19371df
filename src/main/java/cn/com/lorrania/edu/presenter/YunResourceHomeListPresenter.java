/*
 * Loads one page of a course's cloud-library packages and hands either the result or the failure
 * message to the view. The loading view is shown before the call and hidden when the call
 * completes.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.YunResourceHomeBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.YunResourceHomeListView;

import java.util.Map;

/**
 * Cloud-library packages of a course, ten per page.
 */
public class YunResourceHomeListPresenter extends BasePresenter<YunResourceHomeListView> {

    public YunResourceHomeListPresenter(YunResourceHomeListView view) {
        super(view);
    }

    public void getData(String courseNo, int pageNo) {
        // courseNo selects the course and pageSize is always 10; pageNo is passed through
        // unchecked.
        Map<String, Object> map = new ParamUtil("courseNo", "pageNo", "pageSize")
                .setValues(courseNo, pageNo, 10)
                .getParamMap();
        aView.showLoading();
        // The call is added to the shared subscription, so detachView cancels it if it is still
        // pending.
        addSubscription(apiService.getResourcePackageList(map), new ApiCallBack<YunResourceHomeBean>() {
            @Override
            public void onSuccess(YunResourceHomeBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

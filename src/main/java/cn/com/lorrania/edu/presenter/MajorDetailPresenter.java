/*
 * Loads one major's details by number and hands them to MajorDetailView, hiding the loading
 * indicator when the request completes.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.MajorDetailView;

import java.util.Map;

/**
 * 专业详情Presenter
 */
public class MajorDetailPresenter extends BasePresenter<MajorDetailView> {

    public MajorDetailPresenter(MajorDetailView view) {
        super(view);
    }

    public void getData(String majorNo) {
        // highVer is always sent as the string "1" next to the caller's majorNo; a failure is
        // dropped without telling the view.
        Map<String, Object> map = new ParamUtil("majorNo","highVer")
                .setValues(majorNo,"1")
                .getParamMap();
        addSubscription(apiService.getMajorDetail(map), new ApiCallBack<MajorDetailBean>() {
            @Override
            public void onSuccess(MajorDetailBean bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

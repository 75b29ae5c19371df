/*
 * Fetches one page of a cloud folder's children, or the detail of one resource, each as a call
 * added to the presenter's shared subscription. Each request shows the loading view before it
 * starts and hides it on completion. Success and failure go to separate view methods for the list
 * and the detail, so the view can tell which request produced a result.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ResourceChildDetailBean;
import cn.com.lorrania.edu.module.YunResourceChildBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.YunResourceChildListView;

import java.util.Map;

/**
 * Children of a cloud-library folder (ten per page) and the detail of one resource.
 */
public class YunResourceChildListPresenter extends BasePresenter<YunResourceChildListView> {

    public YunResourceChildListPresenter(YunResourceChildListView view) {
        super(view);
    }

    public void getData(int pageNo, String resourceUuid, int resourceType) {
        // The page size is fixed at 10. The folder is identified by both its uuid and its type,
        // and pageNo is sent as given.
        Map<String, Object> map = new ParamUtil("pageNo", "pageSize", "resourceUuid", "resourceType")
                .setValues(pageNo, 10, resourceUuid, resourceType)
                .getParamMap();
        aView.showLoading();
        addSubscription(apiService.getResourceChildList(map), new ApiCallBack<YunResourceChildBean>() {
            @Override
            public void onSuccess(YunResourceChildBean data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                // The server's message is passed to the view unchanged.
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    public void getDetailData(String resourceUuid) {
        // Only the resource uuid identifies the detail request; it has no paging.
        Map<String, Object> map = new ParamUtil("resourceUuid").setValues(resourceUuid).getParamMap();
        aView.showLoading();
        // This call shares the subscription with getData, so detachView cancels a pending detail
        // request and a pending list request alike.
        addSubscription(apiService.getResourceChildDetail(map), new ApiCallBack<ResourceChildDetailBean>() {
            @Override
            public void onSuccess(ResourceChildDetailBean data) {
                aView.getDetailDataSuccess(data);
            }

            @Override
            public void onFail(String msg) {
                aView.getDetailDataFail(msg);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

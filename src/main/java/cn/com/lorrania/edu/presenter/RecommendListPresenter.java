/*
 * Fetches paged recommendations for an advert position and records clicks. getData passes the list
 * to getDataSuccess or the failure message to getDataFail. clickCount has empty callbacks. Neither
 * method touches the loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.RecommendListView;

import java.util.List;
import java.util.Map;

public class RecommendListPresenter extends BasePresenter<RecommendListView> {

    public RecommendListPresenter(RecommendListView aView) {
        super(aView);
    }

    //获取推荐列表
    public void getData(int pageNo, int advertPosition) {
        // The page size is fixed at 10, so getData(3, p) sends pageNo=3, pageSize=10,
        // advertPosition=p.
        Map<String, Object> map = new ParamUtil("pageNo", "pageSize", "advertPosition")
                .setValues(pageNo, 10, advertPosition)
                .getParamMap();
        addSubscription(apiService.openRecommendlist(map), new ApiCallBack<List<RecommendBean>>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull List<RecommendBean> bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends type and memberNo; every callback is empty, so neither the view nor the caller sees
     * whether the count was stored.
     */
    public void clickCount(String type, String memberNo) {
        Map<String, Object> map = new ParamUtil("type", "memberNo")
                .setValues(type, memberNo)
                .getParamMap();
        addSubscription(apiService.clickCount(map), new ApiCallBack() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull Object bean) {

            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

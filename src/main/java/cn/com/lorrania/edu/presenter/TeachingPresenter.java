/*
 * Loads a page of recommendations for TeachingView. It sends the page number, a fixed page size of
 * 10 and the advert position, then forwards the list or the failure message, with no loading
 * indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.TeachingView;

import java.util.List;
import java.util.Map;

public class TeachingPresenter extends BasePresenter<TeachingView> {

    public TeachingPresenter(TeachingView aView) {
        super(aView);
    }

    /**
     * @param pageNo         页数
     * @param advertPosition 广告位置
     */
    public void getData(int pageNo, int advertPosition) {
        // pageSize is always 10, and advertPosition is passed through unchanged as an int.
        Map<String, Object> paramMap = new ParamUtil(
                "pageNo",
                "pageSize",
                "advertPosition")
                .setValues(
                        pageNo,
                        10,
                        advertPosition)
                .getParamMap();
        addSubscription(apiService.openRecommendlist(paramMap), new ApiCallBack<List<RecommendBean>>() {
            @Override
            public void onSuccess(List<RecommendBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                // The failure message is forwarded so the view can show it.
                aView.getDataFail(message);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

/*
 * Loads one page of recommended notices for a given advert position and reports clicks back to the
 * server. getData sends its result or failure message to the view. clickCount's callbacks are all
 * empty, so the view never learns whether the count was recorded.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.ImportantNoticeView;

import java.util.List;
import java.util.Map;

public class ImportantNoticePresenter extends BasePresenter<ImportantNoticeView> {
    public ImportantNoticePresenter(ImportantNoticeView aView) {
        super(aView);
    }

    public void getData(int pageNo, int position) {
        // Keys and values match in order: pageNo, a fixed pageSize of 10, then position as
        // advertPosition. For example, getData(2, 1) sends pageNo 2, pageSize 10 and
        // advertPosition 1.
        Map<String, Object> paramMap = new ParamUtil("pageNo", "pageSize", "advertPosition").setValues(pageNo, 10, position).getParamMap();
        addSubscription(apiService.openRecommendlist(paramMap), new ApiCallBack<List<RecommendBean>>() {
            @Override
            public void onSuccess(List<RecommendBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                aView.getDataFail(errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Callers need not wait for this request, since no outcome touches any view method.
     */
    public void clickCount(String type, String memberNo) {
        Map<String, Object> paramMap = new ParamUtil("type", "memberNo").setValues(type, memberNo).getParamMap();
        addSubscription(apiService.clickCount(paramMap), new ApiCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}

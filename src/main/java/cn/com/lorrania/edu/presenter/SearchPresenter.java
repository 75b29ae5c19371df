/*
 * Runs a paged search by major name and passes either the MajorBean list or the failure message to
 * SearchView. The loading indicator is shown before the request and hidden in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.SearchView;

import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter<SearchView> {

    public SearchPresenter(SearchView aView) {
        super(aView);
    }

    /**
     * 搜索接口
     *
     * @param majorName 专业名称
     * @param pageNo    页码
     */
    public void getData(String majorName, int pageNo) {
        aView.showLoading();
        // The page size is fixed at 10 per request, so the caller supplies only the search text
        // and the page number.
        Map<String, Object> paramMap = new ParamUtil(
                "majorName",
                "pageNo",
                "pageSize"
        ).setValues(
                majorName,
                pageNo,
                10
        ).getParamMap();

        addSubscription(apiService.searchList(paramMap), new ApiCallBack<List<MajorBean>>() {
            @Override
            public void onSuccess(List<MajorBean> data) {
                aView.getDataSuccess(data);
            }

            @Override
            public void onFail(String message) {
                // Forwards the server's message to the view, so it can show why the search failed.
                aView.getDataFail(message);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

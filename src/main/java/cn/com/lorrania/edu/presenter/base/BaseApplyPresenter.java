package cn.com.lorrania.edu.presenter.base;

import cn.com.lorrania.edu.net.ApiService;
import cn.com.lorrania.edu.net.RetrofitManager;

/**
 * BasePresenter whose apiService resolves relative paths on the admission base
 * (ApiConstants.BASE_APPLY_URL).
 */
public class BaseApplyPresenter<V> extends BasePresenter<V> {

    public BaseApplyPresenter() {
        super();
    }

    public BaseApplyPresenter(V aView) {
        super(aView);
    }

    @Override
    protected ApiService createApiService() {
        return RetrofitManager.getInstance().getApplyApiService();
    }
}

/*
 * Supplies data for an application form through a FragmentApplyView: the child units under a
 * parent unit, and the city and area list. It extends BaseApplyPresenter but uses apiService,
 * aView and addSubscription the same way the other presenters do. onFail does nothing in both
 * calls.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ApplyOrgnazationBean;
import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BaseApplyPresenter;
import cn.com.lorrania.edu.view.FragmentApplyView;

import java.util.List;
import java.util.Map;

public class FragmentApplyPresenter extends BaseApplyPresenter<FragmentApplyView> {
    public FragmentApplyPresenter(FragmentApplyView view) {
        super(view);
    }

    /**
     * 获取下级单位信息
     *
     * @param pID  父节点ID
     * @param flag 区分是哪一级弹出的框
     */
    public void getSubordinateUnit(String pID, final int flag) {
        //获取下级单位信息
        Map<String, Object> params = new ParamUtil("pID").setValues(pID).getParamMap();
        // flag is not sent to the server. The callback captures it and hands it back with the
        // result, so two lookups running at once each return with their own flag.
        addSubscription(apiService.getSubordinateUnit(params), new ApiCallBack<List<ApplyOrgnazationBean>>() {
            @Override
            public void onSuccess(List<ApplyOrgnazationBean> data) {
                aView.getSubordinateUnitSuccess(data, flag);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 获取地址数据
     */
    public void getCityAreaList() {
        // Only this call shows the spinner, not the unit lookup, and it is hidden in onComplete.
        aView.showLoading();
        addSubscription(apiService.getCityAreaList(), new ApiCallBack<List<CityAreaBean>>() {
            @Override
            public void onSuccess(List<CityAreaBean> data) {
                aView.getCityAreaListSuccess(data);
            }

            //获取城市数据失败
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

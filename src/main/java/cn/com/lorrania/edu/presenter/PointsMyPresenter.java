/*
 * Loads one page of the member's points list. getData builds the query and sends it through
 * getUserIntegralList. It then passes the PointsMyBean to getDataSuccess and hides the loading
 * indicator in onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PointsMyBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PointsMyView;

import java.util.Map;

public class PointsMyPresenter extends BasePresenter<PointsMyView> {

    public PointsMyPresenter(PointsMyView aView) {
        super(aView);
    }

    //用户个人中心积分列表
    public void getData(int pageNo, String startDate, String endDate) {
        aView.showLoading();
        // Values pair with keys by position, with the page size fixed at 10. So startDate is sent
        // under memberNo and endDate under remark. For example, getData(2, a, b) sends pageNo=2,
        // pageSize=10, memberNo=a, remark=b.
        Map<String, Object> paramMap = new ParamUtil("pageNo", "pageSize", "memberNo", "remark")
                .setValues(pageNo, 10, startDate, endDate)
                .getParamMap();
        addSubscription(apiService.getUserIntegralList(paramMap), new ApiCallBack<PointsMyBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull PointsMyBean bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }
        });
    }
}

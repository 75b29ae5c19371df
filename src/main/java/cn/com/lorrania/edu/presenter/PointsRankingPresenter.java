/*
 * Serves the credit ranking screen with two getData overloads. The six-argument one sends paging
 * and filter values to userCreditBank and yields a PointsRankingBean. The no-argument one fetches
 * the latest term through getTerm and yields a TermBean. Both results go to the view's same-named
 * getDataSuccess, so the view tells them apart by the bean's type. Only the ranking query shows
 * and hides the loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PointsRankingBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PointsRankingView;

import java.util.Map;

public class PointsRankingPresenter extends BasePresenter<PointsRankingView> {

    public PointsRankingPresenter(PointsRankingView aView) {
        super(aView);
    }

    //学分排行接口
    public void getData(int pageNo, String startDate, String endDate, String termNo, String isOwnMajor, String memberNo) {
        aView.showLoading();
        // All six arguments are sent one-to-one in order, and no pageSize key is included, unlike
        // the points list.
        Map<String, Object> paramMap = new ParamUtil("pageNo", "startDate", "endDate", "termNo", "isOwnMajor", "memberNo")
                .setValues(pageNo, startDate, endDate, termNo, isOwnMajor, memberNo)
                .getParamMap();
        addSubscription(apiService.userCreditBank(paramMap), new ApiCallBack<PointsRankingBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull PointsRankingBean bean) {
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

    //获取最新年度
    public void getData() {
        // Touches no loading indicator and ignores failure; its TermBean reaches the view only
        // through getDataSuccess.
        addSubscription(apiService.getTerm(), new ApiCallBack<TermBean>() {

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull TermBean bean) {
                aView.getDataSuccess(bean);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }
        });
    }
}

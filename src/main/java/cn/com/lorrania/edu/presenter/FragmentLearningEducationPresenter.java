/*
 * Serves a learning screen: study learning and progress data, a banner for a major, the menu list,
 * the point shop result and navigation icons. Each method builds an optional ParamUtil map,
 * registers an apiService request with an ApiCallBack through addSubscription, and forwards
 * success to the view. Only getStudyLearningData also reports failures, and only getPointShop
 * drives the loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.FragmentLearningEducationView;

import java.util.Map;

public class FragmentLearningEducationPresenter extends BasePresenter<FragmentLearningEducationView> {
    public FragmentLearningEducationPresenter(FragmentLearningEducationView aView) {
        super(aView);
    }


    /**
     * Sends majorNo under the key termNo; both outcomes reach the view, unlike the home
     * presenter's method of the same name, which drops failures.
     */
    public void getStudyLearningData(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getStudyLearningData(paramMap), new ApiCallBack<StudyLearningBean>() {
            @Override
            public void onSuccess(StudyLearningBean bean) {
                aView.getStudyLearningDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
                aView.getStudyLearningDataFail(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same termNo request shape, but only success is forwarded.
     */
    public void getStudyProgressData(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getStudyProgressData(paramMap), new ApiCallBack<StudyProgressBean>() {
            @Override
            public void onSuccess(StudyProgressBean bean) {
                aView.getStudyProgressDataSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Sends majorNo and forwards the banner to the view as a plain string; failures are dropped.
     */
    public void getBannerByMajor(String majorNo) {
        Map<String, Object> paramMap = new ParamUtil("majorNo")
                .setValues(majorNo).getParamMap();
        addSubscription(apiService.getBannerByMajor(paramMap), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String banner) {
                aView.getBannerByMajorSuccess(banner);
            }


            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the menu list without parameters; only success reaches the view.
     */
    public void getMenuList() {
        addSubscription(apiService.getMenuList(), new ApiCallBack<MenuListBean>() {
            @Override
            public void onSuccess(MenuListBean bean) {
                aView.getMenuListSuccess(bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getPointShop() {
        // Shows loading before the request and hides it in onComplete; the failure message is not
        // forwarded.
        aView.showLoading();
        addSubscription(apiService.mailejifen(), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                aView.getPointShopSuccess(result);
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

    public void getMainNavigation(int loginFlag) {
        Map<String, Object> paramMap = new ParamUtil("source")
                .setValues(loginFlag).getParamMap();
        addSubscription(apiService.getMainNavigation(paramMap), new ApiCallBack<IconsListBean>() {
            @Override
            public void onSuccess(IconsListBean bean) {
                // Hands the captured loginFlag back with the icons, so the view knows which login
                // state this result belongs to.
                aView.getIconsListSuccess(loginFlag, bean);
            }

            @Override
            public void onFail(String message) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

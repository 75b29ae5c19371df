/*
 * Sends member-profile updates to the updateMemberInfo endpoint. save posts a ParamUtil built by
 * the caller, and updatePhoto posts only a photo URL. Both report success through the same
 * onUpdateSuccess callback. Both show the loading indicator before the request and hide it in
 * onComplete.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PersonalInformationView;

import java.util.Map;

public class PersonalInformationPresenter extends BasePresenter<PersonalInformationView> {
    public PersonalInformationPresenter(PersonalInformationView aView) {
        super(aView);
    }

    /**
     * The caller owns the ParamUtil and decides which keys it holds; the map is read with
     * getParamNoneNull here, while updatePhoto uses getParamMap.
     */
    public void save(ParamUtil params) {
        aView.showLoading();
        addSubscription(apiService.updateMemberInfo(params.getParamNoneNull()), new ApiCallBack() {
            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull Object modulation) {
                aView.onUpdateSuccess();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }

    /**
     * Sends a one-key map holding only memberPhotoUrl, so the view gets the same onUpdateSuccess
     * as a full save and cannot tell the two apart.
     */
    public void updatePhoto(String url) {
        aView.showLoading();
        Map<String, Object> map = new ParamUtil("memberPhotoUrl")
                .setValues(url)
                .getParamMap();
        addSubscription(apiService.updateMemberInfo(map), new ApiCallBack() {
            @Override
            public void onFail(@org.jetbrains.annotations.NotNull String msg) {
            }

            @Override
            public void onSuccess(@org.jetbrains.annotations.NotNull Object modulation) {
                aView.onUpdateSuccess();
            }

            @Override
            public void onComplete() {
                aView.hideLoading();
            }
        });
    }
}

/*
 * Loads study summary data for StudyInfoDataView with no parameters and no loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.StudyInfoDataBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.StudyInfoDataView;

public class StudyInfoDataPresenter extends BasePresenter<StudyInfoDataView> {

    public StudyInfoDataPresenter(StudyInfoDataView aView) {
        super(aView);
    }

    /**
     * 获取学习天数排名等数据
     */
    public void getStudyFirstInfoData() {
        addSubscription(apiService.getStudyFirstInfoData(), new ApiCallBack<StudyInfoDataBean>() {

            @Override
            public void onSuccess(StudyInfoDataBean data) {
                aView.getStudyFirstInfoSuccess(data);
            }

            @Override
            public void onFail(String message) {
                // On failure the success callback is called with null, so getStudyFirstInfoSuccess
                // must treat null as the failure case; the message is dropped.
                aView.getStudyFirstInfoSuccess(null);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

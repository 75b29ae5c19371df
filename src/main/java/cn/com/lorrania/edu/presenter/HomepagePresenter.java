/*
 * Supplies the home page with three independent loads: the member profile, the learning summary
 * for a term and a paged study track. Each load builds its own request, registers it with
 * addSubscription and reports to a dedicated view method. memberCenter and getMyStudyTrack first
 * require MemberUtils.isLogin. getStudyLearningData sends its request whether or not anyone is
 * logged in.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.HomepageView;

import java.util.Map;

public class HomepagePresenter extends BasePresenter<HomepageView> {
    public HomepagePresenter(HomepageView aView) {
        super(aView);
    }

    public void memberCenter() {
        // Returns quietly when logged out, so memberCenterSuccess is not called and the view keeps
        // any earlier member data.
        if (!MemberUtils.isLogin()) return;
        addSubscription(apiService.getMemberInformation(), new ApiCallBack<MemberBean>() {
            @Override
            public void onSuccess(MemberBean data) {
                aView.memberCenterSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getStudyLearningData(String termNo) {
        Map<String, Object> paramMap = new ParamUtil("termNo").setValues(termNo).getParamMap();
        addSubscription(apiService.getStudyLearningData(paramMap), new ApiCallBack<StudyLearningBean>() {
            @Override
            public void onSuccess(StudyLearningBean data) {
                aView.getStudyLearningDataSuccess(data);
            }

            @Override
            public void onFail(String errorMsg) {
                // A failure is reported through the success method with null, so
                // getStudyLearningDataSuccess must treat a null bean as the error case.
                aView.getStudyLearningDataSuccess(null);
            }

            @Override
            public void onComplete() {

            }
        });

    }


    public void getMyStudyTrack(String termNo, int pageNo) {
        if (!MemberUtils.isLogin()) return;
        // Pages hold a fixed 10 items, and pageNo is passed through unchanged, so the caller
        // decides how pages are numbered.
        Map<String, Object> paramMap = new ParamUtil("termNo", "pageNo", "pageSize").setValues(termNo, pageNo, 10).getParamMap();
        addSubscription(apiService.getMyStudyTrack(paramMap), new ApiCallBack<StudyTrackBean>() {
            @Override
            public void onSuccess(StudyTrackBean data) {
                aView.getMyStudyTrackSuccess(data);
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

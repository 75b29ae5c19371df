/*
 * Requests one page of a member's study track for a term and forwards either the result or the
 * failure message to the view. The call is skipped entirely when no member is logged in, and then
 * neither view callback runs.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.utils.MemberUtils;
import cn.com.lorrania.edu.view.TimeLineView;

import java.util.Map;

public class TimeLinePresenter extends BasePresenter<TimeLineView> {

    public TimeLinePresenter(TimeLineView view) {
        super(view);
    }

    public void getMyStudyTrack(String termNo, int pageNo) {

        if (!MemberUtils.isLogin()) {

            return;
        }

        // Page size is fixed at 10 here, so callers only vary termNo and pageNo. Each request asks
        // for one block of up to ten records.
        Map<String, Object> map = new ParamUtil( "termNo", "pageNo", "pageSize")
                .setValues( termNo, pageNo, 10)
                .getParamMap();

        addSubscription(apiService.getMyStudyTrack(map), new ApiCallBack<StudyTrackBean>() {
            @Override
            public void onSuccess(StudyTrackBean studyTrackBean) {
                aView.getMyStudyTrackSuccess(studyTrackBean);
            }

            @Override
            public void onFail(String msg) {
                aView.getDataFail(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}

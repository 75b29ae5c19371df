/*
 * Loads the chapter tree of a course's guide videos by course number and passes the list to the
 * view.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.GuideVideoTreeView;

import java.util.List;
import java.util.Map;

public class GuideVideoTreePresenter extends BasePresenter<GuideVideoTreeView> {
    public GuideVideoTreePresenter(GuideVideoTreeView aView) {
        super(aView);
    }

    public void getData(String courseNo) {
        // The course number is the single courseNo parameter, and no loading indicator is shown or
        // hidden around this request.
        Map<String, Object> paramMap = new ParamUtil("courseNo").setValues(courseNo).getParamMap();
        addSubscription(apiService.guideChapterTree(paramMap), new ApiCallBack<List<ChapterTreeBean>>() {
            @Override
            public void onSuccess(List<ChapterTreeBean> data) {
                aView.getDataSuccess(data);
            }

            // Failures are ignored, so on error getDataSuccess is never called and the view keeps
            // what it was showing.
            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

/*
 * Requests one page of thesis topics for a course, filtered by tag and title, and passes the
 * PaperTopicListBean to the view's getDataSuccess.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperOptionView;

import java.util.Map;

public class PaperOptionPresenter extends BasePresenter<PaperOptionView> {

    public PaperOptionPresenter(PaperOptionView aView) {
        super(aView);
    }

    /**
     * pageSize is fixed at 10 and only pageNo varies, so a view paging through results calls this
     * again with the next pageNo and the same filters. No loading indicator is shown.
     */
    public void getThesisTopicPagedList(String courseNo, String tagNo, String topicTitle, int pageNo) {
        Map<String, Object> paramMap = new ParamUtil("courseNo", "tagNo", "topicTitle", "pageNo", "pageSize")
                .setValues(courseNo, tagNo, topicTitle, pageNo, 10)
                .getParamMap();
        addSubscription(apiService.getThesisTopicPagedList(paramMap), new ApiCallBack<PaperTopicListBean>() {
            @Override
            public void onSuccess(PaperTopicListBean model) {
                aView.getDataSuccess(model);
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

}

/*
 * Serves a topic-picking screen: it first lists a course's thesis topic tags, then pages through
 * topics under a chosen tag and title filter. Tags arrive through getDataSuccess and topics
 * through getTopicDataSuccess, so the view tells the two results apart by which callback fires.
 * Only the topic request shows and hides the loading indicator.
 */
package cn.com.lorrania.edu.presenter;

import cn.com.lorrania.edu.module.PaperTopicListBean;
import cn.com.lorrania.edu.module.PaperTopicTagsBean;
import cn.com.lorrania.edu.net.ApiCallBack;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.view.PaperTagsView;

import java.util.List;
import java.util.Map;

public class PaperTagsPresenter extends BasePresenter<PaperTagsView> {

    public PaperTagsPresenter(PaperTagsView aView) {
        super(aView);
    }

    /**
     * Only courseNo is needed. The tag list comes back as a List of PaperTopicTagsBean, and no
     * loading indicator is shown.
     */
    public void getThesisTopicTagsList(String courseNo) {
        Map<String, Object> paramMap = new ParamUtil("courseNo")
                .setValues(courseNo)
                .getParamMap();
        addSubscription(apiService.getThesisTopicTagsList(paramMap), new ApiCallBack<List<PaperTopicTagsBean>>() {
            @Override
            public void onSuccess(List<PaperTopicTagsBean> model) {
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

    /**
     * Uses the same parameters and endpoint as the option presenter's topic query, with pageSize
     * fixed at 10. Unlike that query, it shows loading first and hides it in onComplete.
     */
    public void getThesisTopicPagedList(String courseNo, String tagNo, String topicTitle, int pageNo) {
        aView.showLoading();
        Map<String, Object> paramMap = new ParamUtil("courseNo", "tagNo", "topicTitle", "pageNo", "pageSize")
                .setValues(courseNo, tagNo, topicTitle, pageNo, 10)
                .getParamMap();
        addSubscription(apiService.getThesisTopicPagedList(paramMap), new ApiCallBack<PaperTopicListBean>() {
            @Override
            public void onSuccess(PaperTopicListBean model) {
                aView.getTopicDataSuccess(model);
            }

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

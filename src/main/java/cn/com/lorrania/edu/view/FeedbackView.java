/*
 * View callbacks for the feedback screen: an uploaded file URL, the unread count, the feedback
 * list, the newly added feedback and the available feedback types, with onError taking an error
 * string for failures.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AddFeedbackBean;
import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.module.FeedbackTypeBean;
import cn.com.lorrania.edu.module.NotReadCountBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface FeedbackView extends BaseView{
    void onUploadFileNewSuccess(String url);

    void onError(String error);

    void onNotReadCountSuccess(NotReadCountBean bean);

    void onFeedbackListSuccess(List<FeedbackListBean.FeedbackListData> list);

    void onFeedbackSuccess(AddFeedbackBean data);

    void onFeedbackTypeSuccess(List<FeedbackTypeBean> list);
}

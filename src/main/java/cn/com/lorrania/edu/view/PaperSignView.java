/*
 * Callbacks for the URL of an uploaded file and for a completed review-draft update.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface PaperSignView extends BaseView {
    void onUploadFileNewSuccess(String url);

    void onUpdateReviewDraftSuccess();


}

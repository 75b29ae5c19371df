/*
 * One no-argument callback that signals the review draft was updated successfully.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface PaperUpReviewView extends BaseView {


    void onUpdateReviewDraftSuccess();
}

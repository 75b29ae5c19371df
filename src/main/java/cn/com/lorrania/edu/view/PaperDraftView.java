/*
 * Same callback pair as the preview contract: a loaded PaperDraftBean, then a no-argument success
 * signal for submitting a review.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PaperDraftBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PaperDraftView extends BaseView {

    void getDataSuccess(PaperDraftBean logBean);

    void studentSubmitReviewSuccess();

}

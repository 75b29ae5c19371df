/*
 * Callbacks that deliver a loaded PaperDraftBean, plus a no-argument signal that the student's
 * review submission succeeded.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PaperDraftBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PaperDraftPreviewView extends BaseView {

    void getDataSuccess(PaperDraftBean logBean);
    void studentSubmitReviewSuccess();

}

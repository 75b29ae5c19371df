/*
 * Callbacks for a screen that loads complaint types, receiving either the list or a failure signal
 * with no details.
 */
package com.tencent.qcloud.tim.uikit.app.view;

import com.tencent.qcloud.tim.uikit.app.module.ComplaintTypeBean;

import java.util.List;

public interface ComplaintView extends BaseView {
    void getComplaintTypeSuccess(List<ComplaintTypeBean> typeBeans);

    void getComplaintTypeFail();
}

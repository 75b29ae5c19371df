/*
 * Callbacks for a group notice screen: the notice list or a failure signal for it, and one single
 * notice.
 */
package com.tencent.qcloud.tim.uikit.app.view;

import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;

public interface GroupNoticeView extends BaseView {
    void getGroupNoticeListSuccess(GroupNoticeBean bean);

    void getGroupNoticeListFail();

    void getGroupNoticeSuccess(GroupNoticeBean.TIMNotification bean);
}

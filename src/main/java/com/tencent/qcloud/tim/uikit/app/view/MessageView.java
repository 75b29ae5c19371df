/*
 * Callbacks for a chat screen, receiving results for message filtering, ban checks in group and
 * private chats, a group's ban state, group notices and the group's banned-user list.
 */
package com.tencent.qcloud.tim.uikit.app.view;

import com.tencent.qcloud.tim.uikit.app.module.BanListBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupBanBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.module.IsBanBean;

public interface MessageView extends BaseView {
    void filterMessageSuccess(Object object);

    void getIsBanSuccess(IsBanBean bean);

    void getIsBanByPrivateSuccess(IsBanBean bean);

    void groupIsBanSuccess(GroupBanBean bean);

    void getGroupNoticeListSuccess(GroupNoticeBean bean);

    void getGroupBanUserListSuccess(BanListBean bean);
}

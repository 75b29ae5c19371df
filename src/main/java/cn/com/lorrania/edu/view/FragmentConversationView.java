/*
 * Single view callback that receives a MessageCenterDataBean holding the notice list.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FragmentConversationView extends BaseView {
    void getNoticeListSuccess(MessageCenterDataBean data);
}

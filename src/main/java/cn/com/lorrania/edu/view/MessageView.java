/*
 * Callbacks for notice lists, system messages and message detail. getReadSuccess carries no data,
 * and no failure callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MsgSystemBean;
import cn.com.lorrania.edu.module.NoticeListBean;
import cn.com.lorrania.edu.module.NoticeMessageBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface MessageView extends BaseView {

    //获取通知消息列表成功
    void getNoticeListSuccess(NoticeListBean bean);

    //获取系统消息列表成功
    void getMsgListSuccess(MsgSystemBean bean);

    //获取详情消息成功
    void getNoticeMessageSuccess(NoticeMessageBean bean);

    void getReadSuccess();

}

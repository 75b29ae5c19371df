/*
 * Message-center callbacks: success carries a MessageCenterDataBean, and failure carries only a
 * String.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface MessageCenterDataView extends BaseView {

    //获取信息中心的数据
    void getMessageCenterDataSuccess(MessageCenterDataBean messageCenterDataBean);

    void getMessageCenterDataFail(String bean);
}

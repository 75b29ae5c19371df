/*
 * Callback contract through which the implementer receives an orderSn and money pair as strings,
 * an UploadImageBean, or a MessageCenterDataBean of notices.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface NonDegreeView extends BaseView {

    void getDataSuccess(String orderSn,String money);

    void onImgSuccess(UploadImageBean bean);

    void getNoticeListSuccess(MessageCenterDataBean noticeBean);
}

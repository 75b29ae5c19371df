/*
 * A single callback that delivers a NoticeInfoBean. No failure callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.NoticeInfoBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface MessageInfoView extends BaseView {

    //获取详情消息成功
    void getDataSuccess(NoticeInfoBean bean);


}

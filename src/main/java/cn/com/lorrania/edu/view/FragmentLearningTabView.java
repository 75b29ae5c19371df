/*
 * A single callback through which a learning tab receives a MessageCenterDataBean.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FragmentLearningTabView extends BaseView {

    void getNoticeListSuccess(MessageCenterDataBean bean);

}

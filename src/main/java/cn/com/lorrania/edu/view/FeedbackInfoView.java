/*
 * Single view callback that receives feedback details as a FeedbackInfoBean.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.FeedbackInfoBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FeedbackInfoView extends BaseView{
    void getInfoSuccess(FeedbackInfoBean bean);
}

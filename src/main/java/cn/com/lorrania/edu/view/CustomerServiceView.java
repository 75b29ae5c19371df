/*
 * View callbacks for customer service: a voice result arrives with its accompanying text, and
 * member data arrives as a plain string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.RecVoiceBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface CustomerServiceView extends BaseView{
    void getDataSuccess(RecVoiceBean bean,String text);


    void getMemberSuccess(String text);
}

/*
 * Callbacks for a sent code, with its message, and for a login that yields a MemberBean.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface SmsLoginView extends BaseView {

    void sendCodeSuccess(String msg);

    void loginSuccess(MemberBean memberBean);
}

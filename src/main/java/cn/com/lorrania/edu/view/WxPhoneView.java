/*
 * Callbacks for binding a phone during WeChat login: a code-sent notice, then login success with
 * the member or a bare failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface WxPhoneView extends BaseView {
    //发送验证码成功
    void sendCodeSuccess(String msg);
    void wxLoginSuccess(MemberBean member);
    void wxLoginFail();
}

/*
 * Callbacks for login results: a member bean with an autoLogin flag, a unified-login bean, a login
 * configuration, and wx login success or a failure with no message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.LoginConfiguration;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.UnifiedLoginBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface LoginView extends BaseView {

    /**
     * The boolean is passed along with the member bean so the implementer can branch on it.
     */
    void loginSuccess(MemberBean memberBean, boolean autoLogin);

    void unifiedLoginSuccess(UnifiedLoginBean Bean);


    void loginConfigurationSuccess(LoginConfiguration memberBean);

    void wxLoginSuccess(MemberBean memberBean);

    void wxLoginFail();

}

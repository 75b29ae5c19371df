/*
 * Single callback that delivers the MemberBean produced by a successful login.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface SelectAccountNumberView extends BaseView {
    void loginSuccess(MemberBean registerBean);
}

/*
 * Two success/failure pairs: an update check that yields an AndroidUpdateBean, and a sign-out that
 * yields a MemberBean; both failures pass a message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AndroidUpdateBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface SettingView extends BaseView {

    void checkSuccess(AndroidUpdateBean androidBean);
    void checkFail(String msg);

    void signOutSuccess(MemberBean bean);
    void signOutFail(String msg);

}

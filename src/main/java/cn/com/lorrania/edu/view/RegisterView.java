/*
 * Callbacks for a code being sent, which carries a message, and for a registration result passed
 * as Object.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface RegisterView extends BaseView {

    void sendCodeSuccess(String msg);

    void registerSuccess(Object data);
}

/*
 * View callbacks that report a sent code and a password update, each as a string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface ForgetPsdView  extends BaseView {
    void sendCodeSuccess(String bean);
    void updateSuccess(String bean);
}

/*
 * Single view callback that reports a password update, with its result as a bare Object.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface ForgetPsdSaveView  extends BaseView {
    void updateSuccess(Object bean);
}

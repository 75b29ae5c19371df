/*
 * Study number change screen callbacks: one for a sent verification code and one for the final
 * update.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.view.base.BaseView;

public interface UpdateStudyNumView extends BaseView {
    void updateSuccess(Object o);
    void sendCodeSuccess(String msg);
}

/*
 * View callbacks for the application notice screen: one receives the basics bean, and two receive
 * an ApplyInfoBean after submit or save.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ApplyBasicsVoBean;
import cn.com.lorrania.edu.module.ApplyInfoBean;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 报考须知
 */
public interface ApplyView extends BaseView{
    void getDataSuccess(ApplyBasicsVoBean bean);

    void submitRegisterSuccess(ApplyInfoBean bean);

    void saveRegisterSuccess(ApplyInfoBean bean);
}

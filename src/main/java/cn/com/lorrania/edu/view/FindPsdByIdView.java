/*
 * Single view callback that receives a list of SelectMemberNoBean from the security check done
 * before a password change.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.SelectMemberNoBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface FindPsdByIdView extends BaseView {

    void securityCheckBeforeChangePassSuccess(List<SelectMemberNoBean> bean);
}

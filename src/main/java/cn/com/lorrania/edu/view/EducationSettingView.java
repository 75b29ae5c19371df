/*
 * View callbacks for a settings screen: the right-side menu arrives as a MenuListBean, and terms
 * arrive as a list of TermBean.Term.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface EducationSettingView extends BaseView {

    /**
     * 获取右侧菜单列表
     */
    void getMenuListSuccess(MenuListBean bean);


    /**
     * 获取学期列表
     */
    void getTermListSuccess(List<TermBean.Term> data);
}

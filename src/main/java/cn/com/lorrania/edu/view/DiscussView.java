/*
 * Single view callback that receives a DiscussBean; no failure callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.DiscussBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface DiscussView  extends BaseView{
    /**
     * 讨论数据
     */
    void getDataSuccess(DiscussBean bean);
}

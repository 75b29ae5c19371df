/*
 * Callbacks for a member exam screen that deliver exam info and a term list. No failure callback
 * is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MyExamInfoBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface MemberExamView extends BaseView {

    //获取数据
    void getInfoSuccess(MyExamInfoBean bean);

    void getDataSuccess(List<TermBean.Term> bean);
}

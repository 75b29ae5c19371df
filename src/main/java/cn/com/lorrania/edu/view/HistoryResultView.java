/*
 * A single callback that delivers a list of TermBean.Term entries. No failure path is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface HistoryResultView extends BaseView {

    void getDataSuccess(List<TermBean.Term> bean);
}

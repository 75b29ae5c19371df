/*
 * Single callback that delivers the term list as TermBean.Term entries to the implementing view.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface TermListView extends BaseView {
    void getTermListSuccess(List<TermBean.Term> termList);
}

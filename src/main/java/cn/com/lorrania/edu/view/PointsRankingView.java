/*
 * Declares two overloads named getDataSuccess, and Java picks one at compile time from the
 * argument type: one takes a TermBean, the other a PointsRankingBean.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.PointsRankingBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface PointsRankingView extends BaseView {
    void getDataSuccess(TermBean data);
    /**
     * A bare null argument matches both overloads, so such a call needs a cast to compile.
     */
    void getDataSuccess(PointsRankingBean data);
}

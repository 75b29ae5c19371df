/*
 * View callbacks for credit screens: credit detail, earned points, a term list and one failure
 * message callback.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CreditBean;
import cn.com.lorrania.edu.module.CreditMyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface CreditView extends BaseView {
    /**
     * 学分明细
     */
    void getDataSuccess(CreditBean data);

    void getDataFail(String msg);

    /**
     * 我的实得积分
     */
    void getMyIntegralInfoSuccess(CreditMyBean data);

    /**
     * 学期列表
     */
    void getDataSuccess(List<TermBean.Term> data);
}

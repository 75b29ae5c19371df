/*
 * Score callbacks: a list of RecordBean on success, a no-argument failure, the terms as
 * TermBean.Term entries, and an AverageBean.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AverageBean;
import cn.com.lorrania.edu.module.RecordBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface ScoreInquiryView extends BaseView {
    void getDataSuccess(List<RecordBean> recordList);
    void getDataFail();

    void getTermSuccess(List<TermBean.Term> termList);

    void getAverageSuccess(AverageBean averageBean);
}

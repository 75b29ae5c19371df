/*
 * View callbacks with two separate success and failure pairs: one pair for SignExamBean data and
 * one for a list of NoticeBean.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.module.SignExamBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface ExamNoticeListView extends BaseView{
    void getDataSuccess(SignExamBean bean);
    void getDataFail(String msg);

    void getNoticeSuccess(List<NoticeBean> data);
    void getNoticeFail(String msg);
}

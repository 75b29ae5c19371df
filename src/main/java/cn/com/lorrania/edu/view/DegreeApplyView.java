/*
 * View callbacks for degree applications: the detail arrives as a DegreeInfoBean, submission
 * returns a message, and onError carries an error string.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 学位申请
 */
public interface DegreeApplyView extends BaseView {

    void getDegreeApplyDetailSuccess(DegreeInfoBean bean);

    void submitDegreeApplySuccess(String msg);

    void onError(String error);
}

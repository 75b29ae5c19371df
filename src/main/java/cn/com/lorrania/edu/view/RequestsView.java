/*
 * Broad callback contract: each request kind gets its own success method carrying a typed bean.
 * Failure is reported through a no-argument onFail, a message-bearing onError, or a dedicated
 * graduation-type failure.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ApplyIconListBean;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.GraduationtypeBean;
import cn.com.lorrania.edu.module.LeaveSchoolBean;
import cn.com.lorrania.edu.module.RequestsBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface RequestsView extends BaseView {
    void onGetMemberApplyPageSuccess(RequestsBean requestsBean);

    void onStudentInfoSuccess(StudentInfoBean bean);

    void onApplyIconSuccess(List<ApplyIconListBean> bean);

    /**
     * Delivers an ApplyOffonBean together with a separate int id.
     */
    void onCheckTypeAndPopSuccess(ApplyOffonBean bean,int Id);

    /**
     * Like the callback above, but it pairs the ApplyOffonBean with a message instead of an id.
     */
    void onCheckTypeSuccess(String msg,ApplyOffonBean bean);

    void onRemoveSuccess();

    void onFail();
    void onError(String msg);

    void onShowGtypeResultSuccess(GraduationtypeBean bean);

    void onDegreeSuccess(DegreeInfoBean bean);

    void onGraduationSuccess(GraduationInfoBean bean);

    /**
     * Failure counterpart to onShowGtypeResultSuccess, and it carries no details.
     */
    void onShowGtypeResultFail();

    void onReminderSuccess();

    void onLeaveSchoolSuccess(LeaveSchoolBean bean);
}

/*
 * Callbacks for a my-exam screen: exam lists overall and per course, the next exam, an
 * announcement check, course and term lists, a record status change, messages and grades. Failures
 * come through getDataFail with a message, except the next-exam lookup, which has its own
 * getNextExamFail.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CourseByTermBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.MyExamBean;
import cn.com.lorrania.edu.module.MyExamByCourseBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.VerificationAnnouncementBean;
import cn.com.lorrania.edu.module.gradeBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface FragmentMyExamView extends BaseView {

    //获取数据成功
    void getDataSuccess(MyExamBean bean);

    void getDataByCourseSuccess(MyExamByCourseBean bean);

    void getNextExamSuccess(StudyBean.ExercisesExams bean);

    /**
     * It carries no message, so the call alone is the signal.
     */
    void getNextExamFail();

    void verificationAnnouncementSuccess(VerificationAnnouncementBean bean);

    //获取失败信息
    void getDataFail(String msg);

    void getCourseListSuccess(List<CourseByTermBean> bean);

    void getTermListSuccess(List<TermBean.Term> bean);

    /**
     * The result is a plain Object, with no typed data.
     */
    void modifyRecordStatusSuccess(Object bean);

    void getNoticeListSuccess(MessageCenterDataBean bean);

    void getSuccess(List<gradeBean> bean);
}

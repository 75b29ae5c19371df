/*
 * Callbacks for a member-apply form: term and city-area lists, paged data items and work-flow
 * lists tagged with an int type, file uploads, submission, saved apply data and student info.
 * onError is the only failure path.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.CityAreaBean;
import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.module.MemberApplyBean;
import cn.com.lorrania.edu.module.StudentInfoBean;
import cn.com.lorrania.edu.module.SubmitApplyBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface MemberApplyView extends BaseView {

    void onError(String msg);

    //获取学期列表成功
    void getTermListSuccess(List<TermBean.Term> jsonArray);

    //获取省列表成功
    void getCityAreaListSuccess(List<CityAreaBean> jsonArray);

    /**
     * The int type comes back with the page, so one callback can serve several data-item requests.
     */
    void onGetDataItemPageSuccess(DataItemBean bean, int type);

    /**
     * The boolean comes back with the file ids, so one callback can serve uploads that the
     * implementer must tell apart.
     */
    void onUploadFileNewSuccess(String fileIds, boolean isPic);

    void onSubmitApplySuccess(SubmitApplyBean bean);

    void onGetMemberApplySuccess(MemberApplyBean bean);

    void onStudentInfoSuccess(StudentInfoBean bean);

    void onWorkFlowSuccess(List<WorkFlowBean> bean, int type);
}

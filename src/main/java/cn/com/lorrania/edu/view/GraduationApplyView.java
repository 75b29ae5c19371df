/*
 * Callbacks for a graduation-apply screen: a file upload that returns a String, picture and form
 * submissions, the apply detail, member-apply data, and a work-flow list tagged with an int type.
 * onError is the only failure callback.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.MemberApplyBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface GraduationApplyView extends BaseView {

    void onError(String msg);

    void onUploadFileNewSuccess(String bean);

    /**
     * Picture submission reports success with no payload, unlike submitGraduateApplySuccess.
     */
    void submitGraduateApplyPicsSuccess();

    void submitGraduateApplySuccess(String bean);

    void getGraduateApplyDetailSuccess(GraduationInfoBean bean);

    void onGetMemberApplySuccess(MemberApplyBean bean);

    void onWorkFlowSuccess(List<WorkFlowBean> bean, int type);
}

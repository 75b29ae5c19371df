/*
 * View callbacks for the enrollment fragment, covering uploaded certificate data, identity
 * authentication, registration info, application progress and payment info. Every lookup except
 * authentication has a success callback and a matching failure callback that takes a message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AbListBean;
import cn.com.lorrania.edu.module.ApplyProgressListBean;
import cn.com.lorrania.edu.module.ApplyResgisterInfoBean;
import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FragmentEnrollmentView extends BaseView {
    /**
     * 获取学员上传证件信息数据
     */
    void getDataSuccess(AbListBean bean);

    /**
     * 获取学员上传证件信息错误信息
     */
    void getDataFail(String msg);

    /**
     * regMemberIdAuth 身份认证判断
     */
    void regMemberIdAuthSuccess(Object data);

    /**
     * getRegisterInfo 获取注册信息
     */
    void getRegisterInfoSuccess(ApplyResgisterInfoBean data);

    /**
     * getRegisterInfo 获取注册信息错误回调
     */
    void getRegisterInfoFail(String msg);

    /**
     * getApplyProgress 获取报名进度
     */
    void getApplyProgressSuccess(ApplyProgressListBean data);

    /**
     * getApplyProgress 获取报名进度错误回调
     */
    void getApplyProgressFail(String msg);

    /**
     * 获取支付信息
     */
    void getPayInfoSuccess(OnlinePaymentBean data);

    /**
     * 获取支付信息错误回调
     */
    void getPayInfoFail(String msg);

}

/*
 * View callbacks for enrollment: certificate data, ID card recognition, image and head uploads,
 * identity authentication, and a failure message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AbListBean;
import cn.com.lorrania.edu.module.IdCardBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface EnrollmentView extends BaseView{

    void getDataFail(String msg);

    void getDataSuccess(AbListBean bean);

    void onCardSuccess(IdCardBean bean);

    void onImgSuccess(UploadImageBean bean);

    void onHeadSuccess(UploadImageBean bean);

    /**
     * 身份认证
     */
    void regMemberIdAuthSuccess(Object data);




}

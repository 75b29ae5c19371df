/*
 * Single callback that delivers a StudyInfoBean to the implementing view on success.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.StudyInfoBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface StudyInfoView extends BaseView {
    void getDataSuccess(StudyInfoBean studyBean);
}

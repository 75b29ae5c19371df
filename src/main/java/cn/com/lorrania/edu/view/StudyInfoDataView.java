/*
 * Single callback that delivers a StudyInfoDataBean to the implementing view.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.StudyInfoDataBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface StudyInfoDataView extends BaseView {

    void getStudyFirstInfoSuccess(StudyInfoDataBean bean);

}

/*
 * Callbacks that deliver an AudioListBean, a StudyDataBan when a study-data log call succeeds, and
 * a success or failure signal for ending that log.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AudioListBean;
import cn.com.lorrania.edu.module.StudyDataBan;
import cn.com.lorrania.edu.view.base.BaseView;

public interface StudyDataView extends BaseView {

    void getListenAudioListSuccess(AudioListBean bean);

    void studyDataLogSuccess(StudyDataBan bean);

    void studyDataLogEndSuccess();
    void studyDataLogEndFail();
}

/*
 * Screen callbacks that receive a learner's study track or a failure message, alongside the
 * inherited loading show and hide hooks.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface TimeLineView extends BaseView {
    void getMyStudyTrackSuccess(StudyTrackBean studyTrackBean);
    void getDataFail(String msg);
}

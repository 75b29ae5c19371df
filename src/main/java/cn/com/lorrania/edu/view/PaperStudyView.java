/*
 * Single success callback that hands the implementer a list of LessonInformationBean records.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.LessonInformationBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface PaperStudyView extends BaseView {

    void getDataSuccess(List<LessonInformationBean> lessonInformationBeans);
}

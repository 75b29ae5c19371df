/*
 * Callbacks for a learning screen. It shares the learning, progress and banner signatures with
 * FragmentLearningEducationView and adds a message-center callback, and only learning data has a
 * failure callback.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FragmentLearningView extends BaseView {


    //获取数据失败
    void getStudyLearningDataFail(String msg);

    void getStudyLearningDataSuccess(StudyLearningBean bean);

    void getStudyProgressDataSuccess(StudyProgressBean bean);

    void getBannerByMajorSuccess(String bean);

    void getNoticeListSuccess(MessageCenterDataBean bean);
}

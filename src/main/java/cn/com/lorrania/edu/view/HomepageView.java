/*
 * Success-only callbacks for a homepage: learning data, study track and member-center data, each
 * with its own bean type. No failure callback is declared.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface HomepageView extends BaseView {

    void getStudyLearningDataSuccess(StudyLearningBean bean);

    void getMyStudyTrackSuccess(StudyTrackBean bean);

    void memberCenterSuccess(MemberBean memberBean);

}

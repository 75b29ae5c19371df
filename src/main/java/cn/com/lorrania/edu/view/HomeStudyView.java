/*
 * Success and failure callbacks for a study screen, carrying a StudyBean or a message.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface HomeStudyView extends BaseView {

    void getDataSuccess(StudyBean bean);
    void getDataFail(String msg);

}

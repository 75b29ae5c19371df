/*
 * Callbacks for a study tree: loading a StudyTreeBean, fetching an AdditionalDataBean, and three
 * update operations whose success results arrive untyped as Object.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.AdditionalDataBean;
import cn.com.lorrania.edu.module.StudyTreeBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface StudyTreeView extends BaseView {

    void getTreeDataSuccess(StudyTreeBean info);

    void getTreeDataFail(String msg);

    void updateSuccess(Object o);
    void updateFail(String msg);

    void getAdditionalDataSuccess(AdditionalDataBean data);

    void updateVideoCurrentSuccess(Object o);
    /**
     * Unlike the other failures here, this one passes an Object rather than a message string.
     */
    void updateVideoCurrentFail( Object o);

    void updateTimeSuccess(Object o);
    void updateTimeFail(String msg);
}

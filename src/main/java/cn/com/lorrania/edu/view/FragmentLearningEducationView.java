/*
 * Callbacks for a learning-education screen: learning and progress data, point-shop and banner
 * results as raw Strings, icon lists tagged with an int type, and a menu list. Only learning data
 * has a failure callback.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.view.base.BaseView;

public interface FragmentLearningEducationView extends BaseView {


    //获取数据失败
    void getStudyLearningDataFail(String msg);

    void getStudyLearningDataSuccess(StudyLearningBean bean);

    void getStudyProgressDataSuccess(StudyProgressBean bean);

    void getPointShopSuccess(String bean);

    void getBannerByMajorSuccess(String bean);

    void getIconsListSuccess(int type, IconsListBean bean);

    void getMenuListSuccess(MenuListBean bean);
}

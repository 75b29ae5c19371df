/*
 * Declares the callbacks a home screen implements to receive each home-page result: page data,
 * hotspot ads, notices, pendants, recommendations, majors, sign-in and integral results, member
 * data, several study summaries, icon lists, message-center data and config. There are only two
 * failure callbacks, getDataFail and saveUserIntegralFail, so a failure that arrives through
 * getDataFail carries just a message and does not say which request it belongs to.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.module.HotspotAdDataBean;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.LoginupdataBean;
import cn.com.lorrania.edu.module.MajorListBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.NewNoticeBean;
import cn.com.lorrania.edu.module.PendantBean;
import cn.com.lorrania.edu.module.PoplNoticeBean;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.module.ScrollNoticeBean;
import cn.com.lorrania.edu.module.SignInBean;
import cn.com.lorrania.edu.module.StudyExamingBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyOpenCourseBean;
import cn.com.lorrania.edu.module.StudyPointBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface FragmentHomeView extends BaseView {

    //获取数据成功
    void getDataSuccess(HomePageBean bean);

    void getHotspotAdDataSuccess(HotspotAdDataBean bean);

    /**
     * This overloads getDataSuccess above. Java chooses the version by the argument's static type,
     * so a List of NewNoticeBean comes here and a HomePageBean goes to the other one.
     */
    void getDataSuccess(List<NewNoticeBean> beans);

    void getUpdataSuccess(LoginupdataBean infoBean);

    void getScrollNoticeSuccess(List<ScrollNoticeBean> bean);

    void getPoplNoticeSuccess(List<PoplNoticeBean> bean);

    //获取数据失败
    void getDataFail(String msg);

    void getPendantDataSuccess(PendantBean bean);

    void getTeacherDataSuccess(List<RecommendBean> bean);

    void getMajorDataSuccess(MajorListBean bean);

    void getsingleInDatesSuccess(SignInBean bean);

    /**
     * It takes the same SignInBean type as getsingleInDatesSuccess, so only the method being
     * called separates the two results.
     */
    void saveUserIntegralSuccess(SignInBean bean);

    void saveUserIntegralFail(String msg);

    void memberCenterSuccess(MemberBean jsonObject);

    void getStudyProgressDataSuccess(StudyProgressBean bean);

    void getStudyLearningDataSuccess(StudyLearningBean bean);

    void getStudyExamingDataSuccess(StudyExamingBean bean);

    void getStudyOpenCourseDataSuccess(StudyOpenCourseBean bean);

    void getStudyPointDataSuccess(StudyPointBean bean);

    /**
     * The int type is passed with the bean so one callback can serve several icon-list requests,
     * and the implementer can branch on it.
     */
    void getIconsListSuccess(int type, IconsListBean bean);

    /**
     * The result arrives as a raw String, not a parsed bean.
     */
    void getPointShopSuccess(String bean);

    void getNoticeListSuccess(MessageCenterDataBean bean);

    void getConfigSuccess(ConfigBean bean);

    /**
     * It takes no data, so the call itself is the whole signal.
     */
    void onNeedPay();
}

/*
 * Callbacks for a member screen: member-center data, point shop, term list, menus, messages, study
 * track, a menu-hide config, and the results of member removal and sign-out.
 */
package cn.com.lorrania.edu.view;

import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.ParamConfBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.view.base.BaseView;

import java.util.List;

public interface FragmentMemberView extends BaseView {

    //获取会员中心的数据
    void memberCenterSuccess(MemberBean memberBean);

    void getPointShopSuccess(String bean);

    void getTermListSuccess(List<TermBean.Term> bean);

    void getMenuListSuccess(MenuListBean bean);

    void getNoticeListSuccess(MessageCenterDataBean bean);

    /**
     * The result comes as a plain Object, so no typed data is available here. A removal failure
     * goes to removeMemberFail instead.
     */
    void removeMemberSuccess(Object bean);

    void removeMemberFail(String msg);

    /**
     * Sign-out success delivers a MemberBean, while signOutFail below gets only a String.
     */
    void signOutSuccess(MemberBean bean);


    void signOutFail(String bean);

    void getMyStudyTrackSuccess(StudyTrackBean bean);

    void getMyMenuHideSuccess(ParamConfBean bean);
}

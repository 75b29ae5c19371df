/*
 * Binds menu entries to list cells that show a name, an optional remote icon and one of two
 * divider views, and routes each cell tap by the entry's module string. On a tap, the stored
 * "member" object is read from SPUtil, and most branches then pass ButtonUtils.isFastDoubleClick
 * and hasCourseMember before they open a screen, show a dialog or post an event. hasCourseMember
 * is the shared gate: it reads the member again and allows only login type "0". It sends a missing
 * member to the login screen and shows a tip dialog for types "1" and "2". Security, Help,
 * JunShiYuanChengJiaoYu and the three link-based modules skip that gate.
 */
package cn.com.lorrania.edu.adapter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.ui.activities.BenScoreListActivity;
import cn.com.lorrania.edu.ui.activities.CacheActivity;
import cn.com.lorrania.edu.ui.activities.CertificateListActivity;
import cn.com.lorrania.edu.ui.activities.CreditActivity;
import cn.com.lorrania.edu.ui.activities.CustomerActivity;
import cn.com.lorrania.edu.ui.activities.EducationSettingActivity;
import cn.com.lorrania.edu.ui.activities.ExamNoticeListActivity;
import cn.com.lorrania.edu.ui.activities.FeedbackActivity;
import cn.com.lorrania.edu.ui.activities.HelpActivity;
import cn.com.lorrania.edu.ui.activities.InvoiceListActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.PrivacyActivity;
import cn.com.lorrania.edu.ui.activities.ScoreListActivity;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mobile.auth.gatewayauth.utils.ReflectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberIconsAdapter extends BaseQuickAdapter<MenuListBean.Menu, BaseViewHolder> {
    private Context mContext;
    private List<MenuListBean.Menu> mData = new ArrayList<>();
    private OnClickListener onClickListener;

    public MemberIconsAdapter(int layoutResId, List<MenuListBean.Menu> data, Context context, OnClickListener onClickListener) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MenuListBean.Menu bean) {
        // Appending "" turns a null menu name into the text "null" instead of passing null to
        // setText.
        helper.setText(R.id.tv_name, bean.getMenuName() + "");

        ImageView icon = helper.getView(R.id.iv_icon);

        // With a null icon no Glide load is started and the ImageView is left as it is.
        if (bean.getMenuIcon()!=null){
            Glide.with(mContext).load(bean.getMenuIcon()).into(icon);
        }

        RelativeLayout layout = helper.getView(R.id.rl_layout);

        // One listener is set per bind and captures this row's bean, so a tap always acts on the
        // entry currently shown in the cell.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read once per tap, so the branches see the member stored at tap time; it may be
                // null, which the link-based branches test directly and the others leave to
                // hasCourseMember.
                final MemberBean member = SPUtil.getObject("member", MemberBean.class);
                // getModule() must not be null, because a switch on a null String throws; strings
                // not listed here fall to the default branch.
                switch (bean.getModule()){
                    case "Ruxuetongzhishu":
                        // When ButtonUtils.isFastDoubleClick reports true for this view id, the
                        // tap is dropped before any check or navigation.
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        // hasCourseMember returns false after it has already shown the login
                        // screen or a tip dialog, so this branch just stops.
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        Intent intent = new Intent(getContext(), ExamNoticeListActivity.class);
                        Intent i = new Intent();
                        ComponentName cn = new ComponentName(getContext(), "cn.com.lorrania.edu.ui.activities.ExamNoticeListActivity");
                        i.setComponent(cn);
                        // The notice list is started with the extra "type" set to "0".
                        intent.putExtra("type", "0");
                        getContext().startActivity(intent);
                        break;
                    case "Wodefapiao":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        getContext().startActivity(new Intent(getContext(), InvoiceListActivity.class));
                        break;
                    case "Wodehuancun":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        getContext().startActivity(new Intent(getContext(), CacheActivity.class));
                        break;
                    case "Wodechengji":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        // A member whose major type is "0" gets BenScoreListActivity; an empty,
                        // null or any other major type gets ScoreListActivity.
                        if (EmptyUtils.isNotEmpty(member.getMajorType()) && "0".equals(member.getMajorType())) {
                            getContext().startActivity(new Intent(getContext(), BenScoreListActivity.class));
                        } else {
                            getContext().startActivity(new Intent(getContext(), ScoreListActivity.class));
                        }

                        break;
                    case "Gerenshenqing":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        // Reuses the intent and cn variables declared in the first case, since all
                        // cases share one switch scope; the target activity is named by its
                        // class-name string rather than a class literal.
                        intent = new Intent();
                        cn = new ComponentName(getContext(),"cn.com.lorrania.edu.ui.activities.RequestsActivity");
                        intent.setComponent(cn);
                        getContext().startActivity(intent);
                        // The TimeEvent is posted on RxBus after the activity is started, with the
                        // fixed tag "MAIN6" and a fresh serial number from StringUtils.
                        RxBus.getInstance().post(new TimeEvent(true, "MAIN6", StringUtils.getSerialNo()));

                        break;
                    case "Wodezhengshu":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        getContext().startActivity(new Intent(getContext(), CertificateListActivity.class));
                        break;
                    case "Wodebanzhuren":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        // The head-teacher dialog receives the WeChat URL, null for the next
                        // argument, then mobile, email, name and message, all read from the
                        // member's head-teacher info.
                        DialogUtil.showHeadTeacherDialog(ReflectionUtils.getActivity(),member.getHeadTeacherInfo().getTeacherWxUrl(),null,
                                member.getHeadTeacherInfo().getTeacherMobile(),member.getHeadTeacherInfo().getTeacherEmail(),
                                member.getHeadTeacherInfo().getTeacherName(),member.getHeadTeacherInfo().getMessage());
                        break;
                    case "Xuexijifen":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        getContext().startActivity(new Intent(getContext(), CreditActivity.class));
                        break;
                    case "Customer":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        getContext().startActivity(new Intent(getContext(), CustomerActivity.class));
                        break;
                    case "Security":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        // Security opens PrivacyActivity without a member check, so it works for
                        // users who are logged out.
                        getContext().startActivity(new Intent(getContext(), PrivacyActivity.class));
                        break;
                    case "Help":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        getContext().startActivity(new Intent(getContext(), HelpActivity.class));
                        break;
                    case "Feedback":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;
                        getContext().startActivity(new Intent(getContext(), FeedbackActivity.class));
                        break;
                    case "ZhongShenXueXi":
                    case "BingJiaoShi":
                        // These entries need a non-empty menu link; with no link the tap does
                        // nothing, and this path has no double-click guard.
                        if (!EmptyUtils.isNotEmpty(bean.getMenuLink())) return;
                        Intent no = null;
                        // A logged-in member opens the link in NonDegreeActivity; with no stored
                        // member the login screen opens instead.
                        if (member !=null){
                            no = new Intent(getContext(), NonDegreeActivity.class);
                            no.putExtra("url", bean.getMenuLink());
                            getContext().startActivity(no);
                        }else {
                            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                        break;
                    case "JiFenShangCheng":
                        if (!EmptyUtils.isNotEmpty(bean.getMenuLink())) return;
                        Intent jfs = null;
                        if (member !=null){
                            jfs = new Intent(getContext(), NonDegreeActivity.class);
                            // Unlike the branch above, the link is first passed through
                            // HomeIconsUtil.getRealUrl together with the member before it is
                            // handed to NonDegreeActivity.
                            jfs.putExtra("url", HomeIconsUtil.getRealUrl(bean.getMenuLink(),member));
                            getContext().startActivity(jfs);
                        }else {
                            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                        }
                        break;
                    case "JunShiYuanChengJiaoYu":
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        getContext().startActivity(new Intent(getContext(), EducationSettingActivity.class));
                        break;
                    case "Wodejiaofei":
                    // Wodejiaofei and every unlisted module end here: after both guards, a
                    // non-empty menu link opens in NonDegreeActivity; an empty link makes the tap
                    // do nothing.
                    default:
                        if (ButtonUtils.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        if (!hasCourseMember(ReflectionUtils.getActivity())) return;

                        if (EmptyUtils.isNotEmpty(bean.getMenuLink())){
                            Intent no1 = new Intent(getContext(), NonDegreeActivity.class);
                            no1.putExtra("url", bean.getMenuLink());
                            getContext().startActivity(no1);
                        }
                        break;
                }
            }
        });

        View msgTv = helper.getView(R.id.view_1);
        View msgTv1 = helper.getView(R.id.view_0);
        // isFirst equal to 1 shows view_1 and hides view_0; any other value, 0 included, shows
        // view_0 instead, so each cell has exactly one of the two visible.
        if (bean.getIsFirst()!=1){
            msgTv.setVisibility(View.GONE);
            msgTv1.setVisibility(View.VISIBLE);
        }else {
            msgTv.setVisibility(View.VISIBLE);
            msgTv1.setVisibility(View.GONE);
        }

    }

    /**
     * Gate for member-only entries: the result is true only for a stored member with login type
     * "0". A null member opens LoginActivity through act and returns false. Types "1" and "2" each
     * show a tip dialog and return false.
     */
    private  boolean  hasCourseMember(Activity act){
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member ==null){
            act.startActivity(new Intent(mContext, LoginActivity.class));
            return  false;
        }
        // Type "1" gets a tip asking the user to watch for enrolment news and become a formal
        // student; the confirm callback does nothing beyond closing.
        if ("1".equals(member.getLoginType())){
            DialogUtil.showTipDialog(act, "提示","请留意招生信息，成为正式学员体验完整功能", "知道了", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            return  false;
        }else if ("2".equals(member.getLoginType())){
            DialogUtil.showTipDialog(act, "提示","专业课程准备中，暂无学习数据", "知道了", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            return  false;
        }else if("0".equals(member.getLoginType())){
            return true;
        }
        // Any other login type, null included, returns false without showing anything, so the tap
        // appears to do nothing.
        return false;
    }

    /**
     * Callback type taking a string id; the adapter receives an instance in its constructor and
     * stores it.
     */
    public interface OnClickListener {
        void onClick(String id);
    }
}

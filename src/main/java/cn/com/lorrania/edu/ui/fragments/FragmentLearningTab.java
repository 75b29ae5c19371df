/*
 * Hosts a pager of learning pages under a row of four title tabs, and shows a login prompt instead
 * of the pager when no member is stored. initView builds the pages, asks the presenter for notices
 * and picks the starting tab from the stored member. It also subscribes to two RxBus events that
 * repeat those steps or show and hide the title bar. switchTitleTab is the one place that moves
 * the pager and styles the tab labels, and titleType keeps the chosen index so onVisible can
 * restore it. The presenter's result comes back through getNoticeListSuccess, and the
 * subscriptions and view bindings are released in onDestroyView.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.ShowLearingTabEvent;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.presenter.FragmentLearningTabPresenter;
import cn.com.lorrania.edu.ui.activities.CourseVoListActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MajorDetailActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.activities.StudyMoreTipDialog;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.utils.WXUtil;
import cn.com.lorrania.edu.view.FragmentLearningTabView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.transformer.CubeOutTransformer;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentLearningTab extends BaseFragment<FragmentLearningTabPresenter> implements FragmentLearningTabView {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_title)
    FrameLayout llTitle;
    @BindView(R.id.hScrollView)
    HorizontalScrollView horizontalScrollView;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_occupation)
    TextView tvOccupation;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_school_up)
    TextView tvSchoolUp;
    @BindView(R.id.iv_dot)
    TextView iv_dot;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.vp_paper)
    NoScrollViewPager viewPager;
    @BindView(R.id.gif_new)
    ImageView gifNew;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private Unbinder unbinder;
    private EasyPopup morePop;
    private MainFragmentAdapter fragmentAdapter;
    /**
     * Mirrors the "don't show again" radio in showStudyMoreTipDialog; it starts true and flips on
     * each tap of the radio.
     */
    private boolean radioChecked = true;
    /**
     * Pager index of the selected tab, from 0 to 3, matching the order of fragments; it is reused
     * by onVisible and by the update event.
     */
    private int titleType = 0;
    private FragmentLearningEducation fragmentLearningEducation;
    private FragmentLearningVocational fragmentLearningOccupation;
    private FragmentLearningTeacher fragmentLearningTeacher;
    private FragmentLearningSchoolUp fragmentLearningSchoolUp;
    /**
     * Both come from initView and are unsubscribed in onDestroyView, so the bus stops calling into
     * views that are gone.
     */
    private Subscription subscribe, tabSubcribe;
    /**
     * Position in this list is the page index, so index 0 is always the education page and
     * titleType must follow the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String url;
    /**
     * When false, only the education page is built, the title bar stays hidden and titleType is
     * forced to 0.
     */
    private boolean fragmentTitle = true;
    private boolean showViewTop = true;


    public FragmentLearningTab() {
    }

    /**
     * These flags live only in fields, not in the argument Bundle, so an instance the system
     * re-creates through the no-argument constructor gets both flags true.
     */
    public FragmentLearningTab(boolean fragmentTitle, boolean showViewTop) {
        this.fragmentTitle = fragmentTitle;
        this.showViewTop = showViewTop;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // container.
        View view = inflater.inflate(R.layout.fragment_learning_tab, null);
        // The Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected FragmentLearningTabPresenter createPresenter() {
        return new FragmentLearningTabPresenter(this);
    }

    @Override
    protected void initView() {
        // The pager and its adapter must exist before initShowTitleTab, because switchTitleTab
        // calls setCurrentItem on it.
        initViewPager();
        getMessageData();
        if (!fragmentTitle) {
            rlTitle.setVisibility(View.GONE);
        }
        if (!showViewTop) {
            viewTop.setVisibility(View.GONE);
        }

        initShowTitleTab();
        // Only events whose isUpdate is true trigger a refresh, which reloads notices, re-picks
        // the tab and re-runs the visibility logic; false events are ignored.
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class)
                .subscribe(new Action1<UpdateStudyEvent>() {
                    @Override
                    public void call(UpdateStudyEvent updateStudyEvent) {
                        if (updateStudyEvent.isUpdate()) {
                            getMessageData();
                            initShowTitleTab();
                            onVisible();
                        }
                    }
                });

        tabSubcribe = RxBus.getInstance().toObserverable(ShowLearingTabEvent.class).subscribe(new Action1<ShowLearingTabEvent>() {
            @Override
            public void call(ShowLearingTabEvent showLearingTabEvent) {
                // A fragment built with fragmentTitle false never shows its title bar, whatever
                // the event asks.
                if (showLearingTabEvent.isShowLearningTab() && fragmentTitle) {
                    rlTitle.setVisibility(View.VISIBLE);
                } else {
                    rlTitle.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 根据缴费情况,是否绑定专业，显示不同的界面
     */
    private void initShowTitleTab() {
        // Unpaid members get tab 2. Paid members with an empty school number or login type "1"
        // also get tab 2, and everyone else gets tab 3, including the case where no member is
        // stored at all. For example, paid with school number set and login type "0" gives 3.
        MemberBean bean = SPUtil.getObject("member", MemberBean.class);
        if (bean != null && bean.getPayAttr() != null && !bean.getPayAttr().isPay()) {
            titleType = 2;
        } else if (bean != null && (TextUtils.isEmpty(bean.getSchoolNumber()) || "1".equals(bean.getLoginType()))) {
            titleType = 2;
        } else {
            titleType = 3;
        }
        // Without a title row only one page exists, so any earlier choice is overridden to 0.
        if (!fragmentTitle) {
            titleType = 0;
        }
        switchTitleTab(titleType);
    }

    private void initViewPager() {
        // Clearing first keeps a repeat call from adding duplicate pages.
        fragments.clear();
        fragmentLearningEducation = new FragmentLearningEducation();
        fragments.add(fragmentLearningEducation);

        if (fragmentTitle) {
            fragmentLearningOccupation = new FragmentLearningVocational();
            fragmentLearningTeacher = new FragmentLearningTeacher();

            fragmentLearningSchoolUp = new FragmentLearningSchoolUp();

            fragments.add(fragmentLearningOccupation);
            fragments.add(fragmentLearningTeacher);
            fragments.add(fragmentLearningSchoolUp);
        }

        // The offscreen limit equals the page count (4 or 1), so every page stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The pages are handed to the activity's fragment manager rather than this fragment's
        // child manager.
        fragmentAdapter = new MainFragmentAdapter(getActivity().getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(fragmentAdapter);
    }

    private void getMessageData() {
        // The presenter is asked only when a member is stored; its answer arrives in
        // getNoticeListSuccess.
        if (getMemberBean() != null) {
            basePresenter.getNoticeList();
        }
    }

    private MemberBean getMemberBean() {
        return SPUtil.getObject("member", MemberBean.class);
    }


    @OnClick({R.id.ll_login, R.id.tv_login})
    void login() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @OnClick({R.id.iv_message})
    void goMessage() {
        if (getMemberBean() != null) {
            startActivity(new Intent(getContext(), MessageActivity.class));
            // Posts a TimeEvent with false and no tag, the opposite flag to the one onResume posts
            // with "MAIN1".
            RxBus.getInstance().post(new TimeEvent(false, null, null));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick({R.id.ll_kf})
    void goKf() {
        MemberBean bean = SPUtil.getObject("member", MemberBean.class);
        if (bean != null) {
            IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
            // The request is sent only when installed WeChat reports an API level at or above this
            // threshold; below it, the tap does nothing and shows no message.
            if (api.getWXAppSupportAPI() >= 671090490) {
                WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                // The corp id comes from the stored member, and the customer-service id is
                // appended to the URL by WXUtil.getKfid.
                req.corpId = bean.getAppId();
                req.url = "https://work.weixin.qq.com/kfid/" + WXUtil.getKfid(bean);
                api.sendReq(req);
            }
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick({R.id.tv_education, R.id.tv_occupation, R.id.tv_teacher, R.id.tv_school_up})
    void clickTitleTab(View view) {
        // Tab taps are ignored while no member is stored, so the selection stays where it was.
        if (getMemberBean() != null) {
            switch (view.getId()) {
                case R.id.tv_education:
                    titleType = 0;
                    // This is the rightmost scroll position: content width minus visible width,
                    // e.g. 900 px of labels in a 600 px view gives 300. Tapping education scrolls
                    // to the right end, and tapping the school-up tab scrolls back to 0.
                    int scrollX = horizontalScrollView.getChildAt(0).getWidth() - horizontalScrollView.getWidth();
                    horizontalScrollView.smoothScrollTo(scrollX, 0);
                    break;
                case R.id.tv_occupation:
                    titleType = 1;
                    break;
                case R.id.tv_teacher:
                    titleType = 2;
                    break;
                case R.id.tv_school_up:
                    titleType = 3;
                    horizontalScrollView.smoothScrollTo(0, 0);
                    break;
            }
            switchTitleTab(titleType);
        }

    }

    /**
     * 左右选项卡的选中状态
     *
     * @param type 0：学历教育；1：职业教育；2：带老师学；3：升学规划
     */
    private void switchTitleTab(int type) {
        // A missing value defaults to "", which falls into the single-title branch; only the
        // stored value "1" shows the tab row.
        String fxLOnOff = SPUtil.getString(SPUtil.FXLONOFF, "");
        if ("1".equals(fxLOnOff)) {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setEnabled(false);
            llTitle.setVisibility(View.VISIBLE);
            llTitle.setEnabled(true);
            viewPager.setCurrentItem(type);
            // Each branch draws the selected label white and bold on a coloured background and
            // resets the other three to gray, plain and no background.
            if (type == 1) {

                //设置默认字体样式
                tvEducation.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvEducation.setTypeface(Typeface.DEFAULT);
                tvEducation.setBackground(null);
                //设置当前标签设置样式
                tvOccupation.setTextColor(getContext().getResources().getColor(R.color.white));
                tvOccupation.setTypeface(Typeface.DEFAULT_BOLD);
                tvOccupation.setBackground(getContext().getDrawable(R.drawable.bg_3172f2));

                tvTeacher.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvTeacher.setTypeface(Typeface.DEFAULT);
                tvTeacher.setBackground(null);

                tvSchoolUp.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvSchoolUp.setTypeface(Typeface.DEFAULT);
                tvSchoolUp.setBackground(null);

                // The counter goes up by one each time tab 1 is styled, e.g. 0 becomes 1. That
                // includes repeat calls from onVisible and the update event, so it counts
                // showings, not only taps.
                int i = SPUtil.getInt(SPUtil.LEARN_NEW, 0);
                int newC = i + 1;
                SPUtil.put(SPUtil.LEARN_NEW, newC);

            } else if (type == 0) {
                tvEducation.setTextColor(getContext().getResources().getColor(R.color.white));
                tvEducation.setTypeface(Typeface.DEFAULT_BOLD);
                tvEducation.setBackground(getContext().getDrawable(R.drawable.bg_red_cc));

                tvOccupation.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvOccupation.setTypeface(Typeface.DEFAULT);
                tvOccupation.setBackground(null);

                tvTeacher.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvTeacher.setTypeface(Typeface.DEFAULT);
                tvTeacher.setBackground(null);

                tvSchoolUp.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvSchoolUp.setTypeface(Typeface.DEFAULT);
                tvSchoolUp.setBackground(null);

            } else if (type == 2) {

                tvEducation.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvEducation.setTypeface(Typeface.DEFAULT);
                tvEducation.setBackground(null);

                tvOccupation.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvOccupation.setTypeface(Typeface.DEFAULT);
                tvOccupation.setBackground(null);

                tvTeacher.setTextColor(getContext().getResources().getColor(R.color.white));
                tvTeacher.setTypeface(Typeface.DEFAULT_BOLD);
                tvTeacher.setBackground(getContext().getDrawable(R.drawable.bg_009688));

                tvSchoolUp.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvSchoolUp.setTypeface(Typeface.DEFAULT);
                tvSchoolUp.setBackground(null);

            } else {
                tvEducation.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvEducation.setTypeface(Typeface.DEFAULT);
                tvEducation.setBackground(null);

                tvOccupation.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvOccupation.setTypeface(Typeface.DEFAULT);
                tvOccupation.setBackground(null);

                tvTeacher.setTextColor(getContext().getResources().getColor(R.color.gray_3c));
                tvTeacher.setTypeface(Typeface.DEFAULT);
                tvTeacher.setBackground(null);

                tvSchoolUp.setTextColor(getContext().getResources().getColor(R.color.white));
                tvSchoolUp.setTypeface(Typeface.DEFAULT_BOLD);
                tvSchoolUp.setBackground(getContext().getDrawable(R.drawable.bg_009688));
            }
            // The new-item badge is hidden whenever the tab row is shown.
            gifNew.setVisibility(View.GONE);
        } else {
            // In this branch the pager always goes to page 0 whatever type was passed, and the
            // label backgrounds are left unchanged.
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setEnabled(true);
            llTitle.setVisibility(View.GONE);
            llTitle.setEnabled(false);
            //设置默认字体样式
            tvEducation.setTextColor(getActivity().getResources().getColor(R.color.white));
            tvEducation.setTypeface(Typeface.DEFAULT_BOLD);

            tvOccupation.setTextColor(getActivity().getResources().getColor(R.color.gray_3c));
            tvOccupation.setTypeface(Typeface.DEFAULT);

            tvTeacher.setTextColor(getActivity().getResources().getColor(R.color.gray_3c));
            tvTeacher.setTypeface(Typeface.DEFAULT);

            tvSchoolUp.setTextColor(getActivity().getResources().getColor(R.color.gray_3c));
            tvSchoolUp.setTypeface(Typeface.DEFAULT);
            viewPager.setCurrentItem(0);
        }


    }

    @OnClick({R.id.iv_more})
    void more() {
        // A new popup is built on every tap and replaces the one held in morePop; the listeners
        // below dismiss whichever popup is current.
        morePop = EasyPopup.create().setContentView(getContext(), R.layout.dialog_learning_more)
                .setFocusAndOutsideEnable(true)
                .apply();

        LinearLayout llZyjs = morePop.findViewById(R.id.ll_zyjs);
        llZyjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member is read again at click time, so a login that happened after the popup
                // opened is seen here.
                if (getMemberBean() != null) {
                    Intent intent = new Intent(getContext(), MajorDetailActivity.class);
                    intent.putExtra("id", getMemberBean().getMajorNo());
                    intent.putExtra("name", getMemberBean().getMajorName());
                    getContext().startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                // The popup is dismissed on both paths, including after sending the user to log
                // in.
                morePop.dismiss();
            }
        });

        LinearLayout llWdSj = morePop.findViewById(R.id.ll_wodeshujia);
        llWdSj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMemberBean() != null) {
                    Intent intent = new Intent(getContext(), CourseVoListActivity.class);
                    intent.putExtra("type", Constants.TYPE_COURSE_SELF);
                    getContext().startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                morePop.dismiss();
            }
        });

        morePop.showAtAnchorView(ivMore, 2, 1, 0, 0);
    }

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean bean) {
        // INVISIBLE keeps the dot's space in the layout, so hiding it does not shift nearby views.
        if (bean != null) {
            if (bean.getNotRead() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.INVISIBLE);
            }

            // The alert plays only while MyApplication.isPlay is true, and playing a sound or a
            // vibration clears the flag so later results stay silent. If both settings are off,
            // the flag stays set.
            if (bean.getNotRead() > 0 && MyApplication.isPlay) {
                if (SPUtil.getBoolean("isMessageInApp_Sound", false)) {
                    BaseActivity.playRingTone(getContext());
                    MyApplication.isPlay = false;
                }
                if (SPUtil.getBoolean("isMessageInApp_Vibrate", false)) {
                    BaseActivity.playVibrate(getContext());
                    MyApplication.isPlay = false;
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions are released here too, so a late bus event cannot reach views that are
        // already unbound.
        unbinder.unbind();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }

        if (tabSubcribe != null && !tabSubcribe.isUnsubscribed()) {
            tabSubcribe.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timing event is posted only when the fragment is marked visible, tagged "MAIN1" with
        // a serial number from StringUtils.
        if (isVisible) {
            RxBus.getInstance().post(new TimeEvent(true, "MAIN1", StringUtils.getSerialNo()));
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Guards against being called before ButterKnife has bound the views, since the update
        // event also calls this method.
        if (llLogin != null && viewPager != null) {
            MemberBean bean = getMemberBean();
            if (bean != null) {
                llLogin.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                if ("0".equals(bean.getLoginType())) {
                    SPUtil.getBoolean("study_tip", false);
                }
                // The last titleType is re-applied so the pager and labels match the stored switch
                // after returning to this screen.
                switchTitleTab(titleType);
                getMessageData();
            } else {
                llLogin.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
            // Runs whether or not a member is stored, so the education page is told it became
            // visible even behind the login prompt.
            fragmentLearningEducation.onChildFragmentVisible();
        }
    }


    /**
     * 专业介绍的弹窗提示框
     */
    private void showStudyMoreTipDialog() {
        MemberBean bean = getMemberBean();
        if (bean != null) {
            // Shown only to members with login type "0" who have not saved "study_more_tip" as
            // true.
            if ("0".equals(bean.getLoginType()) && !SPUtil.getBoolean("study_more_tip", false)) {
                StudyMoreTipDialog dialog = new StudyMoreTipDialog(getContext(), R.layout.dialog_study_more_tip, new int[]{R.id.iv_close, R.id.tv_button, R.id.radio, R.id.tv_ok});
                dialog.bottmShow();
                dialog.setOnBottomItemClickListener(new StudyMoreTipDialog.OnBottomItemClickListener() {
                    @Override
                    public void onBottomItemClick(StudyMoreTipDialog bottomDialog, View view) {
                        switch (view.getId()) {
                            case R.id.iv_close:
                            case R.id.tv_ok:
                                // The "don't show again" choice is saved only when the dialog is
                                // closed or confirmed with the radio checked.
                                RadioButton radioButton = bottomDialog.findViewById(R.id.radio);
                                if (radioButton.isChecked()) {
                                    SPUtil.put("study_more_tip", true);
                                }
                                dialog.cancel();
                                break;
                            case R.id.radio:
                                RadioButton radio = bottomDialog.findViewById(R.id.radio);
                                // Each tap flips radioChecked and writes it to the radio, so
                                // starting from true the first tap unchecks it.
                                if (radioChecked) {
                                    radioChecked = !radioChecked;
                                    radio.setChecked(radioChecked);
                                } else {
                                    radioChecked = !radioChecked;
                                    radio.setChecked(radioChecked);
                                }
                                break;
                            case R.id.tv_button:
                                Intent intent = new Intent(getContext(), MajorDetailActivity.class);
                                // Opens the member's major details with the same extras as the
                                // popup's major entry.
                                intent.putExtra("id", getMemberBean().getMajorNo());
                                intent.putExtra("name", getMemberBean().getMajorName());
                                getContext().startActivity(intent);
                                dialog.cancel();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Lets the host reach the pager directly, for example to change pages or attach a transformer.
     */
    public NoScrollViewPager getViewPager() {
        return viewPager;
    }

    public void setPageTransformer() {
        // true asks the pager to draw pages in reverse order while the cube-out animation runs.
        viewPager.setPageTransformer(true, new CubeOutTransformer());
    }
}

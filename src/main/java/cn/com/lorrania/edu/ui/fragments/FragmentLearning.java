/*
 * Shows the learner's study dashboard. It reads the cached member from SPUtil and picks one of
 * four states: a login prompt, a no-data message, an unpaid toast, or the full dashboard. For a
 * full student it asks the presenter for progress, current courses, notices and a major banner,
 * and the presenter answers through the FragmentLearningView callbacks, which fill the views. The
 * course reply is split into three filtered lists that the tab row switches between, with
 * courseType as the shared selected tab. getData is re-run from initView, every onVisible,
 * pull-to-refresh and each UpdateStudyEvent, so it must cope with views that are already unbound.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.LearningAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.presenter.FragmentLearningPresenter;
import cn.com.lorrania.edu.ui.activities.CourseListActivity;
import cn.com.lorrania.edu.ui.activities.CourseVoListActivity;
import cn.com.lorrania.edu.ui.activities.LiveActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MajorDetailActivity;
import cn.com.lorrania.edu.ui.activities.MessageActivity;
import cn.com.lorrania.edu.ui.activities.NonDegreeActivity;
import cn.com.lorrania.edu.ui.activities.PaperInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyDataActivity;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyMoreTipDialog;
import cn.com.lorrania.edu.ui.activities.TermListActivity;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.view.FragmentLearningView;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.MyConvenientBanner;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 学习
 */
public class FragmentLearning extends BaseFragment<FragmentLearningPresenter> implements FragmentLearningView {

    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.banner_learning)
    MyConvenientBanner bannerViewPager;
    @BindView(R.id.rv_learning)
    RecyclerView rvLearning;
    @BindView(R.id.ll_learning)
    LinearLayout llLearning;
    @BindView(R.id.tv_learning_more)
    TextView tvLearningMore;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.iv_dot)
    TextView iv_dot;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.ll_no_course)
    LinearLayout llNoCourse;
    @BindView(R.id.ll_study_info)
    LinearLayout llStudyInfo;
    @BindView(R.id.iv_tab2_live)
    ImageView ivTab2Live;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.tv_tab3)
    TextView tvTab3;
    @BindView(R.id.view_tab1)
    View viewTab1;
    @BindView(R.id.view_tab2)
    View viewTab2;
    @BindView(R.id.view_tab3)
    View viewTab3;
    @BindView(R.id.rl_tab3)
    RelativeLayout rlTab3;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.loadingView)
    DYLoadingView loadingView;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    private Unbinder unbinder;
    private LearningAdapter learningAdapter;
    /**
     * Backing list handed to LearningAdapter; it first receives the whole course reply, then is
     * overwritten in place with the selected tab's subset.
     */
    private List<StudyLearningBean.CourseBean> learningList = new ArrayList<>();
    /**
     * Tab 1 courses: every course whose type is not 2, 3 or 9. For types [1, 3, 9, 2] this holds
     * only the type 1 course; type 2 lands in no tab list.
     */
    private List<StudyLearningBean.CourseBean> learningList1 = new ArrayList<>();
    private List<StudyLearningBean.CourseBean> learningList3 = new ArrayList<>();     //直播
    /**
     * Type 9 courses only; whether it is empty decides if the third tab is shown at all.
     */
    private List<StudyLearningBean.CourseBean> learningList4 = new ArrayList<>();
    private boolean mCanLoop = true;
    private Subscription subscribe; //收到更新事件时重新刷新数据
    private EasyPopup morePop;
    /**
     * Mirrors the checked state of the radio in the more-tip dialog and is flipped on each tap of
     * that radio.
     */
    private boolean radioChecked = true;
    /**
     * Selected tab as a type code, not a tab index: 1, 3 or 4 for the first, second and third tab.
     * It is read by setStudyLearningData and learningMore.
     */
    private int courseType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning, null);
        // The unbinder is kept so onDestroyView can release the bindings; after that the bound
        // fields are null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected FragmentLearningPresenter createPresenter() {
        return new FragmentLearningPresenter(this);
    }

    @Override
    protected void initView() {
        // initRefresh needs trl already bound, and switchTab(1) makes the highlighted tab match
        // the default courseType of 1.
        initRefresh();
        switchTab(1);
        // Every UpdateStudyEvent posted on RxBus reloads the page; the subscription is kept so
        // onDestroyView can cancel it.
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class)
                .subscribe(new Action1<UpdateStudyEvent>() {
                    @Override
                    public void call(UpdateStudyEvent event) {
                        getData();
                    }
                });
        getData();
    }

    private void getData() {
        // getData can run after onDestroyView, from the delayed retry below or an RxBus event, so
        // it stops when the bound views are gone.
        if (llLogin == null || llNoData == null || trl == null) {
            return;
        }
        MemberBean memberBean = getMemberBean();
        if (memberBean == null) {
            llLogin.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            trl.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(memberBean.getSchoolNumber()) || "1".equals(memberBean.getLoginType())) {
            trl.setVisibility(View.GONE);
            llLogin.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            TextView tv_content = (TextView) llNoData.findViewById(R.id.tv_content);
            tv_content.setText("请留意招生信息，成为正式学员体验完整功能");
        } else if ("2".equals(memberBean.getLoginType())) {
            trl.setVisibility(View.GONE);
            llLogin.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            TextView tv_content = (TextView) llNoData.findViewById(R.id.tv_content);
            tv_content.setText("学院正在为你准备专业课程，请耐心等待");
        } else {
            //未缴费的学生
            if (memberBean != null && memberBean.getPayAttr() != null && !memberBean.getPayAttr().isPay()) {
                llLogin.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                trl.setVisibility(View.GONE);
                MyToastUtil.showShort(memberBean.getPayAttr().getNotPayMsg());
                return;
            }
            llLogin.setVisibility(View.GONE);
            llNoData.setVisibility(View.GONE);
            trl.setVisibility(View.VISIBLE);
            // The three requests run independently and their callbacks may arrive in any order;
            // each callback updates only its own views.
            getStudyProgressData();
            getStudyLearningData();
            getMessageData();
            tvTerm.setText(MyApplication.termName);
            //轮播图
            if (EmptyUtils.isEmpty(memberBean.getMajorNo())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //等用户个人数据接口请求完毕
                        getData();
                    }
                }, 2000);
            } else {
                basePresenter.getBannerByMajor(memberBean.getMajorNo());
            }
        }
    }

    /**
     * Load-more is disabled, so only pull-to-refresh reaches getData; finishRefreshing later
     * closes the indicator after the course reply or failure.
     */
    private void initRefresh() {
        trl.setHeaderView(new MyRefreshView(getActivity()));
        trl.setBottomView(new LoadingView(getActivity()));
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });
    }

    /**
     * 获取学习进度
     */
    private void getStudyProgressData() {
        // The term comes from the global MyApplication.termNo, so a term chosen elsewhere takes
        // effect on the next load.
        basePresenter.getStudyProgressData(MyApplication.termNo);
    }

    /**
     * 获取我正在学的
     */
    private void getStudyLearningData() {
        // The loading overlay stays up until getStudyLearningDataSuccess or
        // getStudyLearningDataFail hides it and stops the animation.
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();
        basePresenter.getStudyLearningData(MyApplication.termNo);
    }

    private void getMessageData() {
        if (getMemberBean() != null) {
            basePresenter.getNoticeList();
        }
    }

    /**
     * Deserialized from the "member" preference on every call and null when nobody is logged in.
     * Callers re-read it instead of caching, so a login or logout is picked up on the next action.
     */
    private MemberBean getMemberBean() {
        return SPUtil.getObject("member", MemberBean.class);
    }

    private void finishRefreshing() {
        if (trl != null) {
            // Both the load-more and refresh indicators are closed; the null check covers replies
            // that come in after the views are unbound.
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @OnClick(R.id.ll_message)
    void goMessage() {
        if (getMemberBean() != null) {
            startActivity(new Intent(getContext(), MessageActivity.class));
            // Posts a TimeEvent with false and no tags, unlike the tagged events that goKf and
            // onResume post.
            RxBus.getInstance().post(new TimeEvent(false, null, null));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.ll_kf)
    void goKf() {
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), NonDegreeActivity.class);
            intent.putExtra("url", MyApplication.kfUrl);
            startActivity(intent);
            // Posts a TimeEvent flagged true with the "MAIN4" tag and a fresh serial number from
            // StringUtils.
            RxBus.getInstance().post(new TimeEvent(true, "MAIN4", StringUtils.getSerialNo()));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.iv_top)
    void clickTopIv() {
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), MajorDetailActivity.class);
            intent.putExtra("id", getMemberBean().getMajorNo());
            intent.putExtra("name", getMemberBean().getMajorName());
            getContext().startActivity(intent);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick({R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3})
    void clickTab(View view) {
        // Maps tab views to type codes. For example, tapping rl_tab2 sets 3, highlights the second
        // tab and swaps in learningList3 without any network call.
        switch (view.getId()) {
            case R.id.rl_tab1:
                courseType = 1;
                break;
            case R.id.rl_tab2:
                courseType = 3;
                break;
            case R.id.rl_tab3:
                courseType = 4;
                break;
        }
        switchTab(courseType);
        setStudyLearningData(courseType);
    }

    @OnClick(R.id.ll_term)
    void clickTerm() {
        if (getMemberBean() != null) {
            startActivity(new Intent(getContext(), TermListActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * The selected tab gets the red text colour and a visible underline; the others turn grey with
     * INVISIBLE underlines, so the row keeps its layout. Any code other than 1, 3 or 4 changes
     * nothing.
     */
    private void switchTab(int type) {
        if (1 == type) {
            tvTab1.setTextColor(Color.parseColor("#FFCC3D3D"));
            tvTab2.setTextColor(Color.parseColor("#FF333333"));
            tvTab3.setTextColor(Color.parseColor("#FF333333"));
            viewTab1.setVisibility(View.VISIBLE);
            viewTab2.setVisibility(View.INVISIBLE);
            viewTab3.setVisibility(View.INVISIBLE);
        } else if (3 == type) {
            tvTab1.setTextColor(Color.parseColor("#FF333333"));
            tvTab2.setTextColor(Color.parseColor("#FFCC3D3D"));
            tvTab3.setTextColor(Color.parseColor("#FF333333"));
            viewTab1.setVisibility(View.INVISIBLE);
            viewTab2.setVisibility(View.VISIBLE);
            viewTab3.setVisibility(View.INVISIBLE);
        } else if (4 == type) {
            tvTab1.setTextColor(Color.parseColor("#FF333333"));
            tvTab2.setTextColor(Color.parseColor("#FF333333"));
            tvTab3.setTextColor(Color.parseColor("#FFCC3D3D"));
            viewTab1.setVisibility(View.INVISIBLE);
            viewTab2.setVisibility(View.INVISIBLE);
            viewTab3.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_more)
    void more() {
        // A fresh popup is built on each tap; both entries navigate, or send the user to login,
        // and then dismiss it.
        morePop = EasyPopup.create()
                .setContentView(getContext(), R.layout.dialog_learning_more)
                .setFocusAndOutsideEnable(true)
                .apply();
        LinearLayout ll_zyjs = morePop.findViewById(R.id.ll_zyjs);
        ll_zyjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getMemberBean() != null) {
                    Intent intent = new Intent(getContext(), MajorDetailActivity.class);
                    intent.putExtra("id", getMemberBean().getMajorNo());
                    intent.putExtra("name", getMemberBean().getMajorName());
                    getContext().startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                morePop.dismiss();
            }
        });

        LinearLayout ll_wodeshujia = morePop.findViewById(R.id.ll_wodeshujia);
        ll_wodeshujia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    @OnClick({R.id.tv_report, R.id.ll_study_info})
    void goStudyInfo() {
        if (getMemberBean() != null) {
            startActivity(new Intent(getContext(), StudyDataActivity.class));
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick(R.id.tv_learning_more)
    void learningMore(View view) {
        // isFastDoubleClick, keyed on the view id, swallows rapid repeat taps so
        // CourseListActivity is not opened twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            // Maps the tab code to CourseListActivity's type: 1 gives 0 and 3 gives 1. For code 4
            // no extra is put, so that activity's default applies.
            if (1 == courseType) {
                intent.putExtra("type", 0);
            } else if (3 == courseType) {
                intent.putExtra("type", 1);
            }
            startActivity(intent);
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
        }
    }

    @OnClick({R.id.tv_login, R.id.tv_login1})
    void login() {
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @Override
    public void getStudyProgressDataSuccess(StudyProgressBean bean) {
        if (bean != null) {
            // Numbers are shown as plain text by string concatenation; a null bean leaves the
            // previous values on screen.
            tvToday.setText(bean.getTodayStudyTime() + "");
            tvDays.setText(bean.getStudyDayNumber() + "");
            tvTotal.setText(bean.getStudyTime() + "");
        }
    }

    @Override
    public void getStudyLearningDataSuccess(StudyLearningBean bean) {
        // The response can arrive after onDestroyView has unbound the views.
        if (llLoading == null) {
            return;
        }
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        if (bean != null && bean.getCourseList() != null && bean.getCourseList().size() > 0) {
            learningList.clear();
            learningList.addAll(bean.getCourseList());

            // Filtering runs only on API 24 and up, where streams exist. Below that the sublists
            // keep their earlier contents, empty on first load, and setStudyLearningData skips the
            // swap, so the full reply stays in learningList.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                learningList1.clear();
                // Each sublist is replaced by a new collected list, so it is not shared with
                // learningList.
                learningList1 = learningList.stream().filter(p -> 2 != p.getCourseType() && 3 != p.getCourseType() && 9 != p.getCourseType()).collect(Collectors.toList());
                learningList3.clear();
                learningList3 = learningList.stream().filter(p -> 3 == p.getCourseType()).collect(Collectors.toList());
                learningList4.clear();
                learningList4 = learningList.stream().filter(p -> 9 == p.getCourseType()).collect(Collectors.toList());
            }

            //直播图标
            ivTab2Live.setVisibility(View.GONE);
            for (StudyLearningBean.CourseBean bean1 : bean.getCourseList()) {
                if (1 == bean1.getIsavailable()) {
                    ivTab2Live.setVisibility(View.VISIBLE);
                    Glide.with(this).load(R.drawable.gif_live_flag2).into(ivTab2Live);
                    break;
                }
            }

            // Re-applying the current courseType keeps the user's tab after a refresh or an
            // event-driven reload.
            setStudyLearningData(courseType);
        } else {
            // A null or empty course list gets the same waiting screen as a failed request.
            trl.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            TextView tv_content = (TextView) llNoData.findViewById(R.id.tv_content);
            tv_content.setText("学院正在为你准备专业课程，请耐心等待");
        }
        finishRefreshing();
    }

    /**
     * Swaps the selected subset into learningList in place, then decides the empty state and
     * rebuilds the horizontal course list.
     */
    private void setStudyLearningData(int courseType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (1 == courseType) {
                learningList.clear();
                learningList.addAll(learningList1);
            } else if (3 == courseType) {
                learningList.clear();
                learningList.addAll(learningList3);
            } else if (4 == courseType) {
                learningList.clear();
                learningList.addAll(learningList4);
            }
        }

        // The third tab is shown only when there are type 9 courses.
        if (!EmptyUtils.isEmpty(learningList4)) {
            rlTab3.setVisibility(View.VISIBLE);
        } else {
            rlTab3.setVisibility(View.GONE);
        }

        if (EmptyUtils.isEmpty(learningList)) {
            llNoCourse.setVisibility(View.VISIBLE);
            rvLearning.setVisibility(View.GONE);
        } else {
            llNoCourse.setVisibility(View.GONE);
            rvLearning.setVisibility(View.VISIBLE);
            // A new adapter is built on each tab switch or reload, and the first course's number
            // is passed to it next to the list.
            learningAdapter = new LearningAdapter(R.layout.item_learning, learningList, getContext(), learningList.get(0).getCourseNo(), new LearningAdapter.OnItemListener() {
                @Override
                public void onItemClick(StudyLearningBean.CourseBean courseBean) {
                    pageClick(courseBean);
                }
            });
            rvLearning.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            };
            rvLearning.addItemDecoration(itemDecoration);
            rvLearning.setAdapter(learningAdapter);
        }
    }

    /**
     * Sizes the learning block: the dp_300 height when there are no courses or the course at
     * position is a live course, and dp_330 otherwise. position must be a valid index into
     * learningList.
     */
    private void setBannerViewPagerHeight(int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llLearning.getLayoutParams();
        bannerViewPager.setVisibility(View.VISIBLE);
        llNoCourse.setVisibility(View.GONE);
        if (learningList.size() == 0) {
            bannerViewPager.setVisibility(View.GONE);
            llNoCourse.setVisibility(View.VISIBLE);
            // The empty case also hides the banner and shows the no-course view before the height
            // is applied.
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_300);
        } else {
            //设置轮播图高度
            if (learningList.get(position).isLiveCourse()) {
                layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_300);
            } else if (learningList.get(position).isPaperCourse()) {
                layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_330);
            } else {
                layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_330);
            }
        }
        llLearning.setLayoutParams(layoutParams);
    }

    @Override
    public void getStudyLearningDataFail(String msg) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        finishRefreshing();
        trl.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
        TextView tv_content = (TextView) llNoData.findViewById(R.id.tv_content);
        tv_content.setText("学院正在为你准备专业课程，请耐心等待");
    }

    /**
     * 点击进入课程学习
     */
    private void pageClick(StudyLearningBean.CourseBean courseBean) {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
            return;
        }
        // The paper check comes before the live check, so a course flagged as both opens the paper
        // page.
        if (courseBean.isPaperCourse()) {
            //跳转试卷界面
            Intent intent = new Intent(getContext(), PaperInfoActivity.class);
            intent.putExtra("courseNo", courseBean.getCourseNo());
            intent.putExtra("courseName", courseBean.getCourseName());
            intent.putExtra("courseType", courseBean.getCourseType());
            getContext().startActivity(intent);
        } else if (courseBean.isLiveCourse()) {
            //跳转直播界面
            Intent intent = new Intent(getContext(), LiveActivity.class);
            intent.putExtra("courseNo", courseBean.getCourseNo());
            getContext().startActivity(intent);
        } else {
            //跳转学习详情页面
            Intent intent = new Intent(getContext(), StudyInfoActivity.class);
            intent.putExtra("courseNo", courseBean.getCourseNo());
            intent.putExtra("courseName", courseBean.getCourseName());
            getContext().startActivity(intent);
        }
    }

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean bean) {
        if (bean != null) {
            // INVISIBLE rather than GONE keeps the dot's space in the layout when there is nothing
            // unread.
            if (bean.getNotRead() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                iv_dot.setVisibility(View.INVISIBLE);
            }
            //渲染消息提醒
            if (bean.getNotRead() > 0 && MyApplication.isPlay) {
                //有新消息
                if (SPUtil.getBoolean("isMessageInApp_Sound", false)) {
                    BaseActivity.playRingTone(getContext());
                    MyApplication.isPlay = false;
                }
                //有新消息
                if (SPUtil.getBoolean("isMessageInApp_Vibrate", false)) {
                    BaseActivity.playVibrate(getContext());
                    MyApplication.isPlay = false;
                }
            }
        }
    }

    @Override
    public void getBannerByMajorSuccess(String imgUrl) {
        if (getMemberBean() != null) {
            Glide.with(getContext())
                    .load(imgUrl + "?" + getMemberBean().getMemberName())
                    .placeholder(R.color.gray_fa)
                    .into(ivTop);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields, which the null checks in getData, finishRefreshing and
        // the course callback rely on.
        unbinder.unbind();
        //取消订阅防止内存泄露
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible is inherited from BaseFragment; the "MAIN1" TimeEvent is posted only while
        // this page is showing.
        if (isVisible) {
            RxBus.getInstance().post(new TimeEvent(true, "MAIN1", StringUtils.getSerialNo()));
        }
    }

    /**
     * 页面可见时刷新数据
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        MemberBean memberBean = getMemberBean();
        if (memberBean != null && "0".equals(memberBean.getLoginType())) {
            SPUtil.getBoolean("study_tip", false);
        }
        // Reloading on each visibility change keeps the dashboard in step with a login, logout or
        // term switch made on other screens.
        getData();
    }

    private void showStudyMoreTipDialog() {
        MemberBean memberBean = getMemberBean();
        if (memberBean != null && "0".equals(memberBean.getLoginType())) {
            // The dialog is offered only to login type "0" members and only until "study_more_tip"
            // has been stored as true.
            boolean status = SPUtil.getBoolean("study_more_tip", false);
            if (!status) {
                StudyMoreTipDialog dialog = new StudyMoreTipDialog(getContext(),
                        R.layout.dialog_study_more_tip,
                        new int[]{R.id.iv_close, R.id.tv_button, R.id.radio, R.id.tv_ok});
                dialog.bottmShow();
                dialog.setOnBottomItemClickListener(new StudyMoreTipDialog.OnBottomItemClickListener() {
                    @Override
                    public void onBottomItemClick(StudyMoreTipDialog studyMoreTipDialog, View view) {
                        switch (view.getId()) {
                            case R.id.radio:
                                RadioButton radio = studyMoreTipDialog.findViewById(R.id.radio);
                                // Both branches flip radioChecked and push the new value to the
                                // radio, so each tap toggles it.
                                if (radioChecked) {
                                    radioChecked = !radioChecked;
                                    radio.setChecked(radioChecked);
                                } else {
                                    radioChecked = !radioChecked;
                                    radio.setChecked(radioChecked);
                                }
                                break;
                            case R.id.tv_button:
                                // Opening the major page closes the dialog without saving the
                                // "don't show again" choice.
                                Intent intent = new Intent(getContext(), MajorDetailActivity.class);
                                intent.putExtra("id", getMemberBean().getMajorNo());
                                intent.putExtra("name", getMemberBean().getMajorName());
                                getContext().startActivity(intent);
                                dialog.cancel();
                                break;
                            case R.id.iv_close:
                            case R.id.tv_ok:
                                RadioButton radio2 = studyMoreTipDialog.findViewById(R.id.radio);
                                // The choice is saved only when the radio is checked at the moment
                                // of closing through the close icon or OK.
                                if (radio2.isChecked()) {//设置不在提示
                                    SPUtil.put("study_more_tip", true);
                                }
                                dialog.cancel();
                                break;
                        }
                    }
                });
            }
        }
    }

}

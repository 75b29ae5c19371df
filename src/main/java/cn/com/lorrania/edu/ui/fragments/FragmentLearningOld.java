package cn.com.lorrania.edu.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.LearningHolderViewAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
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
import cn.com.lorrania.edu.ui.activities.PaperInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyDataActivity;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyMoreTipDialog;
import cn.com.lorrania.edu.ui.activities.StudyTipDialog;
import cn.com.lorrania.edu.ui.activities.StudyTreeActivity;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.FragmentLearningView;
import cn.com.lorrania.edu.widget.MyConvenientBanner;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 学习
 */

public class FragmentLearningOld extends BaseFragment<FragmentLearningPresenter>implements FragmentLearningView {

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_dot)
    TextView iv_dot;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_learning_more)
    TextView tvLearningMore;
    @BindView(R.id.ll_login)
    LinearLayout llLogin;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.banner_learning)
    MyConvenientBanner bannerViewPager;
    @BindView(R.id.ll_learning)
    LinearLayout llLearning;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_study_info)
    LinearLayout llStudyInfo;
    private EasyPopup morePop;

    private List<StudyLearningBean.CourseBean> learningList = new ArrayList<>();
    private Subscription subscribe;
    private Unbinder unbinder;
    private boolean mCanLoop=true;
    private boolean radioChecked=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes from the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_learning, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected FragmentLearningPresenter createPresenter() {
        return new FragmentLearningPresenter(this);
    }

    @Override
    protected void initView() {
        initRefresh();
        // Any UpdateStudyEvent reloads the screen through getData, so the same login checks run
        // again.
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class).subscribe(new Action1<UpdateStudyEvent>() {
            @Override
            public void call(UpdateStudyEvent updateStudyEvent) {
                getData();
            }
        });
        getData();


    }

    /**
     * Picks one of four screens from the stored member. No member shows the login prompt. An empty
     * school number or login type "1" shows the enrolment notice. Login type "2" shows the
     * courses-being-prepared notice. Any other member shows the refresh layout and starts the
     * three requests.
     */
    private void getData() {
        if (getMemberBean() != null) {
            if (TextUtils.isEmpty(getMemberBean().getSchoolNumber()) || "1".equals(getMemberBean().getLoginType())) {
                trl.setVisibility(View.GONE);
                llLogin.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                ((TextView) llNoData.findViewById(R.id.tv_content)).setText("请留意招生信息，成为正式学员体验完整功能");
            } else if ("2".equals(getMemberBean().getLoginType())) {
                trl.setVisibility(View.GONE);
                llLogin.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
                ((TextView) llNoData.findViewById(R.id.tv_content)).setText("学院正在为你准备专业课程，请耐心等待");
            } else {
                llLogin.setVisibility(View.GONE);
                llNoData.setVisibility(View.GONE);
                trl.setVisibility(View.VISIBLE);
                getStudyProgressData();
                getStudyLearningData();
                getMessageData();
            }
        } else {
            llLogin.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.GONE);
            trl.setVisibility(View.GONE);
        }
    }

    private void initRefresh() {
        trl.setHeaderView(new MyRefreshView(getActivity()));
        trl.setBottomView(new LoadingView(getActivity()));
        // Only pull-to-refresh is used, and it reloads everything through getData.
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


    private void getStudyProgressData() {
        // Both study requests are scoped to the term held in MyApplication.termNo.
        basePresenter.getStudyProgressData(MyApplication.termNo);
    }


    private void getStudyLearningData() {
        basePresenter.getStudyLearningData(MyApplication.termNo);
    }

    private void getMessageData() {
        if (getMemberBean() != null) {
            basePresenter.getNoticeList();
        }
    }

    private MemberBean getMemberBean() {
        // Reads the member from preferences on each call, so every check sees the currently stored
        // value. A null result means nobody is logged in.
        return SPUtil.getObject("member", MemberBean.class);
    }

    private void finishRefreshing() {
        // ButterKnife's unbind clears the bound views, so a response arriving after onDestroyView
        // finds trl null here.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @OnClick(2131297199)
    void goMessage() {
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            startActivity(intent);
        } else {
            Intent intent1 = new Intent(getContext(), LoginActivity.class);
            startActivity(intent1);
        }
    }

    @OnClick(2131297198)
    void more() {

        // A new popup is built on every click, and each option dismisses it after starting its
        // screen.
        morePop = EasyPopup.create()
                .setContentView(getContext(), R.layout.dialog_learning_more)
                .setFocusAndOutsideEnable(true)
                .apply();
        LinearLayout llZyjs = morePop.findViewById(R.id.ll_zyjs);
        llZyjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMemberBean() != null) {
                    Intent intent = new Intent(getContext(), MajorDetailActivity.class);
                    intent.putExtra("id", getMemberBean().getMajorNo());
                    intent.putExtra("name", getMemberBean().getMajorName());
                    // The major number and name are passed as "id" and "name" for
                    // MajorDetailActivity.
                    getContext().startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }
                morePop.dismiss();
            }
        });
        LinearLayout llWdsj = morePop.findViewById(R.id.ll_wodeshujia);
        llWdsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMemberBean() != null) {
                    Intent intent = new Intent(getContext(), CourseVoListActivity.class);
                    intent.putExtra("type", Constants.TYPE_COURSE_SELF);
                    getContext().startActivity(intent);
                } else {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }
                morePop.dismiss();
            }
        });
        morePop.showAtAnchorView(ivMore, 2, 1, 0, 0);
    }

    /**
     * Both views open the study data screen, or the login screen when no member is stored.
     */
    @OnClick({2131298504, 2131297115})
    void goStudyInfo() {
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), StudyDataActivity.class);
            startActivity(intent);
        } else {
            Intent intent1 = new Intent(getContext(), LoginActivity.class);
            startActivity(intent1);
        }
    }

    @OnClick(2131298525)
    void learningMore() {
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            // Type 0 is what this screen passes to CourseListActivity for the course list.
            intent.putExtra("type", 0);
            startActivity(intent);
        } else {
            Intent intent1 = new Intent(getContext(), LoginActivity.class);
            startActivity(intent1);
        }
    }

    @OnClick({2131296484, 2131297446})
    void login() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void getStudyProgressDataSuccess(StudyProgressBean studyProgressBean) {
        if (studyProgressBean != null) {
            // Appending "" turns the number into text. Passing an int to setText would be taken as
            // a string resource id.
            tvToday.setText(studyProgressBean.getTodayStudyTime() + "");
            tvDays.setText(studyProgressBean.getStudyDayNumber() + "");
            tvTotal.setText(studyProgressBean.getStudyTime() + "");
        }
    }

    @Override
    public void getStudyLearningDataSuccess(StudyLearningBean studyLearningBean) {
        if (studyLearningBean != null && studyLearningBean.getCourseList() != null && studyLearningBean.getCourseList().size() > 0) {
            learningList.clear();
            learningList.addAll(studyLearningBean.getCourseList());
            // Runs after the list is refilled, so index 0 is always valid because the guard above
            // requires at least one course.
            setBannerViewPagerHeight(0);
            // With a single course the banner neither loops nor shows indicator dots.
            if (learningList.size() <= 1) {
                mCanLoop = false;
            } else {
                mCanLoop = true;
            }
            // The banner is given learningList itself, and the list is cleared and refilled in
            // place. Click and page listeners that index into it therefore see the latest courses.
            bannerViewPager.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    // Every page holder gets the course number of the first course in the list,
                    // whatever page it shows.
                    return new LearningHolderViewAdapter(itemView,getContext(), learningList.get(0).getCourseNo(),new LearningHolderViewAdapter.OnPaperListener(){

                        @Override
                        public void onPaperClick(StudyLearningBean.CourseBean course) {
                            pageClick(course);
                        }
                    });
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_learning;
                }

            }, learningList).setPageIndicator(new int[]{R.drawable.indicator_gray, R.drawable.indicator_red}).setPointViewVisible(mCanLoop)
                .setCanLoop(mCanLoop).setPageIndicatorAlign(MyConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
            bannerViewPager.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position is used directly as an index into learningList, so it must
                    // match the banner's page order.
                    pageClick(learningList.get(position));
                }
            });
            bannerViewPager.setOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    setBannerViewPagerHeight(position);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                }
            });
        } else {
            // An empty or missing course list is treated the same as a failed request: the list is
            // hidden and the preparing notice is shown.
            trl.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            ((TextView) llNoData.findViewById(R.id.tv_content)).setText("学院正在为你准备专业课程，请耐心等待");
        }
        // Only the course-list response ends the pull-to-refresh animation, whether it succeeds or
        // fails.
        finishRefreshing();
    }

    private void setBannerViewPagerHeight(int position) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llLearning.getLayoutParams();
        // Live is tested before paper, so a course flagged as both gets the live height.
        // getDimension returns pixels as a float, and the cast drops the fraction.
        if (learningList.get(position).isLiveCourse()) {
            linearParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_300);
        } else if (learningList.get(position).isPaperCourse()) {
            linearParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_330);
        } else {
            linearParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_330);
        }
        llLearning.setLayoutParams(linearParams);
    }

    @Override
    public void getStudyLearningDataFail(String msg) {
        finishRefreshing();
        if (trl == null) {
            return;
        }
        // A failed request hides the list and shows the same notice used for an empty course list.
        trl.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
        ((TextView) llNoData.findViewById(R.id.tv_content)).setText("学院正在为你准备专业课程，请耐心等待");
    }

    @Override
    public void getBannerByMajorSuccess(String result) {
    }

    private void pageClick(StudyLearningBean.CourseBean item) {
        // With no stored member, every course tap leads to login.
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        } else if (item.isPaperCourse()) {
            Intent intent = new Intent(getContext(), PaperInfoActivity.class);
            intent.putExtra("courseNo", item.getCourseNo());
            intent.putExtra("courseName", item.getCourseName());
            intent.putExtra("courseType", item.getCourseType());
            getContext().startActivity(intent);
        } else if (item.isLiveCourse()) {
            Intent intent = new Intent(getContext(), LiveActivity.class);
            intent.putExtra("courseNo", item.getCourseNo());
            getContext().startActivity(intent);
        } else if (!item.isLearning()) {
            Intent intent = new Intent(getContext(), StudyInfoActivity.class);
            intent.putExtra("courseNo", item.getCourseNo());
            intent.putExtra("courseName", item.getCourseName());
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), StudyTreeActivity.class);
            intent.putExtra("courseNo", item.getCourseNo());
            intent.putExtra("courseName", item.getCourseName());
            getContext().startActivity(intent);
        }

    }

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean msg) {
        if (msg != null) {
            if (msg.getNotRead() > 0) {
                iv_dot.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the dot's space in the layout, so the surrounding views do not
                // shift when it toggles.
                iv_dot.setVisibility(View.INVISIBLE);
            }
            // isPlay is cleared only when a sound or vibration actually plays. If both settings
            // are off, a later notice list can still alert once one of them is turned on. Both
            // settings count as off when never stored.
            if (msg.getNotRead() > 0 && MyApplication.isPlay) {
                if (SPUtil.getBoolean("isMessageInApp_Sound",false)) {
                    BaseActivity.playRingTone(getContext());
                    MyApplication.isPlay = false;
                }
                if (SPUtil.getBoolean("isMessageInApp_Vibrate",false)) {
                    BaseActivity.playVibrate(getContext());
                    MyApplication.isPlay = false;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Without unsubscribing, an UpdateStudyEvent posted after the view is gone would still
        // call getData on unbound views.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        MemberBean memberBean = getMemberBean();
        if (memberBean != null) {
            if ("0".equals(memberBean.getLoginType())) {
                // The first tip is marked as shown as soon as it opens, not when it is closed, so
                // it appears at most once. Closing it leads straight to the more-features tip. On
                // later visits only that second tip is offered.
                if (!SPUtil.getBoolean("study_tip", false)) {
                    StudyTipDialog dialog = new StudyTipDialog(getContext(), R.layout.dialog_study_tip, new int[]{R.id.iv_close});
                    dialog.bottmShow();
                    dialog.setOnBottomItemClickListener(new StudyTipDialog.OnBottomItemClickListener() {
                        @Override
                        public void onBottomItemClick(StudyTipDialog dialog, View v) {
                            switch (v.getId()) {
                                case R.id.iv_close:
                                    dialog.cancel();
                                    showStudyMoreTipDialog();
                                    break;
                            }
                        }
                    });
                    SPUtil.put("study_tip", true);
                } else {
                    showStudyMoreTipDialog();
                }

            }
        }

        // Runs on every visit, whatever dialogs were shown, so the screen reflects the member
        // currently stored.
        getData();

    }

    /**
     * 游客体验更多功能Dialog
     */
    private void showStudyMoreTipDialog() {
        MemberBean memberBean = getMemberBean();
        if (memberBean != null) {
            if ("0".equals(memberBean.getLoginType())) {
                // This tip keeps coming back until it is closed or confirmed with the radio
                // checked. Only then is "study_more_tip" stored.
                if (!SPUtil.getBoolean("study_more_tip", false)) {
                    StudyMoreTipDialog dialog = new StudyMoreTipDialog(getContext(), R.layout.dialog_study_more_tip, new int[]{R.id.iv_close, R.id.tv_button, R.id.radio, R.id.tv_ok});
                    dialog.bottmShow();
                    dialog.setOnBottomItemClickListener(new StudyMoreTipDialog.OnBottomItemClickListener() {
                        @Override
                        public void onBottomItemClick(StudyMoreTipDialog dialog, View v) {
                            switch (v.getId()) {
                                case R.id.iv_close:
                                    if (((RadioButton) dialog.findViewById(R.id.radio)).isChecked()){
                                        SPUtil.put("study_more_tip", true);
                                    }
                                    dialog.cancel();
                                    break;
                                case R.id.tv_button:
                                    // This button reads the member again without a null check and
                                    // relies on the member checked before the dialog opened.
                                    Intent intent = new Intent(getContext(), MajorDetailActivity.class);
                                    intent.putExtra("id", getMemberBean().getMajorNo());
                                    intent.putExtra("name", getMemberBean().getMajorName());
                                    getContext().startActivity(intent);
                                    dialog.cancel();
                                    break;
                                case R.id.radio:
                                    RadioButton radioButton = (RadioButton) dialog.findViewById(R.id.radio);
                                    // A RadioButton cannot be unchecked by tapping it, so the
                                    // checked state is flipped by hand. radioChecked is a fragment
                                    // field, so its value carries over to later dialogs opened by
                                    // this fragment.
                                    if (radioChecked){
                                        radioChecked=!radioChecked;
                                        radioButton.setChecked(radioChecked);
                                    }else{
                                        radioChecked=!radioChecked;
                                        radioButton.setChecked(radioChecked);
                                    }
                                    break;
                                case R.id.tv_ok:
                                    if (((RadioButton) dialog.findViewById(R.id.radio)).isChecked()){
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
}

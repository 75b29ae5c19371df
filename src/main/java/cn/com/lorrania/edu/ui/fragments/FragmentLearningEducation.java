/*
 * Shows the learning home screen for a logged-in member: study progress counters, a major banner,
 * icon and menu lists, and a horizontal course strip split across three tabs. getData reads the
 * cached member from SPUtil and decides between hidden views, a no-data message or a full load
 * through the presenter. The presenter answers through the view callbacks, which fill the shared
 * lists and adapters. The selected tab is kept in courseType, and the last course response is
 * partitioned into per-tab lists so a tab switch only re-filters the data and sends no new
 * request. An RxBus subscription and pull-to-refresh both re-run getData.
 */
package cn.com.lorrania.edu.ui.fragments;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.HomeIconsAdapter;
import cn.com.lorrania.edu.adapter.LearningAdapter;
import cn.com.lorrania.edu.adapter.MemberIconsAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.TimeEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.IconsListBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.module.StudyProgressBean;
import cn.com.lorrania.edu.presenter.FragmentLearningEducationPresenter;
import cn.com.lorrania.edu.ui.activities.CourseListActivity;
import cn.com.lorrania.edu.ui.activities.LiveActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MajorDetailActivity;
import cn.com.lorrania.edu.ui.activities.PaperInfoActivity;
import cn.com.lorrania.edu.ui.activities.PointShopActivity;
import cn.com.lorrania.edu.ui.activities.StudyDataActivity;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.ui.activities.TermListActivity;
import cn.com.lorrania.edu.ui.fragments.base.BaseFragment;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.view.FragmentLearningEducationView;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.MyConvenientBanner;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import rx.Subscription;
import rx.functions.Action1;

public class FragmentLearningEducation extends BaseFragment<FragmentLearningEducationPresenter> implements FragmentLearningEducationView {
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    private Unbinder unbinder;
    @BindView(R.id.rcv_menu_before)
    RecyclerView rcvMenuBefore;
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
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.rl_tab3)
    RelativeLayout rlTab3;
    @BindView(R.id.loadingView)
    DYLoadingView loadingView;
    @BindView(R.id.tv_days)
    TextView tvDays;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_no_course)
    LinearLayout llNoCourse;
    @BindView(R.id.rcv_icon)
    RecyclerView rcvIcon;
    @BindView(R.id.banner_learning)
    MyConvenientBanner bannerViewPager;
    @BindView(R.id.rv_learning)
    RecyclerView rvLearning;
    @BindView(R.id.tv_learning_more)
    TextView tvLearningMore;
    @BindView(R.id.ll_learning)
    LinearLayout llLearning;
    @BindView(R.id.iv_tab2_live)
    ImageView ivTab2Live;
    @BindView(R.id.ll_study_info)
    LinearLayout llStudyInfo;
    private HomeIconsAdapter iconsAdapter;
    private MemberIconsAdapter menuBeforeAdapter;
    private LearningAdapter learningAdapter;
    /**
     * Display list for the selected tab and also the backing list handed to each new
     * LearningAdapter; it briefly holds the full response before being replaced by a tab subset.
     */
    private List<StudyLearningBean.CourseBean> learningList = new ArrayList<>();
    /**
     * Courses for tab 1: every course whose type is not 2, 3 or 9. The list is rebuilt on each
     * successful load.
     */
    private List<StudyLearningBean.CourseBean> learningList1 = new ArrayList<>();
    /**
     * Courses of type 3, shown under tab 2 (courseType 3).
     */
    private List<StudyLearningBean.CourseBean> learningList3 = new ArrayList<>();
    /**
     * Courses of type 9, shown under tab 3 (courseType 4); when this list is empty, tab 3 is
     * hidden.
     */
    private List<StudyLearningBean.CourseBean> learningList4 = new ArrayList<>();
    private boolean radioChecked = true;
    /**
     * Selected tab code, one of 1, 3 or 4, matching the branches in switchTab,
     * setStudyLearningData and learningMore; it starts on tab 1.
     */
    private int courseType = 1;
    private List<MenuListBean.Menu> menuBeforeList = new ArrayList<>();
    private List<IconsListBean.IconList> iconLists = new ArrayList<>();
    /**
     * Subscription to UpdateStudyEvent, created in initView and released in onDestroyView.
     */
    private Subscription subscribe;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_education, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected FragmentLearningEducationPresenter createPresenter() {
        return new FragmentLearningEducationPresenter(this);
    }

    @Override
    protected void initView() {
        // The refresh layout, adapters and tab styling are set up before any data request, so
        // callbacks that arrive find the views and adapters ready.
        initRefresh();
        initMenu();
        switchTab(1);

        // Another screen can ask for a reload by posting an UpdateStudyEvent whose isUpdate is
        // true; events with false are ignored.
        subscribe = RxBus.getInstance().toObserverable(UpdateStudyEvent.class).subscribe(new Action1<UpdateStudyEvent>() {
            @Override
            public void call(UpdateStudyEvent bean) {
                if (bean.isUpdate()) {
                    getData();
                }
            }
        });
        getData();
    }

    private void initMenu() {
        // The click listener ignores the icon's menuUrl and always asks the presenter for the
        // point shop URL; getPointShopSuccess then opens it.
        iconsAdapter = new HomeIconsAdapter(R.layout.item_home_icon, iconLists, getActivity(), new HomeIconsAdapter.OnClickListener() {
            @Override
            public void onClick(String menuUrl) {
                basePresenter.getPointShop();
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        rcvIcon.setLayoutManager(gridLayoutManager);
        rcvIcon.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvIcon.setAdapter(iconsAdapter);

        // The adapter wraps menuBeforeList itself, so getMenuListSuccess refills that same list
        // and only notifies.
        menuBeforeAdapter = new MemberIconsAdapter(R.layout.item_member_icon, menuBeforeList, getActivity(), null);
        LinearLayoutManager menuLayoutManager = new LinearLayoutManager(getActivity());
        rcvMenuBefore.setLayoutManager(menuLayoutManager);
        rcvMenuBefore.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvMenuBefore.setAdapter(menuBeforeAdapter);
    }

    /**
     * Checks run in this order: no cached member, non-formal student, loginType "2", unpaid major;
     * each stops the load with its own view state. Only a member who passes all of them triggers
     * the progress, course, banner, navigation and menu requests.
     */
    public void getData() {
        // ButterKnife's unbind sets bound views to null, so this check lets the delayed retry
        // below or a late event return quietly after onDestroyView.
        if (llNoData == null || trl == null) {
            return;
        }
        MemberBean member = getMemberBean();
        if (member == null) {
            llNoData.setVisibility(View.GONE);
            trl.setVisibility(View.GONE);
            return;
        }
        //非正式学员
        if (TextUtils.isEmpty(member.getSchoolNumber()) || "1".equals(member.getLoginType())) {
            trl.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            TextView tvContent = llNoData.findViewById(R.id.tv_content);
            tvContent.setText("请留意招生信息，成为正式学员体验完整功能");
            return;
        }
        if ("2".equals(member.getLoginType())) {
            trl.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            TextView tvContent = llNoData.findViewById(R.id.tv_content);
            tvContent.setText("学院正在为你准备专业课程，请耐心等待");
            return;
        }
        /*---------学员专业是否付费-----------*/
        if (member.getPayAttr() != null) {
            if (!member.getPayAttr().isPay()) {
                llNoData.setVisibility(View.GONE);
                trl.setVisibility(View.GONE);
                MyToastUtil.showShort(member.getPayAttr().getNotPayMsg());
                return;
            }
        }
        llNoData.setVisibility(View.GONE);
        trl.setVisibility(View.VISIBLE);

        getStudyProgressData();
        getStudyLearningData();
        LogUtils.e(MyApplication.termName);
        // The term label and both requests above use MyApplication.termNo and termName, which are
        // set elsewhere; after a term change they take the new value on the next getData.
        tvTerm.setText(MyApplication.termName);

        // With no major number the banner cannot be requested, so the whole getData runs again
        // 2000 ms later; it keeps retrying, and re-sending the other requests, until the cached
        // member has a major number.
        if (EmptyUtils.isEmpty(member.getMajorNo())) {

            // The Handler is bound to the calling thread's looper, here the main thread, so the
            // retry runs on the UI thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getData();
                }
            }, 2000);
        } else {
            basePresenter.getBannerByMajor(member.getMajorNo());
        }
        // The 3 here is the navType that getIconsListSuccess accepts; any other navType is ignored
        // there.
        basePresenter.getMainNavigation(3);
        basePresenter.getMenuList();
    }


    private void initRefresh() {
        trl.setHeaderView(new MyRefreshView(getActivity()));
        trl.setBottomView(new LoadingView(getActivity()));
        // Load-more is turned off, so only pull-to-refresh does anything; onLoadMore just calls
        // the default.
        trl.setEnableLoadmore(false);//上拉加载
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull-to-refresh reruns the full getData, including the member checks;
                // finishRefreshing is called from the course callbacks to close the header.
                getData();
            }
        });
    }


    private void getStudyProgressData() {
        basePresenter.getStudyProgressData(MyApplication.termNo);
    }

    private void getStudyLearningData() {
        // The loading overlay stays visible until getStudyLearningDataSuccess or
        // getStudyLearningDataFail hides it.
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();
        basePresenter.getStudyLearningData(MyApplication.termNo);
    }

    private MemberBean getMemberBean() {
        // Reads the member stored under the "member" key on every call and returns null when none
        // is stored, which the rest of the class treats as logged out.
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        return member;
    }

    private void finishRefreshing() {
        if (trl != null) {
            // Both the load-more and refresh states are finished, because either could be the one
            // in progress.
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
    }

    @OnClick(R.id.iv_top)
    void clickTopIv() {
        // A stored member opens the major detail with its major number and name; otherwise the
        // login screen opens.
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), MajorDetailActivity.class);
            intent.putExtra("id", getMemberBean().getMajorNo());
            intent.putExtra("name", getMemberBean().getMajorName());
            getContext().startActivity(intent);
            return;
        }
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @OnClick({R.id.rl_tab1, R.id.rl_tab2, R.id.rl_tab3})
    void clickTab(View v) {
        // Maps the tapped tab view to its course-type code: tab 1 is 1, tab 2 is 3, tab 3 is 4.
        switch (v.getId()) {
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

        // Only re-filters the last loaded data into learningList; no new request is sent on a tab
        // switch.
        setStudyLearningData(courseType);
    }

    @OnClick(R.id.tv_term)
    void clickTerm() {
        if (getMemberBean() != null) {
            startActivity(new Intent(getContext(), TermListActivity.class));
            return;
        }
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @SuppressLint("NewApi")
    private void switchTab(int position) {
        if (1 == position) {
            tvTab1.setTextColor(Color.parseColor("#FFCC3D3D"));
            tvTab2.setTextColor(Color.parseColor("#FF333333"));
            tvTab3.setTextColor(Color.parseColor("#FF333333"));
            viewTab1.setVisibility(View.VISIBLE);
            viewTab2.setVisibility(View.INVISIBLE);
            viewTab3.setVisibility(View.INVISIBLE);
        } else if (3 == position) {
            tvTab1.setTextColor(Color.parseColor("#FF333333"));
            tvTab2.setTextColor(Color.parseColor("#FFCC3D3D"));
            tvTab3.setTextColor(Color.parseColor("#FF333333"));
            viewTab1.setVisibility(View.INVISIBLE);
            viewTab2.setVisibility(View.VISIBLE);
            viewTab3.setVisibility(View.INVISIBLE);
        } else if (4 == position) {
            tvTab1.setTextColor(Color.parseColor("#FF333333"));
            tvTab2.setTextColor(Color.parseColor("#FF333333"));
            tvTab3.setTextColor(Color.parseColor("#FFCC3D3D"));
            viewTab1.setVisibility(View.INVISIBLE);
            viewTab2.setVisibility(View.INVISIBLE);
            viewTab3.setVisibility(View.VISIBLE);
        }

    }

    @OnClick({R.id.tv_study_info, R.id.ll_study_info})
    void goStudyInfo() {
        if (getMemberBean() != null) {
            startActivity(new Intent(getContext(), StudyDataActivity.class));
            return;
        }
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    @OnClick(R.id.tv_learning_more)
    void learningMore(View view) {
        // Repeated taps that ButtonUtils counts as a fast double click on this view are dropped,
        // so the list screen does not open twice.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        if (getMemberBean() != null) {
            Intent intent = new Intent(getContext(), CourseListActivity.class);
            // Tab 1 passes type 0 and tab 2 passes type 1 to the course list screen; tab 3 adds no
            // type extra.
            if (1 == courseType) {
                intent.putExtra("type", 0);
            } else if (3 == courseType) {
                intent.putExtra("type", 1);
            }
            startActivity(intent);
            return;
        }
        startActivity(new Intent(getContext(), LoginActivity.class));

    }

    @Override
    public void getStudyProgressDataSuccess(StudyProgressBean bean) {
        if (bean != null) {
            // Each value is turned into text by adding an empty string, so a numeric value shows
            // as its decimal form.
            tvToday.setText(bean.getTodayStudyTime() + "");
            tvDays.setText(bean.getStudyDayNumber() + "");
            tvTotal.setText(bean.getStudyTime() + "");
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void getStudyLearningDataSuccess(StudyLearningBean bean) {
        // The loading overlay is cleared first so it also goes away on the empty-response path
        // below.
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        // A null bean, a null course list or an empty one all lead to the "preparing courses"
        // message, with the refresh layout hidden.
        if (bean != null && bean.getCourseList() != null && bean.getCourseList().size() > 0) {
            learningList.clear();
            learningList.addAll(bean.getCourseList());
            // The per-tab lists are rebuilt only from API 24 up, where streams exist. Below it
            // they keep their old contents and learningList keeps the full list for every tab.
            // Example: types [1, 3, 9, 2] give tab 1 [1], tab 2 [3] and tab 3 [9], and type 2
            // appears in none.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                learningList1.clear();
                // Each filter collects into a new list and reassigns the field, so the clear()
                // before it only empties the previous list.
                learningList1 = learningList.stream().filter(v -> (2 != v.getCourseType() && 3 != v.getCourseType() && 9 != v.getCourseType())).collect(Collectors.toList());
                learningList3.clear();
                learningList3 = learningList.stream().filter(v -> 3 == v.getCourseType()).collect(Collectors.toList());
                learningList4.clear();
                learningList4 = learningList.stream().filter(v -> 9 == v.getCourseType()).collect(Collectors.toList());
            }
            // The live indicator on tab 2 shows when at least one course in the full response has
            // isavailable equal to 1; it is reset to hidden first so it clears when none does.
            ivTab2Live.setVisibility(View.GONE);
            for (StudyLearningBean.CourseBean courseBean : bean.getCourseList()) {
                if (1 == courseBean.getIsavailable()) {
                    ivTab2Live.setVisibility(View.VISIBLE);
                    Glide.with(this).load(R.drawable.gif_live_flag2).into(ivTab2Live);
                    break;
                }
            }

            // Applies the filter for the current tab, so a refresh keeps the tab the user was on.
            setStudyLearningData(courseType);
        } else {
            trl.setVisibility(View.GONE);
            llNoData.setVisibility(View.VISIBLE);
            TextView tvContent = llNoData.findViewById(R.id.tv_content);
            tvContent.setText("学院正在为你准备专业课程，请耐心等待");
        }
        finishRefreshing();
    }

    private void setStudyLearningData(int courseType) {
        // From API 24 up, learningList is replaced with the subset for the given tab; below API 24
        // it is left as loaded.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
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

        // Tab 3 shows only when there is at least one type 9 course, whatever tab is selected.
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
            // A new adapter is built on each call and given the first course's number as an extra
            // argument; learningList is non-empty here, so get(0) is in range.
            learningAdapter = new LearningAdapter(R.layout.item_learning, learningList, getContext(), learningList.get(0).getCourseNo(), new LearningAdapter.OnItemListener() {
                @Override
                public void onItemClick(StudyLearningBean.CourseBean bean) {
                    pageClick(bean);
                }
            });
            rvLearning.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            rvLearning.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            rvLearning.setAdapter(learningAdapter);
        }

    }


    /**
     * 动态设置 LinearLayout 高度
     */
    private void setBannerViewPagerHeight(int position) {
        // Sets the learning block height from the course at position: an empty list hides the
        // banner and uses dp_300, a live course uses dp_300, and a paper or recorded course uses
        // dp_330.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llLearning.getLayoutParams();
        bannerViewPager.setVisibility(View.VISIBLE);
        llNoCourse.setVisibility(View.GONE);
        // The empty check comes first because learningList.get(position) would throw on an empty
        // list.
        if (learningList.size() == 0) {
            bannerViewPager.setVisibility(View.GONE);
            llNoCourse.setVisibility(View.VISIBLE);
            linearParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_300);
        } else if (learningList.get(position).isLiveCourse()) {//直播高度
            linearParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_300);
        } else if (learningList.get(position).isPaperCourse()) {//试卷高度
            linearParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_330);
        } else {//录播高度
            linearParams.height = (int) getContext().getResources().getDimension(R.dimen.dp_330);
        }
        llLearning.setLayoutParams(linearParams);
    }

    @Override
    public void getStudyLearningDataFail(String error) {
        // On failure the loading overlay and refresh are closed, then the same "preparing courses"
        // message as an empty response is shown.
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        finishRefreshing();
        trl.setVisibility(View.GONE);
        llNoData.setVisibility(View.VISIBLE);
        TextView tvContent = llNoData.findViewById(R.id.tv_content);
        tvContent.setText("学院正在为你准备专业课程，请耐心等待");
    }

    private void pageClick(StudyLearningBean.CourseBean bean) {
        // The member is read again at click time, so a logout since the list loaded sends the user
        // to login.
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
            return;
        }
        /*---------试卷学习-----------*/
        if (bean.isPaperCourse()) {
            Intent intent = new Intent(getContext(), PaperInfoActivity.class);
            intent.putExtra("courseNo", bean.getCourseNo());
            intent.putExtra("courseName", bean.getCourseName());
            intent.putExtra("courseType", bean.getCourseType());
            getContext().startActivity(intent);
            return;
        }
        /*---------直播学习-----------*/
        if (bean.isLiveCourse()) {
            Intent intent = new Intent(getContext(), LiveActivity.class);
            intent.putExtra("courseNo", bean.getCourseNo());
            getContext().startActivity(intent);
            return;
        }
        Intent intent = new Intent(getContext(), StudyInfoActivity.class);
        intent.putExtra("courseNo", bean.getCourseNo());
        intent.putExtra("courseName", bean.getCourseName());
        getContext().startActivity(intent);
    }

    @Override
    public void getBannerByMajorSuccess(String bannerUrl) {
        // The member may be gone by the time the response arrives; without it there is no name for
        // the URL, so the banner is left unchanged.
        if (getMemberBean()==null){
            return;
        }
        // Appending "?" and the member name makes the request URL differ per member, and Glide
        // keys its cache on that URL, so each member gets a separate cache entry for the same
        // banner.
        Glide.with(getContext()).load(bannerUrl + "?" + getMemberBean().getMemberName())
                .placeholder(R.color.gray_fa).into(ivTop);
    }

    @Override
    public void getMenuListSuccess(MenuListBean bean) {
        // A null bean or a null menu list keeps the current items; an empty list clears them.
        if (bean != null && bean.getMenuBefore() != null) {
            menuBeforeList.clear();
            menuBeforeList.addAll(bean.getMenuBefore());
            menuBeforeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getIconsListSuccess(int navType, IconsListBean bean) {
        // An empty or null icon list leaves the current icons in place rather than clearing them.
        if (bean != null && bean.getIconList() != null && bean.getIconList().size() > 0) {
            if (3 == navType) {
                iconLists.clear();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Three icons are removed by display name before showing the rest. Below API
                    // 24 nothing is added, so the list stays empty after the clear.
                    iconLists.addAll(bean.getIconList().stream().filter(v -> (!"课程学习".equals(v.getIconName()) && !"军盾优选".equals(v.getIconName()) && !"兵教师".equals(v.getIconName()))).collect(Collectors.toList()));
                }
                // swap the first two icons
                if (iconLists.size() > 1) {
                    // Example: after filtering [A, B, C] becomes [B, A, C]; with one icon or none
                    // there is nothing to swap.
                    IconsListBean.IconList iconList1 = iconLists.get(0);
                    iconLists.set(0, iconLists.get(1));
                    iconLists.set(1, iconList1);
                }

                iconsAdapter.notifyDataSetChanged();
                // The same list object the adapter displays is published on MyApplication, so
                // later edits here are seen through that field too.
                MyApplication.homeIconLists = iconLists;
            }
        }
    }

    @Override
    public void getPointShopSuccess(String url) {
        // An empty or null URL from the presenter opens nothing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), PointShopActivity.class);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible comes from the base fragment; the TimeEvent with tag "MAIN1" and a fresh
        // serial number is posted only while this page is shown.
        if (isVisible) {
            RxBus.getInstance().post(new TimeEvent(true, "MAIN1", StringUtils.getSerialNo()));
        }
    }

    protected void onChildFragmentVisible() {
        // Reloads every time the base fragment reports this page as shown, with the same checks as
        // a refresh.
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views, which the null check at the top of getData depends on; the
        // RxBus subscription is then released so later UpdateStudyEvents no longer call getData.
        unbinder.unbind();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }
}

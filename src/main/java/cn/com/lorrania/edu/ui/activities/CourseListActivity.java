/*
 * Shows the courses for the selected term in three tabs, each a fragment in a pager driven by a
 * MagicIndicator title bar. initView builds the titles and the pager, then getData asks the
 * presenter for the term's course list; the presenter answers through getDataSuccess or
 * getDataFail. On success updateViewPager sets each tab's new-item dot and live flag, hands each
 * fragment its list, rebuilds the adapter, restores the selected tab and reports it through
 * readCourseList. Returning from TermListActivity or pulling to refresh in any fragment runs
 * getData again. The term comes from the shared MyApplication.termNo and termName fields.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.callback.OnRefreshListener;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.presenter.CourseListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentCourse;
import cn.com.lorrania.edu.ui.fragments.FragmentEnglishCourse;
import cn.com.lorrania.edu.ui.fragments.FragmentLiveCourse;
import cn.com.lorrania.edu.ui.fragments.FragmentOpenCourse;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.CourseListView;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.NoScrollViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import rx.Subscription;

public class CourseListActivity extends BaseActivity<CourseListPresenter> implements CourseListView {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_paper)
    NoScrollViewPager viewPager;
    @BindView(R.id.ll_loading)
    LinearLayout llLoading;
    @BindView(R.id.loadingView)
    DYLoadingView loadingView;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.v_magic)
    View vMagic;

    private Subscription subscribe;

    private CommonNavigator commonNavigator;
    private MainFragmentAdapter fragmentAdapter;
    private FragmentCourse fragmentCourse;
    private FragmentLiveCourse fragmentLiveCourse;
    private FragmentOpenCourse fragmentOpenCourse;
    private FragmentEnglishCourse fragmentEnglishCourse;

    /**
     * Tab labels; getCount returns their size, so the navigator builds exactly three titles.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * These three lists collect per-tab views as each title is built; updateViewPager reads
     * positions 0 to 2, so they must hold the views of tabs 0, 1 and 2 in that order.
     */
    private List<RelativeLayout> titleTabs = new ArrayList<>();
    private List<ImageView> titleDotImg = new ArrayList<>();
    private List<ImageView> titleLiveImg = new ArrayList<>();

    /**
     * Selected tab index, seeded from the "type" intent extra (default 0) and updated on each
     * title click; it is reapplied after every data reload.
     */
    private int currentItem = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected CourseListPresenter createPresenter() {
        return new CourseListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("我的课程");
        // Read before the pager is built so updateViewPager can select this tab once data arrives;
        // for example, type 2 opens the third tab.
        currentItem = getIntent().getIntExtra("type", 0);
        /** 初始化magic indicator **/
        initMagicIndicator();
        /** 初始化viewPager **/
        initViewPager();

        // The loading overlay stays up until getDataSuccess or getDataFail hides it.
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();
        getData();
    }

    /**
     * Requests the course list for the term held in MyApplication and shows that term's name; the
     * result comes back through getDataSuccess or getDataFail.
     */
    private void getData() {
        basePresenter.getData(MyApplication.termNo);
        tvTerm.setText(MyApplication.termName);
    }

    @OnClick(R.id.ll_term)
    void clickTerm() {
        Intent intent = new Intent(this, TermListActivity.class);
        // Request code 9; onActivityResult reloads for any code, so coming back from the term list
        // always refetches.
        startActivityForResult(intent, 9);
    }

    /**
     * Maps a tab index to the type number passed to the presenter: tab 0 sends 1, tab 1 sends 3,
     * tab 2 sends 9; any other index sends nothing.
     */
    private void readCourseList(int currentItem) {
        if (0 == currentItem) {
            basePresenter.readCourseList(MyApplication.termNo, 1);
        } else if (1 == currentItem) {
            basePresenter.readCourseList(MyApplication.termNo, 3);
        } else if (2 == currentItem) {
            basePresenter.readCourseList(MyApplication.termNo, 9);
        }
    }

    private void initMagicIndicator() {

        titles.clear();
        titles.add("课程学习");
        titles.add("直播辅导");
        titles.add("学位英语");
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        // getCount decides how many titles are built; each getTitleView call wires its title to
        // the pager and records its views for updateViewPager.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                // Each title is a custom layout with a label, a new-item dot and a live flag;
                // Glide loads the flag drawable so it can animate.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_dot_layout, null);
                RelativeLayout rlTab = customLayout.findViewById(R.id.rl_tab);
                final ImageView ivTabImg = customLayout.findViewById(R.id.iv_tab_img);
                final TextView tvTabText = customLayout.findViewById(R.id.tv_tab_text);
                final ImageView ivTabLive = customLayout.findViewById(R.id.iv_tab_live);
                tvTabText.setText(titles.get(index));
                Glide.with(CourseListActivity.this).load(R.drawable.gif_live_flag2).into(ivTabLive);
                commonPagerTitleView.setContentView(customLayout);

                // Selecting or leaving a tab only recolours the label and hides its dot, so a dot
                // shown by updateViewPager disappears once the tab changes state.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        ivTabImg.setVisibility(View.GONE);
                        tvTabText.setTextColor(getResources().getColor(R.color.red_be));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        ivTabImg.setVisibility(View.GONE);
                        tvTabText.setTextColor(getResources().getColor(R.color.black_33));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }
                });
                // Clicking a title switches the page, remembers it as currentItem and calls
                // readCourseList with that tab's type.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                        currentItem = index;
                        readCourseList(currentItem);
                    }
                });

                titleTabs.add(rlTab);
                titleDotImg.add(ivTabImg);
                titleLiveImg.add(ivTabLive);

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline is as wide as the title content and uses the same colour as the
                // selected label.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.red_be));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's selection and scroll in step with the pager.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {

        // Three fragments are added to match the three titles; fragment index must equal tab index
        // for readCourseList and updateViewPager.
        fragments.clear();
        fragmentCourse = new FragmentCourse();
        // Each fragment's pull-to-refresh ignores the index it is given and reloads the whole
        // list, since one request fills all three tabs.
        fragmentCourse.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(int currentItem) {
                getData();
            }
        });
        fragmentLiveCourse = new FragmentLiveCourse();
        fragmentLiveCourse.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(int currentItem) {
                getData();
            }
        });
        fragmentEnglishCourse = new FragmentEnglishCourse();
        fragmentEnglishCourse.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(int currentItem) {
                getData();
            }
        });

        fragments.add(fragmentCourse);
        fragments.add(fragmentLiveCourse);
        fragments.add(fragmentEnglishCourse);

        // A limit of 3 for 3 pages keeps every page retained while another is shown, so each
        // fragment keeps the data set on it.
        viewPager.setOffscreenPageLimit(fragments.size());
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(fragmentAdapter);
    }

    /**
     * Applies one response to all tabs. Worked case: TabCourseNew3 equal to 1 shows tab 1's dot;
     * any tabCourseList3 entry with isavailable 1 shows tab 1's live flag; an empty tabCourseList4
     * hides tab 2 but keeps its space (INVISIBLE) and shows vMagic instead.
     */
    private void updateViewPager(CourseListBean data) {

        if (1 == data.getTabCourseNew1()) {
            titleDotImg.get(0).setVisibility(View.VISIBLE);
        } else {
            titleDotImg.get(0).setVisibility(View.GONE);
        }
        if (1 == data.getTabCourseNew3()) {
            titleDotImg.get(1).setVisibility(View.VISIBLE);
        } else {
            titleDotImg.get(1).setVisibility(View.GONE);
        }
        if (1 == data.getTabCourseNew4()) {
            titleDotImg.get(2).setVisibility(View.VISIBLE);
        } else {
            titleDotImg.get(2).setVisibility(View.GONE);
        }

        // Tab 0's live flag is always hidden and tab 1's is reset before the scan below; tab 2's
        // flag is not changed here.
        titleLiveImg.get(0).setVisibility(View.GONE);
        titleLiveImg.get(1).setVisibility(View.GONE);
        // Stops at the first available live course, since one is enough to show the flag.
        for (CourseListBean.Course live : data.getTabCourseList3()) {
            if (1 == live.getIsavailable()) {
                titleLiveImg.get(1).setVisibility(View.VISIBLE);
                break;
            }
        }

        if (!EmptyUtils.isEmpty(data.getTabCourseList4())) {
            titleTabs.get(2).setVisibility(View.VISIBLE);
            vMagic.setVisibility(View.GONE);
        } else {
            titleTabs.get(2).setVisibility(View.INVISIBLE);
            vMagic.setVisibility(View.VISIBLE);
        }

        fragmentCourse.setData(data.getTabCourseList1());
        fragmentLiveCourse.setData(data.getTabCourseList3());
        fragmentEnglishCourse.setData(data.getTabCourseList4());

        // Setting an adapter resets the pager's position, so currentItem is reapplied afterwards
        // to return to the remembered tab.
        fragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(fragmentAdapter);

        fragmentAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(currentItem);

        // Reports the restored tab to the presenter; for example, currentItem 1 sends type 3.
        readCourseList(currentItem);
    }

    @Override
    public void getDataSuccess(CourseListBean data) {
        // The loader and every fragment's refresh indicator stop before the tabs are updated.
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        fragmentCourse.finishRefreshing();
        fragmentLiveCourse.finishRefreshing();
        fragmentEnglishCourse.finishRefreshing();
        updateViewPager(data);
    }

    @Override
    public void getDataFail(String error) {
        // On failure the indicators stop but no tab is touched, so the data already shown stays.
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        fragmentCourse.finishRefreshing();
        fragmentLiveCourse.finishRefreshing();
        fragmentEnglishCourse.finishRefreshing();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();
        getData();
    }

}

/*
 * Shows one course's detail page. initView reads the course number from the launching intent and
 * asks the presenter for the course, and the presenter answers through getDataSuccess or
 * getDataFail. On success the header, the student count and the two star ratings are filled in.
 * The tab titles and the tab fragments are then built from the same course fields, so both lists
 * come out in matching order. Rating changes go back to the presenter: its success callbacks lock
 * the bar, and its failure callbacks restore the score that was loaded.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.presenter.LessonDetailPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentCourseGuideInfo;
import cn.com.lorrania.edu.ui.fragments.FragmentCourseInfo;
import cn.com.lorrania.edu.ui.fragments.FragmentLessondetail;
import cn.com.lorrania.edu.ui.fragments.FragmentLessondetailData;
import cn.com.lorrania.edu.ui.fragments.FragmentLessondetailExamInfo;
import cn.com.lorrania.edu.ui.fragments.FragmentLessondetailTeacher;
import cn.com.lorrania.edu.ui.fragments.FragmentLessondetailTeacherGroup;
import cn.com.lorrania.edu.view.LessonDetailView;
import cn.com.lorrania.edu.widget.xlhratingbar.SimpleRatingView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.kennyc.view.MultiStateView;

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

/**
 * 课程详情
 */
public class LessonDetailActivity extends BaseActivity<LessonDetailPresenter> implements LessonDetailView {

    @BindView(R.id.iv_lessondetail_img)
    ImageView img;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.tv_lessondetail_title)
    TextView tv_title;
    @BindView(R.id.tv_lessondetail_sum)
    TextView tv_sum;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_lessondetail)
    ViewPager viewPager;
    @BindView(R.id.ratingBar)
    XLHRatingBar ratingBar;
    @BindView(R.id.tv_lessondetail_teacher)
    TextView tv_lessondetail_teacher;
    @BindView(R.id.ratingBar_teacher)
    XLHRatingBar ratingBar_teacher;
    @BindView(R.id.rl_teacher)
    RelativeLayout rl_teacher;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    /**
     * Pages for the ViewPager, cleared and rebuilt in initViewPager; each entry must line up by
     * index with mTitleDataList, or tab labels land on the wrong pages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles appended in initMagicIndicator; the navigator adapter reads its count and each
     * title's text from this list.
     */
    private List<String> mTitleDataList = new ArrayList<>();
    /**
     * Course score as loaded, kept so the bar can be put back when submitting a rating fails.
     */
    private int courseStar;
    /**
     * Teacher score as loaded, restored by teacherStarFail.
     */
    private int teacherStar;
    /**
     * Sent with the detail request and with both rating requests, and copied into the bean before
     * the fragments are built.
     */
    private String courseNo;
    private String TeacherGroup;


    @Override
    protected LessonDetailPresenter createPresenter() {
        return new LessonDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lessondetail;
    }

    @Override
    protected void initView() {
        // Null when the launcher put no "courseNo" extra; it is passed on unchanged.
        courseNo = getIntent().getStringExtra("courseNo");
        basePresenter.getData(courseNo);
        back.setColorFilter(Color.WHITE);
    }

    /**
     * 初始化标题
     */
    private void initMagicIndicator(int limitType, String teacherGroup, List<CourseDetailBean.Teacher> teacherList) {
        // Titles are added in the same order and under the same conditions as the fragments in
        // initViewPager, so changing one list without the other shifts labels off their pages.
        // Example: limitType 2, an empty teacher list and an empty teacher group give four tabs,
        // the three fixed ones plus the exam tab.
        mTitleDataList.add("课程导学");
        mTitleDataList.add("课程说明");
        mTitleDataList.add("课程简介");
        if (teacherList.size() != 0) {
            mTitleDataList.add("教师简介");
        }
        // The group counts as absent only when it is the literal text "null" or empty; a null
        // reference passes both checks and still adds the tab.
        if (!"null".equals(teacherGroup) && !"".equals(teacherGroup)) {
            mTitleDataList.add("教师团队");
        }
        // limitType 2 hides the download tab; every other value shows it.
        if (limitType != 2) {
            mTitleDataList.add("资料下载");
        }
        mTitleDataList.add("考核说明");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                final ImageView titleImg = customLayout.findViewById(R.id.title_img);
                final TextView titleText = customLayout.findViewById(R.id.title_text);
                titleText.setText(mTitleDataList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The icon in the custom title layout is hidden whether or not the tab is
                        // selected, so only the text colour (red when selected, black_02
                        // otherwise) marks the current tab.
                        titleImg.setVisibility(View.GONE);
                        titleText.setTextColor(getResources().getColor(R.color.red));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleImg.setVisibility(View.GONE);
                        titleText.setTextColor(getResources().getColor(R.color.black_02));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to that page; the bind call below
                        // carries swipes on the pager back to the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                //指示器宽度与标题内容一致
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                //设置指示器的颜色
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator's position and selection in step with the pager's scrolling.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * 返回
     */
    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getDataSuccess(CourseDetailBean data) {
        // The content state is shown only for a non-null bean; for null the page keeps its
        // starting state and nothing else is filled.
        if (data != null && !data.equals("null")) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        if (data == null) {
            return;
        }
        TeacherGroup = data.getTeacherGroup();
        initMagicIndicator(data.getLimitType(), TeacherGroup, data.getTeacherList());
        // Set before initViewPager so fragments that receive the whole bean see the course number
        // from the intent.
        data.setCourseNo(courseNo);
        // Glide loads the detail image into the header and shows default_bg1 if the load fails.
        Glide.with(this).load(data.getDetailImgUrl()).apply(new RequestOptions().error(R.drawable.default_bg1)).into(img);
        tv_title.setText(data.getCourseName());
        int studentCount = 0;
        // Any parse failure, such as a null or non-numeric count, leaves the value at 0, so "abc"
        // shows as "0人学过".
        try {
            studentCount = Integer.parseInt(data.getStudentCount());
        } catch (Exception e) {
        }
        tv_sum.setText(studentCount + "人学过");

        //课程评价
        courseStar = data.getCourseStarScore();
        // The loaded score is used directly as a star count, while the rating-submit replies below
        // are divided by 10.
        ratingBar.setNumStars(5);
        ratingBar.setRating(courseStar);
        ratingBar.setRatingView(new SimpleRatingView());
        ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float rating, int reason) {
                // The cast applies to rating alone, so the fraction is dropped before scaling: 3.5
                // stars is sent as 30, and 4 stars as 40.
                basePresenter.courseStar(courseNo, ((int) rating * 10));
            }
        });
        // A course the user has already rated gets a locked bar; otherwise the bar accepts a
        // rating.
        if (data.isCourseStar()) {
            ratingBar.setEnabled(false);
        } else {
            ratingBar.setEnabled(true);
        }

        //教师评价
        if (data.isExisTeacher()) {
            // The teacher row and its rating listener are set up only when the bean reports a
            // teacher; otherwise the row is hidden.
            rl_teacher.setVisibility(View.VISIBLE);
            tv_lessondetail_teacher.setText("辅导老师：" + data.getTeacherName());
            teacherStar = data.getTeacherStarScore();
            ratingBar_teacher.setNumStars(5);
            ratingBar_teacher.setRating(teacherStar);
            ratingBar_teacher.setRatingView(new SimpleRatingView());
            ratingBar_teacher.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
                @Override
                public void onChange(float rating, int reason) {
                    // Uses the same scaling as the course rating: the whole stars times ten.
                    basePresenter.teacherStar(courseNo, ((int) rating * 10));
                }
            });
            if (data.isTeacherStar()) {
                ratingBar_teacher.setEnabled(false);
            } else {
                ratingBar_teacher.setEnabled(true);
            }
        } else {
            rl_teacher.setVisibility(View.GONE);
        }
        initViewPager(data);
    }

    @Override
    public void getDataFail(String msg) {
        // Opens MainActivity on failure; this activity is not finished and stays on the back
        // stack.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void courseStarSuccess(Object data) {
        // The reply is read as text and parsed as a score scaled by ten, then rounded up to whole
        // stars: 35 gives 3.5, then 4.0. Zero or negative values are kept unscaled, and
        // non-numeric text throws NumberFormatException.
        if (data != null && !data.equals("null")) {
            double starScore = Double.valueOf(String.valueOf(data));
            starScore = starScore > 0 ? Math.ceil(starScore / 10) : starScore;
            ratingBar.setRating(Float.valueOf(String.valueOf(starScore)));
        }
        // Locked after any success reply, even one that carried no score.
        ratingBar.setEnabled(false);
    }

    @Override
    public void courseStarFail(Object msg) {
        // Puts back the loaded score; the bar stays enabled, so the user can rate again.
        ratingBar.setRating(courseStar);
    }

    @Override
    public void teacherStarSuccess(Object data) {
        // Same conversion as courseStarSuccess, applied to the teacher bar.
        if (data != null && !data.equals("null")) {
            double starScore = Double.valueOf(String.valueOf(data));
            starScore = starScore > 0 ? Math.ceil(starScore / 10) : starScore;
            ratingBar_teacher.setRating(Float.valueOf(String.valueOf(starScore)));
        }
        ratingBar_teacher.setEnabled(false);
    }

    @Override
    public void teacherStarFail(Object msg) {
        // Restores the loaded teacher score and leaves the bar enabled.
        ratingBar_teacher.setRating(teacherStar);
    }

    /**
     * 按课程信息生成各标签页，左右各预加载3页
     */
    private void initViewPager(CourseDetailBean data) {
        // Cleared first so a rebuild does not keep old pages.
        fragments.clear();
        fragments.add(FragmentCourseGuideInfo.creat(data.getGuide()));
        fragments.add(FragmentCourseInfo.creat(data.getMemo()));
        fragments.add(FragmentLessondetail.creat(data));
        if (data.getTeacherList().size() != 0) {
            fragments.add(FragmentLessondetailTeacher.creat(data));
        }
        if (!"null".equals(data.getTeacherGroup()) && !"".equals(data.getTeacherGroup())) {
            fragments.add(FragmentLessondetailTeacherGroup.creat(data));
        }
        if (data.getLimitType() != 2) {
            fragments.add(FragmentLessondetailData.creat(data));
        }
        fragments.add(FragmentLessondetailExamInfo.creat(data));
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        // Keeps three pages on each side of the current one alive; with at most seven tabs, most
        // pages stay in memory rather than being recreated on swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }
}

/*
 * Shows the details of one major: a header with its name and learner count, a horizontal strip of
 * videos that play in an embedded player, and three swipeable pages with a tab indicator. initView
 * reads the id and name from the launching intent, builds the video strip, the pager and the
 * indicator, then asks the presenter for data by id. getDataSuccess, the view callback, fills the
 * header and the video strip and pushes data into the three fragments by position. The player is
 * released on pause, and a back press is offered to the player first.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.adapter.MajorVideoAdapter;
import cn.com.lorrania.edu.module.MajorDetailBean;
import cn.com.lorrania.edu.presenter.MajorDetailPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentMajor0;
import cn.com.lorrania.edu.ui.fragments.FragmentMajor1;
import cn.com.lorrania.edu.ui.fragments.FragmentMajor2;
import cn.com.lorrania.edu.view.MajorDetailView;
import cn.com.lorrania.edu.widget.MyJzvdStd;
import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hd.http.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MajorDetailActivity extends BaseActivity<MajorDetailPresenter> implements MajorDetailView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    /**
     * Embedded player, made visible through llVideo when a video item is tapped.
     */
    @BindView(R.id.videoplayer)
    MyJzvdStd myJzvdStd;
    @BindView(R.id.ll_video)
    LinearLayout llVideo;
    /**
     * Cover image loaded from the response and hidden once a video starts.
     */
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.rcv_video)
    RecyclerView rcvVideo;
    @BindView(R.id.ll_rcv_video)
    LinearLayout llRcvVideo;

    /**
     * id selects the data to request; name is shown as both the course text and the title text.
     */
    private String id,name;
    /**
     * Stays null until a response arrives, and onResume checks it to decide whether fragment 0 has
     * anything to refresh.
     */
    private String majorIntro;
    private MajorVideoAdapter videoAdapter;
    /**
     * Indices line up with the fragments: 0 is the major intro, 1 the courses, 2 the teachers.
     */
    private List<String> mTitleDataList = new ArrayList<>();//页码title集合
    private List<Fragment> fragments = new ArrayList<>();
    private List<ColorTransitionPagerTitleView> pagerTitleViewList = new ArrayList<>();
    /**
     * Replaced by the response's document list and passed to fragment 0 together with majorIntro.
     */
    private List<MajorDetailBean.document> nameList = new ArrayList<>();
    /**
     * This same list instance is given to videoAdapter and is refilled in place on each response.
     */
    private List<MajorDetailBean.Video> videoList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_majordetail;
    }

    @Override
    protected MajorDetailPresenter createPresenter() {
        return new MajorDetailPresenter(this);
    }

    /**
     * The order matters: initViewPager must fill the fragments list before getData, because
     * getDataSuccess casts fragments.get(0) through get(2).
     */
    @Override
    protected void initView() {
        super.initView();
        // A missing extra yields null; the TextViews then show empty text and getData receives
        // null as is.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        ivBack.setColorFilter(Color.WHITE);
        tvCourse.setText(name);
        tvTitle.setText(name);
        initVideo();
        initViewPager();
        initMagicIndicator();
        basePresenter.getData(id);
    }

    private void initVideo() {
        videoAdapter = new MajorVideoAdapter(R.layout.item_major_video, videoList, this);
        // Tapping a video replaces the cover image with the player, shows the video's title, then
        // loads its URL and starts playback at once.
        videoAdapter.setOnItemClick(new MajorVideoAdapter.OnItemClick() {
            @Override
            public void onItemClick(MajorDetailBean.Video video) {
                tvTitle.setText(video.getTitle());
                llVideo.setVisibility(View.VISIBLE);
                ivTop.setVisibility(View.GONE);
                myJzvdStd.setStartVideoUI();
                myJzvdStd.setUp(video.getVideoUrl(),"",0);
                myJzvdStd.startVideo();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rcvVideo.setLayoutManager(manager);
        rcvVideo.addItemDecoration(new RecyclerView.ItemDecoration() {});
        rcvVideo.setAdapter(videoAdapter);
    }

    private void initViewPager() {
        fragments.clear();
        fragments.add(new FragmentMajor0());
        fragments.add(new FragmentMajor1());
        fragments.add(new FragmentMajor2());
        // With three pages the farthest neighbour is two pages away, so a limit of 3 keeps all
        // three fragments alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        mViewPager.setAdapter(adapter);
    }

    private void initMagicIndicator() {
        // The three titles follow the same order as the fragments added in initViewPager.
        mTitleDataList.add("专业介绍");
        mTitleDataList.add("课程介绍");
        mTitleDataList.add("教师简介");
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true); // 平分屏幕

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView view = new CommonPagerTitleView(context);
                // The title image is hidden in both the selected and the deselected state, so only
                // the text colour marks the current tab.
                View titleLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_dot_layout, null);
                ImageView titleImg = titleLayout.findViewById(R.id.iv_tab_img);
                TextView titleText = titleLayout.findViewById(R.id.tv_tab_text);
                titleText.setText(mTitleDataList.get(index));
                view.setContentView(titleLayout);
                view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    // The selected title turns red and the others turn black_02.
                    // ViewPagerHelper.bind below drives these callbacks from pager changes.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleImg.setVisibility(View.GONE);
                        titleText.setTextColor(getResources().getColor(R.color.red));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleImg.setVisibility(View.GONE);
                        titleText.setTextColor(getResources().getColor(R.color.black_02));
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index here is getTitleView's parameter, not the index argument of the
                        // change-listener callbacks above.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return view;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline width follows the title's content rather than the whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.red_be));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding keeps tab highlighting in step with swipes, while taps move the pager the other
        // way through setCurrentItem.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * The back icon, the course name and the title each close the screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_course, R.id.tv_title})
    void back(){
        finish();
    }

    @Override
    public void getDataSuccess(MajorDetailBean bean) {
        // A null response leaves the screen unchanged.
        if(bean == null)
            return;
        // A non-numeric or null personCount falls back to 0: "12" shows 12人学过, while "abc" shows
        // 0人学过.
        int num = 0;
        try {
            num = Integer.parseInt(bean.getPersonCount());
        }catch (Exception e){
        }
        tvNum.setText(num+"人学过");
        nameList = bean.getDocument();
        // default_icon is shown while the cover loads and also if the load fails.
        Glide.with(this).load(bean.getFileUrl())
                .apply(new RequestOptions().error(R.drawable.default_icon)
                        .placeholder(R.drawable.default_icon)).into(ivTop);

        // With no videos the whole strip is hidden. Otherwise videoList is cleared and refilled
        // rather than reassigned, and the adapter is then notified.
        if(bean.getVideoList()!=null && bean.getVideoList().size()>0){
            llRcvVideo.setVisibility(View.VISIBLE);
            rcvVideo.setVisibility(View.VISIBLE);
            videoList.clear();
            videoList.addAll(bean.getVideoList());
            videoAdapter.notifyDataSetChanged();
        }else{
            llRcvVideo.setVisibility(View.GONE);
            rcvVideo.setVisibility(View.GONE);
        }
        // The casts below depend on the fragment order set in initViewPager, and reordering it
        // there would break them. majorIntro is kept so onResume can resend it.
        majorIntro = bean.getMajorIntro();
        ((FragmentMajor0)fragments.get(0)).setData(majorIntro,nameList);
        ((FragmentMajor1)fragments.get(1)).setData(bean.getCourseInfoList());
        ((FragmentMajor2)fragments.get(2)).setData(bean.getTeacherList());
    }

    @Override
    public void onBackPressed() {
        // Back goes to the player first, and the activity finishes only when the player did not
        // consume it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video. onResume does not restart it, so the user must tap
        // a video again.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until a response with a non-empty intro has arrived. After that, each resume
        // hands fragment 0 the last intro and document list again.
        if(!TextUtils.isEmpty(majorIntro))
        ((FragmentMajor0)fragments.get(0)).setData(majorIntro,nameList);
    }
}

/*
 * Shows one course's video player above a two-tab pager with the course info and the chapter list,
 * and covers both with a sign-in prompt when no member is stored. Each onResume asks the presenter
 * for the chapters of courseNo. getDataSuccess then rebuilds the pager and starts the first
 * chapter. A chapter clicked in the video fragment is handed back here and played in the same
 * player. onPause releases every Jzvd player, so the next resume fetches again and playback
 * restarts from the first chapter. A back press goes to Jzvd first, so it can handle its own
 * player state.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MainFragmentAdapter;
import cn.com.lorrania.edu.module.ChapterBean;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.VideoStudyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentOpenCourseInfo;
import cn.com.lorrania.edu.ui.fragments.FragmentOpenCourseVideo;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.VideoStudyView;
import cn.com.lorrania.edu.widget.MyJzvdStd;
import cn.jzvd.Jzvd;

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

public class OpenCourseDetailActivity extends BaseActivity<VideoStudyPresenter> implements VideoStudyView {
    @BindView(R.id.videoplayer)
    MyJzvdStd videoplayer;
    @BindView(R.id.iv_back)
    ImageView backImg;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    /**
     * Read from the "courseNo" intent extra in initView, and null if the extra is absent. It is
     * passed to the presenter on each resume and to the info fragment on each rebuild.
     */
    private String courseNo;
    /**
     * Pages handed to MainFragmentAdapter. The list is cleared and refilled on every rebuild, with
     * the info page first and the chapter page second, so the order matches mTitleDataList.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab titles, where tab i selects pager page i. The titles are added once in
     * initMagicIndicator.
     */
    private List<String> mTitleDataList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_course_detail;
    }

    @Override
    protected VideoStudyPresenter createPresenter() {
        return new VideoStudyPresenter(this);
    }

    @Override
    protected void initView() {
        // The overlay state is set before any data arrives, so a signed-out user sees the prompt
        // at once.
        refreshView();
        initMagicIndicator();
        videoplayer.setVideoUI();
        courseNo = getIntent().getStringExtra("courseNo");
    }

    /**
     * Chooses content or the error view from the stored member, and gives the error view's login
     * and register buttons their listeners. It runs again on every successful fetch, and each run
     * replaces the earlier listeners rather than adding to them.
     */
    private void refreshView() {
        // A member stored under the key "member" counts as signed in. A null result leaves the
        // error view showing, and that view serves as the sign-in prompt.
        MemberBean member = (MemberBean) SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.tv_gologin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OpenCourseDetailActivity.this, LoginActivity.class));
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.tv_goregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(OpenCourseDetailActivity.this, RegisterActivity.class));
            }
        });
    }

    private void initMagicIndicator() {
        mTitleDataList.add("课程说明");
        mTitleDataList.add("章节列表");
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the title list, so the two titles give two tabs.
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // The layout is inflated with no parent. It is attached through setContentView
                // below.
                View customLayout = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                final ImageView titleImg = (ImageView) customLayout.findViewById(R.id.title_img);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.title_text);
                titleText.setText(mTitleDataList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                // The selected tab turns red and the others turn black_02. The title image stays
                // hidden in both states.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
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
                        // The index is captured per title view, so a tap jumps the pager straight
                        // to that tab's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode makes the underline as wide as the title text rather than the
                // whole tab.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getResources().getColor(R.color.red));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection and underline in step with pager swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager(List<ChapterBean> dataList) {
        fragments.clear();
        fragments.add(FragmentOpenCourseInfo.creat(courseNo));
        FragmentOpenCourseVideo fragmentOpenCourseVideo = FragmentOpenCourseVideo.creat(dataList);
        // The listener goes through a static method of FragmentOpenCourseVideo, so it is set on
        // the class rather than on the instance just created. A chapter click plays its URL in
        // this activity's player.
        FragmentOpenCourseVideo.setVideoOnItemClick(new FragmentOpenCourseVideo.VideoOnItemClick() {
                @Override
                public void onClick(String videoUrl) {
                    // The title is empty and the player starts in normal screen mode, not
                    // fullscreen.
                    videoplayer.setUp(videoUrl, "", Jzvd.SCREEN_NORMAL);
                    videoplayer.startVideo();
                }
            });
        fragments.add(fragmentOpenCourseVideo);
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments, null);
        // With a limit of 3 and only two pages, both fragments stay alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(mainFragmentAdapter);
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    public void updateVideoCurrentFail(Object msg) {

    }

    @Override
    public void updateVideoCurrentSuccess(Object data) {

    }

    /**
     * A successful fetch shows content only when a member is stored, and always rebuilds the pager,
     * even when the list is null or empty. With chapters, the first one starts playing. With none, the player shows its
     * no-video UI and the back arrow is made visible.
     */
    @Override
    public void getDataSuccess(List<ChapterBean> dataList) {
        refreshView();
        initViewPager(dataList);
        if (dataList != null && dataList.size() > 0) {
            videoplayer.setStartVideoUI();
            // The size check above ensures that index 0 exists.
            videoplayer.setUp(dataList.get(0).getVideoUrl(), "", Jzvd.SCREEN_NORMAL);
            videoplayer.startVideo();
        } else {
            videoplayer.setNoVideoUI();
            backImg.setImageResource(R.drawable.title_back);
            backImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getDataFail(String msg) {
        // A failed fetch only resets the player's UI. The pager and the overlay keep their last
        // state.
        videoplayer.setDefaultVideoUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This refetch runs on every resume, not only the first. The second argument is always
        // empty here.
        basePresenter.getData(courseNo, "");
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player consumed the press, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops playback while the screen is hidden. The fetch in onResume then sets the
        // player up again.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void updateSuccess(Object data) {

    }

    @Override
    public void updateFail(String msg) {

    }

    @Override
    public void getTreeDataSuccess(List<ChapterTreeBean> dataList) {

    }
}

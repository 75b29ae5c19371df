/*
 * Lists a course's chapters as an expandable tree and plays the clicked chapter's video, resuming
 * from the seconds watched last time. initView reads the course number, name and cover image from
 * the intent, pauses audio and asks the presenter for the tree; getDataSuccess turns the returned
 * beans into nodes of tree, which the adapter displays. A click calls OnItemClick, which first
 * writes the position of the chapter being left back into the beans, then starts the new chapter
 * through startVideo. The fields nowChapterNo, videoCurrentTime and isMain carry the playing
 * chapter between clicks.
 */
package cn.com.lorrania.edu.ui.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ChapterTreesAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.AudioEvent;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.ListTreeBean;
import cn.com.lorrania.edu.presenter.GuideVideoTreePresenter;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.view.GuideVideoTreeView;
import cn.com.lorrania.edu.widget.MyJzvdStd;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

//导学树型json
public class CourseGuideTreeActivity extends BaseActivity<GuideVideoTreePresenter> implements GuideVideoTreeView, ChapterTreesAdapter.OnItemClick {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_bg_img)
    ImageView ivBgImg;
    @BindView(R.id.videoplayer)
    MyJzvdStd myJzvdStd;   //导学视频控制类
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView rv;
    private ListTreeBean tree; //数据实体
    private ChapterTreesAdapter adapter;
    private String courseNo;
    private String nowChapterNo;  //当前观看章节id 以便更新进度
    private String courseName;
    private String imgUrl;
    private List<ChapterTreeBean> model;
    /**
     * Holds seconds as text: startVideo reads it as the seek position, and the save methods
     * overwrite it with the position of the chapter being left.
     */
    private String videoCurrentTime = "0";  //视频已看总时长
    /**
     * Set once the first chapter is met while building the tree and never reset, so a later load
     * does not mark or expand another path.
     */
    private boolean isFirstChildFound = false;  //是否已经找到第一个子节点
    /**
     * After the build it records where the first chapter sits; after each click it records whether
     * the playing chapter is a root item, which decides the save routine on the next click.
     */
    private boolean isMain = false; //根节点true ，二级数据fasle  ,以便在子节点的情况下更新数据
    private ListTreeBean.TreeNode firstContactN; //第一个子节点

    public CourseGuideTreeActivity() {
        // tree is created once here and handed to the adapter; getDataSuccess only appends nodes
        // to it.
        tree = new ListTreeBean();
    }

    @Override
    protected GuideVideoTreePresenter createPresenter() {
        return new GuideVideoTreePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_guide_tree;
    }

    @Override
    protected void initView() {
        super.initView();
        courseNo = getIntent().getStringExtra("courseNo");
        courseName = getIntent().getStringExtra("courseName");
        imgUrl = getIntent().getStringExtra("imgUrl");

        tvTitle.setText(courseName);
        adapter = new ChapterTreesAdapter(this, tree, this);

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds 6 dp below every row; SizeUtils converts that to pixels, for example 18 px at
        // density 3.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, SizeUtils.dp2px(6));
            }
        });
        rv.setAdapter(adapter);
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        //停止音频
        MyApplication.audioList = null;
        // Pausing the shared audio player, after clearing its list, keeps audio from playing over
        // the video.
        AudioPlayer.get().pausePlayer();
        //配置播放器
        myJzvdStd.setNoVideoUI();
        getData();
    }

    //接口取值
    private void getData() {
        basePresenter.getData(courseNo);
    }

    @Override
    public void getDataSuccess(List<ChapterTreeBean> model) {
        this.model = model;
        // A null list shows the empty state and the cover image without the player; an empty list
        // shows the content state with no rows.
        if (model == null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            myJzvdStd.setVisibility(View.GONE);
            ivBgImg.setVisibility(View.VISIBLE);
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            ivBgImg.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(imgUrl)
                    .apply(new RequestOptions().error(R.drawable.default_icon).placeholder(R.drawable.default_icon))
                    .into(ivBgImg);
            // Root items become group nodes. A chapter root is a leaf with no expand icon; a
            // non-chapter root is expanded while no chapter has been met yet, and its children are
            // added recursively. Example: roots [section A holding chapter a1, chapter b] expand
            // A, mark a1 as first with isMain false, and leave b as a plain leaf.
            for (int i = 0; i < model.size(); i++) {
                ChapterTreeBean data = model.get(i);
                if (data != null) {
                    ChapterTreesAdapter.ParentInfo parentInfo = new ChapterTreesAdapter.ParentInfo(data);
                    ListTreeBean.TreeNode node = tree.addNode(null, parentInfo, R.layout.tree_group_item);
                    if (data.isChapter()) {
                        node.setShowExpandIcon(false);
                        if (!isFirstChildFound) {  //记录第一个遇到的章节（根节点）
                            node.setExpand(true);
                            firstContactN = node;
                            isFirstChildFound = true;
                            isMain = true;
                        }
                    } else {
                        if (!isFirstChildFound) {
                            node.setExpand(true);
                        }
                        setChildUI(data.getChildren(), node);  //递归
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //加载子节点数据
    private void setChildUI(List<ChapterTreeBean.Children> model, ListTreeBean.TreeNode treeNode) {
        // Applies the same rule one level down: child chapters are leaves, child sections recurse,
        // and every section visited before the first chapter is expanded. A null or empty list
        // adds nothing, which ends the recursion.
        if (model != null && model.size() > 0) {
            for (int i = 0; i < model.size(); i++) {
                ChapterTreesAdapter.ContactInfo contactInfo = new ChapterTreesAdapter.ContactInfo(-1, model.get(i));
                final ListTreeBean.TreeNode n = tree.addNode(treeNode, contactInfo, R.layout.tree_child_item);
                if (model.get(i).isChapter()) {
                    n.setShowExpandIcon(false);
                    if (!isFirstChildFound) {
                        n.setExpand(true);
                        firstContactN = n;
                        isFirstChildFound = true;
                        isMain = false;
                    }
                } else {
                    if (!isFirstChildFound) {
                        n.setExpand(true);
                    }
                    //递归调用方法
                    setChildUI(model.get(i).getChildren(), n);
                }
            }
        }
    }

    //点击播放
    @Override
    public void OnItemClick(ListTreeBean.TreeNode node) {
        // Posts an AudioEvent carrying false to RxBus subscribers, then swaps the cover image for
        // the player.
        RxBus.getInstance().post(new AudioEvent(false));//发射消息
        myJzvdStd.setVisibility(View.VISIBLE);
        ivBgImg.setVisibility(View.GONE);
        // The save routine is chosen by isMain, the level of the chapter being left, not of the
        // clicked one. The save must run before nowChapterNo and videoCurrentTime are replaced, or
        // the position would go to the new chapter. On the first click nowChapterNo is null, so
        // nothing is stored.
        if (node.getLayoutResId() == R.layout.tree_group_item) {
            //跳转到点击的章节
            if (isMain) {
                saveVideoCurrentTime();
            } else {
                ChildSaveVideoCurrentTime();
            }
            ChapterTreesAdapter.ParentInfo dd = (ChapterTreesAdapter.ParentInfo) node.getData();
            // The clicked chapter's stored seconds become the resume point that startVideo
            // converts.
            videoCurrentTime = dd.getData().getVideoCurrentTime();
            nowChapterNo = dd.getData().getChapterNo();
            myJzvdStd.setStartVideoUI();
            startVideo(dd.getData().getVideoUrl(), dd.getData().getChapterName(), dd.getData().isFinish());
            isMain = true;
        } else if (node.getLayoutResId() == R.layout.tree_child_item) {   //子节点
            if (!isMain) {  //儿子
                ChildSaveVideoCurrentTime();
            } else {
                saveVideoCurrentTime();
            }
            ChapterTreesAdapter.ContactInfo contac = (ChapterTreesAdapter.ContactInfo) node.getData();
            videoCurrentTime = contac.getData().getVideoCurrentTime();
            nowChapterNo = contac.getData().getChapterNo();
            //跳转到点击的章节
            myJzvdStd.setStartVideoUI();
            startVideo(contac.getData().getVideoUrl(), contac.getData().getChapterName(), contac.getData().isFinish());
            // Records that the playing chapter is nested, so the next click saves through
            // ChildSaveVideoCurrentTime.
            isMain = false;
        }
    }

    //播放视频
    private void startVideo(String url, String name, boolean isFinish) {
        tvTitle.setText(name);
        myJzvdStd.setUp(url, "", JzvdStd.SCREEN_NORMAL);
        myJzvdStd.startVideo();
        // Seeking is allowed only for chapters already finished; unfinished ones get a disabled
        // progress bar.
        if (isFinish) {
            myJzvdStd.progressBar.setEnabled(true);
        } else {
            myJzvdStd.progressBar.setEnabled(false);
        }
        int time = 0;
        // Converts seconds to milliseconds: "95" gives 95000. A null or non-numeric value stays 0,
        // so playback starts from the beginning.
        try {
            time = Integer.valueOf(videoCurrentTime) * 1000;
        } catch (Exception e) {
        }
        // Jzvd seeks to this position once playback is prepared, which is why it may be assigned
        // after startVideo.
        myJzvdStd.seekToInAdvance = time;
    }

    /**
     * Tapping the title row, the back icon or the title text closes the page.
     */
    @OnClick({R.id.ll_title, R.id.iv_back, R.id.tv_title})
    void back() {
        finish();
    }

    //切换章节时记录已观看视频时间
    private void saveVideoCurrentTime() {
        if (myJzvdStd != null) {
            // The position is in milliseconds, and integer division gives whole seconds: 95432
            // becomes 95. A value too large for an int fails parsing and is stored as 0.
            videoCurrentTime = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying());  //将时间戳转化为 秒
            int time;
            try {
                time = Integer.valueOf(videoCurrentTime) / 1000; //秒
            } catch (Exception e) {
                time = 0;
            }
            videoCurrentTime = String.valueOf(time);
            // Only root-level chapters are checked, which is the case when isMain is true.
            for (int i = 0; i < model.size(); i++) {
                ChapterTreeBean data = model.get(i);
                if (data != null) {
                    upTreeDateData(data, nowChapterNo, videoCurrentTime);
                }
            }
        }
    }

    //切换 子章节时记录已观看视频时间
    private void ChildSaveVideoCurrentTime() {
        if (myJzvdStd != null) {
            videoCurrentTime = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying());  //将时间戳转化为 秒
            int time;
            try {
                time = Integer.valueOf(videoCurrentTime) / 1000; //秒
            } catch (Exception e) {
                time = 0;
            }
            videoCurrentTime = String.valueOf(time);
            // The children of non-chapter root items are searched, including chapters nested
            // deeper.
            for (int i = 0; i < model.size(); i++) {
                ChapterTreeBean data = model.get(i);
                if (data != null && !data.isChapter()) {
                    updateData(data.getChildren(), nowChapterNo, videoCurrentTime);
                }
            }

        }
    }

    //更新子章节的已观看时间
    private void updateData(List<ChapterTreeBean.Children> model, String cNoW, String videoTime) {
        // Searches depth-first. A matching chapter gets the time, and the break ends the loop at
        // that level only, so outer levels keep scanning their remaining items. Non-matching
        // chapters are skipped and sections are searched. A null cNoW matches nothing.
        if (model != null && model.size() > 0) {
            for (int i = 0; i < model.size(); i++) {
                if (cNoW != null && model.get(i).isChapter() && cNoW.equals(model.get(i).getChapterNo())) {
                    model.get(i).setVideoCurrentTime(videoTime);
                    break;
                } else if (!model.get(i).isChapter()) {
                    updateData(model.get(i).getChildren(), cNoW, videoTime);
                }
            }
        }
    }

    //更新根章节的已观看时间
    private void upTreeDateData(ChapterTreeBean nn, String cNoW, String videoTime) {
        // A null cNoW, a section, or a different chapter number leaves the bean unchanged.
        if (cNoW != null && nn.isChapter() && cNoW.equals(nn.getChapterNo())) {
            nn.setVideoCurrentTime(videoTime);
        }
    }


    @Override
    public void onBackPressed() {
        // The player handles back first, for example by leaving full screen; the page closes only
        // when backPress returns false.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the page is hidden; the watched position is not
        // saved here, only when switching chapters.
        Jzvd.releaseAllVideos();
    }
}

/*
 * Loads a course's chapter tree, shows it in an expandable list and plays the selected chapter's
 * video, resuming each chapter from its stored position. The intent's courseNo keys the request,
 * and getDataSuccess walks the returned beans depth-first, using setChildUI for nested children,
 * to build nodes in the ListTreeBean that ChapterTreeAdapter draws. One node is chosen as the
 * selection and played through OnItemClick, the same path a user tap takes. Before each switch,
 * the outgoing position is converted to seconds and written back into the bean whose number is
 * nowChapterNo. Two tabs toggle between the list and the description text.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ChapterTreeAdapter;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.ListTreeBean;
import cn.com.lorrania.edu.presenter.GuideVideoTreePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.GuideVideoTreeView;
import cn.com.lorrania.edu.widget.MyJzvdStd;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SizeUtils;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
* 视频树形
*/
public class GuideVideoTreeActivity
        extends BaseActivity<GuideVideoTreePresenter>
        implements GuideVideoTreeView, ChapterTreeAdapter.OnItemClick {

    @BindView(R.id.videoplayer)
    MyJzvdStd myJzvdStd;

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.essential)
    TextView essential;

    @BindView(R.id.tv_des)
    TextView des;

    @BindView(R.id.tv_focus)
    TextView focus;

    @BindView(R.id.tv_list)
    TextView tvlist;

    /**
     * Node store shared with the adapter by reference; nodes are added to it in place and the
     * adapter is then notified, so assigning a new instance here would leave the adapter showing
     * the old one.
     */
    private ListTreeBean tree = new ListTreeBean();
    private ChapterTreeAdapter adapter;

    /**
     * Node picked after the tree is built: the chapter matching lastchapterNo, or, without that
     * extra, the first chapter met in depth-first order; null when none qualifies, and then
     * nothing starts playing.
     */
    private ListTreeBean.TreeNode firstContactN;

    private String courseNo;
    private String courseName;
    /**
     * Chapter number of the video now playing; the save methods look it up to place the outgoing
     * position, so OnItemClick overwrites it only after saving.
     */
    private String nowChapterNo;
    /**
     * Chapter to resume, from the lastchapterNo extra; when null the first chapter in the walk is
     * chosen instead.
     */
    private String LastChapterNo;
    private String videoStudyNo;
    private String arrangeNo;
    private String synopsis;
    /**
     * Raw chapter list from getDataSuccess, kept so the save methods can write playback positions
     * back into its beans.
     */
    private List<ChapterTreeBean> model;

    // 上一个点击的为Parent 的话为true
    private boolean isMain;

    /**
     * Position in whole seconds as a decimal string; right after a save it holds the outgoing
     * chapter's position, and just before startVideo it holds the incoming chapter's stored one.
     */
    private String videoCurrentTime = "0";
    /**
     * Count of timer ticks during which the player state was 4; TimerSave1 resets it and the save
     * methods only log it.
     */
    private int time = 0;
    private Timer timer;
    // 退出
    private boolean isGoBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide_video_tree;
    }

    @Override
    protected GuideVideoTreePresenter createPresenter() {
        return new GuideVideoTreePresenter(this);
    }

    /**
     * Set once the first selectable node is chosen and not cleared afterwards, so only one node in
     * the whole walk becomes firstContactN.
     */
    private boolean isFirstChildFound = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

        // Missing extras come back null; a null lastchapterNo switches the walk to picking the
        // first chapter.
        courseNo = getIntent().getStringExtra("courseNo");
        courseName = getIntent().getStringExtra("courseName");
        arrangeNo = getIntent().getStringExtra("arrangeNo");
        LastChapterNo = getIntent().getStringExtra("lastchapterNo");

        setPageTitle(courseName);
        myJzvdStd.setVideoUI();
        myJzvdStd.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // Completion gets an empty handler, so reaching the end of a video triggers nothing here.
        myJzvdStd.setCompleteListenr(new MyJzvdStd.OnCompleteListener() {
            @Override
            public void onComplete() {
            }
        });

        adapter = new ChapterTreeAdapter(this, tree, this);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Adds 6 dp of space below every row.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, SizeUtils.dp2px(6));
            }
        });

        rv.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off; the tree is requested once, here.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        getData();
    }

    private void getData() {
        // 获取Tree数据
        basePresenter.getData(courseNo);
    }


    /**
     * Builds the tree from the chapter list and plays the chosen node. Each non-null top-level
     * bean becomes a group node. A chapter bean is a playable leaf with its expand icon hidden. A
     * non-chapter bean is a container that is expanded while no selection exists yet, and its
     * children are added by setChildUI.
     */
    @Override
    public void getDataSuccess(List<ChapterTreeBean> model) {
        this.model = model;
        myJzvdStd.setDefaultVideoUI();
        // A null or empty result builds no tree. It switches the state view to empty and the player to
        // its no-video UI.
        if (model == null || model.size() == 0) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            myJzvdStd.setNoVideoUI();
            return;
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

            for (int i = 0; i < model.size(); i++) {
                // Null entries are skipped and get no node.
                if (model.get(i) == null)
                    continue;

                ChapterTreeAdapter.ParentInfo info = new ChapterTreeAdapter.ParentInfo(model.get(i));
                ListTreeBean.TreeNode group = tree.addNode(null, info, R.layout.contacts_group_item);

                // With a resume chapter, a chapter node is selected only if its number equals
                // lastchapterNo. For example, lastchapterNo "c2" with top-level chapters c1 and c2
                // selects c2 and leaves c1 collapsed. If nothing matches, firstContactN stays
                // null.
                if (LastChapterNo != null){
                    if (model.get(i).isChapter()) {
                        if (LastChapterNo.equals(model.get(i).getChapterNo())){
                            group.setShowExpandIcon(false);
                            if (!isFirstChildFound) {
                                group.setExpand(true);
                                firstContactN = group;
                                isFirstChildFound = true;
                                // Marks the selection as a group node, so the next OnItemClick
                                // saves through saveVideoCurrentTime.
                                isMain = true;
                            }
                            }else{
                                group.setShowExpandIcon(false);
                            }
                    } else {
                        if (!isFirstChildFound) {
                            group.setExpand(true);
                        }
                        setChildUI(model.get(i).getChildren(), group);
                    }
                }else {
                    if (model.get(i).isChapter()) {
                        group.setShowExpandIcon(false);
                        if (!isFirstChildFound) {
                            group.setExpand(true);
                            firstContactN = group;
                            isFirstChildFound = true;
                            isMain = true;
                        }
                    } else {
                        if (!isFirstChildFound) {
                            group.setExpand(true);
                        }
                        setChildUI(model.get(i).getChildren(), group);
                    }

                }

            }

            // Nodes went straight into tree, so one full refresh shows the whole list.
            adapter.notifyDataSetChanged();

            // On the first load nowChapterNo is still null, so the save step inside OnItemClick
            // matches no bean and writes nothing.
            if (firstContactN != null) {
                OnItemClick(firstContactN);
            }
        }
    }

    /**
     * Recursive counterpart of the loop in getDataSuccess for one container's children. Each child
     * becomes a child-layout node under parentNode, and chapters may become the selection.
     * Non-chapter children recurse with their own node as parent, giving a depth-first order. A
     * null or empty list adds nothing.
     */
    private void setChildUI(List<ChapterTreeBean.Children> childrenList, ListTreeBean.TreeNode parentNode) {

        if (childrenList != null && childrenList.size() > 0) {

            for (int i = 0; i < childrenList.size(); i++) {

                ChapterTreeAdapter.ContactInfo info = new ChapterTreeAdapter.ContactInfo(-1, childrenList.get(i));
                ListTreeBean.TreeNode child = tree.addNode(parentNode, info, R.layout.contacts_child_item);

                if (LastChapterNo != null){
                    if (childrenList.get(i).isChapter()) {
                        if (LastChapterNo.equals(childrenList.get(i).getChapterNo())){
                            child.setShowExpandIcon(false);
                            if (!isFirstChildFound) {
                                child.setExpand(true);
                                firstContactN = child;
                                isFirstChildFound = true;
                                // Marks a child-layout selection, so the next tap saves through
                                // ChildsaveVideoCurrentTime.
                                isMain = false;
                            }

                        }else{
                            child.setShowExpandIcon(false);
                        }
                    } else {
                        if (!isFirstChildFound) {
                            child.setExpand(true);
                        }
                        setChildUI(childrenList.get(i).getChildren(), child);
                    }
                }else{
                    if (childrenList.get(i).isChapter()) {
                        child.setShowExpandIcon(false);
                        if (!isFirstChildFound) {
                            child.setExpand(true);
                            firstContactN = child;
                            isFirstChildFound = true;
                            isMain = false;
                        }

                    } else {
                        if (!isFirstChildFound) {
                            child.setExpand(true);
                        }
                        setChildUI(childrenList.get(i).getChildren(), child);
                    }
                }
            }
        }
    }

    /**
     * Switches playback to the tapped node. The outgoing position is saved first, by the method
     * isMain selects (the kind of node played before). Only then are videoCurrentTime,
     * nowChapterNo and videoStudyNo replaced, because the save reads nowChapterNo and overwrites
     * videoCurrentTime. Nodes with any other layout are ignored.
     */
    @Override
    public void OnItemClick(ListTreeBean.TreeNode node) {
        if (node.getLayoutResId() == R.layout.contacts_group_item) {
            // 点击Parent
            if (isMain) {
                saveVideoCurrentTime();
            } else {
                ChildsaveVideoCurrentTime();
            }
            // Group nodes carry ParentInfo and child nodes carry ContactInfo, matching the layout
            // id each was added with.
            ChapterTreeAdapter.ParentInfo info = (ChapterTreeAdapter.ParentInfo) node.getData();
            videoCurrentTime = info.getData().getVideoCurrentTime();

            nowChapterNo = info.getData().getChapterNo();
            videoStudyNo = info.getData().getVideoStudyNo();

            myJzvdStd.setStartVideoUI();
            // startVideo reads the videoCurrentTime assigned just above as its resume point.
            startVideo(info.getData().getVideoUrl(), info.getData().getChapterName(), info.getData().isFinish());

            synopsis = info.getData().getSynopsis();
            des.setText(synopsis);
            // Remembered so the next tap picks the matching save method.
            isMain = true;
        } else if (node.getLayoutResId() == R.layout.contacts_child_item) {
            if (!isMain) {
                ChildsaveVideoCurrentTime();
            } else {
                saveVideoCurrentTime();
            }
            ChapterTreeAdapter.ContactInfo info = (ChapterTreeAdapter.ContactInfo) node.getData();
            videoCurrentTime = info.getData().getVideoCurrentTime();

            nowChapterNo = info.getData().getChapterNo();
            videoStudyNo = info.getData().getVideoStudyNo();

            myJzvdStd.setStartVideoUI();
            startVideo(info.getData().getVideoUrl(), info.getData().getChapterName(), info.getData().isFinish());

            synopsis = info.getData().getSynopsis();
            des.setText(synopsis);
            isMain = false;
        }
    }

    /**
     * Sets up and starts the URL, then hands over the resume position. The progress bar accepts
     * seeking only when the chapter is finished.
     */
    private void startVideo(String videoUrl, String videoName, boolean isFinish) {
        myJzvdStd.setUp(videoUrl, videoName, 0);
        myJzvdStd.startVideo();
        // 已看过可拖动播放
        if (isFinish) {
            myJzvdStd.progressBar.setEnabled(true);
        } else {
            myJzvdStd.progressBar.setEnabled(false);
        }

        // 记录上次播放的时间 单位秒
        int currentTime = 0;
        // videoCurrentTime is in seconds and the player field takes milliseconds: "90" gives
        // 90000. A null or non-numeric value throws inside the try and leaves 0, so playback
        // starts from the beginning.
        try {
            currentTime = Integer.valueOf(videoCurrentTime) * 1000;
        } catch (Exception e) {
        }
        myJzvdStd.seekToInAdvance = currentTime;
    }

    /**
     * Timer task that starts a short thread on each tick, adding 1 to time while the player state
     * equals 4.
     */
    class TimerSave extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 4: playing
                    if (myJzvdStd.state == 4) {
                        time = time + 1;
                    }
                }
            }).start();
        }
    }

    /**
     * Timer task that resets time to 0 on a separate thread.
     */
    class TimerSave1 extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    time = 0;
                }
            }).start();
        }
    }

    /**
     * 退出
     */
    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    /**
     * Flags the exit, then stores the current position through the top-level save path.
     */
    private void goBack() {
        isGoBack = true;
        saveVideoCurrentTime();
    }

    /**
     * Stores the player position, in whole seconds, on the top-level chapter bean whose number
     * equals nowChapterNo; 95500 ms becomes "95". Only top-level beans are checked here.
     */
    private void saveVideoCurrentTime() {
        if (myJzvdStd != null) {
            videoCurrentTime = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying());
            int currentTime = 0;
            try {
                // Integer division drops the fraction; a string that does not parse as an int
                // leaves 0.
                currentTime = Integer.valueOf(videoCurrentTime) / 1000;
            } catch (Exception e) {
            }
            videoCurrentTime = String.valueOf(currentTime);

            for (int i = 0; i < model.size(); i++) {
                if (model.get(i) == null)
                    continue;

                upTreedateData(model.get(i), nowChapterNo, videoCurrentTime);
            }
        }
        Log.v("time", "time=" + time);

    }

    /**
     * Same conversion as saveVideoCurrentTime. The position goes to a matching chapter among the
     * direct children of each non-chapter top-level bean; updateData does not descend further than
     * that.
     */
    private void ChildsaveVideoCurrentTime() {
        if (myJzvdStd != null) {
            videoCurrentTime = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying());
            int currentTime = 0;
            try {
                currentTime = Integer.valueOf(videoCurrentTime) / 1000;
            } catch (Exception e) {
            }
            videoCurrentTime = String.valueOf(currentTime);

            for (int i = 0; i < model.size(); i++) {
                if (model.get(i) == null)
                    continue;
                if (!model.get(i).isChapter()) {
                    updateData(model.get(i).getChildren(), nowChapterNo, videoCurrentTime);
                }
            }
        }
        Log.v("time", "time=" + time);

    }
    /**
     * Writes the time on the first chapter child whose number equals videoChapterNo, then stops; a
     * null number or list changes nothing.
     */
    private void updateData(List<ChapterTreeBean.Children> childrenList, String videoChapterNo, String videoCurrentTime) {
        if (childrenList != null && childrenList.size() > 0) {


            for (int i = 0; i < childrenList.size(); i++) {
                if (videoChapterNo != null && childrenList.get(i).isChapter()) {
                    if (videoChapterNo.equals(childrenList.get(i).getChapterNo())) {
                        childrenList.get(i).setVideoCurrentTime(videoCurrentTime);
                        break;

                    }
                }
            }

        }
    }

    /**
     * 修改播放时间 单位秒
     *
     * @param tree
     * @param videoStudyNo
     * @param videoCurrentTime
     */
    private void upTreedateData(ChapterTreeBean tree, String videoStudyNo, String videoCurrentTime) {
        // Callers pass nowChapterNo as videoStudyNo; the time is set on tree only when it is a
        // chapter with that number.
        if (videoStudyNo != null && tree.isChapter()) {
            if (videoStudyNo.equals(tree.getChapterNo())) {
                tree.setVideoCurrentTime(videoCurrentTime);
            }
        }
    }

    /**
     * Shows the chapter list tab: tv_list gets the 0xffbe0000 colour, tv_focus goes black, the
     * description views hide and the state view holding the tree appears.
     */
    @OnClick(R.id.tv_list)
    void list() {
        ColorStateList colorStateList1 = ColorStateList.valueOf(0xffbe0000);
        tvlist.setTextColor(colorStateList1);
        essential.setVisibility(View.GONE);
        des.setVisibility(View.GONE);
        multiStateView.setVisibility(View.VISIBLE);
        focus.setTextColor(Color.BLACK);
    }

    /**
     * Mirror of list(): highlights tv_focus, shows the description views and hides the tree.
     */
    @OnClick(R.id.tv_focus)
    void focus() {
        ColorStateList colorStateList1 = ColorStateList.valueOf(0xffbe0000);
        focus.setTextColor(colorStateList1);
        essential.setVisibility(View.VISIBLE);
        des.setVisibility(View.VISIBLE);
        multiStateView.setVisibility(View.GONE);
        tvlist.setTextColor(Color.BLACK);
    }

    @Override
    public void onBackPressed() {
        // The player handles back first, and the activity closes only if the player did not
        // consume it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels any scheduled timer tasks before the activity goes away.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player whenever the activity leaves the foreground.
        Jzvd.releaseAllVideos();
    }
}

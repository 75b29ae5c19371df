/*
 * Plays course videos picked from a chapter tree and reports how long each one was watched.
 * initView reads the intent extras, sets up the list and asks the presenter for the tree.
 * getTreeDataSuccess then builds nodes in the shared ListTreeBean, picks a first playable node and
 * plays it through OnItemClick. Switching items or leaving saves the current position with
 * updateVideoCurrentTime; the success callback then reports the counted seconds with update, and
 * closes the screen when the user is leaving. A Timer counts playing seconds into time, and every
 * 60 s a second task reports them and resets the count.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ChapterTreeAdapter;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.ChapterBean;
import cn.com.lorrania.edu.module.ChapterTreeBean;
import cn.com.lorrania.edu.module.ListTreeBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.VideoStudyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.VideoStudyView;
import cn.com.lorrania.edu.widget.MyJzvdStd;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoStudy2Activity extends BaseActivity<VideoStudyPresenter> implements VideoStudyView,
        ChapterTreeAdapter.OnItemClick {
    private ChapterTreeAdapter adapter;
    /**
     * The one tree the adapter renders; getTreeDataSuccess and setChildUI only append to it, so a
     * second tree load adds nodes after the existing ones.
     */
    private ListTreeBean tree = new ListTreeBean();
    private String courseNo;
    private String courseName;
    private String arrangeNo;
    private String synopsis;
    /**
     * Holds whole seconds as text once a save has run; startVideo multiplies it by 1000 to get the
     * seek offset in ms.
     */
    private String videoCurrentTime = "0";
    private String videoStudyNo;
    private String nowChapterNo;
    /**
     * Whether the current item is finished; it decides whether the progress bar can be dragged,
     * and updateSuccess applies it again after a report.
     */
    private boolean nowChapterFinish;
    //保存视频当前播放停留时间
    private Timer timer;
    private TimerSave timerTask;
    private TimerSave1 timerTask1;
    /**
     * Seconds counted while playing, incremented on timer threads; TimerSave1 or
     * updateVideoCurrentSuccess sends the value and sets it back to 0.
     */
    private int time = 0;
    /**
     * Set only by goBack; the save and update callbacks check it to decide whether to finish the
     * activity.
     */
    private boolean isGoBack;
    private List<ChapterTreeBean> model;
    private ListTreeBean.TreeNode firstContactN;
    /**
     * Makes sure only the first matching chapter is expanded and chosen for autoplay; nothing
     * resets it.
     */
    private boolean isFirstChildFound = false;
    /**
     * True when the playing item is a top-level node; OnItemClick uses it to choose which save
     * routine updates the cached model.
     */
    private boolean isMain;
    /**
     * Optional chapter number from the intent; when present, only the chapter with this number is
     * chosen for autoplay.
     */
    private String LastChapterNo;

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

    @Override
    protected VideoStudyPresenter createPresenter() {
        return new VideoStudyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_study2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        courseNo = getIntent().getStringExtra("courseNo");
        courseName = getIntent().getStringExtra("courseName");
        arrangeNo = getIntent().getStringExtra("arrangeNo");
        LastChapterNo = getIntent().getStringExtra("lastchapterNo");
        setPageTitle(courseName);
        myJzvdStd.setVideoUI();
        myJzvdStd.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        myJzvdStd.setCompleteListenr(new MyJzvdStd.OnCompleteListener() {
            @Override
            public void onComplete() {

            }
        });
        // Passing this as the listener sends taps on tree rows to OnItemClick.
        adapter = new ChapterTreeAdapter(this, tree, this);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds a 6 dp gap below every row.
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, SizeUtils.dp2px(6));
            }
        });
        rv.setAdapter(adapter);
        // Pull-to-refresh and load-more are both off because the whole tree comes from one
        // request.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        signIn();
        getData();
    }

    private void signIn() {
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
    }

    private void getData() {
        basePresenter.getTreeData(courseNo, "");
    }

    @Override
    public void getDataSuccess(List<ChapterBean> model) {
    }

    /**
     * Turns the server list into tree nodes and autoplays the chosen chapter. Entries that are
     * chapters become leaf rows with no expand icon. Other entries are expanded while no chapter
     * has been chosen yet, and their children are added recursively. Example with LastChapterNo
     * "B" and [group X → chapters A, B]: X expands, A only hides its icon, B is expanded and
     * chosen with isMain false. If no chapter matches LastChapterNo, firstContactN stays null and
     * nothing plays.
     */
    @Override
    public void getTreeDataSuccess(List<ChapterTreeBean> model) {
        this.model = model;
        myJzvdStd.setDefaultVideoUI();
        if (model != null && model.size() != 0) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            for (int i = 0; i < model.size(); i++) {
                ChapterTreeBean mm = model.get(i);
                if (mm != null) {
                    ChapterTreeAdapter.ParentInfo info = new ChapterTreeAdapter
                            .ParentInfo(mm);
                    // Top-level entries become parentless group rows; OnItemClick tells groups and
                    // children apart by this layout id.
                    ListTreeBean.TreeNode a = tree.addNode(null, info, R.layout
                            .contacts_group_item);
                    if (LastChapterNo != null) {
                        if (mm.isChapter()) {
                            if (LastChapterNo.equals(mm.getChapterNo())) {
                                a.setShowExpandIcon(false);
                                if (!isFirstChildFound) {
                                    a.setExpand(true);//默认展开一级
                                    firstContactN = a;
                                    isFirstChildFound = true;
                                    isMain = true;
                                }
                            } else {
                                a.setShowExpandIcon(false);
                            }
                        } else {
                            if (!isFirstChildFound) {
                                a.setExpand(true);//默认展开所有
                            }
                            //递归添加 二级 子节点
                            setChildUI(mm.getChildren(), a);
                        }
                    } else {
                        //判断是视频还是章节，视频没有子节点，所以不让其展开图标显示
                        if (mm.isChapter()) {
                            a.setShowExpandIcon(false);
                            if (!isFirstChildFound) {
                                a.setExpand(true);//默认展开一级
                                firstContactN = a;
                                isFirstChildFound = true;
                                isMain = true;
                            }
                        } else {
                            if (!isFirstChildFound) {
                                a.setExpand(true);//默认展开所有
                            }
                            //递归添加 二级 子节点
                            setChildUI(mm.getChildren(), a);
                        }
                    }
                }
            }
            // The adapter is refreshed once after all nodes are added; only then is the chosen
            // node played.
            adapter.notifyDataSetChanged();
            if (firstContactN != null)
                OnItemClick(firstContactN);
        } else {
            // An empty or null list shows the empty state and the no-video player UI instead of
            // playing anything.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            myJzvdStd.setNoVideoUI();
        }
    }

    //递归添加 子节点
    private void setChildUI(List<ChapterTreeBean.Children> chil, ListTreeBean.TreeNode node) {
        // Builds child rows under node with the same rules as the top level, but a chosen chapter
        // here sets isMain to false. The recursion goes as deep as getChildren nests.
        if (chil != null && chil.size() > 0) {
            for (int i = 0; i < chil.size(); i++) {
                ChapterTreeAdapter.ContactInfo info = new ChapterTreeAdapter
                        .ContactInfo(-1, chil.get(i));
                ListTreeBean.TreeNode a = tree.addNode(node, info, R.layout
                        .contacts_child_item);

                if (LastChapterNo != null) {
                    if (chil.get(i).isChapter()) {
                        if (LastChapterNo.equals(chil.get(i).getChapterNo())) {
                            a.setShowExpandIcon(false);
                            if (!isFirstChildFound) {
                                a.setExpand(true);//默认展开一级
                                firstContactN = a;
                                isFirstChildFound = true;
                                isMain = false;
                            }
                        } else {
                            a.setShowExpandIcon(false);
                        }
                    } else {
                        if (!isFirstChildFound) {
                            a.setExpand(true);//默认展开所有
                        }
                        //递归添加 子节点
                        setChildUI(chil.get(i).getChildren(), a);
                    }
                } else {
                    if (chil.get(i).isChapter()) {
                        a.setShowExpandIcon(false);
                        if (!isFirstChildFound) {
                            a.setExpand(true);//默认展开一级
                            firstContactN = a;
                            isFirstChildFound = true;
                            isMain = false;
                        }
                    } else {
                        if (!isFirstChildFound) {
                            a.setExpand(true);//默认展开所有
                        }
                        //递归添加 子节点item
                        setChildUI(chil.get(i).getChildren(), a);
                    }
                }
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void updateSuccess(Object t) {
        // The report may have changed the item's status, so the drag setting is applied again from
        // nowChapterFinish.
        myJzvdStd.progressBar.setEnabled(nowChapterFinish);
        // When leaving, other screens get an UpdateStudyEvent before this one closes.
        if (isGoBack) {
            RxBus.getInstance().post(new UpdateStudyEvent(true));
            finish();
        }
    }

    @Override
    public void updateFail(String msg) {
        if (isGoBack)
            finish();
    }

    @Override
    public void updateVideoCurrentSuccess(Object t) {
        // Runs after the position save. If seconds were counted, it reports them; the chapter
        // number comes from the response map's "chapterNo" and falls back to nowChapterNo when the
        // map or key is missing. updateSuccess/updateFail then handle closing.
        if (time > 0) {
            String chapterNo = nowChapterNo;
            try {
                chapterNo = ((LinkedTreeMap) t).get("chapterNo").toString();
            } catch (Exception e) {

            }
            basePresenter.update(courseNo, chapterNo,
                    arrangeNo, String.valueOf(time));
            time = 0;
        } else {
            // With nothing counted, no update call follows, so a pending exit has to finish here.
            if (isGoBack)
                finish();
        }
    }

    @Override
    public void updateVideoCurrentFail(Object msg) {
        // A failed position save closes the screen only when the user is leaving.
        if (isGoBack)
            finish();
    }

    /**
     * First saves the position of the item that was playing, using isMain as it stood before this
     * tap, and then loads the tapped node. Group and child rows carry different data wrappers
     * (ParentInfo and ContactInfo), but both branches take the same steps. isMain is updated last,
     * so the next tap saves into the right list.
     */
    @Override
    public void OnItemClick(ListTreeBean.TreeNode node) {
        if (node.getLayoutResId() == R.layout.contacts_group_item) {
            if (isMain)
                saveVideoCurrentTime();
            else
                ChildsaveVideoCurrentTime();
            ChapterTreeAdapter.ParentInfo info = (ChapterTreeAdapter.ParentInfo)
                    node.getData();
            videoCurrentTime = info.getData().getVideoCurrentTime();
            nowChapterNo = info.getData().getChapterNo();
            videoStudyNo = info.getData().getVideoStudyNo();
            myJzvdStd.setStartVideoUI();
            startVideo(info.getData().getVideoUrl(), info.getData().getChapterName(), info.getData().isFinish());
            synopsis = info.getData().getSynopsis();
            des.setText(synopsis);
            isMain = true;
        } else if (node.getLayoutResId() == R.layout.contacts_child_item) {
            if (!isMain)
                ChildsaveVideoCurrentTime();
            else
                saveVideoCurrentTime();
            ChapterTreeAdapter.ContactInfo info = (ChapterTreeAdapter.ContactInfo)
                    node.getData();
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
     * url and title go to the player; finish decides whether seeking is allowed.
     */
    private void startVideo(String url, String title, boolean finish) {
        myJzvdStd.setUp(url, title, 0);
        myJzvdStd.startVideo();
        nowChapterFinish = finish;
        if (finish) {
            myJzvdStd.progressBar.setEnabled(true);
        } else {
            myJzvdStd.progressBar.setEnabled(false);
        }
        // Turns the stored seconds into ms, so "75" gives 75000. A null or non-numeric value
        // leaves 0, which starts from the beginning.
        int time = 0;
        try {
            time = Integer.valueOf(videoCurrentTime) * 1000;
        } catch (Exception e) {

        }
        myJzvdStd.seekToInAdvance = time;
        // The timer and its tasks are created on the first play only; later items reuse them.
        // TimerSave ticks every second, and TimerSave1 first fires after 60 s and then every 60 s.
        if (timer == null) {
            timer = new Timer();
            timerTask = new TimerSave();
            //这里每隔1秒执行一次任务
            timer.schedule(timerTask, 0, 1000);
            timerTask1 = new TimerSave1();
            timer.schedule(timerTask1, 1000 * 60, 1000 * 60);
        }
    }

    @OnClick(R.id.iv_back)
    void back() {
        goBack();
    }

    /**
     * The flag must be set before saving so that the asynchronous callbacks finish the activity.
     */
    private void goBack() {
        isGoBack = true;
        saveVideoCurrentTime();
    }

    /**
     * Reads the player position in ms and keeps whole seconds, so 75300 gives "75". Only top-level
     * chapters in model are updated, so reopening the item resumes there. The presenter call is
     * made even when the player is null.
     */
    private void saveVideoCurrentTime() {
        if (myJzvdStd != null) {
            videoCurrentTime = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying());
            int seconds = 0;
            try {
                seconds = Integer.valueOf(videoCurrentTime) / 1000;
            } catch (Exception e) {

            }
            videoCurrentTime = String.valueOf(seconds);
            if (model != null && model.size() > 0) {
                for (int i = 0; i < model.size(); i++) {
                    ChapterTreeBean mm = model.get(i);
                    if (mm != null) {
                        upTreedateData(mm, nowChapterNo, videoCurrentTime);
                    }
                }
            }
        }
        Log.v("time", "time=" + time);
        basePresenter.updateVideoCurrentTime(arrangeNo, nowChapterNo, videoCurrentTime, videoStudyNo);
    }

    /**
     * Same as saveVideoCurrentTime, but it looks for nowChapterNo only in the direct children of
     * non-chapter top-level entries, one level down.
     */
    private void ChildsaveVideoCurrentTime() {
        if (myJzvdStd != null) {
            videoCurrentTime = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying());
            int seconds = 0;
            try {
                seconds = Integer.valueOf(videoCurrentTime) / 1000;
            } catch (Exception e) {

            }
            videoCurrentTime = String.valueOf(seconds);
            if (model != null && model.size() > 0) {
                for (int i = 0; i < model.size(); i++) {
                    ChapterTreeBean mm = model.get(i);
                    if (mm != null) {
                        if (!mm.isChapter()) {
                            updateData(mm.getChildren(), nowChapterNo, videoCurrentTime);
                        }
                    }
                }
            }
        }
        Log.v("time", "time=" + time);
        basePresenter.updateVideoCurrentTime(arrangeNo, nowChapterNo, videoCurrentTime, videoStudyNo);
    }

    /**
     * Matches only when data itself is a chapter with this number; its children are not searched.
     */
    private void upTreedateData(ChapterTreeBean data, String chapterNo,
                                String videoCurrentTime) {
        if (chapterNo != null && data.isChapter()) {
            if (chapterNo.equals(data.getChapterNo()))
                data.setVideoCurrentTime(videoCurrentTime);
        }
    }

    /**
     * Stops at the first child chapter whose number matches; deeper levels are not searched.
     */
    private void updateData(List<ChapterTreeBean.Children> dataList, String chapterNo,
                            String videoCurrentTime) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (chapterNo != null && dataList.get(i).isChapter()) {
                    if (chapterNo.equals(dataList.get(i).getChapterNo())) {
                        dataList.get(i).setVideoCurrentTime(videoCurrentTime);
                        break;
                    }
                }
            }
        }
    }

    @OnClick(R.id.tv_list)
    void list() {
        // The tapped tab gets the highlight color and the other one is reset; the list view shows
        // while the description is hidden.
        tvlist.setTextColor(ColorStateList.valueOf(0xffbe0000));
        focus.setTextColor(0xff000000);
        essential.setVisibility(View.GONE);
        des.setVisibility(View.GONE);
        multiStateView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_focus)
    void focus() {
        // Mirror of list(): the description is shown and the chapter list is hidden.
        focus.setTextColor(ColorStateList.valueOf(0xffbe0000));
        tvlist.setTextColor(0xff000000);
        essential.setVisibility(View.VISIBLE);
        des.setVisibility(View.VISIBLE);
        multiStateView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself, the screen stays open.
        if (Jzvd.backPress()) {
            return;
        }
        goBack();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer also stops TimerSave1, which has no separate cancel here.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // All players are released when the screen pauses.
        Jzvd.releaseAllVideos();
    }

    /**
     * Each one-second tick starts a new thread that reads the player state and may increment time.
     */
    class TimerSave extends TimerTask {

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.v("sd", myJzvdStd.state + "sd");
                    // count seconds only while the player is in the playing state
                    if (myJzvdStd.state == 4) {
                        Log.e("cn", "time=" + time);
                        time++;
                    }
                }
            }).start();
        }
    }

    /**
     * Every 60 s it reports the counted seconds for nowChapterNo from a new thread and resets the
     * count.
     */
    class TimerSave1 extends TimerTask {

        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    basePresenter.update(courseNo, nowChapterNo,
                            arrangeNo, time + "");
                    time = 0;
                }
            }).start();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key unless the player handles it, so closing is left to the save
        // callbacks that check isGoBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Jzvd.backPress()) {
                return true;
            }
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

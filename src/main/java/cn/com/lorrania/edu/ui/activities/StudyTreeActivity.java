/*
 * Shows one course's chapter tree, plays the chosen chapter's video in an embedded player, and
 * reports study time and video positions through the presenter. initView reads the intent extras,
 * wires the list, the player callbacks and an RxBus scroll subscription, and then requests the
 * tree. getTreeDataSuccess builds the shared ListTreeBean from the response, picks a starting
 * chapter node, starts a page-time Timer and asks for the extra button data. Tapping a chapter
 * node saves the previous chapter's position and starts the new video; other item types open other
 * screens. Leaving runs a chain of callbacks: updateTime, then updateVideoCurrentTime, then
 * update, and the activity finishes once isGoBack is set.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.StudyBtnAdapter;
import cn.com.lorrania.edu.adapter.StudyTreeAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.AudioEvent;
import cn.com.lorrania.edu.event.StudyTreeEvent;
import cn.com.lorrania.edu.module.AdditionalDataBean;
import cn.com.lorrania.edu.module.AudioBean;
import cn.com.lorrania.edu.module.ListTreeBean;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.module.StudyTreeBean;
import cn.com.lorrania.edu.presenter.StudyTreePresenter;
import cn.com.lorrania.edu.service.AudioPlayer;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.StudyTreeView;
import cn.com.lorrania.edu.widget.DYLoadingView;
import cn.com.lorrania.edu.widget.MyJzvdStd;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.google.gson.internal.LinkedTreeMap;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Description:目录页面
 */

public class StudyTreeActivity extends BaseActivity<StudyTreePresenter> implements StudyTreeView, StudyTreeAdapter.OnItemClick {

    /**
     * The embedded player; its public state field is read by the timers and onPause, and its
     * progressBar is enabled or disabled per chapter.
     */
    @BindView(R.id.videoplayer)
    MyJzvdStd myJzvdStd;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;

    /**
     * Shown only while the selected node's row is scrolled out of view; tapping it runs go().
     */
    @BindView(R.id.tv_go)
    TextView tvGo;

    @BindView(R.id.rv_btn)
    RecyclerView rvBtn;

    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;

    @BindView(R.id.iv_bg_img)
    ImageView ivBgImg;

    @BindView(R.id.ll_loading)
    LinearLayout llLoading;

    @BindView(R.id.ll_guide)
    LinearLayout llGuide;

    @BindView(R.id.loadingView)
    DYLoadingView loadingView;

    @BindView(R.id.iv_guide_studytree2)
    ImageView ivGuideStudytree2;

    @BindView(R.id.iv_back_loading)
    ImageView ivBackLoading;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    /**
     * Read from the "courseNo" extra and sent with almost every presenter call.
     */
    private String courseNo;

    private StudyTreeAdapter adapter;
    /**
     * Top-level entries of the last tree response; the save methods write playback positions back
     * into these beans so a later tap on the same chapter resumes from there.
     */
    private List<StudyTreeBean.Children> model;

    /**
     * Created in the constructor so initView can pass the same instance to the adapter;
     * getTreeDataSuccess then fills it with addNode.
     */
    private ListTreeBean tree;

    /**
     * Chapter the adapter highlights as last studied. It comes from the server, from the shared
     * audio list when isPlay, or from the most recently tapped chapter.
     */
    private String lastChapterNo;
    /**
     * Node whose video was last started; onPause reads its data to build the audio hand-off.
     */
    private ListTreeBean.TreeNode nowNode;
    /**
     * Chapter whose video is loaded. It stays null until the first tap, so OnItemClick skips
     * saving a previous position that first time.
     */
    private String nowChapterNo;
    /**
     * Sent with each position update for the current chapter.
     */
    private String videoStudyNo;
    private String cltNo;

    /**
     * Second timer pair, created on the first startVideo call; it counts playing seconds into
     * timeVideo and flushes them every minute.
     */
    private TimerSaveVideo timerTaskVideo;
    private TimerSave1Video timerTask1Video;
    private Timer timerVideo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_study_tree;
    }

    @Override
    protected StudyTreePresenter createPresenter() {
        return new StudyTreePresenter(this);
    }

    private String arrangeNo = "";

    /**
     * RxBus subscription made in initView and unsubscribed in onDestroy.
     */
    private Subscription subscription;

    /**
     * Node that go() and the scroll listener measure against. It is set to the starting chapter,
     * to the tapped node, or to clickNode on return from a result.
     */
    private ListTreeBean.TreeNode selectNode;

    public StudyTreeActivity() {
        tree = new ListTreeBean();
    }

    /**
     * Resume position in whole seconds as a string, taken from the tapped chapter's data;
     * startVideo parses it and multiplies by 1000.
     */
    private String videoCurrentTime = "0";

    @Override
    protected void initView() {
        super.initView();

        // courseNo and isPlay must be read before getData and the isPlay check below use them.
        courseNo = getIntent().getStringExtra("courseNo");
        isPlay = getIntent().getBooleanExtra("isPlay", false);
        tvTitle.setText(getIntent().getStringExtra("courseName"));

        // The activity itself is the adapter's click listener, so node taps arrive in OnItemClick
        // and OnStartActivity.
        adapter = new StudyTreeAdapter(this, tree, this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 6 dp gap under every row and nothing on the other sides.
                outRect.set(0, 0, 0, SizeUtils.dp2px(6));
            }
        });
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (selectNode != null && tree != null
                        && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    int index = tree.getNodePlaneIndex(selectNode);
                    if (index != -1 && (index < firstVisibleItemPosition || index > lastVisibleItemPosition)) {
                        tvGo.setVisibility(View.VISIBLE);
                    } else {
                        tvGo.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Pull-to-refresh and load-more are both off, so the tree is only requested by getData.
        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);
        //暂停
        myJzvdStd.setOnStatePause(() -> {
            if (adapter != null) {
                adapter.setLastChapterNo(lastChapterNo);
                adapter.notifyDataSetChanged();
            }
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.title_back));
        });
        //完成
        myJzvdStd.setCompleteListenr(() -> {
            if (adapter != null) {
                adapter.setLastChapterNo(lastChapterNo);
                adapter.notifyDataSetChanged();
            }
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.title_back));
        });
        //播放
        myJzvdStd.setOnStatePlay(() -> {
            if (adapter != null) {
                adapter.setSelectChapterNo(nowChapterNo);
                adapter.notifyDataSetChanged();
            }
            ivBack.setImageDrawable(getResources().getDrawable(R.drawable.title_down));
        });

        // The player shows its no-video UI until a node is tapped and startVideo switches it over.
        myJzvdStd.setNoVideoUI();

        // The shared audio list is read only when isPlay is true, so it is cleared when the page
        // is not opened to continue audio.
        if (!isPlay) {
            MyApplication.audioList = null;
        }
        getData();

        // The guide overlay is shown until iv_btn_guide stores the "study_data" flag; paper
        // courses hide its second image.
        if (!SPUtil.getBoolean("study_data", false)) {
            llGuide.setVisibility(View.VISIBLE);
            if (getIntent().getBooleanExtra("isPaper", false)) {
                ivGuideStudytree2.setVisibility(View.GONE);
            }
        }

        //滑动列表至指定位置
        subscription = RxBus.getInstance().toObserverable(StudyTreeEvent.class)
                .subscribe(new Action1<StudyTreeEvent>() {
                    @Override
                    public void call(StudyTreeEvent event) {
                        try {
                            if (event.getPosition() != -1) {
                                rv.scrollToPosition(event.getPosition());
                                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
                                linearLayoutManager.scrollToPositionWithOffset(event.getPosition(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private String guide = "";

    /**
     * Shows the loading overlay; the reply arrives in getTreeDataSuccess or getTreeDataFail, and
     * both hide it again.
     */
    private void getData() {
        llLoading.setVisibility(View.VISIBLE);
        loadingView.start();
        basePresenter.getData(courseNo, MyApplication.termNo);
    }

    /**
     * Guarantees that only the first matching chapter in tree order becomes firstContactN. It is
     * never reset, so it holds for the life of the activity.
     */
    private boolean isFirstChildFound = false;
    /**
     * True when the current node is a top-level group row and false for a nested one; OnItemClick
     * uses it to choose which save method records the previous chapter.
     */
    private boolean isMain = false;
    /**
     * True when the page was opened to continue audio as video; startVideo clears it after the
     * first seek from the audio position.
     */
    private boolean isPlay = false;

    private ListTreeBean.TreeNode firstContactN;
    private String courseName;
    private String imgUrl;

    /**
     * A null result shows the empty state, while a result without chapters still shows the title
     * and cover. In every case the extra data is requested at the end.
     */
    @Override
    public void getTreeDataSuccess(StudyTreeBean result) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();

        if (result == null) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            myJzvdStd.setVisibility(View.GONE);
            ivBgImg.setVisibility(View.GONE);
        } else {
            // Created only once. timerTask ticks every second starting now, and timerTask1 flushes
            // every 60 s after a 60 s delay. Example: 150 counted seconds are sent as 60 and 60 at
            // the two flushes, and the last 30 go out with goBack.
            if (timer == null) {
                timer = new Timer();
                timerTask = new TimerSave();
                timer.schedule(timerTask, 0, 1000);

                timerTask1 = new TimerSave1();
                timer.schedule(timerTask1, 60 * 1000, 60 * 1000);
            }
            guide = result.getGuide();
            courseName = result.getCourseName();
            imgUrl = result.getImgUrl();
            tvTitle.setText(courseName);
            ivBgImg.setVisibility(View.VISIBLE);
            // The default icon covers both the loading and the failed case of the cover image.
            Glide.with(this)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .error(R.drawable.default_icon)
                            .placeholder(R.drawable.default_icon))
                    .into(ivBgImg);
            if (result.getChaptertree() == null || result.getChaptertree().size() == 0) {
                myJzvdStd.setVisibility(View.GONE);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                model = result.getChaptertree();
                // In isPlay mode the starting chapter is the first item of the shared audio list
                // (when it is not empty); otherwise it is the server's last chapter.
                if (isPlay) {
                    if (MyApplication.audioList != null && MyApplication.audioList.size() > 0) {
                        lastChapterNo = MyApplication.audioList.get(0).getListenAudioNo();
                    }
                } else {
                    lastChapterNo = result.getLastChapterNo();
                }
                cltNo = result.getCltNo();
                // Each non-null top-level entry becomes a group row. Chapter entries become leaves
                // with no expand icon, and non-chapter entries recurse through setChildUI. With
                // lastChapterNo set, only the matching chapter becomes firstContactN; with it
                // null, the first chapter in tree order does. Example: lastChapterNo "C3" and
                // entries [section S1{C2, C3}, chapter C4] give firstContactN = C3 with isMain
                // false.
                for (int i = 0; i < model.size(); i++) {
                    StudyTreeBean.Children data = model.get(i);
                    if (data != null) {
                        ListTreeBean.TreeNode parentNode = tree.addNode(null, new StudyTreeAdapter.ParentInfo(data), R.layout.tree_group_item);
                        if (lastChapterNo != null) {
                            if (data.isChapter()) {
                                if (lastChapterNo.equals(data.getChapterNo())) {
                                    parentNode.setShowExpandIcon(false);
                                    if (!isFirstChildFound) {
                                        firstContactN = parentNode;
                                        isFirstChildFound = true;
                                        isMain = true;
                                    }
                                } else {
                                    parentNode.setShowExpandIcon(false);
                                }
                            } else {
                                setChildUI(data.getChildrenList(), parentNode);
                            }
                        } else {
                            if (data.isChapter()) {
                                parentNode.setShowExpandIcon(false);
                                if (!isFirstChildFound) {
                                    firstContactN = parentNode;
                                    isFirstChildFound = true;
                                    isMain = true;
                                }
                            } else {
                                setChildUI(data.getChildrenList(), parentNode);
                            }
                        }
                    }
                }

                // In isPlay mode the starting chapter is shown as selected, as if playing, rather
                // than as last studied.
                if (isPlay) {
                    adapter.setSelectChapterNo(lastChapterNo);
                } else {
                    adapter.setLastChapterNo(lastChapterNo);
                }
                adapter.setCltNo(cltNo);
                // The starting node is auto-played only in isPlay mode, and its ancestors are
                // expanded only when a last chapter is known. With no last chapter, the first
                // chapter is selected but nothing is expanded.
                if (firstContactN != null) {
                    selectNode = firstContactN;
                    if (isPlay && !TextUtils.isEmpty(lastChapterNo)) {
                        OnItemClick(firstContactN);
                    }
                    if (!TextUtils.isEmpty(lastChapterNo)) {
                        setParentExpand(firstContactN);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        // Runs after every tree reply that is not a failure, including a null result, so the
        // button row is always requested.
        basePresenter.getAdditionalData(courseNo);
    }

    @Override
    public void getTreeDataFail(String resultMsg) {
        llLoading.setVisibility(View.GONE);
        loadingView.stop();
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        // Tapping the error view simply repeats the whole request.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(v -> getData());
    }

    /**
     * Mirrors the top-level loop one level down: nodes become ContactInfo children of parentNode,
     * and a match sets isMain false. Recursion goes as deep as the data nests, and a null or empty
     * list adds nothing.
     */
    private void setChildUI(List<StudyTreeBean.Children> children, ListTreeBean.TreeNode parentNode) {
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                ListTreeBean.TreeNode now = tree.addNode(parentNode,
                        new StudyTreeAdapter.ContactInfo(-1, children.get(i)),
                        R.layout.tree_child_item);
                if (lastChapterNo != null) {
                    if (children.get(i).isChapter()) {
                        if (lastChapterNo.equals(children.get(i).getChapterNo())) {
                            now.setShowExpandIcon(false);
                            if (!isFirstChildFound) {
                                firstContactN = now;
                                isFirstChildFound = true;
                                isMain = false;
                            }
                        } else {
                            now.setShowExpandIcon(false);
                        }
                    } else {
                        setChildUI(children.get(i).getChildrenList(), now);
                    }
                } else {
                    if (children.get(i).isChapter()) {
                        now.setShowExpandIcon(false);
                        if (!isFirstChildFound) {
                            firstContactN = now;
                            isFirstChildFound = true;
                            isMain = false;
                        }
                    } else {
                        setChildUI(children.get(i).getChildrenList(), now);
                    }
                }
            }
        }
    }

    /**
     * Filled by setParentExpand with the target node and then each ancestor up to the root; it is
     * never cleared.
     */
    private List<ListTreeBean.TreeNode> firstExpandNodeList = new ArrayList<>();

    /**
     * The recursion climbs to the root, adding each node on the way. At the root the list is
     * walked from the end, so each parent is expanded before its child, and nodes without children
     * (the target leaf) are skipped. Example: [C3, S1] expands S1 only, and go() then scrolls to
     * C3 if it is off screen.
     */
    private void setParentExpand(ListTreeBean.TreeNode currentNode) {
        firstExpandNodeList.add(currentNode);
        ListTreeBean.TreeNode parent = currentNode.getParent();
        if (parent != null) {
            setParentExpand(parent);
        } else {
            for (int i = firstExpandNodeList.size() - 1; i >= 0; i--) {
                ListTreeBean.TreeNode node = firstExpandNodeList.get(i);
                if (node.getChildrenCount() > 0) {
                    tree.expandNode(node);
                }
            }
            go();
        }
    }

    /**
     * Last step of the save chain: the seek bar is re-enabled once video study time has been
     * recorded, and the page closes if the user is leaving.
     */
    @Override
    public void updateSuccess(Object result) {
        myJzvdStd.progressBar.setEnabled(true);
        if (isGoBack) {
            finish();
        }
    }

    @Override
    public void updateFail(String resultMsg) {
        if (isGoBack) {
            finish();
        }
    }

    /**
     * Pending playing seconds are flushed through update under the chapterNo echoed in the Gson
     * map reply, falling back to nowChapterNo if that read throws. update's callbacks then finish
     * the page when leaving. With nothing pending, it finishes here.
     */
    @Override
    public void updateVideoCurrentSuccess(Object result) {
        if (timeVideo > 0) {
            //保存学习时长
            String chapterNo = nowChapterNo;
            try {
                chapterNo = ((LinkedTreeMap) result).get("chapterNo").toString();
            } catch (Exception e) {
            }
            basePresenter.update(courseNo, chapterNo, arrangeNo, String.valueOf(timeVideo), StudyBean.STYDY_VIDEO);
            timeVideo = 0;
        } else if (isGoBack) {
            finish();
        }
    }

    @Override
    public void updateVideoCurrentFail(Object result) {
        if (isGoBack) {
            finish();
        }
    }

    /**
     * Both outcomes go on to saving the video position, so a page-time flush is always followed by
     * a position save, including the minute-by-minute flushes from TimerSave1.
     */
    @Override
    public void updateTimeSuccess(Object resultMsg) {
        saveVideoCurrentTime();
    }

    @Override
    public void updateTimeFail(String resultMsg) {
        saveVideoCurrentTime();
    }

    /**
     * False for the reply that getTreeDataSuccess triggers, so no dialog appears on load; later
     * replies, from ll_xxjd taps, show the progress dialog.
     */
    private boolean isFirstStudyData = false;

    private StudyBtnAdapter studyBtnAdapter;

    @Override
    public void getAdditionalDataSuccess(AdditionalDataBean bean) {
        // Each flag equal to 1 adds one label in a fixed order. At most four labels exist, and the
        // grid has four columns, so they always fit on one row.
        List<String> listData = new ArrayList<>();
        if (bean.getPracticeButton() == 1) {
            listData.add("练习");
        }
        if (bean.getXExamButton() == 1) {
            listData.add("形考");
        }
        if (bean.getZExamButton() == 1) {
            listData.add("终考");
        }
        if (bean.getDiscussButton() == 1) {
            listData.add("讨论区");
        }

        if (listData.size() > 0) {
            rvBtn.setVisibility(View.VISIBLE);
            studyBtnAdapter = new StudyBtnAdapter(R.layout.item_study_btn, listData, this, courseNo, courseName, cltNo);
            rvBtn.setLayoutManager(new GridLayoutManager(this, 4));
            rvBtn.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            rvBtn.setAdapter(studyBtnAdapter);
        } else {
            rvBtn.setVisibility(View.GONE);
        }

        // Each count defaults to "0". If several entries share a type, the last one wins.
        if (isFirstStudyData) {
            String videoChapterSum = "0";
            String videoStudySum = "0";
            String textChapterSum = "0";
            String textStudySum = "0";

            for (AdditionalDataBean.StudyData data : bean.getStudyData()) {
                if ("video".equals(data.getChapterType())) {
                    videoChapterSum = data.getChapterSum() + "";
                    videoStudySum = data.getStudySum() + "";
                }
                if ("text".equals(data.getChapterType())) {
                    textChapterSum = data.getChapterSum() + "";
                    textStudySum = data.getStudySum() + "";
                }
            }
            DialogUtil.showStudyDataDialog(this, videoChapterSum, videoStudySum, textChapterSum, textStudySum);
        }
        isFirstStudyData = true;
    }

    @OnClick({R.id.iv_btn_guide, R.id.ll_xxjd, R.id.ll_kcxq})
    void click(View view) {
        // Each tap is dispatched by view id. ll_xxjd re-requests the extra data to show the
        // progress dialog, ll_kcxq opens the course details screen, and iv_btn_guide hides the
        // overlay and stores its flag.
        ButtonUtils.isFastDoubleClick(view.getId());
        switch (view.getId()) {
            case R.id.ll_xxjd:
                basePresenter.getAdditionalData(courseNo);
                break;
            case R.id.ll_kcxq:
                if (getIntent().getBooleanExtra("isPaper", false)) {
                    Intent intent = new Intent(StudyTreeActivity.this, PaperInfoActivity.class);
                    intent.putExtra("courseNo", courseNo);
                    intent.putExtra("courseName", courseName);
                    // Paper courses pass courseType on, defaulting to 5 when the extra is absent.
                    intent.putExtra("courseType", getIntent().getIntExtra("courseType", 5));
                    intent.putExtra("justBack", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(StudyTreeActivity.this, StudyInfoActivity.class);
                    intent.putExtra("courseNo", courseNo);
                    intent.putExtra("courseName", courseName);
                    intent.putExtra("justBack", true);
                    startActivity(intent);
                }
                break;
            case R.id.iv_btn_guide:
                llGuide.setVisibility(View.GONE);
                SPUtil.put("study_data", true);
                break;
        }
    }

    /**
     * Set when onPause hands the playing video to the audio player; finish uses it to choose the
     * close animation and whether to clear the audio list.
     */
    private boolean isFinish = false;

    /**
     * The previous chapter's position is saved unless this is isPlay mode or no chapter is loaded
     * yet. The save method follows the previous node's kind through isMain, and isMain is then
     * updated for the new node. Both branches set the resume time, chapter, last chapter and then
     * start the video.
     */
    @Override
    public void OnItemClick(ListTreeBean.TreeNode node) {
        selectNode = node;
        nowNode = node;
        tvGo.setVisibility(View.GONE);
        myJzvdStd.setVisibility(View.VISIBLE);
        ivBgImg.setVisibility(View.GONE);
        if (node.getLayoutResId() == R.layout.tree_group_item) {
            StudyTreeAdapter.ParentInfo parentInfo = (StudyTreeAdapter.ParentInfo) node.getData();
            if (!isPlay && !TextUtils.isEmpty(nowChapterNo)) {
                if (isMain) {
                    saveVideoCurrentTime();
                } else {
                    ChildSaveVideoCurrentTime();
                }
            }
            videoCurrentTime = parentInfo.getData().getVideoCurrentTime();
            nowChapterNo = parentInfo.getData().getChapterNo();
            videoStudyNo = parentInfo.getData().getVideoStudyNo();
            lastChapterNo = nowChapterNo;

            myJzvdStd.setStartVideoUI();
            startVideo(parentInfo.getData().getFileUrl(), parentInfo.getData().getMediaImg(), parentInfo.getData().getChapterName(), parentInfo.getData().isFinish());
            isMain = true;
        } else if (node.getLayoutResId() == R.layout.tree_child_item) {
            StudyTreeAdapter.ContactInfo contactInfo = (StudyTreeAdapter.ContactInfo) node.getData();
            if (!isPlay && !TextUtils.isEmpty(nowChapterNo)) {
                if (!isMain) {
                    ChildSaveVideoCurrentTime();
                } else {
                    saveVideoCurrentTime();
                }
            }
            videoCurrentTime = contactInfo.getData().getVideoCurrentTime();
            nowChapterNo = contactInfo.getData().getChapterNo();
            videoStudyNo = contactInfo.getData().getVideoStudyNo();
            lastChapterNo = nowChapterNo;

            myJzvdStd.setStartVideoUI();
            startVideo(contactInfo.getData().getFileUrl(), contactInfo.getData().getMediaImg(), contactInfo.getData().getChapterName(), contactInfo.getData().isFinish());
            isMain = false;
        }
    }

    /**
     * clickNode is remembered so that onActivityResult can mark it studied. Dispatch is by the
     * data's type string, and only the HTML and file types are opened for a result with request
     * code 1.
     */
    @Override
    public void OnStartActivity(StudyTreeBean.Children data, String discussCltNo, ListTreeBean.TreeNode node) {
        clickNode = node;
        if (data.getType().equals(StudyBean.STYDY_GUIDE_INFO)) {
            Intent intent = new Intent(this, CourseGuideInfoActivity.class);
            intent.putExtra("data", guide);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_GUIDE)) {
            Intent intent = new Intent(this, CourseGuideActivity.class);
            intent.putExtra("videoUrl", data.getFileUrl());
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_PAPER)) {
            Intent intent = new Intent(this, PaperStudyActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("courseName", courseName);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_PRACTISE)) {
            Intent intent = new Intent(this, ExerciseListActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("courseName", courseName);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_STAGE)) {
            Intent intent = new Intent(this, MyExam2Activity.class);
            intent.putExtra("courseNo", courseNo);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_FINAL)) {
            Intent intent = new Intent(this, MyExam2Activity.class);
            intent.putExtra("courseNo", courseNo);
            intent.putExtra("pageindex", 2);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_AUDIO)) {
            Intent intent = new Intent(this, AudioActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("courseName", courseName);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_WRONG)) {
            Intent intent = new Intent(this, ErrorExerciseListActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("courseName", courseName);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_DISCUSS)) {
            Intent intent = new Intent(this, DiscussActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("courseName", courseName);
            intent.putExtra("cltNo", discussCltNo);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_YUN)) {

        } else if (data.getType().equals(StudyBean.STYDY_LIVE)) {
            Intent intent = new Intent(this, CourseQAActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("courseName", courseName);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_YUNLIVE)) {
            Intent intent = new Intent(this, LiveActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_GUIDE_LINE)) {
            Intent intent = new Intent(this, CourseGuideTreeActivity.class);
            intent.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            intent.putExtra("courseName", courseName);
            intent.putExtra("imgUrl", imgUrl);
            startActivity(intent);
        } else if (data.getType().equals(StudyBean.STYDY_HTML)) {
            // The HTML and file types first report a study record and a zero position to the
            // presenter, then open the content.
            basePresenter.updateOther(courseNo, data.getChapterNo(), "", "0", data.getType());
            basePresenter.updateVideoCurrentTimeOther("", data.getChapterNo(), "0", "");
            Intent intent = new Intent(this, WebViewPaperActivity.class);
            intent.putExtra("title", data.getChapterName());
            intent.putExtra("path", data.getPath());
            startActivityForResult(intent, 1);
        } else if (data.getType().equals(StudyBean.STYDY_FILE)) {
            basePresenter.updateOther(courseNo, data.getChapterNo(), "", "0", data.getType());
            basePresenter.updateVideoCurrentTimeOther("", data.getChapterNo(), "0", "");
            // The extension is the text after the last dot, compared ignoring case. Example:
            // "notes.PDF" gives "PDF" and matches; a URL with no dot gives "" and falls through to
            // WebViewDownActivity.
            String ext = "";
            if (data.getFileUrl() != null && data.getFileUrl().lastIndexOf(".") != -1) {
                ext = data.getFileUrl().substring(data.getFileUrl().lastIndexOf(".") + 1);
            }
            if (ext.equalsIgnoreCase("pdf") || ext.equalsIgnoreCase("doc") || ext.equalsIgnoreCase("docx")
                    || ext.equalsIgnoreCase("ppt") || ext.equalsIgnoreCase("pptx") || ext.equalsIgnoreCase("xls")
                    || ext.equalsIgnoreCase("xlsx") || ext.equalsIgnoreCase("txt") || ext.equalsIgnoreCase("zip")
                    || ext.equalsIgnoreCase("rar")) {
                basePresenter.addDownloadLog(data.getChapterNo());//下载记录
                // The explanatory dialog is shown only when storage permission is missing, but the
                // request runs either way. On grant, any earlier download of the same file name is
                // deleted before FileDisplayActivity opens it.
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permission) {
                        hidePermissionDialog();
                        FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD + FileUtil.parseName(data.getFileUrl()));
                        Intent intent = new Intent(StudyTreeActivity.this, FileDisplayActivity.class);
                        intent.putExtra("fileUrl", data.getFileUrl());
                        intent.putExtra("fileName", data.getChapterName());
                        intent.putExtra("dataType", -1);
                        intent.putExtra("dataNo", "");
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void permissionDenied(String[] permission) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else if (ext.equalsIgnoreCase("html") || ext.equalsIgnoreCase("htm") || ext.equalsIgnoreCase("shtml")
                    || ext.equalsIgnoreCase("aspx")) {
                Intent intent = new Intent(this, WebViewPaperActivity.class);
                intent.putExtra("title", data.getChapterName());
                intent.putExtra("path", data.getFileUrl());
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(this, WebViewDownActivity.class);
                intent.putExtra("title", data.getChapterName());
                intent.putExtra("path", data.getFileUrl());
                startActivityForResult(intent, 1);
            }
        }
        // Opening another screen resets the back icon to its normal drawable.
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.title_back));
    }

    /**
     * The seek bar is enabled only for chapters marked finished. The stored seconds become
     * milliseconds (e.g. "95" becomes 95000), and unparseable text gives 0. In isPlay mode the
     * audio player's position plus 2000 ms is used once, and isPlay is cleared so later taps use
     * the stored position. The video timers are created on the first call only.
     */
    private void startVideo(String fileUrl, String coverPath, String title, boolean isFinish) {
        tvTitle.setText(title);
        ivBack.setImageDrawable(getResources().getDrawable(R.drawable.title_down));

        if (isFinish) {
            myJzvdStd.progressBar.setEnabled(true);
        } else {
            myJzvdStd.progressBar.setEnabled(false);
        }
        Glide.with(this).load(coverPath).into(myJzvdStd.thumbImageView);

        myJzvdStd.setUp(fileUrl, "", 0);
        myJzvdStd.startVideo();

        int time = 0;
        try {
            time = Integer.valueOf(videoCurrentTime) * 1000;
        } catch (Exception e) {
        }
        if (!isPlay) {
            myJzvdStd.seekToInAdvance = time;
        } else {
            myJzvdStd.seekToInAdvance = AudioPlayer.get().getAudioPosition() + 2000L;
            isPlay = false;
        }

        if (timerVideo == null) {
            timerVideo = new Timer();
            timerTaskVideo = new TimerSaveVideo();
            timerVideo.schedule(timerTaskVideo, 0, 1000);

            timerTask1Video = new TimerSave1Video();
            timerVideo.schedule(timerTask1Video, 60 * 1000, 60 * 1000);
        }
    }

    @OnClick(R.id.tv_go)
    void go() {
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if (selectNode != null && tree != null
                && layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int index = tree.getNodePlaneIndex(selectNode);
            if (index != -1 && (index < firstVisibleItemPosition || index > lastVisibleItemPosition)) {
                rv.smoothScrollToPosition(index);
            }
        }
    }

    /**
     * Page-time timer pair, created on the first non-failing tree reply and cancelled in
     * onDestroy.
     */
    private Timer timer;
    private TimerSave timerTask;
    private TimerSave1 timerTask1;

    // counts study time while the video is not playing (state 4)
    class TimerSave extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (myJzvdStd == null || myJzvdStd.state != 4) {
                        time += 1;
                    }
                }
            }).start();
        }
    }

    /**
     * Every minute, sends any seconds counted in time through saveTime and resets them, which also
     * sets off the position save through updateTime's callbacks. Like the other tasks, each tick
     * does its work on a new Thread.
     */
    class TimerSave1 extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (time > 0) {
                        saveTime();
                        time = 0;
                    }
                }
            }).start();
        }
    }

    @OnClick({R.id.iv_back, 2131298803, 2131297549})
    void back() {
        goBack();
    }

    private boolean isGoBack = false;

    /**
     * isGoBack makes each callback in the chain (updateTime, updateVideoCurrentTime, update)
     * finish the page when it reaches its last step.
     */
    private void goBack() {
        isGoBack = true;
        saveTime();
    }

    /**
     * Seconds counted by TimerSave since the last flush, sent as a decimal string.
     */
    private int time = 0;

    private void saveTime() {
        basePresenter.updateTime(courseNo, String.valueOf(time));
    }

    /**
     * The position is reported in whole seconds, e.g. 95400 ms gives "95", and a failed read
     * leaves "0". It is written into the top-level chapter bean matching nowChapterNo, so tapping
     * that chapter again resumes there. With no player it finishes directly when leaving.
     */
    private void saveVideoCurrentTime() {
        if (myJzvdStd != null) {
            String currentSecond = "0";
            try {
                currentSecond = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying() / 1000);
            } catch (Exception e) {

            }
            if (model != null && model.size() > 0) {
                for (int i = 0; i < model.size(); i++) {
                    StudyTreeBean.Children data = model.get(i);
                    if (data != null) {
                        upTreeDateData(data, nowChapterNo, currentSecond);
                    }
                }
            }
            basePresenter.updateVideoCurrentTime(arrangeNo, nowChapterNo, currentSecond, videoStudyNo);
        } else if (isGoBack) {
            finish();
        }
    }

    /**
     * Searches only the direct children of each non-chapter top-level entry, so deeper chapters
     * keep their old resume time. The presenter call is made even with no player, sending "0".
     */
    private void ChildSaveVideoCurrentTime(){
        String currentSecond = "0";
        if (myJzvdStd != null) {
            try {
                currentSecond = String.valueOf(myJzvdStd.getCurrentPositionWhenPlaying() / 1000);
            } catch (Exception e) {

            }
            if (model != null && model.size() > 0) {
                for (int i = 0; i < model.size(); i++) {
                    StudyTreeBean.Children data = model.get(i);
                    if (data != null && !data.isChapter()) {
                        updateData(data.getChildrenList(),nowChapterNo,currentSecond);
                    }
                }
            }
        }
        basePresenter.updateVideoCurrentTime(arrangeNo, nowChapterNo, currentSecond, videoStudyNo);
    }

    /**
     * Stops at the first chapter whose number matches; a null or empty list or a null chapter
     * number changes nothing.
     */
    private void updateData(List<StudyTreeBean.Children> model, String nowChapterNo, String currentSecond){
        if (model != null && model.size() > 0) {
            for (int i = 0; i < model.size(); i++) {
                if (nowChapterNo != null && model.get(i).isChapter() && nowChapterNo.equals(model.get(i).getChapterNo())) {
                    model.get(i).setVideoCurrentTime(currentSecond);
                    break;
                }
            }
        }
    }

    /**
     * Updates the bean only when it is itself a chapter whose number equals nowChapterNo.
     */
    private void upTreeDateData(StudyTreeBean.Children data, String nowChapterNo, String currentSecond) {
        if (nowChapterNo != null && data.isChapter() && nowChapterNo.equals(data.getChapterNo())) {
            data.setVideoCurrentTime(currentSecond);
        }
    }

    /**
     * If the player handles the back press itself, nothing else happens; otherwise the save chain
     * starts and default back handling follows.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        goBack();
        super.onBackPressed();
    }

    /**
     * Both Timers and their four tasks are cancelled and nulled, so no counting or flushing runs
     * after destruction. After that all players are released and the RxBus subscription is
     * dropped.
     */
    @Override
    protected void onDestroy() {
        if (timerTaskVideo != null) {
            timerTaskVideo.cancel();
            timerTaskVideo = null;
        }

        if (timerTask1Video != null) {
            timerTask1Video.cancel();
            timerTask1Video = null;
        }

        if (timerVideo != null) {
            timerVideo.cancel();
            timerVideo = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timerTask1 != null) {
            timerTask1.cancel();
            timerTask1 = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        super.onDestroy();
        Jzvd.releaseAllVideos();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The adapter highlight returns to the last-studied chapter. When leaving with the player in
     * state 4, the loaded chapter becomes a one-item shared audio list carrying the course, cover
     * and position plus 2000 ms, an AudioEvent(true) is posted, and isFinish is set. Other states
     * clear the list. The player is paused in every case.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.setLastChapterNo(lastChapterNo);
            adapter.notifyDataSetChanged();
        }

        if (isGoBack) {
            StudyTreeBean.Children data = null;
            // video still playing: hand it over to the audio player
            if (myJzvdStd.state == 4) {
                if (nowNode != null && nowNode.getLayoutResId() == R.layout.tree_group_item) {
                    data = ((StudyTreeAdapter.ParentInfo) nowNode.getData()).getData();
                } else if (nowNode != null && nowNode.getLayoutResId() == R.layout.tree_child_item) {
                    data = ((StudyTreeAdapter.ContactInfo) nowNode.getData()).getData();
                }
                if (data != null) {
                    MyApplication.courseNo = courseNo;
                    try {
                        Jzvd.goOnPlayOnPause();
                        MyApplication.videoCurrentTime = myJzvdStd.getCurrentPositionWhenPlaying() + 2000;
                    } catch (Exception e) {
                        MyApplication.videoCurrentTime = 0;
                    }
                    List<AudioBean> list = new ArrayList<>();
                    AudioBean audioBean = new AudioBean();
                    audioBean.setListenAudioTitle(data.getChapterName());
                    audioBean.setListenAudioNo(data.getChapterNo());
                    audioBean.setFileUrl(data.getFileUrl());
                    audioBean.setCourseNo(courseNo);
                    audioBean.setSynopsis(courseName);
                    audioBean.setCoverPath(imgUrl);
                    audioBean.setDuration(data.getDuration());
                    list.add(audioBean);
                    MyApplication.audioList = list;
                    RxBus.getInstance().post(new AudioEvent(true));
                    isFinish = true;
                }
            } else {
                MyApplication.audioList = null;
            }
        }
        Jzvd.goOnPlayOnPause();
    }

    /**
     * When the video was handed to audio, the close animation is used for both directions;
     * otherwise the shared audio list is cleared.
     */
    @Override
    public void finish() {
        super.finish();
        if (isFinish) {
            overridePendingTransition(R.anim.anim_activity_close_up, R.anim.anim_activity_close_up);
        } else {
            MyApplication.audioList = null;
        }
    }

    /**
     * Request code 1 comes from the HTML and file screens. With any result code, the clicked node
     * is marked studied, becomes the last chapter and selectNode, and the list is redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && adapter != null && clickNode != null) {
            selectNode = clickNode;
            if (clickNode != null && clickNode.getLayoutResId() == R.layout.tree_group_item) {
                StudyTreeAdapter.ParentInfo parentInfo = (StudyTreeAdapter.ParentInfo) clickNode.getData();
                parentInfo.getData().setIsStudy(1);
                lastChapterNo = parentInfo.getData().getChapterNo();
                adapter.setLastChapterNo(lastChapterNo);
            } else if (clickNode != null && clickNode.getLayoutResId() == R.layout.tree_child_item) {
                StudyTreeAdapter.ContactInfo contactInfo = (StudyTreeAdapter.ContactInfo) clickNode.getData();
                contactInfo.getData().setIsStudy(1);
                lastChapterNo = contactInfo.getData().getChapterNo();
                adapter.setLastChapterNo(lastChapterNo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Node from the last OnStartActivity call, read on return in onActivityResult.
     */
    private ListTreeBean.TreeNode clickNode;

    /**
     * The loading-screen back button finishes directly, without the save chain.
     */
    @OnClick(R.id.iv_back_loading)
    void clickBackLoading() {
        finish();
    }

    //视频播放时长
    private int timeVideo = 0;

    // counts video time while the video is playing (state 4)
    class TimerSaveVideo extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (myJzvdStd != null && myJzvdStd.state == 4) {
                        timeVideo += 1;
                    }
                }
            }).start();
        }
    }

    /**
     * Every minute, sends pending playing seconds through update under the current chapter and
     * resets the counter; with zero counted it sends nothing.
     */
    class TimerSave1Video extends TimerTask {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (timeVideo > 0) {
                        basePresenter.update(courseNo, nowChapterNo, arrangeNo, String.valueOf(timeVideo), StudyBean.STYDY_VIDEO);
                        timeVideo = 0;
                    }
                }
            }).start();
        }
    }
}

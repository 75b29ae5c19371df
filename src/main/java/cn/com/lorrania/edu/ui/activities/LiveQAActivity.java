/*
 * Shows a course's video Q&A entries and lets the user type and send a new question. As in
 * LiveClassActivity, initView sets up the adapter over dataList, routes the error layout's retry
 * to onClick and calls getData; results arrive in getDataSuccess or onFail. Each entry carries a
 * nested LiveBean, and tapping its play button opens a replay or, after permissions, a live room.
 * A SoftKeyBoardListener on the bottom layout watches the visible window frame and scrolls that
 * layout so the question box stays above the keyboard.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.LiveQuestionAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.LiveBean;
import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.module.LiveQABean;
import cn.com.lorrania.edu.presenter.LiveQAPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.view.LiveQAView;

import com.blankj.utilcode.util.SizeUtils;
import com.bokecc.dwlivedemo.activity.LiveLoginActivity;
import com.bokecc.dwlivedemo.utils.Permissions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频答疑
 */
public class LiveQAActivity extends BaseActivity<LiveQAPresenter> implements LiveQAView, View.OnClickListener {
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Holds the question text; isSendOnClick reads and clears it, and the keyboard listener keeps
     * it visible.
     */
    @BindView(R.id.et_content)
    EditText etContent;
    /**
     * Root that the keyboard listener scrolls up and back down.
     */
    @BindView(R.id.ll)
    LinearLayout ll;

    private LiveQuestionAdapter adapter;
    /**
     * Shared by the adapter and the click handler; it is only ever appended to.
     */
    private List<LiveQABean> dataList = new ArrayList<>();
    private String courseNo;
    private int grantNum = 0;

    @Override
    protected LiveQAPresenter createPresenter() {
        return new LiveQAPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("视频辅导");
        courseNo = getIntent().getStringExtra("courseNo");

        adapter = new LiveQuestionAdapter(R.layout.item_live, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, SizeUtils.dp2px(8));
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.tv_liveing) {

                    LiveQABean liveQABean = dataList.get(i);
                    // The playable data sits inside the nested live entry, and taps on entries
                    // without one are ignored.
                    LiveBean liveBean = liveQABean.getLive();

                    if (liveBean != null) {
                        // As in LiveClassActivity, a null replay URL also counts as present and
                        // goes to VideoActivity.
                        if (!"".equals(liveBean.getCcReplayUrl())) {
                            // 有点播视频，直接进入播放
                            Intent intent = new Intent(LiveQAActivity.this, VideoActivity.class);
                            intent.putExtra("videoUrl", liveBean.getCcReplayUrl());
                            intent.putExtra("mediaImg", liveBean.getMediaImg());
                            intent.putExtra("courseNo", courseNo);
                            intent.putExtra("liveId", liveBean.getLiveId());
                            intent.putExtra("teacherName", liveBean.getTeacherName());
                            intent.putExtra("liveName", liveBean.getLiveName());
                            intent.putExtra("studyNumber", liveBean.getStudyNumber());
                            startActivity(intent);
                        } else {
                            // 检索直播
                            Intent intent = new Intent(LiveQAActivity.this, LiveLoginActivity.class);
                            intent.putExtra("memberAddress", liveBean.getMemberAddress());
                            // The display name comes from the Q&A entry itself, not from the
                            // stored member profile.
                            intent.putExtra("memberName", liveQABean.getMemberName());
                            intent.putExtra("memberPwd", liveBean.getMemberPwd());
                            intent.putExtra("roomId", liveBean.getRoomId());

                            // 检查权限
                            checkoutLivePermission(intent);
                        }
                    }
                }
            }
        });

        trl.setEnableRefresh(false);
        trl.setEnableLoadmore(false);

        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR)
                .findViewById(R.id.ll_refresh)
                .setOnClickListener(this);

        // Registered once the views are bound, so the first layout pass records the keyboard-free
        // baseline.
        addSoftKeyBoardListener(ll, etContent);

        getData();
    }

    /**
     * 从服务器获取数据
     */
    private void getData() {
        // Requests Q&A entries rather than live classes; results come back through getDataSuccess.
        basePresenter.getLive(courseNo, MyApplication.token);
    }

    @Override
    public void getDataSuccess(List<LiveQABean> data) {
        if(data == null || data.isEmpty()){
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }else{
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getLiveClassSuccess(List<LiveClassBean> data) {
        // nothing
    }

    @Override
    public void onFail(String failMsg) {
        // Shows the error layout only when nothing has loaded yet, so items already on screen stay
        // visible after a later failure.
        if (dataList.isEmpty()) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    /**
     * Attached to the ll_question view by LiveQAActivity_ViewBinding through a debounced click
     * listener.
     */
    @OnClick({R.id.ll_question})
    void isSendOnClick() {
        String question = etContent.getText().toString();
        // 判断是否为空
        if ((etContent.getText() == null) || ("".equals(question))) {
            Toast.makeText(getApplicationContext(),
                    "不能发送空信息", Toast.LENGTH_SHORT).show();
        } else {
            // 发送问题给服务器
            basePresenter.addLive(courseNo, MyApplication.token, question);

            // Clears the box right after queuing the request, without waiting for the presenter's
            // answer.
            etContent.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // 重新刷新数据
        if (view.getId() == R.id.ll_refresh) {
            // 刷新数据
            getData();
        }
    }

    /**
     * 监听软键盘布局
     */
    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;

    private void addSoftKeyBoardListener(View root, View view) {
        // 一开始没有输入框弹起时，获取的是屏幕的高度
        mSoftKeyBoardListener = new SoftKeyBoardListener(root, view);
        root.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    /**
     * The null check makes a call harmless when no listener was ever added.
     */
    private void removeSoftKeyBoardListener(View root) {
        if (mSoftKeyBoardListener != null) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyBoardListener);
        }
    }

    /**
     * Detects the keyboard by comparing the bottom of the visible window frame between layout
     * passes; a smaller bottom means the keyboard opened, and a larger one means it closed.
     */
    private class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Remembers the most recent scroll offset applied to the root.
         */
        int lastHeight = 0;
        /**
         * -1 means no frame has been seen yet, so the first pass only records the baseline.
         */
        int lastBottom = -1;
        private View root, view;

        SoftKeyBoardListener(View root, View view) {
            this.root = root;
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            root.getWindowVisibleDisplayFrame(r);

            if (lastBottom == -1) {
                lastBottom = r.bottom;
            } else {
                // 表示键盘弹起
                if (r.bottom < lastBottom) {
                    int[] arr = new int[2];
                    view.getLocationInWindow(arr);
                    // 键盘弹起后的内容区域高度-位移值
                    int scroll = arr[1] + view.getHeight() - r.bottom;
                    root.scrollTo(0, scroll);
                    lastHeight = scroll;
                } else if (r.bottom > lastBottom) {
                    // 表示键盘关闭
                    root.scrollTo(0, 0);
                }
                // Updating the baseline after each change means later passes with the same frame
                // do nothing, and each open or close is handled once.
                if (r.bottom != lastBottom) {
                    lastBottom = r.bottom;
                }
            }
        }
    }

    /**
     * 进入房间权限检查
     */
    private void checkoutLivePermission(final Intent intent) {

        // Requests the same five permissions as LiveClassActivity and only starts the live-room
        // intent when they are granted.
        Permissions.request(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE}
                , new Permissions.Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) {
                        // 如果 activity 销毁了
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            startActivity(intent);
                        } else {
                            MyToastUtil.showShort("请开启权限");
                        }
                    }
                });

    }

    /**
     * 播放权限检查
     */
    private void checkoutPermission(final Intent intent) {

    }
}

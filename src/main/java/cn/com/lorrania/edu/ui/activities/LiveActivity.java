/*
 * Lists the live-class sessions of one course and opens each one either as a recorded replay or as
 * a live room. initView reads the course number, sets up the list and pull-to-refresh, then
 * requests sessions through the presenter. getLiveClassSuccess and getLiveClassFail end the
 * refresh and update the list. Tapping a session with a replay URL launches VideoActivity.
 * Otherwise, and only for an available session, the visit is logged and the live login screen
 * starts once the camera, audio, storage and phone-state permissions are granted.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.LiveAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.LivePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.LiveView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.bokecc.dwlivedemo.activity.LiveLoginActivity;
import com.bokecc.dwlivedemo.utils.Permissions;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播所有课程
 */
public class LiveActivity extends BaseActivity<LivePresenter> implements LiveView {
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Built on dataList itself, so list changes show once notifyDataSetChanged is called.
     */
    private LiveAdapter adapter;
    private String courseNo;
    /**
     * Backing list for the adapter, replaced as a whole on each non-empty load.
     */
    private List<LiveClassBean> dataList = new ArrayList<>();

    @Override
    protected LivePresenter createPresenter() {
        return new LivePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("直播课");
        courseNo = getIntent().getStringExtra("courseNo");

        adapter = new LiveAdapter(R.layout.item_livelist, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) ->
        {
            // The position indexes dataList directly, since the adapter was built on this same
            // list.
            LiveClassBean bean = dataList.get(position);
            if (bean != null) {
                // The member stored under "member"; only its name is used, and only on the live
                // branch.
                MemberBean mBean = SPUtil.getObject("member", MemberBean.class);
                // A non-empty replay URL selects playback of the recording rather than the live
                // room.
                if (!"".equals(bean.getCcReplayUrl())) {
                    Intent intent = new Intent(LiveActivity.this, VideoActivity.class);
                    intent.putExtra("videoUrl", bean.getCcReplayUrl());
                    intent.putExtra("mediaImg", bean.getMediaImg());
                    intent.putExtra("courseNo", courseNo);
                    intent.putExtra("liveId", bean.getLiveId());
                    intent.putExtra("teacherName", bean.getTeacherName());
                    intent.putExtra("liveName", bean.getLiveName()); //课节名称
                    intent.putExtra("studyNumber", bean.getStudyNumber());
                    startActivity(intent);
                } else {
                    // Sessions whose isavailable is anything other than 1 do nothing when tapped.
                    if (bean.getIsavailable() == 1) {
                        // The visit is logged before the permission check, so it is recorded even
                        // if permissions are refused.
                        basePresenter.liveMemberLogAdd(courseNo, bean.getLiveId());
                        Intent intent = new Intent(LiveActivity.this, LiveLoginActivity.class);
                        intent.putExtra("memberAddress", bean.getMemberAddress());
                        intent.putExtra("memberName", mBean.getMemberName());
                        intent.putExtra("memberPwd", bean.getMemberPwd());
                        intent.putExtra("roomId", bean.getRoomId());
                        checkoutLivePermission(intent);
                    }
                }
            }
        });

        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Load-more is off; only pull-down refresh triggers requests after the first load.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Pull-down reloads the whole list.
                getData();
            }
        });
        getData();
    }

    private void getData() {
        // Passes the token held in MyApplication with every list request.
        basePresenter.getLive(courseNo, MyApplication.token);
    }

    @Override
    public void getLiveClassSuccess(List<LiveClassBean> data) {
        // The null check skips stopping the refresh once the view field has been cleared by
        // unbind.
        if (trl != null)
            trl.finishRefreshing();
        if (data != null && !data.isEmpty()) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.clear();
            dataList.addAll(data);
        } else {
            // An empty or null reply shows the empty state but leaves the previous entries in
            // dataList.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getLiveClassFail(String msg) {
        // Failure only stops the refresh spinner; the view state and list stay as they were.
        if (trl != null)
            trl.finishRefreshing();
    }

    /**
     * 判断摄像头/麦克风/存储/电话状态权限
     */
    private void checkoutLivePermission(final Intent intent) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        Permissions.request(this, perms, new Permissions.Consumer<Integer>() {
            @Override
            public void accept(Integer permission) {
                // The callback can arrive after the user has left, so nothing starts from a
                // finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // A result of 0 launches the live login intent; any other value shows a toast
                // asking the user to enable permissions.
                if (permission == 0) {
                    startActivity(intent);
                } else {
                    MyToastUtil.showShort("请开启权限");
                }
            }
        });
    }
}

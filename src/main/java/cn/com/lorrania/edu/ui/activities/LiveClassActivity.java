/*
 * Shows the live-class sessions of one course and opens a session either as a recorded replay or
 * as a live room. initView reads courseNo from the launching intent and wires the adapter over
 * dataList. It turns off pull-to-refresh and load-more, hooks the error layout's retry button to
 * onClick, and then calls getData. The presenter reports back through getLiveClassSuccess or
 * onFail, which switch the MultiStateView between content, empty and error. Tapping an item's play
 * button opens VideoActivity when a replay URL is present; otherwise it builds a LiveLoginActivity
 * intent that starts only after the runtime permission request is granted.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.LiveClassAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.LiveClassBean;
import cn.com.lorrania.edu.module.LiveQABean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.LiveQAPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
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
 * 云课堂
 */
public class LiveClassActivity extends BaseActivity<LiveQAPresenter> implements LiveQAView, View.OnClickListener {
    /**
     * Switched between content, empty and error layouts by the presenter callbacks below.
     */
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    /**
     * Both pull-to-refresh and load-more are disabled in initView, so this layout never triggers a
     * reload by itself.
     */
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;

    /**
     * Renders dataList by reference, so list changes appear only after notifyDataSetChanged.
     */
    private LiveClassAdapter adapter;
    /**
     * Shared by the adapter and the click handler, so a clicked position indexes straight into it;
     * the code here only appends to it and never clears it.
     */
    private List<LiveClassBean> dataList = new ArrayList<>();
    /**
     * Taken from the launching intent's "courseNo" extra and passed both to the presenter request
     * and to VideoActivity.
     */
    private String courseNo;
    private int grantNum = 0;

    @Override
    protected LiveQAPresenter createPresenter() {
        // The presenter gets this activity as its view and answers through getLiveClassSuccess or
        // onFail.
        return new LiveQAPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Fills the @BindView fields from this activity's window, through
        // LiveClassActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("云课堂");
        // Must be read before getData runs at the end of initView, because the request sends it.
        courseNo = getIntent().getStringExtra("courseNo");

        adapter = new LiveClassAdapter(R.layout.item_liveclass, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves an 8dp gap under every item, converted to pixels so the spacing scales
                // with density; for example, 8dp becomes 24px at a density of 3.0.
                outRect.set(0, 0, 0, SizeUtils.dp2px(8));
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Only the play button reacts; clicks on other child views of the item are
                // ignored.
                if (view.getId() == R.id.tv_liveing) {
                    LiveClassBean liveClassBean = dataList.get(i);
                    if (liveClassBean != null) {
                        // 优先检索点播，如果点播的地址为空，则检索直播
                        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);

                        // Replay wins whenever the URL is anything but the exact empty string;
                        // since "".equals(null) is false, a null URL also takes this branch.
                        if (!"".equals(liveClassBean.getCcReplayUrl())) {
                            // 有点播视频，直接进入播放
                            Intent intent = new Intent(LiveClassActivity.this, VideoActivity.class);
                            // These extra keys are the names VideoActivity looks up, so renaming
                            // one on this side alone breaks playback details.
                            intent.putExtra("videoUrl", liveClassBean.getCcReplayUrl());
                            intent.putExtra("mediaImg", liveClassBean.getMediaImg());
                            intent.putExtra("courseNo", courseNo);
                            intent.putExtra("liveId", liveClassBean.getLiveId());
                            intent.putExtra("teacherName", liveClassBean.getTeacherName());
                            intent.putExtra("liveName", liveClassBean.getLiveName());
                            intent.putExtra("studyNumber", liveClassBean.getStudyNumber());
                            startActivity(intent);
                        } else {
                            // 检索直播
                            Intent intent = new Intent(LiveClassActivity.this, LiveLoginActivity.class);
                            // Room address, password and id come from the session entry, while the
                            // display name comes from the member profile stored in preferences
                            // under "member".
                            intent.putExtra("memberAddress", liveClassBean.getMemberAddress());
                            intent.putExtra("memberName", memberBean.getMemberName());
                            intent.putExtra("memberPwd", liveClassBean.getMemberPwd());
                            intent.putExtra("roomId", liveClassBean.getRoomId());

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

        // Makes the first load; after that, the request runs again only through the error-view
        // retry button.
        getData();
    }


    /**
     * 从服务器获取数据
     */
    private void getData() {
        // Asynchronous: it uses the global token from MyApplication, and the result arrives later
        // through the callbacks below.
        basePresenter.getLiveClass(courseNo, MyApplication.token);
    }

    @Override
    public void getDataSuccess(List<LiveQABean> data) {
        // nothing
    }

    @Override
    public void getLiveClassSuccess(List<LiveClassBean> data) {
        // A null or empty result shows the empty layout and leaves dataList untouched.
        if(data == null || data.isEmpty()){
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }else{
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // Appends rather than replaces, so a successful retry adds to whatever was already
            // loaded.
            dataList.addAll(data);
        }
        // Called in both branches so the adapter always matches dataList.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String failMsg) {
        // Shows the error layout even when items are already loaded; failMsg is not displayed.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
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
     * 进入房间权限检查
     */
    private void checkoutLivePermission(final Intent intent) {

        // Asks for camera, microphone, storage and phone-state access together; the callback gets
        // a single Integer result that is compared with PERMISSION_GRANTED.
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

        // A narrower set than the live-room check: camera and storage only, with no microphone or
        // phone state.
        Permissions.request(this,
                new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}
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
}

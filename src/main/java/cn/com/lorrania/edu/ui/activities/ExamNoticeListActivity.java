/*
 * Shows either the enrollment notice or the exam-notice list, depending on the Intent's "type"
 * extra. getData sends the matching presenter request. It runs when storage permission is granted,
 * on pull-to-refresh, and when the error view's retry area is tapped. List results arrive in
 * getDataSuccess and getDataFail, which stop the refresh animation and set the MultiStateView
 * state. Notice results arrive in getNoticeSuccess and getNoticeFail, which show or hide the
 * notice image. termsDatas is the list the adapter holds, so results refill it in place.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.ExamNoticeListAdapter;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.module.SignExamBean;
import cn.com.lorrania.edu.module.TermsModel;
import cn.com.lorrania.edu.presenter.ExamNoticeListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.FileUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.ExamNoticeListView;
import cn.com.lorrania.edu.widget.MyRefreshView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 入学通知书 / 考试通知单列表
 */
public class ExamNoticeListActivity extends BaseActivity<ExamNoticeListPresenter> implements ExamNoticeListView, View.OnClickListener {

    /**
     * Hidden unless getNoticeSuccess gets a non-empty list whose first entry is non-null; tapping
     * it opens that first entry's notice.
     */
    @BindView(R.id.iv_tongzhidan)
    ImageView ivTongZhiDan;

    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_tip)
    TextView tvTip;


    private ExamNoticeListAdapter adapter;
    /**
     * Shared with the adapter, so updates clear and refill this same instance and then notify the
     * adapter instead of replacing it.
     */
    private List<TermsModel> termsDatas = new ArrayList<>();
    /**
     * Intent extra "type": "0" selects the enrollment notice, and any other value, null included,
     * selects the exam-notice list.
     */
    private String type;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected ExamNoticeListPresenter createPresenter() {
        return new ExamNoticeListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

        type = getIntent().getStringExtra("type");
        // Calling equals on the literal means a missing extra (null) does not throw and falls to
        // the else branch.
        if ("0".equals(type)) {
            multiStateView.setVisibility(View.GONE);//入学通知书
            setPageTitle("入学通知书");
            tvTip.setVisibility(View.GONE);
        } else {
            multiStateView.setVisibility(View.VISIBLE);//考试通知单
            setPageTitle("考试通知单");
            tvTip.setVisibility(View.VISIBLE);
        }

        adapter = new ExamNoticeListAdapter(R.layout.item_notice_list, termsDatas, ExamNoticeListActivity.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        trl.setHeaderView(new MyRefreshView(this));
        trl.setBottomView(new LoadingView(this));
        // Only pull-to-refresh is active; onLoadMore does nothing beyond the base call.
        trl.setEnableLoadmore(false);
        trl.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });

        // The retry area is inside the error-state view fetched from MultiStateView; onClick sends
        // its taps to getData.
        View failView = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        View linearLayout = failView.findViewById(R.id.ll_refresh);
        linearLayout.setOnClickListener(this);

        // The explanation dialog appears only when storage access is missing, and both permission
        // callbacks hide it.
        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);//申请权限
        }

        // The first load happens only in permissionGranted; if access is denied, no request is
        // made until a refresh or a retry.
        PermissionsUtil.requestPermission(ExamNoticeListActivity.this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                hidePermissionDialog();
                getData();
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                hidePermissionDialog();// 权限被拒绝
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void getData() {
        if ("0".equals(type)) basePresenter.getNoticeData();//入学通知书
        else basePresenter.getData();//考试通知单
    }


    @Override
    public void getDataSuccess(SignExamBean model) {
        // Stops both the refresh and load-more animations before the view state changes, and skips
        // this while the bound view is null.
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // Emptied first so the list holds only the latest result.
        termsDatas.clear();

        // A non-null model must return a non-null ssList here. Example: three entries give three
        // rows. An empty ssList takes the else branch, which keeps the content state but shows the
        // empty layout with the model's message.
        if (model != null && model.getSsList().size() > 0) {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            termsDatas.addAll(model.getSsList());
            adapter.notifyDataSetChanged();
        } else {
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);//空数据状态
            llEmpty.setVisibility(View.VISIBLE);
            // When the model is null, the empty-state text is left blank.
            tvEmpty.setText(model != null ? "" + model.getMsgInfo() : "");
        }

    }

    @Override
    public void getDataFail(String massage) {
        if (trl != null) {
            trl.finishLoadmore();
            trl.finishRefreshing();
        }
        // The error state reveals the retry area wired up in initView.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_refresh) {
            getData();
        }
    }


    @Override
    public void getNoticeSuccess(List<NoticeBean> model) {//入学通知书
        if (model != null && model.size() > 0 && model.get(0) != null) {
            ivTongZhiDan.setVisibility(View.VISIBLE);
            ivTongZhiDan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The isPad preference, false when unset, picks the viewer. Phones delete the
                    // PDF saved at the fixed download path and open FileDisplayNoticeActivity.
                    // Pads load the address from UrlUtil.getOnlinePdfUrl in MyWebviewActivity.
                    if (!SPUtil.getBoolean("isPad", false)) {
                        FileUtil.deleteFile(Constants.FILE_PATH_DOWNLOAD_NOTICE + "入学通知书" + ".pdf");
                        FileDisplayNoticeActivity.actionStart(ExamNoticeListActivity.this, model.get(0).getNoticeUrl(), "入学通知书.pdf");
                    } else {
                        Intent intent = new Intent(ExamNoticeListActivity.this, MyWebviewActivity.class);
                        intent.putExtra("title", "入学通知书.pdf");
                        intent.putExtra("url", UrlUtil.getOnlinePdfUrl(model.get(0).getNoticeUrl()));
                        startActivity(intent);
                    }
                }
            });
        } else {
            ivTongZhiDan.setVisibility(View.GONE);
        }

    }

    @Override
    public void getNoticeFail(String massage) {
        // A failed notice request hides the image, just as an empty result does.
        ivTongZhiDan.setVisibility(View.GONE);
    }
}

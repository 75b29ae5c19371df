/*
 * Shows a vertical list of certificates with a count line and empty and error states, and opens a
 * detail screen for a tapped entry. initView ties the adapter to dataList and asks the presenter
 * for data; the presenter answers through getDataSuccess or getDataFail. The adapter and this
 * activity share dataList, which is refilled in place before the adapter is notified, so the
 * adapter never needs a new list. A tap asks for external storage read and write permissions. Only
 * when they are granted is the tapped bean passed to CertificateInfoActivity under the key "bean".
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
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
import cn.com.lorrania.edu.adapter.CertificateListAdapter;
import cn.com.lorrania.edu.module.CertificateBean;
import cn.com.lorrania.edu.presenter.CertificateListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.CertificateListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 证书列表
 */
public class CertificateListActivity extends BaseActivity<CertificateListPresenter> implements CertificateListView, View.OnClickListener, OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.tv_num)
    TextView tvNum;
    private CertificateListAdapter adapter;
    /**
     * Handed to the adapter at construction. It is only cleared and refilled, never replaced, so
     * the adapter always sees this same instance.
     */
    private final List<CertificateBean> dataList = new ArrayList<>();


    @Override
    protected CertificateListPresenter createPresenter() {
        return new CertificateListPresenter(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler for the back view.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("我的证书");
        adapter = new CertificateListAdapter(R.layout.item_certificate, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The retry control lives inside MultiStateView's error-state view, so it is looked up
        // there. Tapping it reaches onClick, which reloads.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).
                setOnClickListener(this);
        getData();
    }



    @Override
    public void getDataSuccess(List<CertificateBean> data) {
        // Cleared first so that a reload replaces the rows instead of appending to them. For
        // example, 3 rows followed by an empty reply leave 0 rows and the text 已获得0张证书, while a
        // reply of 2 items shows 已获得2张证书.
        dataList.clear();
        if (data == null || data.isEmpty()) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            tvNum.setText("已获得0张证书");
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(data);
            tvNum.setText("已获得" + data.size() + "张证书");
        }
        // Runs in both branches so the emptied or refilled list is redrawn.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void getDataFail(String msg) {

    }

    private void getData() {
        basePresenter.getData();
    }

    @Override
    public void onClick(View v) {
        // Only the error view's retry control is registered with this listener. Other ids fall
        // through to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_refresh:
                getData();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.iv_back})
    void back() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The dialog is shown only when either permission is missing. The request below runs in
        // every case, and both of its callbacks hide the dialog again.
        if (!PermissionsUtil.hasPermission(getApplication(),
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);
        }
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(@NonNull String[] permission) {
                hidePermissionDialog();
                // position comes from the adapter and indexes dataList directly, because the
                // adapter was built on that same list. Passing the bean through putExtra requires
                // CertificateBean to be Parcelable or Serializable.
                CertificateBean data = dataList.get(position);
                Intent intent = new Intent(CertificateListActivity.this, CertificateInfoActivity.class);
                intent.putExtra("bean", data);
                startActivity(intent);
            }

            @Override
            public void permissionDenied(@NonNull String[] permission) {
                hidePermissionDialog();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }
}

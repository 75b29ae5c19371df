/*
 * Lists the user's invoices and opens one on tap. initView sets up the adapter over dataList and
 * requests data. The presenter answers through getDataSuccess or getDataFail, which switch the
 * MultiStateView between content, empty and error states and decide whether the ll_more notice
 * stays visible. Tapping an item requests external storage permissions, and once they are granted
 * it starts InvoiceActivity with that invoice's electronic number.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.InvoiceListAdapter;
import cn.com.lorrania.edu.module.HttpResult;
import cn.com.lorrania.edu.module.InvoiceBean;
import cn.com.lorrania.edu.presenter.InvoiceListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.view.InvoiceListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListActivity extends BaseActivity<InvoiceListPresenter> implements InvoiceListView, View.OnClickListener, OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.iv_back)
    ImageView back;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    private InvoiceListAdapter adapter;
    /**
     * The adapter holds this same list by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    private final List<InvoiceBean> dataList = new ArrayList<>();
    /**
     * Starts at 1. getDataSuccess clears dataList only when page is 1, and it increments page
     * after each non-empty result.
     */
    private int page = 1;
    /**
     * The server message from the last success, which more() shows in a tip dialog.
     */
    private String msg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invoicelist;
    }

    @Override
    protected InvoiceListPresenter createPresenter() {
        return new InvoiceListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("我的发票");
        adapter = new InvoiceListAdapter(R.layout.item_invoice, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // The refresh button lives inside MultiStateView's error layout, so it is found through
        // that state's view rather than bound by id.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
        getData();

    }

    @Override
    public void getDataSuccess(HttpResult<List<InvoiceBean>> result) {
        // Example: with page 1 and three invoices returned, the list is cleared, the three are
        // added, page becomes 2, and ll_more is hidden because the size is above 1.
        if (page == 1) {
            dataList.clear();
        }
        // A null or empty result on a later page leaves the state and the existing rows unchanged.
        // Only the first page switches to the empty view.
        if ((result.getData() == null) || (result.getData().isEmpty())) {
            if (page == 1)
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(result.getData());
            page++;
        }
        adapter.notifyDataSetChanged();

        // ll_more is hidden when more than one invoice came back or when the message is empty.
        // Otherwise its visibility is left as it was: for example, one invoice with a non-empty
        // message keeps the row shown.
        if (result.getData() != null && result.getData().size() > 1) {
            llMore.setVisibility(View.GONE);
        } else if (result.getMsg().isEmpty())
            llMore.setVisibility(View.GONE);
        msg = result.getMsg();
    }

    @Override
    public void getDataFail(String message) {
        llMore.setVisibility(View.GONE);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    private void getData() {
        basePresenter.getData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_refresh:
                // Resetting page makes the next success replace the list instead of appending to
                // it.
                page = 1;
                getData();
                break;
        }
    }

    @OnClick({R.id.iv_back})
    void back() {
        finish();
    }

    @OnClick({R.id.ll_more})
    void more() {
        DialogUtil.showTipDialog(this,
                "提示", msg, "关闭", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The explanation dialog appears only when a permission is missing, and both permission
        // callbacks hide it again.
        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPermissionDialog(2);
        }
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                hidePermissionDialog();
                InvoiceBean bean = dataList.get(position);
                Intent intent = new Intent(InvoiceListActivity.this, InvoiceActivity.class);
                // The key must match the one InvoiceActivity reads.
                intent.putExtra("electronicInvoiceNumber", bean.getElectronicInvoiceNumber());
                startActivity(intent);
            }

            @Override
            public void permissionDenied(String[] permissions) {
                hidePermissionDialog();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


}

/*
 * Lists the user's payment records, with a radio group switching between two record types and a
 * retry link on the error view. initView builds the adapter over dataList, checks the first radio
 * button and loads type 0. Each load calls the presenter with the current type. The presenter
 * answers through getDataSuccess, which rebuilds dataList in place and moves the MultiStateView
 * between its content and empty states.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.PayListAdapter;
import cn.com.lorrania.edu.module.PayListBean;
import cn.com.lorrania.edu.presenter.PayListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PayListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class PaymentListActivity extends BaseActivity<PayListPresenter> implements PayListView, View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener {

    @BindView(R.id.rv)
    RecyclerView recyclerView;

    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;

    @BindView(R.id.iv_back)
    ImageView back;

    @BindView(R.id.inpay)
    RadioButton inpay;

    @BindView(R.id.onpay)
    RadioButton onpay;
    @BindView(R.id.radiogroup)
    RadioGroup group;

    /**
     * The adapter holds this same list, so it is only cleared and filled in place, never
     * reassigned, and notifyDataSetChanged must follow every change.
     */
    private final List<PayListBean> dataList = new ArrayList<>();
    private PayListAdapter adapter;


    /**
     * page is never sent to the presenter. It only decides whether a result replaces or appends;
     * the list comes whole, so each result replaces the rows.
     */
    private int page = 1;
    /**
     * Type sent to the presenter: 0 for the inpay button, 1 for onpay.
     */
    private int type = 0;

    @Override
    protected PayListPresenter createPresenter() {
        return new PayListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paylist;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("缴费列表");
        adapter = new PayListAdapter(R.layout.item_paylist, dataList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        recyclerView.setAdapter(adapter);
        // The retry link lives inside the MultiStateView's error layout, so it is reached through
        // getView rather than by binding.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);

        //默认会保留第一个RadioButton的点击事件
        group.check(R.id.inpay);
        // The listener is attached after check(), so the initial check fires no callback and the
        // explicit getData below does the first load.
        group.setOnCheckedChangeListener(this);

        getData();
    }

    private void getData() {
        basePresenter.getData(type);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_refresh) {
            page = 1;
            getData();
        }
    }

    @Override
    public void getDataSuccess(List<PayListBean> newList) {
        // With page at 1 the old rows are dropped first. For example, an empty reply after a full
        // one leaves zero rows and shows the empty state.
        if (page == 1) {
            dataList.clear();
        }
        // A null list is handled like an empty one.
        if (newList == null || newList.isEmpty()) {
            if (page == 1) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            dataList.addAll(newList);
        }
        // Runs in both branches, so a cleared list is redrawn even when nothing new arrived.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFail(String msg) {
    }

    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both buttons reset page to 1 and reload; any other id is ignored.
        switch (checkedId) {
            case R.id.inpay:
                type = 0;
                page = 1;
                getData();
                break;
            case R.id.onpay:
                type = 1;
                page = 1;
                getData();
                break;
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}

/*
 * Shows the student's payment items and opens payment for the one tapped. initView builds the
 * adapter over dataList, sets up the list and the error-state refresh button, then asks the
 * presenter for payList, which answers through onPayListSuccess or onError. A tap shows loading
 * and requests order info. onGetOrderInfoSuccess then opens OnlinePaymentActivity when the status
 * is "2", or PayHelpActivity otherwise. Any activity result reloads the list.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.StudentPayListAdapter;
import cn.com.lorrania.edu.module.OnlinePaymentBean;
import cn.com.lorrania.edu.module.StudentPayListBean;
import cn.com.lorrania.edu.presenter.MyFeePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.MyFeeView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kennyc.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

public class MyFeeActivity extends BaseActivity<MyFeePresenter> implements MyFeeView, View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener {
	@BindView(R.id.iv_back)
	ImageView back;
	@BindView(R.id.multiStateView)
	MultiStateView mMultiStateView;
	@BindView(R.id.rv)
	RecyclerView recyclerView;
	/**
	 * Final and handed to the adapter at creation. Updates clear and refill it in place and then
	 * call notifyDataSetChanged, so the reference never changes.
	 */
	private final List<StudentPayListBean> dataList = new ArrayList<>();
	private StudentPayListAdapter adapter;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_myfee;
	}

	@Override
	protected MyFeePresenter createPresenter() {
		return new MyFeePresenter(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @BindView fields and the @OnClick handler through MyFeeActivity_ViewBinding.
		ButterKnife.bind(this);
	}

	@Override
	protected void initView() {
		super.initView();
		setPageTitle("我的缴费");
		adapter = new StudentPayListAdapter(R.layout.item_studentpaylist, dataList,this);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
		});
		adapter.setOnItemClickListener(this);
		recyclerView.setAdapter(adapter);
		// The refresh button inside the error-state view reports to this activity's onClick(View).
		mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh).setOnClickListener(this);
		// Runs last, after the adapter is attached, because onPayListSuccess calls
		// adapter.notifyDataSetChanged.
		getData();
	}

	private void getData() {
		basePresenter.payList();
	}

	@OnClick({R.id.iv_back})
	void Click(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	@Override
	public void onError(String errorMsg) {
		// Only the loading indicator is hidden. The view state and the list keep whatever they
		// showed before.
		hideLoading();
	}

	@Override
	public void onPayListSuccess(List<StudentPayListBean> list) {
		// A null or empty list selects the empty state without clearing dataList.
		if (list==null||list.isEmpty()) {
			mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
		} else {
			mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
			dataList.clear();
			dataList.addAll(list);
		}
		// Runs in both branches, so the adapter is refreshed even when the empty state is shown.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onGetOrderInfoSuccess(OnlinePaymentBean bean, String itemName) {
		// The literal comes first, so a null status takes the else branch instead of throwing.
		if ("2".equals(bean.getStatus())) {
			Intent intent = new Intent(this, OnlinePaymentActivity.class);
			intent.putExtra("bean", bean);
			intent.putExtra("itemName", itemName);
			intent.putExtra("edu", true);
			intent.putExtra("lastPayType", bean.getPayType());//用于显示上次支付的支付方式
			// Request code 2. onActivityResult reloads the list without checking the request or
			// result code.
			startActivityForResult(intent,2);
		} else {
			//其他状态 不应该跳支付界面
			startActivity(new Intent(this, PayHelpActivity.class));
		}
		// Pairs with the showLoading in onItemClick for both destinations.
		hideLoading();
	}

	@Override
	public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		showLoading();
		// An item with status 0 or 1 sends "1" as the first argument, and any other status (for
		// example 2) sends "0". The id and item name are passed unchanged.
		if (dataList.get(position).getStatus() == 0 || dataList.get(position).getStatus() == 1) {
			basePresenter.getOrderInfo("1", dataList.get(position).getId(), dataList.get(position).getPayItemName());
		} else {
			basePresenter.getOrderInfo("0", dataList.get(position).getId(), dataList.get(position).getPayItemName());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getData();
	}
}

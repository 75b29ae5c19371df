/*
 * Shows a fee details page from activity_invoice under a fixed title, reads the item name from the
 * intent, and closes when the back icon is tapped. It gives the base activity a PayListPresenter
 * through createPresenter.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.PayListBean;
import cn.com.lorrania.edu.presenter.PayListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.PayListView;

import java.util.List;

public class FeeActivity extends BaseActivity<PayListPresenter> implements PayListView{

	@BindView(R.id.iv_back)
	ImageView back;
	@BindView(R.id.invoice)
	ImageView inv;

	private String itemName;

	@Override
	protected PayListPresenter createPresenter() {
		return new PayListPresenter(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife.bind builds FeeActivity_ViewBinding on the decor view after the base
		// onCreate has run. The returned Unbinder is not kept here.
		ButterKnife.bind(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_invoice;
	}

	@Override
	protected void initView() {
		super.initView();

		setPageTitle("缴费详情");

		itemName = getIntent().getStringExtra("itemName");
		
	}
	
	@OnClick(R.id.iv_back)
	void back(){
		finish();
	}
	


	@Override
	public void getDataSuccess(List<PayListBean> bean) {
		
	}

	@Override
	public void getDataFail(String msg) {
		
	}
	
}

/*
 * Shows the user's points screen: a header with the monthly sign-in count, the points total and
 * the consecutive sign-in days, above two swipeable pages. onCreate sets up the title bar, then
 * the views and pager, and only then starts the POST. That order means the text views exist when
 * the reply listener writes to them. The radio group and the ViewPager stay in step both ways:
 * checking a button moves the pager, and selecting a page checks the matching button.
 */
package com.galvovex.dps.main.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.adapter.FragmentAdapter;
import com.galvovex.dps.main.bean.MyIntegrationBean;
import com.galvovex.dps.utils.JsonTool;

import java.util.ArrayList;

/**
 *我的积分
 */
public class MyIntegration extends FragmentActivity{
	private ViewPager viewPager;
	private RadioGroup rgTabs;
	private TextView tvSignConut;
	private TextView tvIntergrationNum;
	private TextView tvSignContinuousConut;
	/**
	 * Launches with a plain intent and no extras.
	 */
	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, MyIntegration.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_integration);
		initTitle();
		initView();
		loadData();
    }
    private void loadData() {
		// The login name comes from the "data" preferences; if none is stored, an empty name is
		// sent.
		String loginName = getSharedPreferences("data", Context.MODE_PRIVATE).getString("user_name", "");
		NetworkTask networkTaskSub = new HttpClientNetworkTask(NetworkTask.POST);
		networkTaskSub.execute(
				"http://api.example/clientInterface/tbIntergrationController/myIntergration.do",
				"loginName="+loginName,
				"interfaceSign=YOUR_INTERFACE_SIGN");
		networkTaskSub.setResponceLintener(new NetworkTask.ResponceLintener() {
			
			@Override
			public void onSuccess(String json) {
				// A null parse result leaves the header unchanged. Otherwise each count is shown
				// above its caption, so a count of 5 shows "5天" over the monthly caption.
				MyIntegrationBean bean = JsonTool.toBean(json, MyIntegrationBean.class);
				if (bean == null) {
					return;
				}
				tvSignConut.setText(bean.getSignConut()+"天\n本月累计签到");
				tvIntergrationNum.setText(bean.getIntergrationNum()+"");
				tvSignContinuousConut.setText(bean.getSignContinuousConut()+"天\n连续登录签到");
			}
			
			@Override
			public void onError(String errorInfo) {
				// Errors show the message text in a short toast.
				Toast.makeText(MyIntegration.this, errorInfo+"",Toast.LENGTH_SHORT).show();
			}
		});
	}
	private void initTitle(){
    	findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyIntegration.this.finish();
			}
		});
    	TextView title = (TextView)findViewById(R.id.my_title);
    	title.setText("我的积分");
    	
    }
    private void initView(){
    	tvSignConut = (TextView)findViewById(R.id.tvSignCount);
    	tvIntergrationNum = (TextView)findViewById(R.id.tvIntegrationNum);
    	tvSignContinuousConut = (TextView)findViewById(R.id.tvSignContinuousCount);
    	rgTabs = (RadioGroup)findViewById(R.id.rgroup);
    	viewPager = (ViewPager)findViewById(R.id.viewpager);
    	// The order of this list fixes the page indices used below: 0 is the detail fragment and 1
    	// is the rule fragment.
    	ArrayList<Fragment> contents = new ArrayList<Fragment>();
		FragmentMyIntegrationDetail myIntegrationDetail = new FragmentMyIntegrationDetail();
		FragmentMyIntegrationRule myIntegrationRule = new FragmentMyIntegrationRule();
		contents.add(myIntegrationDetail);
		contents.add(myIntegrationRule);
		FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), contents);
		viewPager.setAdapter(fragmentAdapter);
		rgTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// rb_integration_mall selects page 1, which holds the rule fragment.
				if(checkedId==R.id.rb_integration_detail){
					viewPager.setCurrentItem(0);
				}else if(checkedId==R.id.rb_integration_mall){
					viewPager.setCurrentItem(1);
				}
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					rgTabs.check(R.id.rb_integration_detail);
					break;
				case 1:
					rgTabs.check(R.id.rb_integration_mall);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
    }
}

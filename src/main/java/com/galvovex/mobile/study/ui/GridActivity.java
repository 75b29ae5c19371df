/*
 * Hosts the home menu grid, whose items open the activity that Constants.operatorMap maps to each
 * item's operator id, plus a settings and exit menu. Two receivers are kept: one for the
 * "close_grid_activity" action finishes this activity and lives from onCreate to onDestroy, while
 * a connectivity-change receiver lives only between onResume and onPause. A connectivity change
 * with no "reason" extra, while Network.checkWifiNetworkType returns true, makes the operator
 * dialog show 500 ms later. The back key finishes the activity after a 500 ms delay on a separate
 * thread.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.adapter.HomeMenuAdapter;
import com.galvovex.mobile.study.adapter.MenuViewHolder;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.DialogUtil;
import com.galvovex.mobile.study.util.Network;
import com.umeng.analytics.MobclickAgent;

public class GridActivity extends Activity{
	
	private GridView homeMenuGrid;

	private TextView appNameTextView;
	private long exitTime = 0; 
	private DialogUtil mDialogUtil;
	private static final int MENU_SETTING = Menu.FIRST;
	private static final int MENU_LOGOFF = Menu.FIRST+1;
	private static final int NORMALSHOW2GDIALOG = 6;
	/**
	 * Action string of the system connectivity-change broadcast.
	 */
	private static final String NET_CONNECTED_FITER = "android.net.conn.CONNECTIVITY_CHANGE";
	private BroadcastReceiver mReceiver;
	private Handler mNetworkTrafficHandler;
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		appNameTextView = (TextView)findViewById(R.id.app_name);
		mDialogUtil = DialogUtil.getInstance(this);
		// The handler has to exist before any connectivity broadcast arrives, and mReceiver is
		// built in this method so onResume can register it.
		initHandler();
		//注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("close_grid_activity");
		// receiver is set by its field initializer, which runs before onCreate, so it is not null
		// here; onDestroy unregisters it.
		registerReceiver(receiver, filter);
		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i("3423123452141234312","mReceiver  reason ");
				String reason = intent.getStringExtra("reason");
				Log.i("3423123452141234312","mReceiver  reason : "+reason);
				// Only broadcasts without a reason extra can lead to the dialog.
				if(reason == null){
					if(Network.checkWifiNetworkType(GridActivity.this)){
						Message msg = new Message();
						msg.what = NORMALSHOW2GDIALOG;
						// mNetworkTrafficHandler was created in initHandler on the main thread, so
						// showOperatorDialog runs there after the delay.
						mNetworkTrafficHandler.sendMessageDelayed(msg, 500);
					}
				}
				
			}
		};
	}

    public void initHandler(){
    	mNetworkTrafficHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NORMALSHOW2GDIALOG:
					mDialogUtil.showOperatorDialog();
					break;
				}
				super.handleMessage(msg);
			}
		};
    }
	private void registerReceiver(){
		IntentFilter filter = new IntentFilter(NET_CONNECTED_FITER);
		registerReceiver(mReceiver,filter);
	}
	private void unRegisterReceiver(){
		unregisterReceiver(mReceiver);
	}
	@Override
	protected void onResume() { 
		super.onResume();
		// Registered on every resume and unregistered on every pause, so the two calls stay
		// paired; the grid and its adapter are also rebuilt on each resume.
		registerReceiver();
		initGrid();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		unRegisterReceiver();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.i("mobile study", "onConfigurationChanged:" );
	    
	}
	
	protected void onDestroy(){
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	
	//定义一个广播，收到后退出界面
	
	public class CloseActivityReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		   GridActivity.this.finish();
		}
		
	}
	
	private BroadcastReceiver receiver = new CloseActivityReceiver();
	
	private void initGrid() {
		
		homeMenuGrid = (GridView) findViewById(R.id.home_menu_grid);

		HomeMenuAdapter adapter = new HomeMenuAdapter(this); 
		
		homeMenuGrid.setAdapter(adapter);
		homeMenuGrid.setOnItemClickListener(new ItemClickLinstener()); 
	}
	
    class ItemClickLinstener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each grid item view must carry a MenuViewHolder as its tag, or this cast fails.
			MenuViewHolder holder = (MenuViewHolder)view.getTag();
			int hashTag = holder.getOperatorId();
						
			Log.i("mobile study", holder.getTitle().getText().toString());
			// The operator id picks the target activity class from Constants.operatorMap; the
			// visible title goes along as itemTitle.
			Intent intent = new Intent(view.getContext(), Constants.operatorMap.get(hashTag));
			intent.putExtra("itemTitle", holder.getTitle().getText());
			GridActivity.this.startActivity(intent);
		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETTING, Menu.NONE, "系统设置").setIcon(
				R.drawable.menu_setting);
		menu.add(Menu.NONE, MENU_LOGOFF, Menu.NONE, "退出系统").setIcon(
				R.drawable.menu_logoff);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SETTING:
			Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
			intent.putExtra("itemTitle", "系统设置");
			startActivity(intent);
			break;
		case MENU_LOGOFF:
			// Exit only finishes this activity.
			finish();
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returning true consumes the back press at once; the activity finishes after a 500 ms
			// sleep on a new thread, even if the sleep is interrupted.
			new Thread(new Runnable(){
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
						GridActivity.this.finish();
				}
			}).start();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

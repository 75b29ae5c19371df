/*
 * Login screen offering web login against the server and local login against credentials saved in
 * the "founder.mobilestudy" SharedPreferences. Web login shows the progress dialog, checks the
 * network and runs WebLoginThread, which fetches the user, stores it in Constants.user and posts a
 * result code to the handler. On success the handler saves the name and password and opens
 * GridActivity. The USER_NAME, PASSWORD and ISAUTO keys are shared by saving, field display and
 * auto login at startup, which the LOGOFF extra suppresses. A "close_login_activity" broadcast
 * finishes the activity; its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.DataProvider;
import com.galvovex.mobile.study.data.db.OpenDbHelper;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.entity.User;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.Network;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机考试系统 登录页
 * 
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	
	private String LOGTAG = LoginActivity.class.getSimpleName();
	
	/**
	 * Result codes posted by webLogin and WebLoginThread and handled by the handler's switch.
	 */
	private static final int LOGIN_SUCCESS = 0;
	private static final int LOGIN_FAIL = 1;
	private static final int LOGIN_ERROR=2;
	private static final int SETTING_NETWORK=3;
	private ProgressDialog progDialog = null;
	private Button webLoginBtn = null;
	private Button localLoginBtn = null;
	private EditText etUserName = null;
	private EditText etPassword = null;
	private CheckBox chkAutoLogin = null;

	private Thread loginThread = null;
	/**
	 * Set on the main thread, read by WebLoginThread, and saved to preferences by the handler on
	 * success.
	 */
	private String userName = "";
	private String password = "";
	private SharedPreferences preferences = null;

	/**
	 * Finishes this activity when the close broadcast registered in onCreate arrives.
	 */
	private BroadcastReceiver receiver = new CloseActivityReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		IntentFilter filter = new IntentFilter();
		filter.addAction("close_login_activity");
		registerReceiver(receiver, filter);// 注册一个广播，用于接收关闭登录页的信号
		
		preferences = getSharedPreferences("founder.mobilestudy", Context.MODE_PRIVATE);
		initView();
	}

	private void initView() {
		webLoginBtn = (Button)findViewById(R.id.web_login_btn);
		localLoginBtn = (Button)findViewById(R.id.local_login_btn);
		webLoginBtn.setOnClickListener(this);
		localLoginBtn.setOnClickListener(this);
		
		chkAutoLogin = (CheckBox) findViewById(R.id.auto_login_chk);
		etUserName = (EditText) findViewById(R.id.user_name_et);
		etPassword = (EditText) findViewById(R.id.password_et);
		
		// 用户名与密码显示
		Log.d(LOGTAG, "USER_NAME:"+preferences.getString("USER_NAME", ""));
		etUserName.setText(preferences.getString("USER_NAME", ""));
		etPassword.setText(preferences.getString("PASSWORD", ""));
		// Captures the prefilled values so auto login can call webLogin with the saved credentials
		// without a click.
		userName = etUserName.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		
		// 注册复选框选中监听事件
		chkAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// ISAUTO is written on every state change, so the choice persists for the next
				// startup.
				if (chkAutoLogin.isChecked()) {
					System.out.println("自动已选中");
					chkAutoLogin.setButtonDrawable(R.drawable.login_chk_yes);
					preferences.edit().putBoolean("ISAUTO", true).commit();
				} else {
					System.out.println("自动没有选中");
					chkAutoLogin.setButtonDrawable(R.drawable.login_chk_no);
					preferences.edit().putBoolean("ISAUTO", false).commit();
				}
			}
		});
		// Auto login needs ISAUTO true and a non-empty saved name; any LOGOFF extra, such as the
		// one sent on a device mismatch, stops it.
		if (preferences.getBoolean("ISAUTO", false)) {
			if (!"".equals(preferences.getString("USER_NAME", ""))) {
				chkAutoLogin.setChecked(true);
				chkAutoLogin.setButtonDrawable(R.drawable.login_chk_yes);
				String logoff = getIntent().getStringExtra("LOGOFF");
				if(logoff==null){
					webLogin();
				}
			}
		} else {
			chkAutoLogin.setChecked(false);
			chkAutoLogin.setButtonDrawable(R.drawable.login_chk_no);
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);// 解除广播注册
	}

	@Override
	public void onClick(View v) {
		// Fields are read again here so edits made after startup are used; the empty-name check
		// comes before the password check.
		userName = etUserName.getText().toString().trim();
		password = etPassword.getText().toString().trim();
		if (userName.equals("")) {
			Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if (password.equals("")) {
			Toast.makeText(getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			int id = v.getId();
			if (id == R.id.web_login_btn) {
				webLogin();
			}else if (id == R.id.local_login_btn){
				localLogin();
			}
		}
	}

	/**
	 * 本地登录
	 */
	private void localLogin() {
		// InfoListActivity reads this flag to refuse opening items.
		Constants.LOCAL_LOGIN_FLAG = true;
		// Compares with the last credentials saved by a successful web login; an exact match on
		// both opens GridActivity.
		if (preferences.getString("USER_NAME", "").equals(userName)) {
			if (preferences.getString("PASSWORD", "").equals(password)) {
				Log.d("login", "local log");
				startActivity(new Intent(LoginActivity.this, GridActivity.class));
			} else {
				Toast.makeText(getApplicationContext(), "密码错误", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getApplicationContext(), "无此用户", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * web登录
	 */
	private void webLogin(){
		// The dialog is shown first so every path, including the no-network one, has a dialog for
		// the handler to dismiss.
		showDialog(0);
		if(!Network.isAvailable(this)){
			Message msg = Message.obtain();
			msg.what = SETTING_NETWORK;
			handler.sendMessage(msg);
			return;
		}
		// Clearing the flag lets InfoListActivity open items again.
		Constants.LOCAL_LOGIN_FLAG = false;
		loginThread = new WebLoginThread();
		loginThread.start();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		progDialog = new ProgressDialog(this);
		progDialog.setTitle("请稍等...");
		progDialog.setMessage("正在登录...");
		progDialog.setIndeterminate(true);
		return progDialog;
	}

	final private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGIN_SUCCESS:
				// Saving only here makes local login accept just the credentials of the last
				// successful web login.
				preferences.edit().putString("USER_NAME", userName).commit();
				preferences.edit().putString("PASSWORD", password).commit();
				progDialog.dismiss();
				Intent intent=new Intent(LoginActivity.this, GridActivity.class);
				// CLEAR_TOP reuses an existing GridActivity and removes the activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			case LOGIN_FAIL:
				Toast.makeText(getApplicationContext(), "用户名或密码错误，请检查", Toast.LENGTH_SHORT).show();
				progDialog.dismiss();
				break;
			case LOGIN_ERROR:
				// arg1 holds the WSError code, used as a string resource id.
				Toast.makeText(getApplicationContext(), getString(msg.arg1), Toast.LENGTH_SHORT).show();
				progDialog.dismiss();
				break;
			case SETTING_NETWORK:
				Network.showNetworkSetting(LoginActivity.this);
				progDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	private class WebLoginThread extends Thread{

		@Override
		public void run() {
			DataProvider dataProvider = DaoFactory.getDataProvider();
			try {
				// Runs off the main thread; the returned user gets the entered name and password
				// before it is published in Constants.user.
				User user = dataProvider.getUser(userName, password);
				user.setLoginname(userName);
				user.setPassword(password);
				Constants.user = user;
				// Only the exact status string "true" counts as success; any other value posts
				// LOGIN_FAIL.
				if(Constants.user.getStatus().equals("true")){
					Message msg = Message.obtain();
					msg.what = LOGIN_SUCCESS;
					handler.sendMessage(msg);
				}else{
					Message msg = Message.obtain();
					msg.what = LOGIN_FAIL;
					handler.sendMessage(msg);
				}
			} catch (WSError wsE) {
				wsE.printStackTrace();
				Message msg = Message.obtain();
				msg.what = LOGIN_ERROR;
				msg.arg1 = wsE.getErrorCode();
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onBackPressed() {
		OpenDbHelper.close();
		finish();
		System.exit(0);
		super.onBackPressed();
	}

	/**
	 * 退出系统
	 */
	private void quitSystem() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(500);
					Message msg = new Message();
					msg.what = 1000;
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 监听APP关闭的广播
	 * 
	 */
	public class CloseActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked even though the filter registers only this one.
			if ("close_login_activity".equals(intent.getAction())) {
				finish();
			}
		}
	}
}

/*
 * Shows the general login screen and signs the user in, either by hand or automatically. onCreate
 * picks a pad or phone layout from the physical screen size, fills the fields from stored
 * activation data and the "data" preferences, and asks for runtime permissions. onStart runs
 * checkAutoLogin every time the screen becomes visible: an activated user goes straight to
 * MainActivity, and otherwise filled-in fields trigger the login button. A login click first
 * probes the phone-state and storage permissions, then checks the input and, when offline, whether
 * offline login has expired, before starting LoginAsyncTask. onPause clears the password field,
 * and the next onStart refills it from the preferences.
 */
package com.galvovex.dps.base.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.dps.base.register.RegisterActivity;
import com.galvovex.dps.base.shelf.ShelfActivity;
import com.galvovex.dps.base.shelf.view.AboutUsDialog;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.MyAlertMessage;

import java.io.File;

import org.apache.commons.lang.StringUtils;

/**
 * DPS通用登录界面
 */
public class LoginActivity extends Activity {

	private EditText mUserName;// 用戶名
	private EditText mPassword;// 用戶密碼
	private Button mRegisterBtn;// 注册按钮
	private Button mLoginBtn;// 登録按钮
	private TextView mResetPwd;// 重置密碼
	private SharedPreferences mSp;
	private CheckBox mCbxAutoLogin;
	private static final String AUTO_LOGIN_NEXT_TIME = "auto_login_next_time";
	/**
	 * Kept so that onDestroy can stop a login still in progress.
	 */
	private LoginAsyncTask mLoginTask = null;
	/** 关于我们dialog */
	private AboutUsDialog mAboutUsDialog;
	private String mExternalDpub;
	private int nums = 1;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isPad also sets the content view, so it has to run before initViews looks up any views.
		isPad();

		AndroidUtils.setRate(this);

		// The "data" preferences hold the saved names, password, server time and offline period;
		// they must be opened before initViews reads them.
		mSp = getSharedPreferences("data", MODE_PRIVATE);

		initViews();// 初始化控件
		
		// The permissions are only requested here; whether they were granted is checked on each
		// click by isGetPermission.
		if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(
                    new String[]{
                    		Manifest.permission.CAMERA,
							Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_SETTINGS,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    112);
        }
		Log.i("aaa", "login oncreate....");

	}

	private void checkAutoLogin() {
		ActivateInfosDao activateInfosDao = ActivateInfosDao.getInstance();
		ActivateInfos info = activateInfosDao.getMyActivateInfos(this);
		// 是否是激活用户 ,不为空 进入主界面,设置获取版本更新首选项设置
		if (info != null && !TextUtils.isEmpty(info.getLoginName())) {
			mSp.edit().putBoolean("check_update", true).commit();
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			LoginActivity.this.finish();
			return;
		}
		
		// Passed as the third argument of LoginAsyncTask when the login button is pressed.
		mExternalDpub = getIntent().getStringExtra("ExternalDpub");

		// 下次自动登录不显示
		mCbxAutoLogin.setVisibility(View.GONE);

		if (nums > 0) {
			String account = mUserName.getText().toString();
			String password = mPassword.getText().toString();

			// With both fields filled the login is started automatically by simulating a tap;
			// otherwise the password is refilled from the preferences, for example after onPause
			// has cleared it.
			if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
				mLoginBtn.performClick();
				mSp.edit().putBoolean("check_update", true).commit();
			} else {
				mPassword.setText(mSp.getString("user_password", ""));
			}

		} else {
			mPassword.setText(mSp.getString("user_password", ""));
			MyAlertMessage.dismissProgress();
		}
	}

	/**
	 * 通过获取屏幕的尺寸信息判断程序是跑在pad还是phone上
	 */
	private boolean isPad() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels, 2);
		double y = Math.pow(dm.heightPixels, 2);
		// Worked example: 1080x1920 pixels at density 3 gives a diagonal of about 2203 pixels, and
		// 2203 / (3 * 160) is about 4.6 inches, so the phone layout is used.
		double diagonal = Math.sqrt(x + y);// 对角线像素数
		// 像素点/密度（像素点:英寸）
		double screenInches = diagonal / (dm.density * 160);


		Log.i("screenInches", "sssssssssssssssssss" + screenInches);
		Log.i("screenInches", "model: " + android.os.Build.MODEL);

		/* 判断屏幕尺寸是pad还是phone */
		if (screenInches >= 6) {
			if (android.os.Build.MODEL.equals("U808 Quad")) {
				setContentView(R.layout.main_logins_phone_new);
			} else {
				setContentView(R.layout.main_logins_pad_new);
			}
			return true;
		} else {
			setContentView(R.layout.main_logins_phone_new);
			return false;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, including a return from another screen.
		checkAutoLogin();
	}

	// 初始化控件
	private void initViews() {
		// 获取用户名密码
		mUserName = (EditText) findViewById(R.id.username_activate);
		mPassword = (EditText) findViewById(R.id.password_activate);
		// The activation record's login name is filled in first, but the preference values below
		// overwrite it.
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		if (myActivateInfos != null) {
			mUserName.setText(myActivateInfos.getLoginName());
		}
		mRegisterBtn = (Button) findViewById(R.id.registerBtn_activate);
		mRegisterBtn.setOnClickListener(mViewClickListener);
		mLoginBtn = (Button) findViewById(R.id.loginBtn_activate);
		mLoginBtn.setOnClickListener(mViewClickListener);
		mResetPwd = (TextView) findViewById(R.id.rest_pwd);
		mResetPwd.setOnClickListener(mViewClickListener);
		mCbxAutoLogin = (CheckBox) findViewById(R.id.cbx_auto_login);
		String strPN = getPackageName();
		String curversion = null;
		try {
			curversion = getPackageManager().getPackageInfo(strPN, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		String username = mSp.getString("user_name", "");
		String userloginname = mSp.getString("login_name", "");
		mPassword.setText(mSp.getString("user_password", ""));
		// The stored login name wins over the stored user name; when both are empty the username
		// and password fields are cleared.
		if (TextUtils.isEmpty(userloginname)) {
			if (TextUtils.isEmpty(username)) {
				mUserName.setText(username);
				mPassword.setText("");
			} else {
				mUserName.setText(username);// 取得用户名上次设置的
				mSp.edit().putString("user_name", username);
			}

		} else {
			mUserName.setText(userloginname);// 取得用户名上次设置的
		}
	}

	// 响应用户操作

	View.OnClickListener mViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.registerBtn_activate) {// 注册按钮
				// Each button first probes the permissions; if the probe fails, the dialog is
				// shown and nothing else happens.
				if (!isGetPermission()) {
					return;
				}
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				// RegisterActivity reads "type": 0 opens registration, 1 (below) opens password
				// reset.
				intent.putExtra("type", 0);
				startActivity(intent);

			} else if (id == R.id.rest_pwd) {// 重置密码
				if (!isGetPermission()) {
					return;
				}
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);

			} else if (id == R.id.loginBtn_activate) {// 登入按钮
				if (!isGetPermission()) {
					return;
				}

				String loginNameStr = mUserName.getText().toString();
				String password = mPassword.getText().toString();
				boolean checkInputContent = checkInputContent(loginNameStr, password);
				if (checkInputContent) {
					mLoginTask = new LoginAsyncTask(LoginActivity.this);
					// The task gets the name, the password and the external dpub value, in that
					// order.
					mLoginTask.setAutoLogin(true);
					mLoginTask.execute(new String[] { loginNameStr, password,
							mExternalDpub });
				}

			}
		}
	};

	// 进入其他界面
	private void startAppSettings() {
		// Opens the system details page for this app so the user can grant permissions there.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	private void showMissingPermissionDialog(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("权限申请");
		builder.setMessage(content);
		builder.setNeutralButton(R.string.cancel,new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
            }  
        });
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startAppSettings();
				// After opening the settings page, the process ends 500 ms later, so the app
				// restarts once the user comes back.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						System.exit(0);
					}
				}, 500);
			}
		});
		builder.setCancelable(false);
		builder.show();
	}

	public boolean isGetPermission(){
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			String path = Environment.getExternalStorageDirectory().getPath()+"/kfysy/";
			// Reading the device id needs phone-state access, and File.list returns null when the
			// directory cannot be listed, so either failure throws and the dialog is shown.
			int length = new File(path).list().length;
		} catch (Exception e) {
			showMissingPermissionDialog("使用该功能需要开启电话状态和存储权限，请前往系统设置开启权限。");
			return false;
		}
		return true;
	}

	private ProgressDialog mProgressDialog;

	/**
	 * 显示登录进度框
	 */
	public void showLoginProgressBar() {
		// The dialog is built once with a transparent background and reused on later calls.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this, R.style.dialog);
			mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog.show();
		// The custom layout is set after show, so it replaces the content the ProgressDialog puts
		// in place when it is shown.
		mProgressDialog.setContentView(R.layout.login_progressdialog);
	}

	public void dismissLoginProgress() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * 检查输入的用户名和密码，无网络时检查离线登录是否失效
	 */
	private boolean checkInputContent(String loginNameStr, String password) {
		boolean result = false;
		if (StringUtils.isEmpty(loginNameStr)) {
			MyAlertMessage.showToast("用户名不能为空!", this);
			return false;
		} else if (StringUtils.isEmpty(password)) {
			MyAlertMessage.showToast("密码不能为空!", this);
			return false;
		}
		// With WiFi the input is accepted; without it, login is allowed only while offline login
		// has not expired.
		if (HttpUtils.checkWiFiActive(this)) {
			result = true;
		}else {
			if(offLineLogin(password)){
				MyAlertMessage.showToast("登录已失效,请联网,重新登录!", this);
			}else {
				result = true;
			}
		}
		
		return result;
	}

	/**
	 *判断离线登录有效期
	 * 
	 * @param password
	 * @return true：离线登录已失效
	 */
	private boolean offLineLogin(String password) {
		long localTime = System.currentTimeMillis();
		// Either value missing (-1) means offline login is treated as still valid.
		long serverTime = mSp.getLong(Constant.LOGINSERVERTIME, -1);
		int offlineTime = mSp.getInt(Constant.LOGINPERSONALOFFLINETIME, -1);

		if ((serverTime < 0 || offlineTime < 0)) {
			return false;
		} else {
			long diffTime = localTime - serverTime;
			// Worked example: a server time 10 days back and an offline period of 7 gives 10,
			// which is not under 7, so offline login has expired. A local clock at or before the
			// server time also counts as expired. On expiry the saved password is wiped.
			if (diffTime > 0 && (diffTime / (24 * 60 * 60 * 1000)) < offlineTime) {
				return false;
			} else {
				mSp.edit().putString("user_password", "").commit();// 清空保存的密码
				mPassword.setText("");
				return true;
			}
		}
	}
	
	/**
	 * 设置ip
	 */
	protected void showSettingIPActivity() {
		startActivity(new Intent(this,SettingCloudPlatformActivity.class));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLoginTask != null) {
			// Stops a login that is still running so it does not outlive the screen.
			mLoginTask.destory();
		}
		mLoginTask = null;
		// Resets the shelf's logout flag once this login screen is gone.
		ShelfActivity.mUserLogout = false;
		mProgressDialog = null;
		Log.i("aaa", "logind ddddddestroy");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mSp.edit().commit();
		if (mPassword != null) {
			// Clearing the field here means onStart refills it from the preferences, and only then
			// can the automatic login fire.
			mPassword.setText("");
		}
	}

	
}

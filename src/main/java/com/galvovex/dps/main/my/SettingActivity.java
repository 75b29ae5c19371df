package com.galvovex.dps.main.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.ScreenManager;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.utils.download.downloadfile.DownloadFileManager;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.utils.update.UpdateManager;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener {
	
	private View mResetView;

	private TextView mTvBindphone;
	
	public static void startActivity(Context context){
		context.startActivity(new Intent(context, SettingActivity.class));
	}
	private View mPhoneView;
	private View mLogoutView;
	private TextView mVersionView;
	private View mUpdateView;
	private View mCopyrightView;
	private ImageButton mHideBtn;
	private ImageButton mReadProgressBtn;
	private TextBookSQLiteDatabase textBookSQLiteDatabase;
	private SharedPreferences sp;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_activity);
		// Registers this screen with ScreenManager so a successful logout can close every other
		// activity while keeping this one to launch login from.
		ScreenManager.getScreenManager().pushActivity(this);
		// The same "data" preferences file holds the switch states, the recent-books list, the
		// device token and the flags written at logout; clearAllData empties it.
		sp = getSharedPreferences("data", MODE_PRIVATE);
		mContext=this;
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
		mResetView = findViewById(R.id.my_reset_pwd);
		mResetView.setOnClickListener(this);
		mPhoneView = findViewById(R.id.my_submit_phone);
		mPhoneView.setOnClickListener(this);
		mLogoutView = findViewById(R.id.my_logout);
		mLogoutView.setOnClickListener(this);
		mVersionView = (TextView) findViewById(R.id.my_version_name);
		mUpdateView = findViewById(R.id.my_update);
		mUpdateView.setOnClickListener(this);
		mCopyrightView = findViewById(R.id.my_copyright);
		mCopyrightView.setOnClickListener(this);
		mHideBtn = (ImageButton) findViewById(R.id.my_setting_hide);
		mHideBtn.setOnClickListener(this);
		
		mReadProgressBtn = (ImageButton) findViewById(R.id.my_setting_readprogress);
		mReadProgressBtn.setOnClickListener(this);
		
		mTvBindphone = (TextView) findViewById(R.id.tv_bindphone);
		// The bind-phone label keeps its layout text unless an activation record exists, its user
		// id is non-empty and the matching CPUser has a non-empty telephone.
		ActivateInfos mActivateInfo = ActivateInfosDao.getInstance().getMyActivateInfos(SettingActivity.this);
		if(mActivateInfo!=null){
			String userid = mActivateInfo.getUserid();
			//是否已绑定手机
			if(!StringUtil.isEmpty(userid)){
				CPUser mCPUser = CPUserDao.getInstance().getCPUserByUserID(SettingActivity.this, userid);
				if(mCPUser != null && !StringUtil.isEmpty(mCPUser.getTelephone())){
					mTvBindphone.setText("更换手机");
				}
			}
		}
		initTitle();
		StatusBarUtil.setColor(SettingActivity.this,getResources().getColor(R.color.my_title_bg),1);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.my_title)).setText("设置");
		String name = getPackageName();
		String version;
		try {
			// Version name comes from the package manager; if lookup fails, a fixed error text is
			// shown instead.
			version = getPackageManager().getPackageInfo(name,0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "获取版本信息失败";
		}
		mVersionView.setText(version);
		// Both switches default to on when their keys have never been saved.
		mIsPlusSHow = sp.getBoolean("IS_PLUS_SHOW",true);
		mIsReadProgressShow = sp.getBoolean("IS_READPROGRESS_SHOW",true);
		
		if (mIsPlusSHow) {
			mHideBtn.setImageResource(R.drawable.set_hide_on);
		}else{
			mHideBtn.setImageResource(R.drawable.set_hide_off);
		}
		if (mIsReadProgressShow) {
			mReadProgressBtn.setImageResource(R.drawable.set_hide_on);
		}else{
			mReadProgressBtn.setImageResource(R.drawable.set_hide_off);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.my_logout) {
			// Logout is offered only when HttpUtils reports Wi-Fi active; otherwise only a toast
			// appears.
			if (HttpUtils.checkWiFiActive(mContext)) {
				showConfirmDeleteDialog("注销后用户下载内容将自动删除并和设备解除绑定关系");
			} else {
				MyAlertMessage.showToast(
						mContext.getString(R.string.no_wifi_connecting),
						mContext);
			}
		} else if (id == R.id.my_reset_pwd) {
			PasswordActivity.startActivity(this);
		} else if (id == R.id.my_submit_phone) {
			PhoneActivity.startActivity(this);
		} else if (id == R.id.my_copyright) {
			CopyrightActivity.startActivity(this);
		} else if (id == R.id.my_update) {
			new UpdateManager().checkAppUpdate(this);
		} else if (id == R.id.my_setting_hide) {
			// Order per tap: flip the flag, swap the icon, notify the listener if one is set, then
			// save with commit. Commit writes synchronously, so the stored value matches the icon
			// before the handler returns.
			mIsPlusSHow = !mIsPlusSHow;
			if (mIsPlusSHow) {
				mHideBtn.setImageResource(R.drawable.set_hide_on);
				
			}else{
				mHideBtn.setImageResource(R.drawable.set_hide_off);
				
			}
			// The listener is optional and null until a setter supplies one, so the null check is
			// needed.
			if (mOnPlusStateChangeState!=null) {
				mOnPlusStateChangeState.onPlusStateChange(mIsPlusSHow);
			}
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("IS_PLUS_SHOW", mIsPlusSHow);
			editor.commit();
		} else if (id == R.id.my_setting_readprogress) {
			// Same flip, icon, notify and save sequence as the plus switch, for the read-progress
			// key.
			mIsReadProgressShow = !mIsReadProgressShow;
			if (mIsReadProgressShow) {
				mReadProgressBtn.setImageResource(R.drawable.set_hide_on);
			}else{
				mReadProgressBtn.setImageResource(R.drawable.set_hide_off);
				
			}
			if (mOnReadProgressChangeState!=null) {
				mOnReadProgressChangeState.onReadProgressStateChange(mIsReadProgressShow);
			}
			SharedPreferences.Editor editor1 = sp.edit();
			editor1.putBoolean("IS_READPROGRESS_SHOW", mIsReadProgressShow);
			editor1.commit();
		}
	}
	
	private boolean mIsPlusSHow;
	private boolean mIsReadProgressShow;
	private IOnPlusStateChangeListener mOnPlusStateChangeState;
	private IOnReadProgressStateChangeListener mOnReadProgressChangeState;

	public void showConfirmDeleteDialog(String msg) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		TextView tv_title=new TextView(mContext);
		tv_title.setTextSize(25);
		tv_title.setText("确认注销");
		tv_title.setGravity(Gravity.CENTER);
		builder.setCustomTitle(tv_title);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		builder.setMessage(msg);
		builder.setPositiveButton(mContext.getString(R.string.ok),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						// Downloads are stopped before the unbind task starts. The recent-books
						// entry is cleared right away, whether or not the unbind later succeeds.
						DownloadFileManager.getInstance().closeDownloadTask();
						new UnbindTask().execute();
						sp.edit().putString("recentlybooks", "").commit();
					}
				});
		builder.setNegativeButton(mContext.getString(R.string.cancel),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public void setOnPlusStateChangeListener(IOnPlusStateChangeListener listener){
		this.mOnPlusStateChangeState = listener;
	}
	
	public void setOnReadProgressStateChangeListener(IOnReadProgressStateChangeListener listener){
		this.mOnReadProgressChangeState = listener;
	}
	
	/**
	 * Runs the unbind request off the main thread. It writes the shared message field, which
	 * onPostExecute then reads on the main thread.
	 */
	class UnbindTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在注销，请稍候...", mContext);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = false;
			CloudPlatformsUtils cloudPlatformsUtils = null;
			JSONObject jsonObj = null;
			// Looks up the user of type "0". If none exists, getUserid throws inside the try, the
			// exception is caught, jsonObj stays null and the failure path runs.
			CPUser cpUser=CPUserDao.getInstance().getCPUserByUserType(mContext, "0");
			try {
				cloudPlatformsUtils=new CloudPlatformsUtils(mContext);
				jsonObj = (JSONObject) cloudPlatformsUtils.getCloudMessage("itname=unbindUserUdid",
						"useId="+cpUser.getUserid(),
						"udid="+AndroidUtils.getDeviceId(mContext),
						"loginName="+cpUser.getLoginname(),
						"udidtype="+2);
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			if (jsonObj == null) {
				message = "注销失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				try {
					message = jsonObj.getString("msg");
					// get returns an Object, so only a JSON string "1" counts as success; a
					// numeric 1 does not.
					if ("1".equals(jsonObj.get("status"))) {
						message = "注销成功！";
						SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
						String devicetoken = sp.getString("devicetoken","");
						//退出账号后向服务器传递一条数据
						logout(devicetoken);
						sp.edit().putBoolean("is_loginout",true);
						sp.edit().putBoolean("check_update",false).commit();
						sp.edit().putString("source_platform","");
						sp.edit().putString("source_orgcode","");
						sp.edit().putString("source_loginname","");
						result = true;
						try {
							// A failure while wiping data is only printed and still leaves result
							// true. The finally block sets the status to 301 in either case.
							clearAllData();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							DPSApplication.mStatus = 301;
						}
					} else {
						result = false;
						message = "注销失败！";
						MyAlertMessage.showToast(message, mContext);
					}
				} catch (JSONException e) {
					// A missing msg or status key leaves result false, so onPostExecute reports
					// failure.
					e.printStackTrace();
				}

			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// False covers every failure case: no response, a non-"1" status, or a JSON error.
			if (!result) {
				message = "注销失败！";
				MyAlertMessage.showToast(message, mContext);
				if (!SettingActivity.this.isFinishing()) {
					MyAlertMessage.dismissProgress();
				}
			} else {

				if (message != null) {
					// Uses the application context for the toast because this activity's stack is
					// about to be cleared.
					MyAlertMessage.showToast(message, mContext.getApplicationContext());

				}
				if (!SettingActivity.this.isFinishing()) {
					MyAlertMessage.dismissProgress();
				}
				// Duration passed is now minus clientUpdateTime plus clientDureation. For example,
				// an update time 1000 ms ago plus a stored 5000 ms gives 6000 ms.
				DurationStatistisUtil.clientActive(
						DurationStatistisUtil.clientActiveTime,
						System.currentTimeMillis(),
						System.currentTimeMillis()
								- DurationStatistisUtil.clientUpdateTime
								+ DurationStatistisUtil.clientDureation);
				StatisticManager mStatistic = new StatisticManager(mContext);
				new Thread(mStatistic).start();
				// Other activities are cleared first, then LoginActivity is started on top of this
				// one.
				ScreenManager.getScreenManager().clearOtherActivitys(SettingActivity.this);
				Intent intent = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(intent);
			}

		}

	}

	/**
	 * 清除所有的数据信息
	 */
	public void clearAllData() {
		// Database tables are emptied first. Download, data, user-data and cover folders go
		// through deleteDirectory, while the textbook dpub, audio, epub, image, pdf, video and ppt
		// folders go through deleteChildDirectory. Every call is guarded by an exists check, so
		// missing folders are skipped.
		textBookSQLiteDatabase.clearAllTableData();
		File downloadPath = new File(Constant.DOWNLOADSPATH);
		if (downloadPath.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.DOWNLOADSPATH);
		}
		File dataPath = new File(Constant.DATAPATH);			    		    
		if (dataPath.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.DATAPATH);
		}   
		File userDataPath = new File(Constant.USER_DATA);			    		    
		if (userDataPath.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		} 
		File textBookCoverPath = new File(Constant.TEXTBOOK_COVER);			    		    
		if (textBookCoverPath.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.TEXTBOOK_COVER);
		} 
		File dataUserDataPath = new File(Constant.USER_DATA);
		if (dataUserDataPath.exists()) {
			FileHandlerUtil.deleteDirectory(Constant.USER_DATA);
		} 
		File textBookDownloadPath = new File(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
		if (textBookDownloadPath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DOWNLAOD_DPUBS);
		} 
		File audioPath = new File(Constant.TEXTBOOK_AUDIOPATH);
		if (audioPath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_AUDIOPATH);
		}
		File dpubPath = new File(Constant.TEXTBOOK_DPUBPATH);
		if (dpubPath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_DPUBPATH);
		}
		File epubPath = new File(Constant.TEXTBOOK_EPUBPATH);
		if (epubPath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_EPUBPATH);
		}
		File imagePath = new File(Constant.TEXTBOOK_IMAGEPATH);
		if (imagePath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_IMAGEPATH);
		}
		File pdfPath = new File(Constant.TEXTBOOK_PDFPATH);
		if (pdfPath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_PDFPATH);
		}
		File videoPath = new File(Constant.TEXTBOOK_VIDEOPATH);
		if (videoPath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_VIDEOPATH);
		}
		File pptPath = new File(Constant.TEXTBOOK_PPTPATH);
		if (pptPath.exists()) {
			FileHandlerUtil.deleteChildDirectory(Constant.TEXTBOOK_PPTPATH);
		}
		SharedPreferences sp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// When committed, the editor's clear runs before its puts regardless of call order. So the
		// preferences end up empty except for this false flag.
		editor.putBoolean("has_insert_default_book_group", false);
		editor.clear();
		editor.commit();
	}
	/**
	 * Callback for the plus show/hide switch; show is the new state after the tap.
	 */
	public interface IOnPlusStateChangeListener{
		public void onPlusStateChange(boolean show);
	}
	/**
	 * Callback for the read-progress switch; show is the new state after the tap.
	 */
	public interface IOnReadProgressStateChangeListener{
		public void onReadProgressStateChange(boolean show);
	}
	
	/**
	 * Last logout message; set in doInBackground and shown in onPostExecute on success.
	 */
	private String message = null;
	
	/**
	 * Posts the login name, user id and push token, returning at once if no activation record
	 * exists. Errors are toasted with the raw message, and a successful reply is only parsed.
	 */
	private void logout(String token){
		final Context context = this;
		ActivateInfos acInfos = ActivateInfosDao.getInstance().getMyActivateInfos(SettingActivity.this);
		if(acInfos==null){
			return;
		}
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://app.example/clientInterface/xingeController/upInfo.do",
				"loginName="+acInfos.getLoginName(),
				"userId="+acInfos.getUserid(),
				"token="+token,
				"driveType="+"android",
				"tag="+"cloudCollege",
				"optype="+"1");
		task.setResponceLintener(new NetworkTask.ResponceLintener(){

			@Override
			public void onSuccess(String msg) {
				int size;
				UserListBean message = JsonTool.toBean(msg, UserListBean.class);
				if ("1".equals(message.status)&&message.data!= null) {
					size = message.data.size();
				}
				
			}

			@Override
			public void onError(String msg){
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
}

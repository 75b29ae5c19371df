/*
 * Runs a user login off the UI thread and turns the outcome into a Message whose what code selects
 * the UI action in onPostExecute. doInBackground reads a name, a password and a third string from
 * its params, then login takes one of two branches. When HttpUtils reports no connection, it
 * checks the credentials against the locally stored user of type "0". Otherwise it asks the cloud
 * platform through loginPad and saves the returned user, preferences and activation record.
 * checkTheLimitTime derives the code from the user's dates, and goToShelfView opens MainActivity
 * and finishes the calling screen.
 */
package com.galvovex.dps.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.dao.DownLoadBook;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertDialog;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticDataUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LoginAsyncTask extends AsyncTask<String, Void, Message> {

	private Context mContext;

	private static final String TAG = "LoginAsyncTask";
	/**
	 * Codes carried in Message.what from login to onPostExecute; MSG_ERROR,
	 * MSG_CANNOT_USER_CLIENT_NEED_REFLASH_CERT and both ALERTINFO codes always come with display
	 * text in obj.
	 */
	private static final int MSG_ERROR = -1;
	private static final int MSG_INTERNET_NOT_CONNECT = 1;
	private static final int MSG_IS_ORGANIZATION = 2;
	private static final int MSG_ALL_CONDITIONS_GOOD = 3;
	private static final int MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO = 4;
	private static final int MSG_CANNOT_USER_CLIENT_BUT_SHOW_ALERTINFO = 5;
	private static final int MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW = 6;
	private static final int MSG_CANNOT_USER_CLIENT_NEED_REFLASH_CERT = 7;

	private TextBookSQLiteDatabase textBookSQLiteDatabase = null;

	private CloudPlatformsUtils mCloudPlatformsUtils = null;

	/**
	 * Shared by login, goToShelfView and saveSharedPreferences; a put made on mEditor is only
	 * persisted by the next commit, so puts made earlier in login are written by a later commit.
	 */
	private SharedPreferences mSp = null;
	private SharedPreferences.Editor mEditor = null;
	private ProgressDialog progressDialog;
	private String userName;
	private String password;
	private String mExternalDpub;

	private DownLoadBook mDownLoadBook;

	/**
	 * Set through setAutoLogin before execute; goToShelfView reads it to decide whether to persist
	 * the typed name and password.
	 */
	private boolean mAutoLoginNextTime = false;

	private String deviceToken;

	public LoginAsyncTask(Context context) {
		this.mContext = context;
		textBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		mCloudPlatformsUtils = new CloudPlatformsUtils(mContext);
		// Mode 0 is Context.MODE_PRIVATE; this is the same "data" file that
		// SettingCloudPlatformActivity writes.
		mSp = context.getSharedPreferences("data", 0);
		mEditor = mSp.edit();
		mDownLoadBook = DownLoadBook.getInstance();
	}

	@Override
	protected void onPreExecute() {
		((LoginActivity) mContext).showLoginProgressBar();
	}

	@Override
	protected Message doInBackground(String... params) {
		// Callers must pass at least three strings, or this index throws
		// ArrayIndexOutOfBoundsException.
		userName = params[0];
		password = params[1];
		mExternalDpub = params[2];
		// login only fills the Message; all dialogs, toasts and navigation wait for onPostExecute
		// on the UI thread.
		return login(userName, password);
	}

	@Override
	protected void onPostExecute(Message resultMsg) {
		((LoginActivity) mContext).dismissLoginProgress();
		// A Message from login can keep what at 0, for example after a caught exception or a null
		// server result; 0 matches no case, so nothing happens beyond hiding the progress
		// indicator.
		switch (resultMsg.what) {
		case MSG_INTERNET_NOT_CONNECT:
			// Offline success records the device clock, whereas the online path stores the
			// server's systime under the same key.
			mEditor.putLong(Constant.LOGINSERVERTIME, System.currentTimeMillis()).commit();
			goToShelfView();
			break;
		case MSG_ERROR:
			MyAlertMessage.showToast(resultMsg.obj.toString(), mContext);
			break;
		case MSG_IS_ORGANIZATION:
			MyAlertMessage.showToast(mContext.getString(R.string.forbid_organization_use), mContext);
			break;
		case MSG_ALL_CONDITIONS_GOOD:
			goToShelfView();
			break;
		case MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO:
			showAlertDialog(resultMsg.obj.toString(),
					MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO, false);
			break;
		case MSG_CANNOT_USER_CLIENT_BUT_SHOW_ALERTINFO:
			showAlertDialog(resultMsg.obj.toString(),
					MSG_CANNOT_USER_CLIENT_BUT_SHOW_ALERTINFO, false);
			break;
		case MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW:
			showEmpowerDialog();
			break;
		case MSG_CANNOT_USER_CLIENT_NEED_REFLASH_CERT:
			MyAlertMessage.showToast(resultMsg.obj.toString(), mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button's action depends on which: the grace-period code continues to
	 * MainActivity, and the blocked code just dismisses and leaves the user on the login screen.
	 */
	public void showAlertDialog(String info, final int which, boolean isShowButtom) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(info);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int buttonId) {
						switch (which) {
						case MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO:
							goToShelfView();
							break;
						case MSG_CANNOT_USER_CLIENT_BUT_SHOW_ALERTINFO:
							break;
						case MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW:
							((LoginActivity) mContext).finish();
							break;
						}
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * Positive starts ActiveClientActivity with the typed name and password as extras but leaves
	 * the host open; negative finishes the host activity.
	 */
	public void showEmpowerDialog() {
		MyAlertDialog.Builder builder = MyAlertMessage.creatDialog(mContext);

		builder.setMessage("您好，使用期限已到，请启用机构用户授权，授权后可以继续使用");
		builder.setPositiveButton("启用机构用户授权",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int buttonId) {
						Intent activeIntent = new Intent(mContext,
								ActiveClientActivity.class);
						activeIntent.putExtra("personalName", userName);
						activeIntent.putExtra("personalPassword", password);
						mContext.startActivity(activeIntent);
						dialog.cancel();
					}
				});
		builder.setNegativeButton("退出",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int buttonId) {
						((Activity) mContext).finish();
					}
				});
		builder.create().show();
	}

	/**
	 * Reset the duration statistics before leaving; setting clientUpdateTime equal to
	 * clientActiveTime, with a duration of 0, starts the session clock at now.
	 */
	private void goToShelfView() {
		StatisticDataUtil.initCommonData();

		DurationStatistisUtil.clientActiveTime = System.currentTimeMillis();
		DurationStatistisUtil.clientDureation = 0;
		DurationStatistisUtil.clientUpdateTime = DurationStatistisUtil.clientActiveTime;
		DurationStatistisUtil.clientActive(
				DurationStatistisUtil.clientActiveTime, 
				DurationStatistisUtil.clientUpdateTime, 
				DurationStatistisUtil.clientDureation);
		
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);

		// Credentials are saved only when auto-login was requested; otherwise any previously saved
		// values stay as they are.
		if (mAutoLoginNextTime) {
			mEditor.putString("login_name", userName);
			mEditor.putString("user_password", password);
			Log.i("servertime","mAutoLoginNextTime被调用了");
			mEditor.commit();
		}

		mContext.startActivity(intent);

		// Matches on the simple class name, so only those two exact classes are finished; any
		// other host, subclasses included, stays on the back stack.
		String className = mContext.getClass().getSimpleName();

		if (className.equals("LoginActivity")) {
			((LoginActivity) mContext).finish();
		} else if (className.equals("ActiveClientActivity")) {
			((ActiveClientActivity) mContext).finish();
		}
	}

	public void setAutoLogin(boolean flag) {
		mAutoLoginNextTime = flag;
	}

	/**
	 * Maps personRole "0", "1" and "2" to teacher, student and other; any other value, null
	 * included, leaves DPSApplication.mUserType unchanged.
	 */
	private void setUserType(String personRole) {
		if ("0".equals(personRole)) {
			DPSApplication.mUserType = "teacher";
		} else if ("1".equals(personRole)) {
			DPSApplication.mUserType = "student";
		} else if ("2".equals(personRole)) {
			DPSApplication.mUserType = "other";
		}
	}


	/**
	 * After this call the task must not be executed again: login needs mCloudPlatformsUtils and
	 * clearAllData needs textBookSQLiteDatabase, and both are null here.
	 */
	public void destory() {
		if (textBookSQLiteDatabase != null) {
			textBookSQLiteDatabase.close();
		}
		textBookSQLiteDatabase = null;
		mCloudPlatformsUtils = null;
		cancel(true);
		System.gc();
	}

	/**
	 * Returns whatever getCloudMessage yields; login treats a JSONObject as an error reply and
	 * casts anything else to CPUser.
	 */
	private Object loginPad(String loginName, String password) {
		String osVersion = Build.VERSION.RELEASE;
		Object resultObj = mCloudPlatformsUtils.getCloudMessage(
				"itname=login",
				"loginname=" + loginName,
				"pwd=" + password,
				"deviceversion=1",
				"devicetype=android",
				"os=" + osVersion,
				"isYueyu=0",
				"gps=24,34",
				"udid=" + AndroidUtils.getDeviceId(mContext),
				"udidtype=2",
				"noscode=no");
		return resultObj;
	}

	/**
	 * Returns true when the client may be used, and writes what and obj into message as a side
	 * effect. When renew type is 1, no check runs, true is returned and message is untouched.
	 * Example with begin 100, end 200, extend 300: now 250 gives D2B>0, U2I<0, NIU>=0, NIU1<0, so
	 * the grace alert is set and true is returned; now 150 hits no branch, so true is returned
	 * with message unchanged.
	 */
	private boolean checkTheLimitTime(CPUser cpUser, Message message,
			boolean noNeedCheckDate) {

		Long beginTime = cpUser.getBeginDate();
		Long endTime = cpUser.getEndDate();
		int datetype = cpUser.getClientRenewType();
		Long extendTime = cpUser.getEndDateExtend();
		boolean flag = true;
		Long nowTime = System.currentTimeMillis();

		if (datetype != 1) {
			SimpleDateFormat sdf1 = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			String beginTimeStr = sdf1.format(beginTime);
			String endExtendTimeStr = sdf1.format(extendTime);
			int D2B = nowTime.compareTo(beginTime);
			int NIU = nowTime.compareTo(endTime);
			int NIU1 = nowTime.compareTo(extendTime);
			int U2I = endTime.compareTo(extendTime);
			// The offline paths pass false so the time since the last networked login is enforced;
			// the online path passes true.
			if (!noNeedCheckDate) {
				Long loginTime = cpUser.getLoginDate();
				int PersonalOfflineTime = cpUser.getPersonlOfflineUseTime();
				boolean rs=getDays(sdf1, loginTime, nowTime,beginTime,extendTime,PersonalOfflineTime);
				// The offline-days failure returns at once and skips the date checks below.
				if(!rs){
					message.what=MSG_CANNOT_USER_CLIENT_NEED_REFLASH_CERT;
					message.obj="距离上次联网登录已经超过30天，请启用WIFI功能，联网后重新登录。";
					return rs;
				}
			}
			// Before the begin date the client is blocked and the alert shows when use may start.
			if (D2B < 0) {
				String activityLimit = mContext
						.getString(R.string.activate_limit_time_fobid_unactivate);
				message.what = MSG_CANNOT_USER_CLIENT_BUT_SHOW_ALERTINFO;
				message.obj = activityLimit + beginTimeStr + "后开始使用客户端";
				flag = false;
			} else if (U2I < 0) {
				if (NIU >= 0 && NIU1 < 0) {
					String activityLimit = mContext
							.getString(R.string.activate_limit_time_alert_info);
					message.what = MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO;
					message.obj = activityLimit + endExtendTimeStr;
				} else if (NIU1 >= 0) {
					message.what = MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW;
					flag = false;
				}
			} else if (U2I >= 0 && NIU >= 0) {
				message.what = MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW;
				flag = false;
			}
		}
		return flag;
	}
	
	/**
	 * Calendar round-trips leave the raw millis, so z is now minus the last login time, and
	 * integer division drops partial days: 6.9 days counts as 6. Fewer whole days than
	 * PersonalOfflineTime returns true. Otherwise false is returned only while now is before
	 * extendTime. Example: 10 days since login with a limit of 7 and extend still ahead gives
	 * false, which is the refresh-certificate case.
	 */
	private boolean getDays(SimpleDateFormat sdf1, Long loginTime, Long nowTime, Long beginTime, Long extendTime, int PersonalOfflineTime) {
		boolean flag=true;
		Calendar calendar = Calendar.getInstance();
		Date d1 = new Date(loginTime);
		Date d2 = calendar.getTime();
		calendar.setTime(d1);
		long l1 = calendar.getTimeInMillis();
		calendar.setTime(d2);
		long l2 = calendar.getTimeInMillis();
		long z = l2 - l1;
		if ((z / (24 * 60 * 60 * 1000)) < PersonalOfflineTime) {
			return true;
		}
		int NIUE = nowTime.compareTo(extendTime);
		if(NIUE<0){
			flag=false;
		}
		return flag;
	}

	public Message login(String loginName, String password) {
		Message message = new Message();

		// This result alone picks between the offline credential check and the server request.
		boolean internetConnect = HttpUtils
				.checkWiFiActive(mContext);

		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);

		// The stored user of type "0" is the one online success saves; its login name, telephone,
		// email and pwd are what offline login is compared against.
		CPUser cpUserForOrganization = CPUserDao.getInstance().getCPUserByUserType(mContext,"0");
		String tempLoginNameForOr=null;
		String tempLoginTelForOr =null;
		String tempLoginMailForOr =null;
		String tempPwdForOr =null;
		if(cpUserForOrganization!=null){
			tempLoginNameForOr=cpUserForOrganization.getLoginname();
			tempLoginTelForOr=cpUserForOrganization.getTelephone();
			tempLoginMailForOr=cpUserForOrganization.getEmail();
			tempPwdForOr=cpUserForOrganization.getPwd();
		}
		
		
		if (!internetConnect) {
			// With activation info but no stored user, every temp value is null, so both equals
			// tests fail and the third branch reports both name and password wrong; the limit
			// check is only reached with a matching stored user.
			if (activateInfos != null || cpUserForOrganization != null) {
				// The name may match the stored login name, telephone or email. A wrong name with
				// the right password, a right name with the wrong password, and both wrong each
				// get their own error text.
				if (!loginName.equals(tempLoginNameForOr) && !loginName.equals(tempLoginTelForOr) 
						&& !loginName.equals(tempLoginMailForOr)&& password.equals(tempPwdForOr)) {
					message.what = MSG_ERROR;
					message.obj = "对不起，用户名错误";
				} else if ((loginName.equals(tempLoginNameForOr) || loginName.equals(tempLoginTelForOr) 
						|| loginName.equals(tempLoginMailForOr))&& !password.equals(tempPwdForOr)) {
					message.what = MSG_ERROR;
					message.obj = "对不起，密码错误";
				}else if((!loginName.equals(tempLoginNameForOr) && !loginName.equals(tempLoginTelForOr) 
				&& !loginName.equals(tempLoginMailForOr))&& !password.equals(tempPwdForOr)){
					message.what = MSG_ERROR;
					message.obj = "对不起，用户名和密码错误";
				} else {
					boolean result = checkTheLimitTime(cpUserForOrganization, message, false);
					if (result) {
						// Keeps the grace-period code so its alert is shown; any other success,
						// including an untouched what of 0, becomes MSG_INTERNET_NOT_CONNECT,
						// which onPostExecute sends to MainActivity.
						if (message.what != MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO)
							message.what = MSG_INTERNET_NOT_CONNECT;

						setUserType(cpUserForOrganization.getPersonRole());
						DPSApplication.mStatus = 302;
					} else {
						// Only the empower case gets new text here; other failures keep the code
						// and text set inside checkTheLimitTime.
						if(message.what==MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW){
							message.what = MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW;
							message.obj = mContext.getString(R.string.activate_limit_time_to_empower);
						}
					}
				}
			} else {
				message.what = MSG_ERROR;
				message.obj = mContext.getString(R.string.no_wifi_connecting);
			}
		} else {
			mSp.getBoolean("is_loginout", true);
			Object obj = loginPad(loginName, password);
			boolean isJson = false;
			// A null result leaves isJson false; the cast below then yields null, the null check
			// skips everything and what stays 0.
			if (obj != null) {
				isJson = obj instanceof JSONObject ? true : false;
			}
			try {
				if (isJson) {

					JSONObject jsonObject = (JSONObject) obj;
					// A reply without errorcode throws JSONException, which the catch below logs,
					// leaving what at 0.
					String errorcode = jsonObject.getString("errorcode");
					
					// Falls back to the offline limit check only for this exact error text, with
					// stored activation info, and with a match on the stored login name and
					// password; telephone and email are not accepted here, and any other error
					// text is shown as is.
					if (errorcode.equals("网络超时，请重试。")
							&& activateInfos != null
							&& cpUserForOrganization !=null 
							&&loginName.equals(tempLoginNameForOr) && password.equals(tempPwdForOr)) {
						boolean result = checkTheLimitTime(cpUserForOrganization, message, false);
						if (result) {
							if (message.what != MSG_CAN_USE_CLIENT_AND_SHOW_ALERTINFO)
								message.what = MSG_INTERNET_NOT_CONNECT;
							saveSharedPreferences(cpUserForOrganization);
							setUserType(cpUserForOrganization.getPersonRole());
						} else {
							if(message.what==MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW){
								message.what = MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW;
								message.obj = mContext.getString(R.string.activate_limit_time_to_empower);
							}
						}

					} else {
						message.what = MSG_ERROR;
						message.obj = errorcode;
					}
				
					
				} else {
					// A non-JSON reply is taken as a CPUser; any other type throws
					// ClassCastException, which the catch below logs.
					CPUser cpUser_now = (CPUser) obj;
					if (cpUser_now != null) {
						// Switching to a different account (other userid, type not "4") while a
						// user is stored wipes the local database and files before the new user is
						// saved.
						if (cpUserForOrganization!=null
								&& !"4".equals(cpUser_now.getUsertype())
								&& !cpUserForOrganization.getUserid().equals(cpUser_now.getUserid())) {
							clearAllData();
						}
						

						DPSApplication.passport = cpUser_now.getPassport();

						mEditor.putString("virtual_money_name",
								cpUser_now.getAndroidAmountShowName());
						mEditor.putString("virtual_money_amount",
								cpUser_now.getAndroidAmount());
						try {
							mEditor.putLong(Constant.LOGINSERVERTIME,
									cpUser_now.getSystime());
							mEditor.putInt(Constant.LOGINPERSONALOFFLINETIME,
									cpUser_now.getPersonlOfflineUseTime());
							Log.i("servertime","调用了");
						} catch (Exception e) {
							e.printStackTrace();
						}
						mEditor.commit();
						// The typed password is stored with the user so later offline logins can
						// compare against it.
						cpUser_now.setPwd(password);
						CPUserDao.getInstance().saveCPUser(cpUser_now, mContext);

						// Only usertype "0" may continue; any other type is still saved above, but
						// gets MSG_IS_ORGANIZATION.
						if (!"0".equals(cpUser_now
								.getUsertype())) {

							message.what = MSG_IS_ORGANIZATION;
						} else {
							boolean result = checkTheLimitTime(cpUser_now, message,true);
							if (result) {
								// The login date is refreshed only on success; getDays measures
								// later offline logins from it.
								cpUser_now.setLoginDate(System
										.currentTimeMillis());
								CPUserDao.getInstance().saveCPUser(cpUser_now, mContext);

								if ("0".equals(cpUser_now
										.getUsertype())) {
									saveSharedPreferences(cpUser_now);
									setUserType(cpUser_now.getPersonRole());
									// Saving this record makes activateInfos non-null for later
									// offline logins.
									ActivateInfos activate = new ActivateInfos();
									activate.setActivateState(1);
									activate.setCloudversion(cpUser_now
											.getCloudversion());
									activate.setGeneralKey(cpUser_now
											.getSecretKey());
									activate.setUserid(cpUser_now.getUserid());
									activate.setUserType(cpUser_now
											.getUsertype());
									activate.setLoginName(cpUser_now
											.getLoginname());
									// These puts and is_loginout are persisted together by the
									// commit below.
									mEditor.putString("source_platform",
											cpUser_now.getSourcePlatform());
									mEditor.putString("source_orgcode",
											cpUser_now.getSourceOrgCode());
									mEditor.putString("source_loginname",
											cpUser_now.getSourceLoginName());
									ActivateInfosDao.getInstance().saveActivateInfos(
											activate, mContext);
									message.what = MSG_ALL_CONDITIONS_GOOD;
									DPSApplication.mStatus = 302;
									mEditor.putBoolean("is_loginout", false);
									mEditor.commit();
								}
							} else {
								if(message.what==MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW){
									message.what = MSG_CANNOT_USER_CLIENT_AND_GO_TO_EMPOWERVIEW;
									message.obj = mContext.getString(R.string.activate_limit_time_to_empower);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				LogTag.i(TAG, "login Exception:" + e.getMessage());
			}
		}
		return message;
	}


	private void saveSharedPreferences(CPUser cpUser) {
		mEditor.putString("user_name", cpUser.getLoginname());
		mEditor.putString("user_id", cpUser.getUserid());
		mEditor.putString("user_role", cpUser.getPersonRole());
		mEditor.putString("user_type", cpUser.getUsertype());
		mEditor.commit();
	}

	/**
	 * Empties all table data, deletes each download, data, user-data and cover directory that
	 * exists, then resets has_insert_default_book_group to false in the "data" preferences.
	 */
	public void clearAllData() {
		textBookSQLiteDatabase.clearAllTableData();
		String localPath = Constant.DOWNLOADSPATH;
		File newFile = new File(localPath);
		if (newFile.exists()) {
			FileHandlerUtil.deleteDirectory(localPath);
		}
		localPath = Constant.DATAPATH;
		newFile = new File(localPath);
		if (newFile.exists()) {
			FileHandlerUtil.deleteDirectory(localPath);
		}
		localPath = Constant.USER_DATA;
		newFile = new File(localPath);
		if (newFile.exists()) {
			FileHandlerUtil.deleteDirectory(localPath);
		}
		localPath = Constant.TEXTBOOK_COVER;
		newFile = new File(localPath);
		if (newFile.exists()) {
			FileHandlerUtil.deleteDirectory(localPath);
		}
		localPath = Constant.USER_DATA;
		newFile = new File(localPath);
		if (newFile.exists()) {
			FileHandlerUtil.deleteDirectory(localPath);
		}

		SharedPreferences sp = mContext.getSharedPreferences("data", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("has_insert_default_book_group", false);
		editor.commit();
	}

	private void loadData(final String token) {
		final Context context = mContext;
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(mContext);
		NetworkTask task = new HttpClientNetworkTask(
				com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.POST);
		task.execute(
				"http://cloud.example/clientInterface/xingeController/upInfo.do",
				"loginName=" + activateInfos.getLoginName(),
				"userId=" + activateInfos.getUserid(),
				"token=" + token,
				"driveType=android",
				"tag=cloudCollege",
				"optype=0");
		task.setResponceLintener(new NetworkTask.ResponceLintener() {

			@Override
			public void onSuccess(String results) {
				UserListBean datas = JsonTool.toBean(results,
						UserListBean.class);
				if ("1".equals(datas.status) && datas.data != null
						&& datas.data.size() > 0) {
				}
			}

			@Override
			public void onError(String errorMessage) {
				Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

}

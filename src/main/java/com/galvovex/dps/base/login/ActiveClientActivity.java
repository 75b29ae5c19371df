/*
 * Activates this device for an institution account and then signs the personal user in. Tapping
 * the activate button checks that both fields are filled and that WiFi is up, then runs
 * PurchaseTask with the entered name and password. The task logs in on the cloud platform and
 * authorizes the device for the institution. On success it starts a LoginAsyncTask with the
 * personal credentials that arrived as intent extras. The radio group sets activateType, which the
 * authorization call sends to the server, so the package choice must be made before the task runs.
 */
package com.galvovex.dps.base.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.galvovex.dps.base.shelf.ShelfActivity;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveClientActivity extends Activity {
	
	/**
	 * Result codes passed in Message.what from PurchaseTask to onPostExecute; a fresh Message has
	 * what 0, which matches none of them, so an untouched result shows nothing.
	 */
	private static final int MSG_ERROR = -1;
	
	private static final int MSG_ALL_CONDITIONS_GOOD = 3;
	
	private static final int MSG_CANNOT_INPUT_INCORRECT_USER = 7;
	
	private static final String EMATERIAL_COVER = "ematerial";

	private static final String TAG = "EmowerActivity";

	private Context mContext;
	private Button mBack;
	private Button mEmpower;
	private EditText mUserName;
	private EditText mPassword;
	private String mPersonalName;
	private String mPersonalPW;
	private CloudPlatformsUtils mCloudPlatformsUtils;

	/**
	 * Sent as clientRenewType to the authorization call: 1 (the default, full_pay) for the full
	 * package, 0 (install_pay) for the install package.
	 */
	private int activateType = 1;
	private RadioGroup mActivateType;
	
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Back only closes the screen; the activate button starts a new PurchaseTask per tap,
			// so each attempt gets its own Message and succeed flag.
			int id = v.getId();
			if (id == R.id.back) {
				finish();
			} else if (id == R.id.empower) {
				String userName = mUserName.getText().toString();
				String password = mPassword.getText().toString();
				boolean checkInputContent = checkInputContent(userName, password);
				if (checkInputContent) {
					// Without WiFi no task runs and only a toast is shown.
					if (HttpUtils.checkWiFiActive(mContext)) {
						new PurchaseTask().execute(new String[]{userName,password});
					}else {
						MyAlertMessage.showToast(mContext.getString(R.string.no_wifi_connecting), mContext);
					}
				}
			}

		}
	};

	/**
	 * 
	 * 用户输入的用户名和密码的正确性判断.
	 * 
	 * @param username
	 *            String类型：输入的用户名
	 * @param password
	 *            String类型：输入的密码
	 * @return true ：用户名和密码都不为空; false：用户名和密码有空
	 */
	private boolean checkInputContent(String username, String password) {
		boolean result = false;
		// The username is checked first, so when both fields are empty only the username toast
		// appears.
		if (StringUtils.isEmpty(username)) {
			MyAlertMessage.showToast("用户名不能为空!", mContext);
			return false;
		} else if (StringUtils.isEmpty(password)) {
			MyAlertMessage.showToast("密码不能为空!", mContext);
			return false;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_empower);
		RelativeLayout mRoot = (RelativeLayout) findViewById(R.id.login_bg);
		// The root view found in the inflated layout is set again as the content view, stretched
		// to fill the window with match-parent params.
		setContentView(mRoot, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		mContext = this;
		mBack = (Button) findViewById(R.id.back);
		mEmpower = (Button) findViewById(R.id.empower);
		mUserName = (EditText) findViewById(R.id.username);
		mPassword = (EditText) findViewById(R.id.password);
		mBack.setOnClickListener(onClickListener);
		mEmpower.setOnClickListener(onClickListener);
		mActivateType = (RadioGroup) findViewById(R.id.activate_type);
		mActivateType.setOnCheckedChangeListener(onCheckedChangeListener);
		// These personal credentials come from the starting intent; they are sent as loginname in
		// the authorization call and used for the follow-up LoginAsyncTask.
		mPersonalName = getIntent().getStringExtra("personalName");
		mPersonalPW = getIntent().getStringExtra("personalPassword");
		mCloudPlatformsUtils = new CloudPlatformsUtils(mContext);
	}
	
	RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if(checkedId == R.id.full_pay){
				activateType = 1;
			}else if(checkedId == R.id.install_pay){
				activateType = 0;
			}
		}
	};

	class PurchaseTask extends AsyncTask<String, Integer, Message> {
		/**
		 * Shared by login and activatePad: activatePad writes the server's msg into obj, and login
		 * sets what before the message reaches onPostExecute.
		 */
		private Message myMessage = new Message();
		private String message; 
		/**
		 * Starts false in every task; only activatePad sets it.
		 */
		private boolean succeed;
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在进行设备授权，请您稍后", mContext);
			super.onPreExecute();
		}
		
		@Override
		protected Message doInBackground(String... params) {
			// params carries the username first and the password second, as packed by the click
			// listener.
			return login(params[0], params[1]);
		}

		// 用户登录
		private Message login(String loginName, String password) {
			Object loginMessage = loginPad(loginName, password);
			try {
				// The cloud call yields either a JSONObject, which is read as an error whose
				// errorcode becomes the toast text, or a CPUser on a good login.
				if (loginMessage instanceof JSONObject ) {
					JSONObject jsonObject = (JSONObject) loginMessage;
					myMessage.what = MSG_ERROR;
					myMessage.obj = jsonObject.getString("errorcode");
				} else {
					// A null result passes the instanceof test and the cast, then returns with
					// what 0, so nothing is shown; any other type fails the cast and lands in the
					// catch below.
					CPUser cpUser = (CPUser)loginMessage;
					if (cpUser == null) {
						return myMessage;
					}
					// This branch stores the activation record and the user locally and reports
					// success, but only for a user whose type is "0".
					if (succeed) {
						String userType = cpUser.getUsertype();
						if("0".equals(userType)){
							ActivateInfos activateInfosDao;
							activateInfosDao = new ActivateInfos();
							activateInfosDao.setActivateState(1);
							activateInfosDao.setCloudversion(cpUser.getCloudversion());
							activateInfosDao.setGeneralKey(cpUser.getSecretKey());
							activateInfosDao.setUserid(cpUser.getUserid());
							activateInfosDao.setUserType(cpUser.getUsertype());
							activateInfosDao.setLoginName(cpUser.getLoginname());
							ActivateInfosDao.getInstance().saveActivateInfos(activateInfosDao, mContext);
							// 保存用户信息
							CPUserDao.getInstance().saveCPUser(cpUser, mContext);// 保存用户信息
							myMessage.what = MSG_ALL_CONDITIONS_GOOD;
						}
					}else {
						// Only an institution user, type "4", may authorize the device; any other
						// type gets the "please enter an institution user" message.
						if ("4".equals(cpUser.getUsertype())) {
							succeed = activatePad(cpUser);
							if (succeed) {
								// On success what stays 0, so onPostExecute only closes the
								// progress bar and LoginAsyncTask takes over with the personal
								// name and password; the third argument is null.
								new LoginAsyncTask(mContext).execute(new String[] { mPersonalName,
										mPersonalPW, null });
							} else {
								myMessage.what = MSG_ERROR;
							}
						}else {
							myMessage.what = MSG_CANNOT_INPUT_INCORRECT_USER;
							myMessage.obj = "您好，请您输入机构用户";
						}
					}
				}
			} catch (Exception e) {
				// Any exception, including a failed cast, is only logged, and whatever was already
				// written to myMessage is returned.
				LogTag.i(TAG, "login Exception:" + e.getMessage());
			}
			return myMessage;
		}
		
		
		/**
		 * 获得产品标识码和证书.
		 */
		private Object getPersonCert(String loginCode, String udid, String loginName) {
			// 调用接口
			Object messsage = mCloudPlatformsUtils.getCloudMessage("itname=getPersonCert",
					"userid=" + loginCode, "udid=" + udid, "loginname=" + loginName, "Itver=1.1");
			return messsage;
		}

		/**
		 * pad登录接口.
		 * 
		 * @param loginName
		 *            String 登录名
		 * @param pw
		 *            String 密码
		 * @return Object 云平台返回值
		 */
		private Object loginPad(String loginName, String pw) {
			// 调用接口
			Object message = mCloudPlatformsUtils
					.getCloudMessage("itname=login", "loginname=" + loginName, "pwd=" + pw,
							"deviceversion=" + 1, "devicetype=" + "android", "os=" + 3.2,
							"isYueyu=" + 0, "gps=" + 24 + "," + 34,
							"udid=" + AndroidUtils.getDeviceId(mContext), "udidtype=" + 2,
							"noscode=no");

			return message;
		}

		/**
		 * 设备授权，通过AuthorClient接口实现
		 * 
		 * certType 租借证书 certVersion 固定值：single；learningCenterId、learningCenterLoginName
		 * 机构用户专用 clientRenewType 0 安装包；1 全量包
		 * */
		public boolean activatePad(CPUser cpUser) {
			// The reply is cast to JSONObject; the authorization is tied to this device's id and
			// the institution's userid and login name.
			JSONObject jsonObject = (JSONObject) mCloudPlatformsUtils.getCloudMessage(
					"itname=authorClient", "certVersion=" + "single",
					"learningCenterId=" + cpUser.getUserid(),
					"learningCenterLoginName=" + cpUser.getLoginname(),
					"loginname=" + mPersonalName,
					"udid=" + AndroidUtils.getDeviceId(mContext), "certType=" + "",
					"clientRenewType=" + activateType);

			boolean succeed = false;
			String state = null;
			try {
				// msg is read before status, so on a refused authorization obj already holds the
				// server's explanation for the MSG_ERROR toast.
				myMessage.obj = jsonObject.getString("msg");
				state = jsonObject.getString("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// A missing status, caught as a JSONException above, leaves state null and the result
			// false; only "1" counts as success.
			if (state != null) {
				if (state.equals("1")) {
					succeed = true;
				} else {
					succeed = false;
				}
			}

			return succeed;
		}
		
		@Override
		protected void onPostExecute(Message result) {
			super.onPostExecute(result);
			MyAlertMessage.dismissProgress();
			switch (result.what) {
			// 正常登录
			case MSG_ALL_CONDITIONS_GOOD:
				break;
			case MSG_ERROR:
				// For MSG_ERROR, obj holds either the login errorcode or the authorization msg.
				MyAlertMessage.showToast(result.obj.toString(), mContext);
				break;
                case MSG_CANNOT_INPUT_INCORRECT_USER:
                MyAlertMessage.showToast(result.obj.toString(), mContext);
                break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * 登录成功，进入主界面
	 */
	private void goToShelfView() {
		Intent shelfIntent = new Intent(mContext, ShelfActivity.class);
		mContext.startActivity(shelfIntent);
		finish();
	}
	
	@Override
	public boolean onKeyDown(int event, KeyEvent msg) {
		// The back key is reported as handled, so it cannot leave this screen; the Back button is
		// the way out, and every other key reports unhandled without reaching the superclass.
		return event == KeyEvent.KEYCODE_BACK;
	}


}

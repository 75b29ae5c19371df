/*
 * Runs a phone-number sign-up or password-reset screen, chosen by the launching intent's "type"
 * extra: 0 registers, and any other value resets. The user types a number and taps the code tip.
 * RegisterCodeTask then asks the cloud platform for an SMS code and keeps the returned code in a
 * field. On submit, the typed code is compared with that field on the device before RegisterTask
 * or ResetTask sends the phone and password. The background tasks and the UI thread share the
 * message, code and phone fields, and a main-thread Handler drives a 60-second resend countdown.
 */
package com.galvovex.dps.base.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.db.cloudplatforms.dao.CPUserDao;
import com.galvovex.dps.db.cloudplatforms.entity.CPUser;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册类
 */
public class RegisterActivity extends Activity implements OnClickListener {
	private EditText phoneNum, phoneCode, phonePwd;
	private TextView codeTips, mSubmitView, regTopInfo;
	private Context mContext;
	/**
	 * phone holds the number captured when a code was requested, and submit sends that value
	 * rather than the field's current text; code is the server-issued SMS code used for the check
	 * on the device; message is written in doInBackground and read back in onPostExecute.
	 */
	private String phone, message = null, code;
	// 0 注册帐号，1重置密码
	private Integer sendType = 0;
	private FrameLayout mPageLayout;
	private ProgressBar mStartupProgressBar;
	private LinearLayout mFourView;
	private WebView mWebView;
	/**
	 * Seconds left on the resend label; setCodeTips lowers it by one per tick, and it is set back
	 * to 60 after each successful send.
	 */
	private Integer seconds = 60;
	private Handler handler;

	/**
	 * Kept current by the phone field's watcher, so the code buttons can test the number without
	 * running the pattern again.
	 */
	private boolean isValidMobile = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (DPSApplication.isPadTemp) {
			setContentView(R.layout.regiester_phone_new_pad);
		} else {
			setContentView(R.layout.regiester_phone_new);
		}
		// 设置屏幕横屏还是竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		// initTitle has to run before the sendType check below, because that check writes to
		// regTopInfo and mSubmitView, which initTitle looks up.
		initTitle();

		StatusBarUtil.setColor(this, getResources().getColor(R.color.my_title_bg), 1);
		mContext = this;
		// A missing intent or missing extras leave sendType at 0, so the screen defaults to
		// registration.
		if (getIntent() != null && getIntent().getExtras() != null)
			sendType = getIntent().getExtras().getInt("type", 0);

		mFourView = ((LinearLayout) this.findViewById(R.id.register_four));
		TextView textView = ((TextView) this.findViewById(R.id.reg_protocol));
		textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		codeTips = (TextView) this.findViewById(R.id.reg_code_tip);
		codeTips.setOnClickListener(this);
		codeTips.setClickable(false);
		mWebView = (WebView) this.findViewById(R.id.reg_webview);

		LinearLayout mLayout = (LinearLayout) this.findViewById(R.id.reg_protocal_layout);
		// In reset mode both titles change and the protocol row is hidden; INVISIBLE keeps its
		// space, so the layout does not shift.
		if (!this.sendType.equals(0)) {
			this.regTopInfo.setText("重置密码");
			this.mSubmitView.setText("重置密码");
			mLayout.setVisibility(View.INVISIBLE);
		}
		textView.setOnClickListener(this);
		codeTips.setOnClickListener(this);
		phoneNum = (EditText) this.findViewById(R.id.my_phone_no);
		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// The pattern is matched against the trimmed text, so surrounding spaces do not
				// make a number invalid.
				String str = s.toString().trim();
				if (str != null && isMobile(str)) {
					isValidMobile = true;
				} else {
					isValidMobile = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}
		});
		phoneCode = (EditText) this.findViewById(R.id.reg_code);
		phonePwd = (EditText) this.findViewById(R.id.reg_pwd);
		// The handler is created on the UI thread, so messages posted from doInBackground apply
		// their view changes on the main thread: 0 starts the countdown, 1 updates the submit
		// label, and 2 is one countdown tick.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						setCode();
						break;
					case 1:
						setPwd();
						break;
					case 2:
						//改变验证码
						setCodeTips();
					default:
						break;
				}
			}
		};
	}


	/**
	 * Accepts exactly eleven characters: a 1, then one character from the bracketed set, then nine
	 * digits; for example, "13800000000" matches, while "12800000000" and the ten-digit
	 * "1380000000" do not.
	 */
	public boolean isMobile(String str) {
		Pattern p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); //验证手机号
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Each call either restores the request label or shows the remaining seconds and schedules the
	 * next call. Starting from 2, it shows "2" and leaves 1, then shows "1" and leaves 0, and the
	 * third call restores the label and makes the tip clickable again.
	 */
	private void setCodeTips() {
		if (seconds < 1) {
			codeTips.setText("获取短信校验码");
			codeTips.setBackgroundResource(R.color.my_favorite_price);
			codeTips.setClickable(true);
		} else {
			codeTips.setText("重新发送" + seconds + "秒");
			codeTips.setBackgroundResource(R.color.my_order_bg);
			codeTips.setClickable(false);
			seconds--;
			// The tick reschedules itself through message 2 one second later, so the countdown
			// keeps running until seconds drops below 1.
			handler.sendEmptyMessageDelayed(2, 1000);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initTitle() {
		View backIcon = findViewById(R.id.return_icon);
		backIcon.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// While the agreement panel is showing, back only closes the panel; otherwise it
				// leaves the screen.
				if (mFourView.getVisibility() == View.VISIBLE) {
					setBack();
				} else {
					finish();
				}
			}
		});

		regTopInfo = ((TextView) findViewById(R.id.my_title));
		regTopInfo.setText("注册");
		mSubmitView = ((TextView) this.findViewById(R.id.tel_submit));
		mSubmitView.setOnClickListener(this);

	}

	public void goToLoginView() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Runs when the typed code matches, and relabels the submit button to suit the current mode.
	 */
	public void setPwd() {
		if (this.sendType.equals(0)) {
			mSubmitView.setText("立即注册");
		} else {
			mSubmitView.setText("重置密码");
		}
	}

	public void setCode() {
		setCodeTips();
	}

	/**
	 * Hides the agreement panel and puts back the registration title that opening the panel leaves
	 * in place.
	 */
	private void setBack() {
		mFourView.setVisibility(View.INVISIBLE);
		regTopInfo.setText("注册");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Shows the bundled agreement page in the inline WebView panel instead of leaving the
		// screen.
		if (id == R.id.reg_protocol) {
			mFourView.setVisibility(View.VISIBLE);
			mWebView.loadUrl("file:///android_asset/agreement.html");
		} else if (id == R.id.reg_code_tip) {
			// The number is only sent when the watcher has marked it valid, and it is copied into
			// phone here so the later submit uses the same number.
			if (isValidMobile) {
				RegisterCodeTask tasks = new RegisterCodeTask();
				phone = phoneNum.getText().toString();
				tasks.execute(phone, sendType.toString());
			} else {
				message = "手机号码不正确！";
				MyAlertMessage.showToast(message, mContext);
			}
		} else if (id == R.id.tel_submit) {
			String pwd = phonePwd.getText().toString();
			String confirmCode = phoneCode.getText().toString();
			// A null code means no send has succeeded yet, so any entry is rejected. The code
			// check comes before the password check, so a wrong code is reported first.
			if (null != code && code.equals(confirmCode)) {
				handler.sendEmptyMessage(1);
			} else {
				message = "验证码不正确，请输入正确的验证码！";
				MyAlertMessage.showToast(message, mContext);
				return;
			}
			// An empty password is the only password rule enforced before sending.
			if (StringUtil.isEmpty(pwd)) {
				message = "请输入正确的密码！";
				MyAlertMessage.showToast(message, mContext);
				return;
			}
			// The stored phone comes from the last code request, which pairs the account with the
			// number the code was sent to.
			String[] strings = { phone, pwd };
			if (sendType.equals(0)) {
				new RegisterTask().execute(strings);
			} else {
				new ResetTask().execute(strings);
			}

		}

	}
	/**
	 * Works like the code-tip branch in onClick, but it starts the countdown before sending and
	 * makes the tip clickable again when the number is invalid.
	 */
	private void getPhoneCode(){
		if (isValidMobile) {
			setCodeTips();
			RegisterCodeTask tasks = new RegisterCodeTask();
			phone = phoneNum.getText().toString();
			tasks.execute(phone, sendType.toString());
		} else {
			codeTips.setClickable(true);
			message = "手机号码不正确！";
			MyAlertMessage.showToast(message, mContext);
		}
	}


	/**
	 * Asks the platform to text a code. The result is carried in the shared message field, where
	 * "成功" marks success for onPostExecute.
	 */
	class RegisterCodeTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在发送，请稍候...", RegisterActivity.this.mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			Object jsonObject = null;
			try {
				// The second parameter is sendType as text, so the server knows whether the code
				// is for registration or reset. Any exception leaves jsonObject null and is
				// reported as a failed send.
				jsonObject = new CloudPlatformsUtils(mContext).getCloudMessage("itname=phonevalidate", "phone=" + params[0], "sendtype=" + params[1], "udid=" + AndroidUtils.getDeviceId(mContext));
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			message = null;
			if (jsonObject == null) {
				message = "短信发送失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				JSONObject jsonRes = ((JSONObject) jsonObject);
				try {
					// Status "1" stores the code and posts message 0; status "0" shows the
					// server's msg; any other status shows its errorcode. A missing key falls into
					// the JSONException branch.
					if (("1").equals(jsonRes.getString("status"))) {
						Log.i("test_ren", "---8888----");
						code = jsonRes.getString("code");
						message = "成功";
						handler.sendEmptyMessage(0);
					} else if (("0").equals(jsonRes.getString("status"))) {
						message = jsonRes.getString("msg");
					} else {
						message = jsonRes.getString("errorcode");
						Log.i("test_ren", "---9999----" + message);
					}
				} catch (JSONException e) {
					message = "短信发送失败！";
					e.printStackTrace();
				}
			}
			Log.i("test_ren", "---777----" + message);
			return message;
		}

		/**
		 * This reads the shared message field rather than result; the two hold the same value
		 * because doInBackground returns message.
		 */
		protected void onPostExecute(String result) {
			if (message == null) {
				MyAlertMessage.showToast("短信发送失败！", mContext);
			} else if (message != null && "成功".equals(message)) {
				codeTips.setClickable(false);
				// The countdown restarts from 60 after every successful send, so repeated sends
				// each get a full wait.
				seconds = 60;
				setCodeTips();
				MyAlertMessage.showToast("发送成功！", mContext);
			} else {
				MyAlertMessage.showToast(message, mContext);
			}
			MyAlertMessage.dismissProgress();
		}
	}

	/**
	 * Registers the phone and password on the platform. On status "1" it records the user on the
	 * device and opens the login screen.
	 */
	class RegisterTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在发送，请稍候...", RegisterActivity.this.mContext);
		}

		protected Void doInBackground(String... params) {
			Object jsonObject = null;
			try {
				jsonObject = new CloudPlatformsUtils(mContext).getCloudMessage("itname=phoneregist", "phone=" + params[0], "pwd=" + params[1],
						"udid=" + AndroidUtils.getDeviceId(mContext), "deviceversion=1", "devicetype=android", "os=4.2", "isYueyu=0", "gps=24,34", "udidtype=2");
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			message = null;
			if (jsonObject == null) {
				message = "注册失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				JSONObject jsonRes = ((JSONObject) jsonObject);
				try {
					// msg is read first, so the server's text is shown even when registration
					// fails. The status test passes only when the value is the string "1".
					message = jsonRes.getString("msg");
					if (("1").equals(jsonRes.get("status"))) {
						// The new user is stored through the DAO and in shared preferences before
						// the login screen opens, so the login screen can find the saved account.
						CPUser cpuser = new CPUser();
						cpuser.setLoginname(phone);
						cpuser.setPwd(params[1]);
						CPUserDao.getInstance().saveCPUser(cpuser, mContext);
						saveSharedPreferences(cpuser);
						setUserType(cpuser.getPersonRole());
						goToLoginView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			if (message != null) {
				MyAlertMessage.showToast(message, mContext);
			}
			MyAlertMessage.dismissProgress();
		}
	}

	/**
	 * Sends the new password for the stored phone. On status "1" it replaces the server message
	 * with a local success text and updates the saved password if a user is stored.
	 */
	class ResetTask extends AsyncTask<String, Integer, Void> {

		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在发送，请稍候...", RegisterActivity.this.mContext);
		}

		protected Void doInBackground(String... params) {
			Object jsonObject = null;
			try {
				jsonObject = new CloudPlatformsUtils(mContext).getCloudMessage("itname=phoneresetpwd", "phone=" + params[0], "pwd=" + params[1]);
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			if (jsonObject == null) {
				message = "重置失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				JSONObject jsonRes = ((JSONObject) jsonObject);
				try {
					message = jsonRes.getString("msg");
					if (("1").equals(jsonRes.get("status"))) {
						message = "密码重置成功！";
						CPUser cpuser = CPUserDao.getInstance().getCPUser(mContext);
						if (null != cpuser) {
							cpuser.setPwd(params[1]);
							CPUserDao.getInstance().saveCPUser(cpuser, mContext);
						}
						goToLoginView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			if (message != null) {
				MyAlertMessage.showToast(message, mContext);
			}
			MyAlertMessage.dismissProgress();
		}
	}

	/**
	 * Writes the user fields to the private "data" preferences file; commit writes them
	 * synchronously before returning.
	 */
	private void saveSharedPreferences(CPUser cpuser) {
		SharedPreferences share = mContext.getSharedPreferences("data", MODE_PRIVATE);
		Editor edit = share.edit();
		edit.putString("user_name", cpuser.getLoginname());
		edit.putString("user_id", cpuser.getUserid());
		edit.putString("user_role", cpuser.getPersonRole());
		edit.putString("user_type", cpuser.getUsertype());
		edit.commit(); // 提交
	}

	/**
	 * Maps "0", "1" and "2" to the three role names; any other value, including null, leaves
	 * DPSApplication.mUserType unchanged.
	 */
	private void setUserType(String usertype) {
		if ("0".equals(usertype)) {
			DPSApplication.mUserType = "teacher";
		} else if ("1".equals(usertype)) {
			DPSApplication.mUserType = "student";
		} else if ("2".equals(usertype)) {
			DPSApplication.mUserType = "other";
		}
	}

	/**
	 * Intercepts navigations in a WebView and shows a centered progress bar in mPageLayout while
	 * each page loads.
	 */
	private class BrowserWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true for every URL stops the WebView from following any link itself; only
			// a URL containing "reg=true" triggers the success toast and the move to login.
			if (url.contains("reg=true")) {
				MyAlertMessage.showToast("注册成功", mContext);
				goToLoginView();
				finish();
			}
			return true;
		}

		public void onPageFinished(WebView view, String url) {
			mPageLayout.removeView(mStartupProgressBar);
		}

		/**
		 * A new bar is created for each page start and removed in onPageFinished, so each overlay
		 * lasts one load.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mStartupProgressBar = new ProgressBar(mContext);
			mStartupProgressBar.setBackgroundResource(R.drawable.progressbar);
			FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			mLayoutParams.gravity = Gravity.CENTER;
			mStartupProgressBar.setLayoutParams(mLayoutParams);
			mPageLayout.addView(mStartupProgressBar);
		}
	}

}

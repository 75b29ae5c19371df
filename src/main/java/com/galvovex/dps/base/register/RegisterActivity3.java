/*
 * Runs phone-number registration or password reset in one activity, with four stacked panels
 * (phone entry, SMS code, new password, agreement page). Only one panel is visible at a time. The
 * intent's "type" extra picks registration (0) or reset (any other value), and it is also sent to
 * the server as the SMS send type. Background tasks call the cloud service to send the code,
 * register or reset; on success they post to the Handler, which switches panels or ticks the
 * resend countdown, or they open the login screen. The SMS code returned by the server is stored
 * in a field and later compared with what the user types.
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
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册总概述
 * 
 */
public class RegisterActivity3 extends Activity implements OnClickListener {
	private Context mContext;
	private LinearLayout mTwoView, mOneView, mThreeView, mFourView, mMainView;
	private Button back, oneBtn, threeBtn, twoBtn;
	private EditText phoneNum, phoneCode, phonePwd;
	private TextView regTopInfo;
	/**
	 * Shared by the tasks: doInBackground sets it to the server's "msg" or to a failure text, and
	 * onPostExecute shows it as a toast if it is non-null.
	 */
	private String message = null;
	/**
	 * phone is captured when step one is submitted and reused for resends and the final request;
	 * code is filled only by a RegisterCodeTask whose response has status "1".
	 */
	private String phone, code;
	/**
	 * sendType is 0 for registration, anything else for reset; seconds is the resend countdown and
	 * is reset to 60 on each resend request.
	 */
	private Integer sendType = 0, seconds = 60;
	private WebView mWebView;
	private FrameLayout mPageLayout;
	private ProgressBar mStartupProgressBar;
	/**
	 * Recomputed on every edit of the phone field and checked when step one is submitted.
	 */
	private boolean isValidMobile = false;
	private CheckBox regCheckBox;
	private TextView userPhone;
	private TextView codeTips;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Phones get the phone layout locked to sensor portrait; pads use the other layout and
		// keep free rotation.
		if (!DPSApplication.isPad) {
			setContentView(R.layout.regiester_phone);
			this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setContentView(R.layout.regiester);
		}

		mContext = this;
		Intent intentData = getIntent();
		Bundle bundleData = intentData.getExtras();
		// 0为注册，其他为重置密码
		sendType = Integer.valueOf(bundleData.getInt("type", 0));
		mOneView = (LinearLayout) super.findViewById(R.id.register_one);
		mTwoView = (LinearLayout) super.findViewById(R.id.register_two);
		mThreeView = (LinearLayout) super.findViewById(R.id.register_three);
		mFourView = (LinearLayout) super.findViewById(R.id.register_four);
		// 注册协议
		TextView tx1 = (TextView) super.findViewById(R.id.reg_protocol);
		tx1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		codeTips = (TextView) super.findViewById(R.id.reg_code_tip);
		codeTips.setOnClickListener(this);
		// The resend tip stays unclickable until setCodeTips counts down to zero.
		codeTips.setClickable(false);
		back = (Button) super.findViewById(R.id.reg_back);
		oneBtn = (Button) super.findViewById(R.id.regBtn_one);
		twoBtn = (Button) super.findViewById(R.id.regBtn_two);
		threeBtn = (Button) super.findViewById(R.id.regBtn_three);

		// 注册协议需要
		mWebView = (WebView) super.findViewById(R.id.reg_webview);
		regCheckBox = (CheckBox) super.findViewById(R.id.reg_cb);
		regTopInfo = (TextView) super.findViewById(R.id.register_topinfo);
		LinearLayout protocal_layout = (LinearLayout) super
				.findViewById(R.id.reg_protocal_layout);
		// In reset mode the agreement row is hidden with INVISIBLE, so it keeps its space, and the
		// title changes.
		if (sendType.intValue() != 0) {
			regTopInfo.setText("重置密码");
			protocal_layout.setVisibility(View.INVISIBLE);
		}
		// This checkbox decides whether step one can be submitted in registration mode; in reset
		// mode the phone field's text watcher decides instead.
		regCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) { // 选中
					oneBtn.setEnabled(true);
					oneBtn.setBackgroundColor(getResources().getColor(
							R.color.disablestep));
				} else {
					oneBtn.setEnabled(false);
					oneBtn.setBackgroundColor(getResources().getColor(
							R.color.gray));
				}
			}
		});

		tx1.setOnClickListener(this);
		back.setOnClickListener(this);
		oneBtn.setOnClickListener(this);
		twoBtn.setOnClickListener(this);
		threeBtn.setOnClickListener(this);
		phoneNum = (EditText) mOneView.findViewById(R.id.username_phone);
		phoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String nums = s.toString().trim();
				if ((nums != null) && (isMobile(nums))) {
					// Only in reset mode does a valid number enable the step-one button; in both
					// modes it updates isValidMobile.
					if (sendType.intValue() != 0) {
						oneBtn.setBackgroundColor(getResources().getColor(
								R.color.step));
						oneBtn.setEnabled(true);
					}
					isValidMobile = true;
				} else {
					if (sendType.intValue() != 0) {
						oneBtn.setBackgroundColor(getResources().getColor(
								R.color.disablestep));
						oneBtn.setEnabled(false);
					}
					isValidMobile = false;
				}
			}
		});
		phoneCode = (EditText) mTwoView.findViewById(R.id.reg_code);
		phonePwd = (EditText) mThreeView.findViewById(R.id.reg_pwd);
		userPhone = (TextView) mTwoView.findViewById(R.id.user_phone);
		// Created on the main thread in onCreate, so messages posted from background tasks run on
		// the UI thread. what 0 shows the code panel, 1 shows the password panel, and 2 is a
		// countdown tick.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 验证码
					setCode();
					break;
				case 1:// 密码
					setPwd();
					break;
				case 2:
					setCodeTips();
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Accepts 11 characters starting with 1, followed by one character from the bracket class and
	 * nine digits. For example, "13812345678" matches, "12812345678" fails on the second digit,
	 * and a 10-digit number fails on length.
	 */
	public boolean isMobile(String nums) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); // 验证手机号
		m = p.matcher(nums);
		b = m.matches();
		return b;
	}

	/**
	 * On each call it shows the remaining seconds, decrements, and schedules itself again after
	 * 1000 ms via what 2. Starting from 60, it shows 60, 59 … 1; on the next call seconds is 0, so
	 * the resend prompt appears and the tip becomes clickable.
	 */
	private void setCodeTips() {
		if (seconds.intValue() < 1) {
			codeTips.setText("收不到验证码?");
			codeTips.setClickable(true);
		} else {
			codeTips.setText("短信时间大约需要" + seconds + "秒");
			codeTips.setClickable(false);
			seconds = Integer.valueOf(seconds.intValue() - 1);
			handler.sendEmptyMessageDelayed(2, 1000);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Finishing after starting LoginActivity takes this activity off the back stack.
	 */
	public void goToLoginView() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	public void setPwd() {
		// sendType is an Integer, so this unboxes it for the comparison.
		if (sendType == 0) {
			threeBtn.setText("完成注册");
		} else {
			threeBtn.setText("重置密码");
		}
		mOneView.setVisibility(View.INVISIBLE);
		mThreeView.setVisibility(View.VISIBLE);
		mTwoView.setVisibility(View.INVISIBLE);
		mFourView.setVisibility(View.INVISIBLE);
	}

	public void setCode() {
		mOneView.setVisibility(View.INVISIBLE);
		mThreeView.setVisibility(View.INVISIBLE);
		mFourView.setVisibility(View.INVISIBLE);
		mTwoView.setVisibility(View.VISIBLE);
		// The number is shown with a fixed +86 prefix; the countdown starts as soon as the code
		// panel appears.
		userPhone.setText("+86 " + phone);
		setCodeTips();
	}

	private void setBack() {
		mOneView.setVisibility(View.VISIBLE);
		mThreeView.setVisibility(View.INVISIBLE);
		mFourView.setVisibility(View.INVISIBLE);
		mTwoView.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Shows the agreement panel and loads the bundled asset page; the top title is hidden
		// while it is shown.
		if (id == R.id.reg_protocol) {// 查看协议
			regTopInfo.setVisibility(View.INVISIBLE);
			mOneView.setVisibility(View.INVISIBLE);
			mThreeView.setVisibility(View.INVISIBLE);
			mFourView.setVisibility(View.VISIBLE);
			mTwoView.setVisibility(View.INVISIBLE);
			String urlString="file:///android_asset/agreement.html";
			mWebView.loadUrl(urlString);
		} else if (id == R.id.reg_back) {// 返回到手机号
			setBack();
		} else if (id == R.id.reg_code_tip) {// 重新获取验证码
			codeTips.setClickable(false);
			// The countdown restarts only when the send succeeds, because the task's what 0
			// message calls setCode and that calls setCodeTips.
			seconds=60;
			RegisterCodeTask registerCodeTask = new RegisterCodeTask();
			registerCodeTask.execute(phone,sendType.toString());
		} else if (id == R.id.regBtn_one) {// 提交手机号，确定验证码
			if (isValidMobile) {
				RegisterCodeTask registerCodeTask = new RegisterCodeTask();
				// The number is read again at submit time, while validity comes from the watcher's
				// last result.
				phone = phoneNum.getText().toString();
				registerCodeTask.execute(phone,sendType.toString());
			} else {
				message = "手机号码不正确！";
				MyAlertMessage.showToast(message, mContext);
			}
		} else if (id == R.id.regBtn_two) {// 确定验证码，提交
			String code2 = phoneCode.getText().toString();
			// Compared with the code from the last successful send response.
			if (code.equals(code2)) {
				handler.sendEmptyMessage(1);
			} else {
				message = "验证码不正确，请输入正确的验证码！";
				MyAlertMessage.showToast(message, mContext);
			}
		} else if (id == R.id.regBtn_three) {// 注册
			String pwd = phonePwd.getText().toString();
			// Order matters: RegisterTask and ResetTask read params[0] as the phone and params[1]
			// as the password.
			String pam[] = new String[2];
			pam[0] = phone;
			pam[1] = pwd;
			if (sendType == 0) {
				RegisterTask mRegisterTask = new RegisterTask();
				mRegisterTask.execute(pam);
			} else {
				ResetTask mResettTask = new ResetTask();
				mResettTask.execute(pam);
			}
		}
	}

	class RegisterCodeTask extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在发送，请稍候...", mContext);
		}

		@Override
		protected String doInBackground(String... params) {
			Object o = null;
			try {
				CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
				o = utils.getCloudMessage("itname=phonevalidate",
						"phone=" + params[0], "sendtype=" + params[1], "udid="
								+ AndroidUtils.getDeviceId(mContext));
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			// Cleared first so that a parse error does not leave an earlier task's text to be
			// shown.
			message = null;
			if (o == null) {
				message = "短信发送失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				JSONObject json = (JSONObject) o;
				try {
					message = json.getString("msg");
					// JSONObject.get returns the stored type, so only a string "1" passes; a
					// numeric 1 would be an Integer and fail this check.
					if ("1".equals(json.get("status"))) {
						code = json.getString("code");
						handler.sendEmptyMessage(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return message;
		}

		@Override
		protected void onPostExecute(String result) {
			if (message != null) {
				MyAlertMessage.showToast(message, mContext);
			}
			// Runs on the UI thread after doInBackground, so the progress dialog from onPreExecute
			// is always dismissed.
			MyAlertMessage.dismissProgress();
		}
	}

	/**
	 * 注册
	 * 
	 * 
	 */
	class RegisterTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在发送，请稍候...", mContext);
		}

		@Override
		protected Void doInBackground(String... params) {
			Object o = null;
			try {
				CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
				// Besides phone and password, it sends the device id and a fixed set of device
				// fields.
				o = utils.getCloudMessage(
						"itname=phoneregist", "phone=" + params[0],
						"pwd=" + params[1], "udid="
								+ AndroidUtils.getDeviceId(mContext),
						"deviceversion=1", "devicetype=android", "os=4.2",
						"isYueyu=0", "gps=24,34", "udidtype=2");
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			message = null;
			if (o == null) {
				message = "注册失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				JSONObject json = (JSONObject) o;
				try {
					message = json.getString("msg");
					if ("1".equals(json.get("status"))) {
						// On success a new local user is built from the phone and password, saved
						// through the DAO and to preferences, and the app user type is set before
						// going to login.
						CPUser cpUser = new CPUser();
						cpUser.setLoginname(phone);
						cpUser.setPwd(params[1]);
						CPUserDao.getInstance().saveCPUser(cpUser,
								RegisterActivity3.this);
						saveSharedPreferences(cpUser);
						setUserType(cpUser.getPersonRole());
						goToLoginView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			if (message != null) {
				MyAlertMessage.showToast(message, mContext);
			}
			MyAlertMessage.dismissProgress();
		}
	}

	/**
	 * 重置
	 * 
	 * 
	 */
	class ResetTask extends AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			MyAlertMessage.showProgressBar("正在发送，请稍候...", mContext);
		}

		@Override
		protected Void doInBackground(String... params) {
			Object o = null;
			try {
				CloudPlatformsUtils utils = new CloudPlatformsUtils(mContext);
				o = utils.getCloudMessage("itname=phoneresetpwd",
						"phone=" + params[0], "pwd=" + params[1]);
			} catch (Exception e) {
				LogTag.e("SettingPopupMenu", "getPersonCert error");
				e.printStackTrace();
			}
			// Unlike the other tasks, message is not cleared here; it is overwritten on each path
			// except a parse error.
			if (o == null) {
				message = "重置失败！";
				MyAlertMessage.showToast(message, mContext);
			} else {
				JSONObject json = (JSONObject) o;
				try {
					message = json.getString("msg");
					if ("1".equals(json.get("status"))) {
						// On success the server's msg is replaced with a fixed success text.
						message = "密码重置成功！";
						// The stored password is updated only if a local user record exists; login
						// opens either way.
						CPUser cpUser = CPUserDao.getInstance().getCPUser(RegisterActivity3.this);
						if(cpUser != null){
							cpUser.setPwd(params[1]);
							CPUserDao.getInstance().saveCPUser(cpUser,
									RegisterActivity3.this);
						}
						
						goToLoginView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			if (message != null) {
				MyAlertMessage.showToast(message, mContext);
			}
			MyAlertMessage.dismissProgress();
		}
	}

	private class BrowserWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading any link itself; a URL containing
			// "reg=true" counts as successful registration.
			if (url.contains("reg=true")) {
				MyAlertMessage.showToast("注册成功", mContext);
				goToLoginView();
				RegisterActivity3.this.finish();
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Removes the spinner that onPageStarted added, so each page load adds one spinner and
			// removes it.
			mPageLayout.removeView(mStartupProgressBar);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new centered spinner is created for each page start and placed over the page in
			// mPageLayout.
			mStartupProgressBar = new ProgressBar(mContext);
			mStartupProgressBar
					.setBackgroundResource(R.drawable.progressbar);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			mStartupProgressBar.setLayoutParams(params);
			mPageLayout.addView(mStartupProgressBar);
		}
	}
	
	private void saveSharedPreferences(CPUser cpUser){
		// Writes to the private "data" preferences file; commit writes synchronously and returns
		// only after the write.
		SharedPreferences preference = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString("user_name", cpUser.getLoginname());
		editor.putString("user_id", cpUser.getUserid());
		editor.putString("user_role", cpUser.getPersonRole());
		editor.putString("user_type", cpUser.getUsertype());
		editor.commit();
	}
	
	private void setUserType(String type){
		// Maps "0", "1" and "2" to teacher, student and other; any other value, including null,
		// leaves DPSApplication.mUserType unchanged.
		if("0".equals(type)){
			DPSApplication.mUserType="teacher";
		}else if("1".equals(type)){
			DPSApplication.mUserType="student";
		}else if("2".equals(type)){
			DPSApplication.mUserType="other";
		}
	}
}

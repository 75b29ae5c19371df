/*
 * Lets the user verify a new mobile number with an SMS code and then submit it. Tapping the send
 * link checks the number's format and posts it with the device id. When the reply's status is "1",
 * the returned code is stored and a 60-second countdown starts, driven by handler messages.
 * Tapping submit compares the typed code with that stored code. Only on a match does it post the
 * number captured at send time, together with the stored account's login name and user id. Server
 * messages and network errors are shown as toasts.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneActivity extends Activity implements View.OnClickListener{
	
	private EditText mPhoneView;
	public static void startActivity(Context context){
		context.startActivity(new Intent(context, PhoneActivity.class));
	}
	private EditText mCodeView;
	private TextView mSendView;
	private TextView mSubmitView;
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_phone_activity);
		initTitle();
		StatusBarUtil.setColor(PhoneActivity.this,getResources().getColor(R.color.my_title_bg),1);
		// Only message code 2 is handled, and each one advances the countdown by one tick. The
		// handler must exist before setCodeTips first runs after a successful send.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					setCodeTips();
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}
	
	private Handler handler;
	/**
	 * Seconds left in the countdown; reset to 60 on each successful send before the first tick.
	 */
	private Integer seconds = 60;
	/**
	 * 获取验证码提示的递归函数
	 */
	private void setCodeTips(){
		// Trace from 60: the link shows (60), (59) … (1), one second apart. Seconds then reaches
		// 0, and the next message restores the plain text and makes the link clickable again,
		// about 60 seconds after sending. The link stays unclickable while counting, so only one
		// delayed-message chain runs at a time.
		if(seconds<1)
		{
			mSendView.setText(getResources().getString(R.string.code_tips));
			mSendView.setClickable(true);
		}
		else
		{
			mSendView.setText("("+seconds+")"+getResources().getString(R.string.code_tips));
			mSendView.setClickable(false);
			seconds--;
			handler.sendEmptyMessageDelayed(2, 1000);
		}
	}
	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeSoftKey();
				finish();
			}
		});
		((TextView)findViewById(R.id.my_title)).setText("手机验证");
		mPhoneView = (EditText) findViewById(R.id.my_phone_no);
		mCodeView = (EditText) findViewById(R.id.tel_code);
		mSendView = (TextView) findViewById(R.id.my_phone_code);
		mSendView.setOnClickListener(this);
		mSubmitView= (TextView) findViewById(R.id.tel_submit);
		mSubmitView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * msgCode stays null until a send succeeds; phone is the number read from the field when the
	 * code was requested.
	 */
	private String msgCode;
	private String phone;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tel_submit) {
			code = mCodeView.getText().toString();
			// Rejects empty input. Because code.equals(null) is false, it also rejects any input
			// typed before a code has arrived.
			if("".equals(code)||!code.equals(msgCode)){
				Toast.makeText(this, "验证码错误！", Toast.LENGTH_SHORT).show();
			}else{
				// Submits the number the code was sent to, not whatever the phone field holds now.
				submitPhone(phone);
			}
		} else if (id == R.id.my_phone_code) {
			phone = mPhoneView.getText().toString();
			if(isMobile(phone)){
				sendMsg(phone);
			}else{
				Toast.makeText(this, "请输入正确的手机号！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Requires exactly 11 characters: a leading 1, a second character from the bracket class, then
	 * nine digits. For example, 13812345678 passes, 12812345678 fails at the second position, and
	 * 1381234567 fails on length.
	 */
	public boolean isMobile(String mobiles) {
		String REGEX_MOBILE = "^[1][3,4,5,6,7,8,9][0-9]{9}$";
		Pattern p = Pattern.compile(REGEX_MOBILE); 
		Matcher m = p.matcher(mobiles); 
		return m.matches(); 
	}
	private void sendMsg(String phone){
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://app.example/userCenter/SingleVersion","itname=phonevalidate","sendtype=0","phone="+phone,"udid="+AndroidUtils.getDeviceId(PhoneActivity.this));
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			@Override
			public void onSuccess(String msg) {
				try {
					JSONObject json = new JSONObject(msg);
					// Only a status of "1" stores the code and starts the countdown. Any other
					// status just toasts the server's msg, and malformed JSON only prints a stack
					// trace.
					if("1".equals(json.getString("status"))){
						
						//保存服务器返回的验证码，并开始倒计时。
						msgCode = json.getString("code");
						mSendView.setClickable(false);
						seconds = 60;
						setCodeTips();
					}
					Toast.makeText(PhoneActivity.this, json.getString("msg"),Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String msg) {
				Toast.makeText(PhoneActivity.this, "网络错误！",Toast.LENGTH_SHORT).show();
			}
		});
	
	}
	
	private void submitPhone(String newPhone){
		
		// Login name and user id come from the locally stored activation record, not from the
		// screen.
		ActivateInfos account=ActivateInfosDao.getInstance(). getMyActivateInfos(this);
		NetworkTask task=new HttpClientNetworkTask(NetworkTask.POST);
		//获取提交手机号数据
		task.execute("http://app.example/userCenter/IT",
						"itname=changetelphone",
						"loginname="+account.getLoginName(),
						"telphone="+newPhone,
						"userId="+account.getUserid());
		
		task.setResponceLintener(new NetworkTask.ResponceLintener() {
			
			@Override
			public void onSuccess(String msg) {
				
				UserListBean message = JsonTool.toBean(msg, UserListBean.class);
				//  显示服务器返回的信息；没有信息时提示修改失败
				if (message !=null && !"".equals(message.msg))
				{
					Toast.makeText(PhoneActivity.this, 
						message.msg, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(PhoneActivity.this, 
							         "修改失败！", Toast.LENGTH_SHORT).show();
				}
				
				// Both callbacks re-enable the submit button, whatever the server answered.
				mSubmitView.setEnabled(true);
				
				
				
			}
			
			@Override
			public void onError(String msg) {
				
				mSubmitView.setEnabled(true);
				Toast.makeText(PhoneActivity.this, "网络错误！",Toast.LENGTH_SHORT).show();
			}
		});
		
		
		
		
	}

	/*
	 * 关闭软键盘
	 */
	private void closeSoftKey() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard only when an input method is active and a focused view with a window
		// token exists, so leaving with nothing focused does nothing.
		if (inputMethodManager.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}

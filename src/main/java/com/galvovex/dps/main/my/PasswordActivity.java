/*
 * Lets the user change the password. It reads the old password and the new one typed twice,
 * refuses when the two new entries differ, and otherwise posts them with the stored user id. The
 * submit button is disabled during the request and re-enabled on any reply, and the server's
 * message is shown as the result.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask.ResponceLintener;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.bean.UserListBean;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

/**
 * 修改密码
 */
public class PasswordActivity extends Activity implements OnClickListener{
	
	/**
	 * Old password, new password and its confirmation, bound in initTitle.
	 */
	private EditText mOldView, mNewView, mSecondView;
	private TextView mSubmitView;

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, PasswordActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_reset_activity);
		initTitle();
		StatusBarUtil.setColor(this,getResources().getColor(R.color.my_title_bg), 1);
	}

	/**
	 * Besides the title bar, binds the three input fields and the submit button; onCreate must
	 * call it before any click can reach onClick.
	 */
	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard, if it is showing, before the screen closes.
				closeSoftKey();
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.my_title);
		title.setText("修改密码");
		
		mOldView = (EditText) findViewById(R.id.my_reset_old);
		mNewView = (EditText) findViewById(R.id.my_reset_new);
		mSecondView = (EditText) findViewById(R.id.my_reset_second);
		mSubmitView = (TextView) findViewById(R.id.my_pwd_reset);
		mSubmitView.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.my_pwd_reset:
			Log.i("fff", "add add cart cart");
			String oldPwd = mOldView.getText().toString();
			String newPwd = mNewView.getText().toString();
			String secondPwd = mSecondView.getText().toString();
			// Only the two new entries are compared; empty fields are not checked here and are
			// sent as they are.
			if (!newPwd.equals(secondPwd)) {
				Toast.makeText(this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stays disabled until a reply arrives, so a second request cannot start in the
			// meantime.
			mSubmitView.setEnabled(false);
			loadData(oldPwd, newPwd);
			break;

		}
	}

	private void loadData(String oldPwd, String newPwd) {
		// The user id comes from the locally stored activation record.
		ActivateInfos activateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(this);
		NetworkTask task = new HttpClientNetworkTask(NetworkTask.POST);
		task.execute("http://reader.example/clientInterface/tbUserInfoClientController/updateUserPassWord.do",
				"userid=" + activateInfos.getUserid(),
				"newPassWord=" + newPwd,
				"oldPassWord=" + oldPwd);
		task.setResponceLintener(new ResponceLintener() {
			@Override
			public void onSuccess(String result) {
				UserListBean userListBean = JsonTool.toBean(result,
						UserListBean.class);
				// The server's msg is shown whatever it says; the fixed failure text appears only
				// when the reply does not parse to a bean or msg is empty.
				if(userListBean != null && !"".equals(userListBean.msg)){
					Toast.makeText(PasswordActivity.this, userListBean.msg, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(PasswordActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
				}
				mSubmitView.setEnabled(true);
			}

			@Override
			public void onError(String msg) {
				mSubmitView.setEnabled(true);
				Toast.makeText(PasswordActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void closeSoftKey(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 

		// Hides the keyboard only when the input method is active and a focused view with a window
		// token exists.
		if(imm.isActive()&&null!=getCurrentFocus()){ 

		if(null!=getCurrentFocus().getWindowToken()){ 
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		} 

		} 
	}
}

/*
 * Shows the user name and user ID stored in the private "data" preferences, in one padded text
 * view.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 个人信息：当前登录用户的用户名与用户类型
 */
public class UserInfoActivity extends Activity {

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, UserInfoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
		TextView text = new TextView(this);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		text.setPadding(pad, pad, pad, pad);
		// Missing keys read as empty strings, so when nothing is stored the labels appear with
		// blank values.
		text.setText("用户名：" + sp.getString("user_name", "") + "\n用户ID：" + sp.getString("user_id", ""));
		setContentView(text);
	}
}

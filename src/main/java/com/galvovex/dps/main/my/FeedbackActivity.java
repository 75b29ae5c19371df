/*
 * Collects free-text feedback and sends it to the server from a background task, with a send
 * button in the title bar. The isSend flag is set before the task starts and cleared in
 * onPostExecute, so only one submission runs at a time. A reply with status "1" closes the screen;
 * any other reply shows the server's message.
 */
package com.galvovex.dps.main.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.http.HttpUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.gradationscroll.StatusBarUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity implements OnClickListener {

	private EditText mFeedbackText;
	/**
	 * True while a SubmitAsyncTask is running; onClick checks it to stop a second send.
	 */
	boolean isSend = false;
	private TextView optView;

	/**
	 * 跳转到 FeedbackActivity
	 */
	public static void startActivity(Context fragment) {
		Intent intent = new Intent(fragment, FeedbackActivity.class);
		fragment.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.my_feedback_activity);

		// 初始化标题
		initTitle();

		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.my_title_bg),
				1);
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		findViewById(R.id.return_icon).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						FeedbackActivity.this.finish();
					}
				});

		TextView titleView = ((TextView) findViewById(R.id.my_title));
		titleView.setText("意见反馈");

		optView = (TextView) findViewById(R.id.my_opt);
		optView.setText("发送");
		optView.setVisibility(View.VISIBLE);
		optView.setOnClickListener(this);
		mFeedbackText = (EditText) findViewById(R.id.my_feedback_tv);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.my_opt) {

			// The network is checked first, so an empty text with no network shows only the
			// network toast.
			if (!HttpUtils.checkWiFiActive(this)) {
				Toast.makeText(this, "请检查网络设置!", Toast.LENGTH_SHORT).show();
				return;
			} else if (mFeedbackText.getText().length() == 0
					|| mFeedbackText.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "请输入反馈意见!", Toast.LENGTH_SHORT).show();
				return;
			}

			// Stops a second tap from starting another upload while one is still running.
			if (isSend) {
				Toast.makeText(this, "数据正在发送中...", Toast.LENGTH_SHORT).show();
				return;
			}

			isSend = true;
			new SubmitAsyncTask(this).execute();
		}
	}

	/**
	 * Sends the feedback text and wraps the non-null JSON reply in a map under the key "ret"; a
	 * null reply becomes a null result.
	 */
	public class SubmitAsyncTask extends AsyncTask<String, Void, HashMap<String, JSONObject>> {

		private CloudPlatformsUtils cloudPlatformsUtils = null;

		public SubmitAsyncTask(Context context) {
			if (cloudPlatformsUtils == null) {
				cloudPlatformsUtils = new CloudPlatformsUtils(context);
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected HashMap<String, JSONObject> doInBackground(String... params) {
			// Reads the text at send time, after onClick has checked that it is not blank.
			String str = mFeedbackText.getText().toString();

			JSONObject object = cloudPlatformsUtils.sendFeedbackMsg(str);
			if (object != null) {
				HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
				map.put("ret", object);
				return map;
			}
			return null;
		}

		@Override
		protected void onPostExecute(HashMap<String, JSONObject> result) {

			// Cleared before parsing, so the user can send again after either success or failure.
			isSend = false;
			if (result != null) {
				JSONObject object;
				try {
					object = result.get("ret");
					// Both status and msg must be present; if either is missing, getString throws
					// and no toast is shown.
					String status = object.getString("status");
					String msg = object.getString("msg");
					LogTag.i("status: " + status);
					LogTag.i("msg: " + msg);
					// Only status "1" is treated as success; then the activity closes.
					if (status.equals("1")) {
						Toast.makeText(FeedbackActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
						FeedbackActivity.this.finish();
					} else {
						Toast.makeText(FeedbackActivity.this, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null result means sendFeedbackMsg returned no reply.
				Toast.makeText(FeedbackActivity.this, "提交失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

}

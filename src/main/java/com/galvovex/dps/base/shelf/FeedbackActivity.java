/*
 * Collects a line of feedback from the user and submits it to the cloud platform without blocking
 * the UI thread. onCreate picks a pad or phone layout from DPSApplication.isPad, keeps the
 * keyboard hidden, and wires the return and submit controls to one shared click listener. Submit
 * refuses blank text, then runs SubmitAsyncTask, which sends the field's text through
 * CloudPlatformsUtils.sendFeedbackMsg and wraps the JSON reply under the key "ret". Back on the
 * main thread, that reply's "status" decides between closing the screen and showing the server's
 * "msg".
 */
package com.galvovex.dps.base.shelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cloudplatforms.utils.CloudPlatformsUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.MyAlertMessage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity
{	
	private Button mBtnSubmit;
	private ImageView mBtnReturn;
	private EditText mFeedbackText;
	
	private SharedPreferences mSp;
	
	// context
	private Context mContext;
		
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		// context
		mContext = this;
		
		if(DPSApplication.isPad)
		{
			setContentView(R.layout.feedback_layout); 
		}
		else
		{
			setContentView(R.layout.feedback_phone_layout);
		}
		
		mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);	
		
		// Keeps the keyboard closed when the screen opens, so it appears only once the user taps
		// the feedback field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
		initViews();
	}
	
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	private void initViews() 
	{
		mBtnReturn = (ImageView) findViewById(R.id.btn_return);
		mFeedbackText = (EditText) findViewById(R.id.feedback_text);
		mBtnSubmit = (Button) findViewById(R.id.submit_btn);
			
		mBtnReturn.setOnClickListener(mViewClickListener);
		mBtnSubmit.setOnClickListener(mViewClickListener);
	}
	
	/**
	 * 退出
	 */
	private void exit()
	{
		finish();
	}
	
	/**
	 * One listener serves both controls and branches on the clicked view's id.
	 */
	OnClickListener mViewClickListener = new OnClickListener() 
	{	
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			
			if (id == R.id.submit_btn) 
			{
				// The length test catches an empty field; the trim test also rejects
				// whitespace-only input such as "   ", which has length 3 but trims to "". Either
				// case shows a toast and returns before any task starts.
				if (mFeedbackText.getText().length() == 0 || mFeedbackText.getText().toString().trim().isEmpty())
				{
					MyAlertMessage.showToast("请输入反馈意见!", mContext);
					
					return;
				}
					
				// A fresh task is built on every click because an AsyncTask instance can be
				// executed only once.
				new SubmitAsyncTask(mContext).execute();
			}
			else if(id == R.id.btn_return)
			{
				exit();
			}
		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();	
	}

	@Override
	protected void onPause()
	{	
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key goes through exit(), so it closes the screen the same way the return button
		// does.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			exit();
		} 
		return false;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		exit();		
	}

	/**
	 * Sends the feedback on a worker thread and reports the result on the UI thread; the String
	 * varargs are not read, since the text comes straight from the field.
	 */
	public class SubmitAsyncTask extends AsyncTask<String, Void, HashMap<String, JSONObject>>
	{
		private CloudPlatformsUtils cloudPlatformsUtils = null;
		
		public SubmitAsyncTask(	Context context)
		{			
			if(cloudPlatformsUtils == null)
			{
				cloudPlatformsUtils = new CloudPlatformsUtils(context);	
			}				
		}
		
		@Override
		protected void onPreExecute() 
		{
			
		}
    		
		@Override
		protected HashMap<String, JSONObject> doInBackground(String... params) 
		{			
			// The text is read when the task runs rather than passed in from the click.
			String text = mFeedbackText.getText().toString();
			
			JSONObject json = cloudPlatformsUtils.sendFeedbackMsg(text);
			
			HashMap<String, JSONObject> map = new HashMap<String, JSONObject>();
			
			LogTag.i("ret: " + json.toString());
			
			map.put("ret", json);
					
			return map;
		}

		@Override
		protected void onPostExecute(HashMap<String, JSONObject> result) 
		{
			if(result != null)
			{	
				try
				{
					JSONObject json = result.get("ret");
					// getString throws JSONException when "status" or "msg" is absent; the catch
					// below only prints the trace, so the screen stays open with no toast.
					String status = json.getString("status");
					String msg = json.getString("msg");
					
					LogTag.i("status: " + status);
					LogTag.i("msg: " + msg);
					
					// Status is compared as the string "1"; only that value counts as success and
					// finishes the activity, while any other value shows the server's message and
					// keeps the text for another try.
					if(status.equals("1"))
					{
						MyAlertMessage.showToast("提交成功", mContext);
						
						finish();
					}
					else
					{
						MyAlertMessage.showToast(msg, mContext);
					}
				}
				catch(JSONException e)
				{					
					e.printStackTrace();				
				}
			}
		}

		/**
		 * Drops the helper reference and calls cancel(true), which asks for the worker thread to
		 * be interrupted and skips onPostExecute.
		 */
		private void destroy()
		{
			if(cloudPlatformsUtils != null)
			{
				cloudPlatformsUtils = null;
			}
			
			cancel(true);
		}
	}
	
	// 外部启动
	public static void startActivity(Context context)
	{
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}

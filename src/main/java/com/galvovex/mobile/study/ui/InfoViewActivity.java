/*
 * Displays one exam information item's web page in a WebView, using the URL passed in the "URL"
 * extra. Before loading, onCreate fetches the device number the server holds for the current user
 * and compares it with the local one. On a mismatch it shows a message and sends the user to
 * LoginActivity with the LOGOFF extra. The text view stays visible until the page finishes
 * loading; then it is hidden and the WebView shown.
 */
package com.galvovex.mobile.study.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.data.net.util.Caller;
import com.galvovex.mobile.study.util.Constants;
import com.galvovex.mobile.study.util.IOUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/** 
 * 考试资讯内容详细页
 */
public class InfoViewActivity extends Activity{
	
	private WebView htmlWebView;
	private TextView emptyView;
	private Button backHomeButton;
	/**
	 * Must match the extra key InfoListActivity uses when starting this activity.
	 */
	private static final String URL = "URL";
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_view_activity);
		htmlWebView = (WebView)findViewById(R.id.info_view);
		emptyView = (TextView)findViewById(R.id.empty_view);
		backHomeButton = (Button)findViewById(R.id.btn_back);
		backHomeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// CLEAR_TOP brings back an existing InfoListActivity and removes the activities
				// above it, including this one.
				Intent homeIntent = new Intent(getApplicationContext(), InfoListActivity.class);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				InfoViewActivity.this.startActivity(homeIntent);
			}
		});
		//获取服务器设备号
		String urlDeviceNum = Constants.IP_ADDRESS+Constants.urlMap.get("get_device_num")+Constants.user.getUserId();
		Log.d("mobile study", "getServerDeviceNum URL："+urlDeviceNum);
		try {
			String serverDeviceNum = IOUtils.getString(Caller.doGet(urlDeviceNum), "utf-8");
			// The trimmed reply is compared case-insensitively; a null reply skips the check.
			if(serverDeviceNum!=null && !serverDeviceNum.trim().equalsIgnoreCase(Constants.deviceNum)){
				Toast.makeText(getApplicationContext(), getString(R.string.login_other), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(InfoViewActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("LOGOFF", "true");
				InfoViewActivity.this.startActivity(intent);
			}
		} catch (WSError e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Runs even after a mismatch has started LoginActivity.
		initView();
		
	}
	
	private void initView(){
		Intent intent = getIntent();
		// Requires the launching intent to carry extras.
		String url = intent.getExtras().getString(URL);
		Log.d("mobile study", "显示考试资讯内容，url:"+url);
		htmlWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hides the text view and shows the WebView once loading ends.
				emptyView.setVisibility(View.GONE);
				htmlWebView.setVisibility(View.VISIBLE);
			}
		});
		htmlWebView.loadUrl(url);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}

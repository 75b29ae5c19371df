/*
 * Shows the current user's system messages in a WebView. onCreate picks a pad or phone layout, and
 * initViews binds the return button and configures the WebView, which then loads a page whose URL
 * carries DPSApplication.passport. A custom WebViewClient keeps link navigation inside the view
 * and brackets every page load with a progress dialog, disabling the WebView until the page
 * finishes. Both the return button and the back key finish the activity.
 */
package com.galvovex.dps.base.shelf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

public class SysMsgActivity extends Activity
{	
	private WebView mMsgWebView;
	private ImageView mBtnReturn;
	
	private ProgressDialog progressDialog;
	
	// context
	private Context mContext;

	private SharedPreferences mSp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		mContext = this;
		
		if(DPSApplication.isPad)
		{
			setContentView(R.layout.sysmsg_layout); 
		}
		else
		{
			setContentView(R.layout.sysmsg_phone_layout);
		}
		
		initViews();
	}
	
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	private void initViews() 
	{
		mBtnReturn = (ImageView) findViewById(R.id.btn_return);
		mMsgWebView = (WebView) findViewById(R.id.msg_webview);
			
		mBtnReturn.setOnClickListener(mViewClickListener);
		
		setWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView() 
	{
		// Zoom and JavaScript are turned on, and LOAD_NO_CACHE makes every load fetch the messages
		// from the network instead of a cached copy.
		mMsgWebView.getSettings().setSupportZoom(true);
		mMsgWebView.getSettings().setBuiltInZoomControls(true);
		mMsgWebView.getSettings().setJavaScriptEnabled(true);
		mMsgWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		mMsgWebView.setWebChromeClient(new WebChromeClient());
		mMsgWebView.setWebViewClient(new WebViewClient() 
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) 
			{
				// Loading the URL here and returning true keeps tapped links inside this WebView
				// rather than passing them to another app.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{				
				// The view stays disabled while a page loads; onPageFinished turns it back on and
				// dismisses the dialog that onPageStarted showed.
				mMsgWebView.setEnabled(false);
				
				super.onPageStarted(view, url, favicon);
				
				showProgressBar();
			}

			@Override
			public void onPageFinished(WebView view, String url) 
			{
				mMsgWebView.setEnabled(true);
				
				dismissProgressBar();
			}
		});
		
		// The passport is appended to the query string exactly as it stands, without encoding.
		String url = "http://portal.example/userCenter/account/system-message.action?passport="
				+ DPSApplication.passport;
		
		LogTag.i("url: " + url);
		
		mMsgWebView.loadUrl(url);	
	}
	
	OnClickListener mViewClickListener = new OnClickListener() 
	{	
		@Override
		public void onClick(View v) 
		{
			int id = v.getId();
			if(id == R.id.btn_return)
			{
				exit();
			}	
		}
	};

	/**
	 * A dialog that is already showing is reused and only its message is reset, so redirects that
	 * fire onPageStarted again do not stack dialogs; otherwise a new indeterminate, cancelable
	 * dialog is created.
	 */
	public void showProgressBar()
	{
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.setMessage("加载中");
		}
		else
		{
			progressDialog = ProgressDialog.show(mContext, "", "加载中", true);
			progressDialog.setCancelable(true);
		}
	}
	
	public void dismissProgressBar()
	{
		// Does nothing when no dialog was created or it was already closed, for example when the
		// user cancelled it.
		if (progressDialog != null && progressDialog.isShowing()) 
		{
			progressDialog.cancel();
		}
	}
	
	/**
	 * 退出
	 */
	private void exit()
	{
		finish();
	}
	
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
		// The back key closes the screen instead of stepping back through the WebView's page
		// history.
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
}

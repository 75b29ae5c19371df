/*
 * Startup guide screen that fills the window with a GuideImageView, asks a server for the
 * start-picture URLs, and then either shows them in the pager or moves straight to LoginActivity.
 * The result arrives through a listener. Only an answer with status "1" and a non-empty image list
 * is used; any other answer, or a network error, leads to login instead.
 */
package com.galvovex.dps.base.guide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.db.cf.entity.SplashBean;
import com.galvovex.dps.db.cloudplatforms.utils.HttpClientNetworkTask;
import com.galvovex.dps.db.cloudplatforms.utils.NetworkTask;
import com.galvovex.dps.utils.IntentUtil;
import com.galvovex.dps.utils.JsonTool;
import com.galvovex.dps.utils.LogTag;

import java.util.ArrayList;

public class GuideActivity extends Activity {

	private FrameLayout mContentLayout;
	private GuideImageView mGuideView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContentLayout = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(mContentLayout, rl);
		
		mGuideView = new GuideImageView(this);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mContentLayout.addView(mGuideView, fl);
		
		loadData();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Children are released and the field is nulled, so a reply that arrives later stops at
		// the guard in onSuccess.
		if (mGuideView != null) {
			mGuideView.removeAllViews();
			mGuideView.destroyDrawingCache();
			mGuideView = null;
		}
	}
	
	private void loadData() {
		NetworkTask mNetworkTask = new HttpClientNetworkTask(NetworkTask.GET);
		mNetworkTask.execute(new String[]{"http://app.example/clientInterface/tbMobileParameterController/getMobileStartPic.do"});
		mNetworkTask.setResponceLintener(new NetworkTask.ResponceLintener() {

			@Override
			public void onSuccess(String result) {
				// Skips results that arrive after onDestroy has nulled the view.
				if (mGuideView == null) return;
				Log.i("", "onComplete: result: "+result);
				SplashBean mSplashBean = JsonTool.toBean(result, SplashBean.class);
				if(mSplashBean != null 
						&& "1".equals(mSplashBean.status)
						&& mSplashBean.mobileAdPicIcon != null
						&&mSplashBean.mobileAdPicIcon.size() > 0){
					// The cast succeeds only if the parsed list is an ArrayList; the pager copies
					// the URLs and builds its pages and dots from them.
					mGuideView.setData((ArrayList<String>) mSplashBean.mobileAdPicIcon);
				}else{
					// Login opens without any guide pages when the reply is missing, has another
					// status or lists no images.
					IntentUtil.startActivity(GuideActivity.this, LoginActivity.class);
				}
			}

			@Override
			public void onError(String error) {
				LogTag.i(error);
				IntentUtil.startActivity(GuideActivity.this, LoginActivity.class);
			}
		});
	}
}

/*
 * Shows the bundled guide gallery full screen, with a close button in the top-right corner that
 * finishes the activity. The orientation at creation picks the image set, and
 * onConfigurationChanged reloads the matching set when the orientation changes.
 */
package com.galvovex.dps.base.guide;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;

public class GuideViewActivity extends Activity {

	private Button mCloseButton;
	private FrameLayout mContentLayout;
	private GuideView mGuideView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContentLayout = new FrameLayout(getApplicationContext());
		FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(mContentLayout, rl);
		
		boolean isLandscape = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
		// Built with the application context, which GuideViewAdapter also uses to create its
		// ImageViews.
		mGuideView = new GuideView(getApplicationContext(), isLandscape);
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mContentLayout.addView(mGuideView, fl);
		
		mCloseButton = new Button(this);
		mCloseButton.setBackgroundResource(R.drawable.icon_close);
		// Gravity.RIGHT with zero margins pins the button to the top-right corner, and adding it
		// last draws it above the gallery.
		FrameLayout.LayoutParams fl2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		fl2.topMargin = 0;
		fl2.rightMargin = 0;
		mCloseButton.setLayoutParams(fl2);
		mCloseButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				GuideViewActivity.this.finish();
			}
			
		});
		mContentLayout.addView(mCloseButton);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mGuideView.reloadResources(true);
        }
        else     
        {
        	mGuideView.reloadResources(false);
        }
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
		
		if (mGuideView != null) {
			// Children are removed before destroy() nulls the gallery, adapter and list, and then
			// the field is nulled too.
			mGuideView.removeAllViews();
			mGuideView.destroyDrawingCache();
			mGuideView.destroy();
			mGuideView = null;
		}
	}
}

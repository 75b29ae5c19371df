/*
 * Shows a placeholder for a quiz plugin: a fixed drawable stretched over the whole view that opens
 * QuizActivity for this quiz when tapped. initialize stores the entity, builds its animation pair
 * and sizes the view from the bound box, so it must run before a tap, playAnimation or onRender.
 * onRender registers the view with QuizManager15. destroy and releaseResources tear down mWebView
 * only when it is set.
 */
package com.galvovex.dps.view.plugins.quiz;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.quiz.QUIZ;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.html5.HTML5WebView;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

public class QuizView15 extends PluginFrameLayout implements PluginView<QUIZ> {

	private ImageView mImageView = null;
	public HTML5WebView mWebView;
	private FrameLayout mWebViewLayout;
	private QUIZ mEntity;
	private AnimationPair mAnimationPair;
	private Context mContext;
	private ProgressDialog mProgressIndicator;
	private final static String TAG = "QuizView";
    private Bitmap mBitmap = null;
	public QuizView15(Context context) {
		super(context);
		mContext = context;
		mProgressIndicator = new ProgressDialog(mContext);
		mProgressIndicator.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	public void initialize(QUIZ entity) {
		
		// MATCH_PARENT in both directions makes the image cover the bound box once setLayout has
		// sized this view; FIT_XY stretches it without keeping its aspect ratio.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.LEFT);
		mImageView = new ImageView(mContext);
		// The bitmap is decoded again on every initialize call and kept in mBitmap.
		mBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.test_plugin);
		mImageView.setImageBitmap(mBitmap);
		mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		mImageView.setLayoutParams(layoutParams);
		this.addView(mImageView);
		mImageView.setOnClickListener(mVClickListener);
		mEntity = entity;
		mAnimationPair = AnimationUtil.getAnimationPair(
				mEntity.getPluginAnimations(), mEntity.getPageWidth(),
				mEntity.getPageHeight());
		setLayout(mEntity.getBoundBox());
	}
	
	/**
	 * Passes the quiz folder path, plugin id and page index under the keys Index_Loc, plugin_id
	 * and page_index, so QuizActivity must read these same keys. mEntity is read at tap time, so
	 * initialize must have run first.
	 */
	View.OnClickListener mVClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = null;
			Bundle bundle = null;
			intent = new Intent(mContext,QuizActivity.class);
			bundle = new Bundle();
			bundle.putString("Index_Loc",mEntity.getIndex_Loc());
			bundle.putInt("plugin_id", mEntity.getId());
			bundle.putInt("page_index",mEntity.getPageIndex());
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	};


	@Override
	public void onRender() {
		QuizManager15.getQuizManagerInstance().setCurrentQuizView(this);
	}

	@Override
	public void destroy() {
		// Clears any running animation, then removes and destroys the web view if one is set; the
		// null check lets destroy and releaseResources both run in either order.
		getView().clearAnimation();
		if (mWebView != null) {
			this.removeView(mWebViewLayout);
			mWebView.destroy();
			mWebView = null;
		}
	}

	@Override
	public void releaseResources() {
		if (mWebView != null) {
			this.removeView(mWebViewLayout);
			mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Same placement as QuizView: the bound-box size with left and top margins, anchored left.
	 */
	private void setLayout(Box box) {
		LayoutParams layoutParams = new LayoutParams(box.getWidth(),
				box.getHeight(), Gravity.LEFT);
		layoutParams.leftMargin = box.getLeftMargin();
		layoutParams.topMargin = box.getTopMargin();
		setLayoutParams(layoutParams);
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}


}

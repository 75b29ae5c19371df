/*
 * Hosts a full-screen VideoPlayer with a BarController for a video URL passed in the intent,
 * restoring position and play state from extras. onStart seeks to the stored position and resumes
 * playback if it was playing, and onPause records the current position and pauses. Leaving by back
 * or by the bar's zoom button returns result code 3 with progress and play state, so the caller
 * can continue from there.
 */
package com.galvovex.dps.view.plugins.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

public class VideoActivity extends Activity {
	private static final String TAG="PlayVideoActivity";
	private GestureDetector gestureScanner;
	private VideoPlayer player;
	private boolean isLoop;//是否循环播放
	private boolean isPlaying;//是否正在播放
	private int mPosition;
	private String mURL;
	private boolean isShowController;
	private BarController controller;
	Intent intent;
	private int mPluginId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which comes later in this method.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		intent=getIntent();
		mURL=intent.getStringExtra("video_url");
		isLoop=intent.getBooleanExtra("is_loop", false);
		isShowController=intent.getBooleanExtra("is_show_controler", true);
		isPlaying=intent.getBooleanExtra("is_playing", false);
		mPosition=intent.getIntExtra("position", 0);
		mPluginId = intent.getIntExtra("pluginId", 0);
		
		if (player==null) {
			player=new VideoPlayer(VideoActivity.this, mURL,mPluginId);
			player.setPlayLoop(isLoop);//循环播放
			// True makes the player's zoom finish this activity with a result instead of
			// delegating to a parent VideoPlayerView.
			player.setZoomInOrZoomOut(true);
		}
		if (controller==null) {
			controller=new BarController(VideoActivity.this,mPluginId);
			player.setMediaController(controller);
			player.setShowControllerPanel(isShowController);
		}
		setContentView(player);
		gestureScanner = new GestureDetector(this, new ClickLisener());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so coming back from the background resumes at the position onPause
		// recorded.
		player.seekTo(mPosition);
		if (isPlaying) {
			controller.play();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mPosition = player.getCurrentPosition();
		player.pause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		// Result extras are written into the launching intent and returned with code 3 before the
		// normal back handling finishes the activity.
		intent.putExtra("progress", player.getCurrentPosition());
		intent.putExtra("is_playing", player.isPlaying());
		intent.putExtra("mPluginId", mPluginId);
	
		setResult(3, intent);
	
		super.onBackPressed();
	}
	
	class ClickLisener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
			return false;
		}
	}
}

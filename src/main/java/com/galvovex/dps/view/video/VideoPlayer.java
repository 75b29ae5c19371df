/*
 * Video surface that implements BarController's PlayerControl interface over a FullVideoView. The
 * constructor sets the path and measures the duration with a separate MediaPlayer.
 * setMediaController then stacks the bottom bar, top bar and video list over the video and
 * registers this player with the controller. The playback position and the last started URI live
 * in static fields, so a position saved by pause is restored by start or change only for the same
 * URI.
 */
package com.galvovex.dps.view.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.LogTag;

public class VideoPlayer extends FrameLayout implements BarController.PlayerControl, MediaPlayer.OnCompletionListener {
	
	private static final String TAG = "Player";
	private FullVideoView mVideoView;
	private BarController mController;
	private Context mContext;
	private String mURI;
	/**
	 * Last URI passed to start or the constructor; a saved position is reused only when the URI
	 * matches it.
	 */
	private static String uri;
	private int mPluginId;
	
	/**
	 * Static, so it outlives the instance; it is written by pause, setProgress and reset.
	 */
	private static int position = 0;
	private int mDuration;
	
	private boolean isLoop = false;
	
	private boolean isShowController = true;
	
	private boolean mZoomInOrZoomOut;
	
	public VideoPlayer(Context context, String uri, int pluginId) {
		super(context);
		mContext = context;
		mURI = uri;
		VideoPlayer.uri = mURI;
		mPluginId = pluginId;
		mVideoView = new FullVideoView(context);
		mVideoView.setVideoPath(mURI);
		mVideoView.requestFocus();
		mVideoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mVideoView.setZOrderMediaOverlay(true);
		mVideoView.setOnCompletionListener(this);
		
		FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		this.addView(mVideoView, videoLayoutParams);
		mVideoView.getHolder().setFixedSize(mVideoView.getWidth(), mVideoView.getHeight());
		
		//get video duration
		try {
			// A separate MediaPlayer is prepared synchronously on the calling thread just to read
			// the duration, then released. On any failure the exception is printed and mDuration
			// stays 0.
			MediaPlayer MP = new MediaPlayer();
			MP.setDataSource(mURI);
			MP.setAudioStreamType(AudioManager.STREAM_MUSIC);
			MP.prepare();
			mDuration = MP.getDuration();
			MP.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMediaController(BarController controller) {
		this.mController = controller;
		addView(mController, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
				, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		
		
		FrameLayout.LayoutParams topLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
				, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
		addView(mController.getTopController(), topLayoutParams);
		
		FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT
				, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT);
		// The right-aligned list sits 70 px below the top on tablets and 140 px on phones, 266 px
		// above the bottom and 15 px from the right edge.
		videoLayoutParams.bottomMargin = 266;
		videoLayoutParams.topMargin = 70;
		//适配后修改的边距
		if(!DPSApplication.isPad) videoLayoutParams.topMargin = 140;
		videoLayoutParams.rightMargin = 15;//设置距离右边的距离不要太远
		if (mController.getVideoList() != null) {
			addView(mController.getVideoList(), videoLayoutParams);
		}
		
		attachMediaController();
	}

	private void attachMediaController() {
		if (mController != null) {
			mController.setMediaPlayer(this);
		}
	}

	@Override
	public void change(String uri) {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			this.mURI = uri;
			mVideoView.setVideoPath(mURI);
			mVideoView.requestFocus();
			mVideoView.start();
			// change does not update the static uri, so the saved position is applied only when
			// returning to the last started video; otherwise playback starts from 0.
			if (mURI.equals(VideoPlayer.uri)) {
				mVideoView.seekTo(position);
			}
		}
	}
	
	@Override
	public void reset() {
		if (mVideoView != null) {
			mVideoView.pause();
			mVideoView.seekTo(0);
			// Clearing the static position makes the next start begin from the beginning.
			position = 0;
		}
	}

	@Override
	public void start() {
		if (mVideoView != null) {
			mVideoView.start();
			// If playback was paused at 42000 ms on the same URI, start seeks back to 42000; a
			// different URI starts from 0 and becomes the new reference.
			if (mURI.equals(VideoPlayer.uri)) {
				mVideoView.seekTo(position);
			}
			VideoPlayer.uri = mURI;
		}
	}
	
	public void setProgress(int pos) {
		position =pos;
	}
	

	@Override
	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
			// Saving the position here lets a later start resume from this point after the
			// activity's onPause.
			position = mVideoView.getCurrentPosition();
		}
	}
	

	@Override
	public void zoom(boolean isFullScreen) {
		// Flips FullVideoView's static full-screen flag, then reapplies the surface size and
		// redraws.
		FullVideoView.setFullScreen(!FullVideoView.isFullScreen());
		mVideoView.getHolder().setFixedSize(mVideoView.getWidth(), mVideoView.getHeight());
		mVideoView.invalidate();
	}
	

	@Override
	public void release() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			mVideoView = null;
		}
	}
	

	@Override
	public int getDuration() {
		return mDuration;
	}

	@Override
	public int getCurrentPosition() {
		if (mVideoView != null) {
			return mVideoView.getCurrentPosition();
		}
		return 0;
	}

	public float getCurrentProgress(){
		if(mVideoView != null){
			int cur = mVideoView.getCurrentPosition();
			int max = mVideoView.getDuration();
			if(max > 0){
				// Integer division gives a whole percent, so 30000 of 120000 ms gives 25. The
				// method returns 1 when there is no view or the duration isn't positive.
				return cur*100/max;
			}
		}
		return 1;
	}
	
	@Override
	public void seekTo(int pos) {
		if (mVideoView != null) {
			mVideoView.seekTo(pos);
		}
	}
	

	@Override
	public boolean isPlaying() {
		if (mVideoView != null) {
			return mVideoView.isPlaying();
		}
		return false;
	}

	public void setPlayLoop(boolean loop) {
		isLoop = loop;
	}

	public void setShowControllerPanel(boolean showPanel) {
		isShowController = showPanel;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogTag.i(TAG, "onCompletion(): isLoop=" + isLoop);
		// Looping goes through the controller's play/pause toggle; otherwise the video rewinds to
		// 0 and the controller's button is refreshed.
		if (isLoop) {
			mController.playPauseClicked();
		}else {
			reset();
			mController.updatePlayPause();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Taps toggle the controller only when the panel is enabled. Returning false leaves the
		// event unconsumed, so VideoActivity's gesture detector also sees it.
		if (isShowController && mController != null) {
			if (mController.isShowing()) {
				mController.hide();
			} else {
				mController.show();
			}
		}
		return false;
	}
	
	public boolean isZoomInOrZoomOut() {
		return mZoomInOrZoomOut;
	}
	
	public void setZoomInOrZoomOut(boolean zoomInOrZoomOut) {
		mZoomInOrZoomOut = zoomInOrZoomOut;
	}
}

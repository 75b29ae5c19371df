/*
 * Wraps a VideoView in a FrameLayout and exposes it as BarController.PlayerControl, with the bar
 * overlaid along the bottom edge by setMediaController. The duration is read once at construction
 * from a separate MediaPlayer, so getDuration never changes afterwards. Zoom and completion work
 * in two modes set by setZoomInOrZoomOut. When embedded, the parent VideoPlayerView handles zoom
 * and the cover image. In full-screen mode inside VideoActivity, zoom returns progress to the
 * caller and finishes the activity.
 */
package com.galvovex.dps.view.plugins.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.galvovex.dps.utils.LogTag;

public class VideoPlayer extends FrameLayout implements BarController.PlayerControl,MediaPlayer.OnCompletionListener {
	private static final String TAG = "Player";
	private static final int VEDIO_RESPONSECODE = 3;

	
	private BarController mController;
	
	private Context mContext;
	private String mURI;
	private int mDuration;
	private VideoView mVideoView;
	private boolean isLoop = false;
	private boolean isShowController = true;
	private boolean mZoomInOrZoomOut;
	private VideoPlayerView playerview;
	private int mPluginId;
	
	public VideoPlayer (Context context,String uri,int pluginId) {
		super(context);
		this.mContext = context;
		this.mURI = uri;
		this.mPluginId = pluginId;
		mVideoView = new VideoView(mContext);
		mVideoView.setVideoPath(uri);
		mVideoView.requestFocus();
		mVideoView.getHolder().setFormat(PixelFormat.TRANSLUCENT); // 支持透明色
        mVideoView.setZOrderMediaOverlay(true);
        mVideoView.setOnCompletionListener(this);
		addView(mVideoView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT,Gravity.CENTER));
		// A separate MediaPlayer is prepared synchronously only to read the length. On any failure
		// mDuration stays 0, and BarController then skips seek bar updates and refresh work.
		try {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(mURI);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
			mDuration = player.getDuration();
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setMediaController(BarController controller) {
		this.mController = controller;
		// Adds the bar as an overlay and links it back to this player, so the bar's commands reach
		// this player.
		addView(controller,new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.BOTTOM));
		attachMediaController();
	}
	
	private void attachMediaController() {
		if (mController != null) {
			mController.setMediaPlayer(this);
		}
	}

	@Override
	public void reset() {
		if (mVideoView != null) {
			// Pauses and rewinds to 0, so the view rests at the start rather than at the end.
			mVideoView.pause();
			mVideoView.seekTo(0);
		}
	}

	@Override
	public void start() {
		if (mVideoView != null) {
			mVideoView.start();
		}
	}

	@Override
	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	@Override
	public void zoom(boolean showController) {
		boolean isPlaying=false;
		
		// Embedded mode: the parent is cast to VideoPlayerView and asked to zoom.
		if (!mZoomInOrZoomOut) {
			VideoPlayerView playerView=(VideoPlayerView) this.getParent();
			if (playerView != null) {
				playerView.zoom(showController);
			}
		} else {
			// A true argument reports playing regardless of state; the bar's zoom button passes
			// false, so it reports the actual state.
			isPlaying=showController?showController:isPlaying();
			// In this mode mContext must be the VideoActivity, whose launching intent carries the
			// result back.
			Intent intent = ((VideoActivity)mContext).getIntent();
			intent.putExtra("progress", getCurrentPosition());
			intent.putExtra("is_playing", isPlaying);
			intent.putExtra("pluginId", mPluginId);
			((VideoActivity)mContext).setResult(VEDIO_RESPONSECODE,intent);
			((VideoActivity)mContext).finish();
		}
	}

	@Override
	public void release() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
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

	public void setPlayLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}
	
	public void setShowControllerPanel(boolean isShowController) {
		this.isShowController = isShowController;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogTag.i(TAG, "onCompletion(): isLoop=" + isLoop);
		// Looping calls playPauseClicked, which takes its start branch when isPlaying reports
		// false. Otherwise the view is rewound and the play icon is shown.
		if (isLoop) {
			mController.playPauseClicked();
		} else {
			reset();
			mController.updatePlayPause();
		}
		
		// Embedded players ask the parent view to show its cover image again after playback ends.
		if (mZoomInOrZoomOut == false) {
			VideoPlayerView playerView=(VideoPlayerView) this.getParent();
			if (playerView != null) {
				playerView.reShowCoverImage(true);
			}
		}		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Toggles the bar on touch. Returning false means later events of the same gesture are not
		// delivered here, so only the initial press toggles.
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

	public void setZoomInOrZoomOut(boolean mZoomInOrZoomOut) {
		this.mZoomInOrZoomOut = mZoomInOrZoomOut;
	}
}

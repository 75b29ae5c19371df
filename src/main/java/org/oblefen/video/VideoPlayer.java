/*
 * Wraps a FullVideoView in a FrameLayout and exposes it to a BarController through the
 * PlayerControl callbacks, so the bar's buttons drive playback, seeking, source changes and size
 * switching. The constructor and change() read the clip length with a throwaway MediaPlayer and
 * cache it in mDuration, which getDuration reports. The playback position and URI are also copied
 * into static fields shared by every instance. onCompletion uses the controller without a null
 * check, so a controller is expected to be attached before playback ends. An optional
 * IScreenChangedListener is told about size switches and when to show or hide an external play
 * button.
 */
package org.oblefen.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

/**
 * 视频播放器
 * 
 */
public class VideoPlayer extends FrameLayout implements BarController.PlayerControl,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	/**
	 * Path of the current video; when it is null the view gets no source and the length probe is
	 * skipped.
	 */
	private String mURI;
	private boolean mZoomInOrZoomOut;

	/**
	 * Callbacks to the host: screenChange receives the new full-screen state after a size switch,
	 * and setPlayBtnVisibility receives View.VISIBLE when playback pauses or ends and
	 * View.INVISIBLE when it starts.
	 */
	public interface IScreenChangedListener {
		void screenChange(boolean isFullScreen);
        void setPlayBtnVisibility(int visibility);
	}

	private static final String TAG = "Player";
	private FullVideoView mVideoView;
	private Context mContext;
	private BarController mController;
	private MediaPlayer mMediaPlayer;
	/**
	 * Clip length in milliseconds from the probe player; it keeps its previous value (0 at first)
	 * when probing fails.
	 */
	private int mDuration;
	/**
	 * Static, so one value is shared by all players: pause() stores the paused position, reset()
	 * zeroes it and setProgress() overwrites it.
	 */
	private static int position;
	private static String uri;
	private boolean isLoop = false;
	private IScreenChangedListener mScreenChangeListener;
	private boolean isShowController = true;
	/**
	 * Records which of the two sizes the video view currently has; zoom() and setZoom() switch it.
	 */
	private boolean isFullScreen = false;
	/**
	 * 是否跳转到全屏播放界面来播放视频
	 */
	private boolean isGotoPlayActivity = true;


	/**
	 * 创建播放器
	 * 
	 * @param URL
	 *            视频URL
	 * @param isFullScreen
	 *            是否为全屏播放
	 */
	public VideoPlayer(Context context, String URL, boolean isFullScreen) {
		super(context);
		mContext = context;
		mURI = URL;
		uri = mURI;
		this.isFullScreen = isFullScreen;
		Log.i("", "VideoPlayer url " + URL);
		mVideoView = new FullVideoView(mContext);
		if (mURI != null) {
			mVideoView.setVideoPath(mURI);
		}
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnPreparedListener(this);
		// Add VideoView to parent.
		int fullscreenWidth = AndroidUtils.getScreenWidthAndHeight(mContext)[0];
		int fullscreenHeight = AndroidUtils.getScreenWidthAndHeight(mContext)[1];
		if (isFullScreen) {
			LayoutParams params = new LayoutParams(fullscreenWidth, fullscreenHeight, Gravity.CENTER);
			addView(mVideoView, params);
		} else {
			int SmallscreenWidth=AndroidUtils.transform(250);
			int SmallscreenHeight=AndroidUtils.transform(200);
			LayoutParams params = new LayoutParams(SmallscreenWidth, SmallscreenHeight, Gravity.CENTER);
			addView(mVideoView, params);
		}
		if (mURI != null) {
			try {
				//获取视频时长
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(mURI);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频播放流类型
				player.prepare();
				mDuration = player.getDuration();
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	/**
	 * Adds the bar along the bottom edge with a transformed height of 40, plus the optional top
	 * bar, after the video view so both draw above it, then hands this player to the controller so
	 * its buttons call back here.
	 */
	public void setMediaController(BarController controller) {
		mController = controller;
		// Add controller to parent.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				AndroidUtils.transform(40), Gravity.BOTTOM);
		params.leftMargin = AndroidUtils.transform(2);
		addView(controller, params);

		if (null != controller.getTopController()) {
			LayoutParams paramsMore = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
			addView(controller.getTopController(), paramsMore);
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
			// Stops the old stream before pointing the view at the new path, then re-probes the
			// length so getDuration matches the new clip.
			mVideoView.stopPlayback();
			mURI = uri;
			mVideoView.setVideoPath(mURI);
			mURI.equals(VideoPlayer.uri);
			try {
				//获取视频时长
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(mURI);
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频播放流类型
				player.prepare();
				mDuration = player.getDuration();
				player.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void reset() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			// Clears the shared position and returns the view to the small size through setZoom,
			// which does nothing if it is already small.
			VideoPlayer.position = 0;
			setZoom(false);
		}
	}

	@Override
	public void start() {
		Log.i("", "video player start");
		if (mVideoView != null) {
			mVideoView.start();
			mURI.equals(uri);
			uri=mURI;
		}
		if (mController != null) {
			// Refreshes the bar immediately; onPrepared refreshes it again once the first frame
			// renders.
			mController.updatePlayPause();
			mController.updateSeekBar();
		}
		if(mScreenChangeListener!=null){
			mScreenChangeListener.setPlayBtnVisibility(View.INVISIBLE);
		}
	}

    @Override
    public void onPrepared(MediaPlayer mp) {
    	// Registered on each prepare so the controller is refreshed when frames actually start
    	// rendering, which can happen after start() returns. Returning true marks that event as
    	// handled; other info events fall through.
    	mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

    	    @Override
    	    public boolean onInfo(MediaPlayer mp, int what, int extra) {

    	        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
    	        	if (mController != null) {
    	    			mController.updatePlayPause();
    	    			mController.updateSeekBar();
    	    		}
    	            return true;
    	        }
    	        return false;
    	    }
    	});
    }

	public void setProgress(int progress) {
		position = progress;
	}

	@Override
	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
			VideoPlayer.position = mVideoView.getCurrentPosition();
		}
		if(mScreenChangeListener!=null){
			mScreenChangeListener.setPlayBtnVisibility(View.VISIBLE);
		}
	}

	@Override
	public void zoom(boolean fullScreen) {
		if (isGotoPlayActivity) {
			// Reads the playing state before pause(), which would make it false. VideoActivity
			// receives the URL, whether to resume and the paused position, and its result returns
			// under request code 1111. The context must be an Activity for the cast to succeed.
			boolean isPlaying = this.isPlaying();
			pause();
			Intent intent = new Intent(mContext, VideoActivity.class);
			intent.putExtra("video_url", mURI);
			int position = this.getCurrentPosition();
			intent.putExtra("is_playing", isPlaying);
			intent.putExtra("position", position);
			((Activity) mContext).startActivityForResult(intent, 1111);
		} else {
			// Inline switch: the listener and the bar layout are told the target state first, then
			// the view is resized and the flag flipped. The bar layout is only updated when a
			// listener is set.
			int fullscreenWidth = AndroidUtils.getScreenWidthAndHeight(mContext)[0];
			int fullscreenHeight = AndroidUtils.getScreenWidthAndHeight(mContext)[1];
			if (mScreenChangeListener != null) {
				mScreenChangeListener.screenChange(!isFullScreen);
				mController.setLayout(!isFullScreen); // 如果进行全屏和小屏的切换，则
														// 同时处理BarController的高度
			}
			
			if (!isFullScreen) {
				LayoutParams params = new LayoutParams(fullscreenWidth, fullscreenHeight, Gravity.CENTER);
				mVideoView.setLayoutParams(params);
			} else {
				LayoutParams params = new LayoutParams(AndroidUtils.transform(250), AndroidUtils.transform(200), Gravity.CENTER);
				mVideoView.setLayoutParams(params);
			}
			isFullScreen = !isFullScreen;
			mVideoView.invalidate();
		}
	}

	public void setZoom(boolean isFullScreen) {
		// Requesting the current state returns early, so no listener call or relayout happens.
		if (this.isFullScreen == isFullScreen) {
			return;
		}

		int fullscreenWidth = AndroidUtils.getScreenWidthAndHeight(mContext)[0];
		int fullscreenHeight = AndroidUtils.getScreenWidthAndHeight(mContext)[1];

		if (mScreenChangeListener != null) {
			mScreenChangeListener.screenChange(isFullScreen);
			mController.setLayout(isFullScreen);
		}

		if (isFullScreen) {
			LayoutParams params = new LayoutParams(fullscreenWidth,
					fullscreenHeight, Gravity.CENTER);
			mVideoView.setLayoutParams(params);
		} else {
			LayoutParams params = new LayoutParams(AndroidUtils.transform(250), AndroidUtils.transform(200), Gravity.CENTER);
			mVideoView.setLayoutParams(params);
		}
		this.isFullScreen = isFullScreen;
		mVideoView.invalidate();
	}

	@Override
	public void release() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
			// After this every guarded method does nothing or returns 0 or false, and change()
			// cannot attach a new source.
			mVideoView = null;
		}
	}

	@Override
	public int getDuration() {
		// Returns the cached probe value, not the view's live duration.
		return mDuration;
	}

	@Override
	public int getCurrentPosition() {
		if (mVideoView != null) {
			return mVideoView.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * 返回当前的相关进度值
	 * <p>
	 * 当前进度= 当前进行/总进度
	 * 
	 */
	public float getCurrentProgress() {
		if (mVideoView != null) {
			// Integer percentage of the clip played, for example 30000 ms of 120000 ms gives
			// 3000000 / 120000 = 25. With no view or no positive duration the method returns 1.
			int currentPos = mVideoView.getCurrentPosition();
			int duration = mVideoView.getDuration();
			if (duration > 0) {
				int progress = (100 * currentPos) / duration;
				return progress;
			}
		}
		return 1;
	}

	@Override
	public void seekTo(int msec) {
		if (mVideoView != null) {
			mVideoView.seekTo(msec);
		}
	}

	@Override
	public boolean isPlaying() {
		if (mVideoView != null) {
			return mVideoView.isPlaying();
		}
		return false;
	}

	/**
	 * 设置是否循环播放
	 * 
	 * @param isLoop
	 */
	public void setPlayLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	/**
	 * 设置是否显示控制面板
	 * 
	 * @param isShowController
	 *            ture表示显示
	 * */
	public void setShowControllerPanel(boolean isShowController) {
		this.isShowController = isShowController;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogTag.i(TAG, "onCompletion(): isLoop=" + isLoop);
		// Looping is handed to the controller's play/pause toggle. Otherwise reset() rewinds and
		// shrinks the view, and the bar and external play button return to their idle state.
		if (isLoop) {
			mController.playPauseClicked();
		} else {			
			reset();
			mController.updatePlayPause();
			if (mScreenChangeListener != null) {
				mScreenChangeListener.setPlayBtnVisibility(View.VISIBLE);
			}
		}
	}



	public void setScreenChangeListener(IScreenChangedListener listener) {
		this.mScreenChangeListener = listener;
	}

	/**
	 * 显示控制面板
	 * */
	public void showControler() {
		if (mController != null) {
			mController.show();
		}
	}

	/** 判断是否放大或缩小播放 */
	public boolean isZoomInOrZoomOut() {
		return mZoomInOrZoomOut;
	}

	/** 设置放大或缩小播放的状态标识 */
	public void setZoomInOrZoomOut(boolean zoomInOrZoomOut) {
		this.mZoomInOrZoomOut = zoomInOrZoomOut;
	}
}

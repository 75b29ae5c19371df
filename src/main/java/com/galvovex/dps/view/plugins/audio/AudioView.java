/*
 * A plugin view that plays one Audio entity's sound through MediaPlayer, with a play/pause image
 * button and an optional bar or round progress view. For the "WORD" progress style, a click opens
 * an AudioPopupWindow for drawing on the icon instead. initialize reads the entity, runs
 * AndroidUtils calls on the audio and icon paths, loads and sizes the icons, adds child views and
 * resets state; releaseResources removes them and runs the encode calls on the same paths.
 * Playback starts from a click, or from a Timer after the entity's delay when auto-play is on. A
 * Handler reposts ProgressRefresher every 200 ms, and onPause/onResume cancel and reschedule a
 * pending auto-play.
 */
package com.galvovex.dps.view.plugins.audio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.audio.Audio;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class AudioView extends PluginFrameLayout implements PluginView<Audio>,
		MediaPlayer.OnCompletionListener, View.OnClickListener {

	private static final String TAG = "AudioView";
	private MediaPlayer mediaPlayer = null;
	private Bitmap playBitmap = null;
	private Bitmap pauseBitmap = null;
	private ImageButton playPauseBtn = null;
	private AbsProgress progressBar = null;
	private Timer mTimerForAutoPlayTimer = null;
	private TimerTask mAutoPlayTask;
	/**
	 * Set by onPause when an auto-play task was still waiting, so onResume schedules it again.
	 */
	private boolean mResumeAutoPlay;

	private Audio mAudioEntity;
	private Box box;
	/**
	 * Duration in ms after prepare; 0 means unknown and stops ProgressRefresher from dividing by
	 * it.
	 */
	private int mDuration = 0;
	/**
	 * False when either icon is a .jpg; this changes the order of the child views and the progress
	 * alpha.
	 */
	private boolean isAlphaSupport = true;
	private boolean isPlayLoop;
	private boolean isAutoPlay;
	private boolean isAllowPlay;

	private int progressColor;
	private String progressStyle;

	private String resURI;

	private Context mContext;

	/**
	 * Pixel size of the last icon scaleImageFile decoded (the pause icon if both load); it also
	 * sets the popup size.
	 */
	private int mLocalWidth;

	private int mLocalHeight;

	private AudioPopupWindow mAudioPopupWindow;

	public AudioView(Context context) {
		super(context);
		this.mContext = context;
	}
	/**
	 * Created with the no-argument Handler, so it runs on the thread that built the view. The
	 * timer thread sends it a message so the icon is redrawn there.
	 */
	private Handler mProgressRefresher = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			updatePlayPause();
		}
	};

	@Override
	public void initialize(Audio component) {		
		LogTag.i(TAG, "当前的组件是音频播放");
		this.mAudioEntity = component;

		box = mAudioEntity.getBoundBox();
		isAutoPlay = mAudioEntity.isAutoPlay();
		isPlayLoop = mAudioEntity.isPlayLoop();
		progressStyle = mAudioEntity.getProgressStyle();
		resURI = mAudioEntity.getAudioPath();

		String playIcon = mAudioEntity.getPlayIcon();
		String pauseIcon = mAudioEntity.getPauseIcon();

		// Picks the audio call from AndroidUtils.isAudioResEncode. Both icon paths get
		// enDeCryption before they are decoded.
		if (AndroidUtils.isAudioResEncode(resURI)) {
			Log.i("", "audioview 解密1111: " + resURI);
			AndroidUtils.decodeAudioRes(resURI);
		} else {
			Log.i("", "audioview 解密2222: " + resURI);
			AndroidUtils.enDeCryption(resURI);
		}
		AndroidUtils.enDeCryption(playIcon);
		AndroidUtils.enDeCryption(pauseIcon);

		progressColor = mAudioEntity.getProgressColor();
		setDrawingCacheEnabled(false);
		setBackgroundColor(Color.TRANSPARENT);
		setLayout(box);

		// In WORD mode a saved annotation PNG, if present, replaces the play icon.
		if ("WORD".equals(progressStyle)) {
			isAllowPlay = false;
			String filename = new File(mAudioEntity.getPlayIcon()).getParent()
					+ File.separatorChar + "bak_annotation.png";
			if (new File(filename).exists()) {
				playIcon = filename;
			}
		}
		if (StringUtils.isNotBlank(playIcon)
				|| StringUtils.isNotBlank(pauseIcon)) {
			
			boolean playJpg = playIcon != null
					&& (playIcon.endsWith(".jpg") || playIcon.endsWith(".JPG"));
			boolean pauseJpg = pauseIcon != null
					&& (pauseIcon.endsWith(".jpg") || pauseIcon.endsWith(".JPG"));
			// Example: play.png with pause.jpg gives false.
			isAlphaSupport = !playJpg && !pauseJpg;
			
			int size = Math.min(box.getWidth(), box.getHeight());
			if (playIcon != null) {
				playBitmap = scaleImageFile(playIcon, size, size);
			}

			if (pauseIcon != null) {
				pauseBitmap = scaleImageFile(pauseIcon, size, size);
			}

			// A missing or undecodable icon borrows the other one; if both fail, both stay null.
			if (pauseIcon == null || pauseBitmap == null) {
				pauseBitmap = playBitmap;
			}

			if (playIcon == null || playBitmap == null) {
				playBitmap = pauseBitmap;
			}

			initPlayPauseButton();
		}
		initProgressBar();
		
		// Views added later draw on top. With alpha icons the progress view sits under the button;
		// with JPEGs the opaque button goes under the progress view at 70% opacity.
		if(isAlphaSupport) {
			if (progressBar != null) {
				addView(progressBar);
			}
			
			if (playPauseBtn != null) {
				addView(playPauseBtn);
			}
		} else {
			if (playPauseBtn != null) {
				addView(playPauseBtn);
			}
			
			if (progressBar != null) {
				progressBar.setAlpha(0.7f);
				addView(progressBar);
			}
		}
		reset();
	}

	/**
	 * Returns null for an empty path, a missing file or a failed decode, and returns the decoded
	 * bitmap unchanged when it is already the requested size. Stretches to width x height
	 * otherwise.
	 */
	private Bitmap scaleImageFile(String path, int width, int height) {
		String localPath = path;
		if (localPath == null || "".equals(localPath)) {
			return null;
		}
		File file = new File(localPath);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		LogTag.i("音频", "图像的路径是:" + path);
		if (bitmap == null) {
			return null;
		}
		mLocalWidth = bitmap.getWidth();
		mLocalHeight = bitmap.getHeight();
		float sW = ((float) width) / mLocalWidth;
		float sH = ((float) height) / mLocalHeight;
		if (sH == 1 && sW == 1) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(sW, sH);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, mLocalWidth,
				mLocalHeight, matrix, true);

		if (bitmap != null & !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return resizedBitmap;
	}

	private void initPlayPauseButton() {
		playPauseBtn = new PlayPauseButton(mContext);
		playPauseBtn.setBackgroundColor(Color.TRANSPARENT);
		playPauseBtn.setOnClickListener(this);
	}

	/**
	 * BAR fills the box when icons have alpha, else a centred square; ROUND is always a centred
	 * square. Any other style leaves progressBar null.
	 */
	private void initProgressBar() {
		if ("BAR".equals(progressStyle)) {
			progressBar = new RectProgress(this.getContext(), progressColor);
			FrameLayout.LayoutParams alp;
			if (isAlphaSupport) {
				alp = new FrameLayout.LayoutParams(box.getWidth(), box.getHeight());
			} else {
				int size = Math.min(box.getWidth(), box.getHeight());
				alp = new FrameLayout.LayoutParams(size, size,
						Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

			}

			progressBar.setLayoutParams(alp);
			LogTag.i(TAG, "initProgressbar:bar");
		} else if ("ROUND".equals(progressStyle)) {
			progressBar = new RoundProgress(mContext, progressColor);
			int size = Math.min(box.getWidth(), box.getHeight());
			((RoundProgress) progressBar).setRect(size, size);
			FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(size, size,
					Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			progressBar.setLayoutParams(alp);
			LogTag.i(TAG, "initProgressbar:round");
		}
	}

	public void setIcon(Bitmap img) {
		playBitmap = img;
	}

	/**
	 * The view is 15 px larger than the box each way, placed by the box margins; a 100x60 box at
	 * (20, 30) gives a 115x75 view at left 20, top 30.
	 */
	private void setLayout(Box box) {
		FrameLayout.LayoutParams alp = new FrameLayout.LayoutParams(box.getWidth() + 15,
				box.getHeight() + 15, Gravity.LEFT);
		alp.leftMargin = box.getLeftMargin();
		alp.topMargin = box.getTopMargin();
		setLayoutParams(alp);
	}
	public void releaseMusicPlayer() {
		if (progressBar != null) {
			progressBar.removeAllViews();
			progressBar.destroyDrawingCache();
			progressBar = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Drops every pending runnable and message on mProgressRefresher, which ends the 200 ms
	 * refresh loop. The player itself is untouched.
	 */
	private void reset() {
		mDuration = 0;
		if (playPauseBtn != null) {
			playPauseBtn.setImageBitmap(playBitmap);
		}
		if (progressBar != null) {
			progressBar.reset();
		}
		mProgressRefresher.removeCallbacksAndMessages(null);
	}

	/**
	 * Also clears mResumeAutoPlay, so a cancelled auto-play is not resumed.
	 */
	private void cancelTimer() {
		mResumeAutoPlay = false;
		if (mTimerForAutoPlayTimer != null) {
			mTimerForAutoPlayTimer.cancel();
			mTimerForAutoPlayTimer.purge();
			mTimerForAutoPlayTimer = null;
		}
	}

	/**
	 * Returns without playing while isAllowPlay is set. The player is built and prepared once,
	 * with mDuration read then; later calls only start it, and errors are logged.
	 */
	private void playMediaPlayer() {
		if (isAllowPlay) {
			return;
		}
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(resURI);
				mediaPlayer.setLooping(isPlayLoop);
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(this);
				mDuration = mediaPlayer.getDuration();
			}
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the player, so the next play builds and prepares a new one.
	 */
	private void stopMediaPlayer() {
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	private void updatePlayPause() {
		if (playPauseBtn != null && mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				playPauseBtn.setImageBitmap(pauseBitmap);
			} else {
				playPauseBtn.setImageBitmap(playBitmap);
			}
		}
	}

	/**
	 * A looping player never gets here to stop; otherwise the player is released and the view
	 * reset, which also stops the refresh loop.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (isPlayLoop) {
			return;
		} else {
			if (mediaPlayer == mp) {
				stopMediaPlayer();
			}
			reset();
		}
	}

	/**
	 * WORD style reuses one popup per view. Other styles toggle playback and report it through
	 * readPluginInfo with PlayMode 1 and behaviorFun 1 for pause or 0 for play.
	 */
	@Override
	public void onClick(View v) {
		if ("WORD".equals(progressStyle)) {
			isAllowPlay = false;
			if (mAudioPopupWindow == null) {
				mAudioPopupWindow = new AudioPopupWindow(mContext,
						AndroidUtils.transform(mLocalWidth),
						AndroidUtils.transform(mLocalHeight));
			}
			mAudioPopupWindow.showPopupWindow(this, v, playPauseBtn,
					mAudioEntity);
		} else {
			try {
				int behaviorFlag = 0;
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					behaviorFlag = 1;
					mProgressRefresher.removeCallbacksAndMessages(null);
				} else {
					playMediaPlayer();
					// A manual start cancels any pending auto-play, then restarts the refresh loop
					// 200 ms later.
					cancelTimer();
					mProgressRefresher.removeCallbacksAndMessages(null);
					mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
				}
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("PlayMode", 1);
				hashMap.put("behaviorFun", behaviorFlag);
				readPluginInfo(2, hashMap,
						mAudioEntity.getId());

				updatePlayPause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without a play/pause button, any touch event reaching this view is handled as a click.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (playPauseBtn == null) {
			onClick(null);
			LogTag.i(TAG, "模拟点击到播放/暂停按钮");
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The timer is cancelled and the handler cleared before the player is released, so no queued
	 * work finds a released player.
	 */
	@Override
	public void destroy() {
		clearAnimation();
		LogTag.i(TAG, "销毁音乐播放器");
		cancelTimer();
		reset();
		stopMediaPlayer();
	}

	/**
	 * Reads mAudioEntity, so initialize must have run first.
	 */
	@Override
	public void releaseResources() {
		if (mAudioPopupWindow != null) {
			mAudioPopupWindow.releaseResource();
		}

		if (playBitmap != null && !playBitmap.isRecycled()) {
			playBitmap.recycle();
			playBitmap = null;
		}
		if (pauseBitmap != null && !pauseBitmap.isRecycled()) {
			pauseBitmap.recycle();
			pauseBitmap = null;
		}
		if (playPauseBtn != null) {
			playPauseBtn.setImageBitmap(null);
			playPauseBtn = null;
		}

		removeAllViews();
		progressBar = null;
		if (mProgressRefresher != null) {
			mProgressRefresher.removeCallbacksAndMessages(null);
		}
		stopMediaPlayer();

		
		resURI = mAudioEntity.getAudioPath();
		String playIcon = mAudioEntity.getPlayIcon();
		String pauseIcon = mAudioEntity.getPauseIcon();

		Log.i("", "audioview 加密: " + resURI);
		AndroidUtils.encodeAudioRes(resURI);
		AndroidUtils.encodeRes(playIcon);
		AndroidUtils.encodeRes(pauseIcon);
	}

	/**
	 * readPluginInfo gets PlayMode 0 here to mark automatic play.
	 */
	@Override
	public void onRender() {
		if (isAutoPlay) {
			scheduleAutoPlay();
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("PlayMode", 0);
			readPluginInfo(2, hashMap,
					mAudioEntity.getId());
		}
	}

	/**
	 * The delay is in seconds: 3 gives a 3000 ms timer and a first refresh at 3200 ms. Each call
	 * creates a new Timer, and the task runs playMediaPlayer on the Timer thread.
	 */
	private void scheduleAutoPlay() {
		int delayTime = mAudioEntity.getDelayTime() * 1000;
		mTimerForAutoPlayTimer = new Timer();
		mAutoPlayTask = new TimerTask() {
			@Override
			public void run() {
				playMediaPlayer();
				mProgressRefresher.sendEmptyMessage(0);
				LogTag.i(TAG, "自动播放");
			}
		};
		mTimerForAutoPlayTimer.schedule(mAutoPlayTask, delayTime);

		mProgressRefresher.postDelayed(new ProgressRefresher(),
				delayTime + 200);
	}

	@Override
	public void playAnimation() {
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			updatePlayPause();
			mProgressRefresher.removeCallbacksAndMessages(null);
		}
		// TimerTask.cancel returns true only if the task had not yet run, so pending means
		// auto-play had not fired.
		boolean pending = mTimerForAutoPlayTimer != null && mAutoPlayTask != null && mAutoPlayTask.cancel();
		if (pending) {
			cancelTimer();
			mProgressRefresher.removeCallbacksAndMessages(null);
		}
		// Assigned after cancelTimer, because cancelTimer resets this flag to false.
		mResumeAutoPlay = pending;
	}

	/**
	 * Reschedules with the full delay, not the time left.
	 */
	@Override
	public void onResume() {
		if (mResumeAutoPlay) {
			mResumeAutoPlay = false;
			scheduleAutoPlay();
		}
	}

	/**
	 * Progress is position over duration, e.g. 15000 of 60000 ms gives 0.25. Each run clears the
	 * handler before reposting, so only one refresher is queued; the loop stops only when
	 * something clears the handler.
	 */
	class ProgressRefresher implements Runnable {
		@Override
		public void run() {
			if (mediaPlayer != null && mDuration != 0) {
				float totalTime = mDuration;
				float progress = (float) mediaPlayer.getCurrentPosition()
						/ totalTime;
				if (progressBar != null) {
					progressBar.setProgress(progress);
				}
			}
			mProgressRefresher.removeCallbacksAndMessages(null);
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
		}
	}
}

/*
 * Plays one background-music clip for an audio region of the reading page and, for control type
 * 14, shows a small control bar under that region. The constructor registers this object with
 * StreamProxy, and once the proxy reports the stream ready, the local proxy file is loaded into
 * the MediaPlayer. onPrepared then starts playback and, for type 14, opens the popup and a
 * once-per-second Handler loop that refreshes the seekbar and time labels. Load failure, playback
 * errors, completion, the back key and stopBGMbyAudioPath all end in close(), which notifies the
 * registered close listeners, removes the UI, releases the player and stops the proxy.
 */
package com.syteria.reader.ui.reading;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.syteria.kernel.QzAudioInfo;
import com.syteria.reader.ui.reading.multicallout.BGMCloseListener;
import com.syteria.reader.ui.reading.multicallout.StreamProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BGMPlayWindow implements StreamProxy.StreamProxyListener,
		OnPreparedListener, OnErrorListener, OnCompletionListener {
	/**
	 * Message code for the self-rescheduling progress tick handled by mHandle.
	 */
	private final static int WHAT_UPDATE = 1;
	/**
	 * Invisible view placed over the audio's rectangle inside mReadingView; it is the anchor the
	 * popup is positioned against.
	 */
	private View flagView;

	private View windowView;
	private PopupWindow mPopupWindow;
	private QzAudioInfo mAudioInfo;
	private BGMPlayWindowListener mListener;
	/**
	 * Holds the audio until playback is prepared; onPrepared copies it into mAudioInfo, so
	 * getAudio and stopBGMbyAudioPath see null before then.
	 */
	private QzAudioInfo audioInfo1;
	private List<BGMCloseListener> mBgmCloseListenerList;
	/**
	 * True only from onPrepared until close; it gates play/pause toggling, resume clicks and
	 * seekbar updates.
	 */
	private boolean isRunning;
	private Activity mactivity;
	private TextView mLeftTime;
	private TextView mPlayTime;
	private TextView mPlayState;
	private SeekBar mCtrlSeekbar;
	private ImageView mBtnState;
	private ReadingView mReadingView;
	/**
	 * Only the value 14 shows the control bar; close sets it to -1 so later calls skip all popup
	 * handling.
	 */
	private int mBGMCtrlType;
	private MediaPlayer mPlayer;


	/**
	 * The player and its listeners are set up before setProxySource, because the proxy calls back
	 * into onLoadingStreamPrepared, which uses mPlayer.
	 */
	public BGMPlayWindow(Activity activity, QzAudioInfo audioInfo, ReadingFeature feature,
			int ctrlType, BGMPlayWindowListener listener, ReadingView readingView) {

		mReadingView = readingView;
		mBGMCtrlType = ctrlType;
		mactivity = activity;
		audioInfo1 = audioInfo;
		mListener = listener;
		mBgmCloseListenerList = new ArrayList<BGMCloseListener>();
		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.reset();
        StreamProxy.get().setProxySource(feature.getReadingBook().getItemId(), audioInfo, activity, this);
        feature.changeReadingMode(ReadingMode.FLAG_PLAY_MUSIC, 0);

	}

	// 根据传入的（左上x轴,y轴坐标,宽度,高度）矩形范围画一个view在正下方弹出播放控制条
	private void initLayout(Rect rect, Activity activity) {
		// The anchor and popup are built once; later calls only re-show them, until close clears
		// mPopupWindow.
		if (mPopupWindow == null) {
			flagView = new View(mactivity);

			flagView.setX(rect.left);
			flagView.setY(rect.top);
			flagView.setLayoutParams(new FrameLayout.LayoutParams(rect.width(),
					rect.height()));
			mReadingView.addView(flagView);

			windowView = View.inflate(activity,
					R.layout.music_controller_bg, null);
			// Measuring with UNSPECIFIED gives the popup's natural width, which showAtLocation
			// needs for centering before it is ever shown.
			windowView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			mCtrlSeekbar = (SeekBar) windowView.findViewById(R.id.music_seekbar);
			mPlayTime = (TextView) windowView
					.findViewById(R.id.musicplayer_view__playtime);
			mLeftTime = (TextView) windowView
					.findViewById(R.id.musicplayer_view__righttime);
			mPlayState = (TextView) windowView
					.findViewById(R.id.music_text_state);
			mBtnState = (ImageView) windowView
					.findViewById(R.id.btn_play_state);

			mCtrlSeekbar
					.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Seeks only when the thumb is released; progress is in milliseconds
							// because onPrepared sets the max to the track duration.
							mPlayer.seekTo(seekBar.getProgress());
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							
						}
					});

			mPopupWindow = new PopupWindow(windowView,
					WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
			mPopupWindow.setFocusable(true);
			// ！！！！这个一定要设置
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		}
		// Centers the popup under the anchor, e.g. anchor at screen x 100, width 300, popup width
		// 200 gives x = 100 + (300 - 200) / 2 = 150, and y is the anchor's bottom edge.
		int xy[] = new int[2];
		flagView.getLocationOnScreen(xy);
		mPopupWindow.showAtLocation(flagView, Gravity.NO_GRAVITY,
				(xy[0] + (rect.width() - windowView.getMeasuredWidth()) / 2),
				(xy[1] + rect.height()));

	}

	@Override
	public void onLoadingStreamProgress(int percentsAvailable) {

	}

	@Override
	public void onLoadingStreamFailed() {
		 // The user is told the media failed to load, then all playback state is torn down.
		 Toast.makeText(mactivity, R.string.reading__media_loading_failed, Toast.LENGTH_LONG).show();
		close();
	}

	@Override
	public void onLoadingStreamPrepared() {
        try {
            // Any failure here is logged and ends in close().
            mPlayer.setDataSource(new FileInputStream(StreamProxy.get().getProxyUri()).getFD());
            mPlayer.prepare();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            close();
        } catch (IOException e) {
            e.printStackTrace();
            close();
        }
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		close();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		close();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
        mPlayer.start();
		mAudioInfo = audioInfo1;
		// The first progress tick is scheduled a second later; the Handler keeps rescheduling it
		// until close removes it.
		if (mBGMCtrlType == 14) {
			initLayout(mAudioInfo.mRectBox.toRect(), mactivity);
			mHandle.sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
			mCtrlSeekbar.setMax(mPlayer.getDuration());
		}
		mListener.onBGMResume();
		isRunning = true;
		// The popup exists only for type 14, so the button and label update is skipped otherwise.
		if (mPopupWindow != null)
		setPlayOrPauseState();
	}

	public void close() {
		// Listeners are notified before mAudioInfo is cleared so they receive the audio that is
		// stopping.
		for (BGMCloseListener listener : mBgmCloseListenerList) {
			listener.BGMclose(mAudioInfo);
		}
		if (mBGMCtrlType == 14) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			if (flagView != null && flagView.getParent() != null)
				mReadingView.removeView(flagView);
		}
		mHandle.removeMessages(WHAT_UPDATE);
		mPopupWindow = null;
		mBGMCtrlType = -1;
		mAudioInfo = null;
		audioInfo1 = null;
		isRunning = false;
		// The player is released, so this instance cannot play again; a new window is needed for
		// the next clip.
		mPlayer.release();
	    StreamProxy.get().stop();
		mListener.onBGMClosed();
	}

	public interface BGMPlayWindowListener {
		public void onBGMPause();

		public void onBGMResume();

		public void onBGMClosed();
	}

	public QzAudioInfo getAudio() {
		return mAudioInfo;
	}

	public View getContentView() {
		return null;
	}

	/**
	 * Toggles playback: resuming re-shows the popup and updates the button; pausing hides the
	 * popup and updates the button only if the popup was showing.
	 */
	public void refreshPlayerWindow() {
		if (isRunning) {
			if (!mPlayer.isPlaying()) {
				mPlayer.start();
				mListener.onBGMResume();
				if (mBGMCtrlType == 14) {
					initLayout(mAudioInfo.mRectBox.toRect(), mactivity);
					setPlayOrPauseState();
				}

			} else {
				mPlayer.pause();
				mListener.onBGMPause();
				if (mBGMCtrlType == 14) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
						setPlayOrPauseState();
					}
				}
			}
		}
	}

	public void stopBGMbyAudioPath(QzAudioInfo audioInfo) {
		// Does nothing before playback is prepared or after close, when mAudioInfo is null;
		// matching is by audio path.
		if (mAudioInfo == null) {
			return;
		}
		if (audioInfo.mAudioPath.equals(mAudioInfo.mAudioPath)) {
			if (isRunning)
				close();
		}
	}

	public void setBGMCloseListener(BGMCloseListener listener) {
		// Duplicate registrations are ignored, so each listener is called once per close.
		if (mBgmCloseListenerList.contains(listener)) {
			return;
		}
		mBgmCloseListenerList.add(listener);
	}

	public void removeBGMCloseListener(BGMCloseListener listener) {
		mBgmCloseListenerList.remove(listener);
	}

	// 响应返回键关闭音频
	public boolean onBackKeyPressed() {
		// Closes whatever the current state, then always returns false.
		close();
		return false;
	}

	/**
	 * Runs the once-per-second loop: each WHAT_UPDATE refreshes the UI and posts the next one.
	 */
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WHAT_UPDATE) {
				updatePlaybackProgress();
				mHandle.sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
			}
		}
	};

	// 更新seekbar
	private void updatePlaybackProgress() {
		if (isRunning) {
			mactivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// Progress and both labels come straight from the player, so the position
					// after a seek appears on the next tick; the right label shows the total
					// duration.
					mCtrlSeekbar.setProgress(mPlayer.getCurrentPosition());

					String ct = MediaPlayerWindow.formatDuration(mPlayer.getCurrentPosition());
					mPlayTime.setText(ct);
					String lt = MediaPlayerWindow.formatDuration(mPlayer.getDuration());
					mLeftTime.setText(lt);
				}
			});
		}
	}

	// 设置播放暂停的状态及监听
	private void setPlayOrPauseState() {
		// Each call rebinds the button to the opposite action, so icon, label and click behaviour
		// follow the player's state at that moment.
		if (mPlayer.isPlaying()) {
			mBtnState
					.setBackgroundResource(R.drawable.btn_musicplayer_pause_selector);
			mPlayState.setText("播放中");
			mBtnState.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mPlayer.pause();
					mListener.onBGMPause();
					setPlayOrPauseState();
				}
			});
		} else {
			mBtnState
					.setBackgroundResource(R.drawable.btn_musicplayer_resume_selector);
			mPlayState.setText("暂停");
			mBtnState.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
                    // Resume is ignored once close has run, since the player is released by then.
                    if (isRunning) {
                        mPlayer.start();
                        mListener.onBGMResume();
                        setPlayOrPauseState();
                    }
				}
			});
		}
	}
}

/*
 * Plays a book's video full screen in landscape, with a controller overlay that hides itself after
 * a few idle seconds. The constructor forces landscape, builds the views and wires the buttons.
 * play() then waits for the video surface, and once it exists the StreamProxy singleton copies the
 * video into a cache file and calls back here. onLoadingStreamPrepared hands that file to the
 * MediaPlayer, and onPrepared starts playback at the saved position and begins a once-a-second
 * progress tick. Completion, error, load failure and the size button each call requestBack; onBack
 * restores orientation, reports the position to the FullScreenQuit listener and releases the
 * player.
 */
package com.syteria.reader.ui.reading.multicallout;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.QzApp;
import com.syteria.reader.ui.reading.ReadingFeature;
import com.syteria.reader.ui.reading.ReadingMode;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * 说明：视频播放器
 */
public class FullScreenMediaController extends Controller implements MediaPlayer.OnPreparedListener, StreamProxy.StreamProxyListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	private ReadingFeature mReadingFeature;
	/**
	 * Orientation the activity requested before landscape was forced; onBack restores it only when
	 * it was portrait or reverse portrait.
	 */
	private int mRequestedReadingOrientation;
	// 播放器
	private MediaPlayer mPlayer;

	private View mControllerView;
	private View mLoadingView;
	private TextView mLoadingTextView;
	private View mLoadView;
	// 播放器控制视图
	private View mPlayerView;
	// 视频控制按钮（播放/暂停/缩放）
	private ImageButton mPlayOrPauseBtn, mChangeSizeBtn;
	// 视频进度条
	private SeekBar mSeekBar;
	/**
	 * Elapsed and remaining time labels, both written as mm:ss by updatePlaybackProgress.
	 */
	private TextView mPlayTime, mLeftTime;
	private View mScheduleView;
	private LayoutInflater mInflater;

	private Activity mActivity;

	private SurfaceView mSurfaceView;
	private QzVideoInfo mMedia;
	/**
	 * Set in onPrepared and cleared on completion, error, load failure and close; onBack reports
	 * the current position only while it is true, otherwise 0.
	 */
	private boolean mIsPlaying;
	/**
	 * Becomes true at the first onPrepared; until then the play button cannot start the player.
	 */
	private boolean mIsRunning = false;
	/**
	 * Set when the play button pauses, which stops progress ticks from updating the seek bar and
	 * the hide counter.
	 */
	private boolean mIsPauseing = false;
	/**
	 * Idle ticks before the controller hides: after a reset the counter goes 0, 1, 2, 3 over three
	 * ticks and the fourth tick hides it, about four seconds.
	 */
	private static final int DIS_TIME = 3;
	private int mSeek;
	private int mTiming = 0;
	private FullScreenQuit mlistener;

	private final int WHAT_UPDATE = 100;
	/**
	 * Each WHAT_UPDATE refreshes the progress and reposts itself one second later, so the loop
	 * runs until close() removes the pending message.
	 */
	protected Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_UPDATE:
				updatePlaybackProgress();
				mHandle.sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only calls the superclass; no player, views or listener are created, so play() and the
	 * callbacks rely on the other constructor.
	 */
	public FullScreenMediaController(ManagedContextBase context, int i) {
		super(context, i);
	}

	public FullScreenMediaController(ManagedContextBase context, FullScreenQuit listener) {
		super(context);
		mActivity = getActivity();
		mlistener = listener;
		mIsPlaying = false;

		mPlayer = new MediaPlayer();
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnCompletionListener(this);
		mInflater = LayoutInflater.from(mActivity);
		mReadingFeature = context.queryFeature(ReadingFeature.class);
		
		// The sensor listener is unregistered here and registered again in onBack, and the
		// orientation is saved before it is changed.
		QzApp.get().getTopActivity().unRegistSensorListener();
		mRequestedReadingOrientation = mActivity.getRequestedOrientation();
		// Switches only when not already landscape; dontRequestDatas is called just before each
		// orientation change, here and in onBack.
		if(mActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			mReadingFeature.dontRequestDatas();
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		
		
		initView();

		mPlayOrPauseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTiming();
				// Pauses if playing; otherwise resumes only after preparation, so a tap during
				// loading just refreshes the icon.
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					mIsPauseing = true;
				} else {
					if (mIsRunning) {
						mPlayer.start();
						mIsPauseing = false;
					}
				}
				setPlayOrPauseState();

			}
		});

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks once when the drag ends; progress is in player milliseconds because
				// updatePlaybackProgress sets the bar's max to the duration.
				mPlayer.seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				resetTiming();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});

		mChangeSizeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestBack();
			}
		});
	}

	/**
	 * 更新播放器播放进度
	 */
	protected void updatePlaybackProgress() {
		// Nothing happens while loading, paused or with the controller hidden, so the hide counter
		// also advances only in this case.
		if (mIsRunning && !mIsPauseing && mControllerView.getVisibility() == View.VISIBLE) {
			mSeekBar.setMax(mPlayer.getDuration());
			mSeekBar.setProgress(mPlayer.getCurrentPosition());

			// Example: at 83000 ms of a 200000 ms clip the labels read 01:23 and -01:57; the mm
			// field wraps past one hour.
			SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
			// 时长按UTC格式化，避免时区偏移影响分钟数
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
			mPlayTime.setText(sdf.format(mPlayer.getCurrentPosition()));
			long lefttime = mPlayer.getDuration() - mPlayer.getCurrentPosition();
			mLeftTime.setText("-" + sdf.format(lefttime));

			checkControllerState();
		}
	}

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before content is added, so both window calls come
		// before the superclass call.
		getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onActivityCreate(savedInstanceState);
	}

	private void initView() {
		mPlayerView = mInflater.inflate(R.layout.general__full_screen_videoplayer_view, null);
		mLoadView = mPlayerView.findViewById(R.id.general__videoplayer_view__load);
		mLoadingView = mPlayerView.findViewById(R.id.general__videoplayer_view__loading);
		mLoadingTextView = (TextView) mPlayerView.findViewById(R.id.general__videoplayer_view__loadingmsg);
		mControllerView = mPlayerView.findViewById(R.id.general__videoplayer_view__videocontroller);
		
		mSurfaceView = (SurfaceView) mPlayerView.findViewById(R.id.general__videoplayer_view__videoview);
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
		mPlayOrPauseBtn = (ImageButton) mPlayerView.findViewById(R.id.general__videoplayer_view__statusicon);

		mScheduleView = mPlayerView.findViewById(R.id.general__videoplayer_view__playerschedule);
		mPlayTime = (TextView) mScheduleView.findViewById(R.id.general__videoplayer_view__playtime);
		mLeftTime = (TextView) mScheduleView.findViewById(R.id.general__videoplayer_view__lefttime);
		mSeekBar = (SeekBar) mScheduleView.findViewById(R.id.general__videoplayer_view__playerseekbar);
		mChangeSizeBtn = (ImageButton) mPlayerView.findViewById(R.id.general__videoplayer_view__sizechange);
		mChangeSizeBtn.setImageResource(R.drawable.general__shared__voice_play_btn_minisize);
		// 调整时间字体大小
		mPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		mLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		setContentView(mPlayerView);
		
		// A tap anywhere on the player shows the controller again and restarts its hide countdown.
		mPlayerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTiming();
				mControllerView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 根据播放状态设置播放/暂停按钮图标
	 */
	private void setPlayOrPauseState() {
		if (mPlayer.isPlaying()) {
			mPlayOrPauseBtn.setImageResource(R.drawable.general__shared__voice_play_btn_pause);
		} else {
			mPlayOrPauseBtn.setImageResource(R.drawable.general__shared__voice_play_btn_play);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts before the seek to the position given to play(); the first progress tick
		// is queued one second later and then repeats itself.
		resetTiming();
		mIsPlaying = true;
		mIsRunning = true;
		mLoadingView.setVisibility(View.GONE);
		mLoadingTextView.setVisibility(View.GONE);
		mPlayer.start();
		mPlayer.seekTo(mSeek);
		mHandle.sendEmptyMessageDelayed(WHAT_UPDATE, 1000);
		setPlayOrPauseState();
	}

	@Override
	protected boolean onBack() {
		// Any other requested orientation, such as landscape or unspecified, leaves the current
		// landscape in place.
		if(mRequestedReadingOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || 
				mRequestedReadingOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mReadingFeature.dontRequestDatas();
			mActivity.setRequestedOrientation(mRequestedReadingOrientation);
		}
		QzApp.get().getTopActivity().registSensorListener();
		
		if (mlistener != null) {
			if (mIsPlaying) {
				mlistener.quit(mPlayer.getCurrentPosition());
			} else {
				mlistener.quit(0);
			}
		}
		// Mirrors the two changeReadingMode calls in play(), with the play-media and full-screen
		// flags now in the second argument; close() then releases the player, so mPlayer is
		// unusable afterwards.
		mReadingFeature.changeReadingMode(0, ReadingMode.FLAG_PLAY_MEDIA | ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN);

		close();
		return false;
	}

	@Override
	public void onLoadingStreamFailed() {
		Toast.makeText(mActivity, R.string.reading__media_loading_failed,
				Toast.LENGTH_LONG).show();
		mIsPlaying = false;
		requestBack();
	}

	private void close() {
		// Pending ticks are removed before the player is released, so no queued update reads a
		// released player; the proxy's copy task is cancelled too.
		mMedia = null;
		mIsPlaying = false;
		mHandle.removeMessages(WHAT_UPDATE);
		
		mPlayer.release();
		StreamProxy.get().stop();
	}

	@Override
	public void onLoadingStreamPrepared() {
		try {
			// prepare() blocks until the player is ready, and onPrepared then starts playback; an
			// exception is only logged, leaving the loading view on screen.
			mPlayer.setDataSource(new FileInputStream(StreamProxy.get().getProxyUri()).getFD());
			mPlayer.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLoadingStreamProgress(int progress) {
		mLoadingTextView.setText(progress + "%");
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		mIsPlaying = false;
		requestBack();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mIsPlaying = false;
		requestBack();
	}

	/**
	 * 播放视频文件
	 * 
	 * @param context
	 * @param seek
	 * @param media
	 */
	public void play(final ManagedContextBase context, final int seek, QzVideoInfo media) {
		mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_MEDIA, 0);
		mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN, ReadingMode.FLAG_PLAY_MEDIA | ReadingMode.FLAG_PLAY_AUDIO_TEXT);
		mMedia = media;
		mSeek = seek;
		// Loading starts only when the surface is created, so the player has a display before data
		// arrives; reset() drops any earlier source first.
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				mPlayer.setDisplay(mSurfaceView.getHolder());
				mPlayer.reset();
				// The book id and the video's path together choose the cache file name inside
				// StreamProxy.
				StreamProxy.get().setProxySource(context.queryFeature(ReadingFeature.class).getReadingBook().getItemId(),
						mMedia, mActivity, FullScreenMediaController.this);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}
		});
	}
	
	private void resetTiming() {
		mTiming = 0;
	}

	/**
	 * 判定控制器是否显示
	 */
	private void checkControllerState() {
		if (mControllerView.getVisibility() == View.VISIBLE) {
			if (mTiming >= DIS_TIME) {
				// Fades out before hiding, and the counter restarts so the next showing gets the
				// full delay.
				mControllerView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.general__shared__alpha_dismiss));
				mControllerView.setVisibility(View.INVISIBLE);
				mTiming = 0;
			} else {
				mTiming++;
			}

		}
	}

	/**
	 * quit receives the playback position in milliseconds at exit, or 0 when the video was not
	 * playing.
	 */
	public interface FullScreenQuit {
		void quit(int seek);

		void close();
	}

}

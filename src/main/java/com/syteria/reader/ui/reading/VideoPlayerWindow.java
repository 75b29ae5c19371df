/*
 * Plays a video from the current page on a SurfaceView, switching between an inline box at the
 * media bounds and a full-screen view. The constructor registers this window as the player's
 * listener, builds the layout, attaches a pinch and tap gesture detector that is enabled only in
 * full screen, prepares the stream and calls play(), which only starts playback once the surface
 * exists. onPrepared starts the player and shows the state; updatePlaybackProgress refreshes the
 * seek bar and times and counts updates toward hiding the controller. toggleFullscreen changes
 * activity orientation, reading mode flags and layout together. mObjType picks behavior: -1 goes
 * full screen on prepare and on tap, 13 shows the controller, 14 and 15 hide it, and 15 also
 * changes back, completion and tap handling.
 */
package com.syteria.reader.ui.reading;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.ManagedActivity;
import com.syteria.core.ui.ViewGestureDetector;
import com.syteria.kernel.QzVideoInfo;
import com.syteria.reader.ui.reading.gestures.MediaPlayerGesture;


public class VideoPlayerWindow extends MediaPlayerWindow implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
	/**
	 * Becomes true in onPrepared; lets the play button resume with start() instead of calling
	 * play() again.
	 */
	private boolean					mIsRunning				= false;
	/**
	 * Set when the user pauses; keeps resizes and progress updates from restarting or refreshing a
	 * paused video.
	 */
	private boolean					mIsPauseing				= false;
	/**
	 * Gates toggleFullscreen and tap handling until the player has reported it is prepared.
	 */
	private boolean					mIsPrepared				= false;
	/**
	 * Number of progress updates since the last user interaction, compared against DIS_TIME to
	 * auto-hide the controller.
	 */
	private int						mTiming					= 0;

	private static final int		DIS_TIME				= 3;
	private View					mPlayerView;
	private SurfaceView				mSurfaceView;
	private View					mLoadView;
	private View					mLoadingView;
	private TextView				mLoadingTextView;
	private View					mControllerView;
	private ImageButton				mPlayOrPauseBtn;
	private ImageButton				mChangeSizeBtn;

	private SeekBar					mSeekBar;

	private TextView				mPlayTime;
	private TextView				mLeftTime;
	/**
	 * Product of the pinch factors since the last touch down.
	 */
	private float					mScale					= 1f;

	private View					mScheduleView;
	private final LayoutInflater	mInflater;
	private DisplayMetrics			mDisplayMetrics;
	/**
	 * Orientation at construction, restored when leaving full screen.
	 */
	private final int				mRequestedReadingOrientation;
	private ViewGestureDetector		mDetector;

	public VideoPlayerWindow(Activity activity, ReadingFeature readingFeature, QzVideoInfo media, Rect rect, MediaPlayerWindowListener listener)
	{
		super(activity, readingFeature, media, rect, listener);
		this.mMedia = media;
		getPlayer().setOnErrorListener(this);
		getPlayer().setOnPreparedListener(this);
		getPlayer().setOnCompletionListener(this);
		mInflater = LayoutInflater.from(activity);
		mDisplayMetrics = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(mDisplayMetrics);
		Configuration con = activity.getResources().getConfiguration();
		mRequestedReadingOrientation = con.orientation;
		// Needs mInflater, which is assigned just above, and the media bounds already set up by
		// the superclass constructor.
		initLayout(new RectF(getMediaBounds()));
		mDetector = new ViewGestureDetector();
		mDetector.pushGesture(new MediaPlayerGesture(this));
		// getContentView returns the view built in initLayout, so this must follow it.
		mDetector.attach(getContentView());
		// Disabled while inline; notifyScreenChanged enables it for full screen.
		mDetector.setIsEnabled(false);

		mMedia.mVideoStream = readingFeature.getCurrentPageDrawable().prepareMediaStream(media.mVideoPath);
		Log.e("xmf", "mMedia.mVideoStream.getLength() == " + mMedia.mVideoStream.getLength());
		// Only registers a surface callback; the display is set and playback begins when the
		// surface is created.
		play();
	}

	private void initLayout(RectF mediaBounds)
	{
		mPlayerView = mInflater.inflate(R.layout.general__videoplayer_view, null);
		mLoadView = mPlayerView.findViewById(R.id.general__videoplayer_view__load);
		mLoadingView = mPlayerView.findViewById(R.id.general__videoplayer_view__loading);
		mLoadingTextView = (TextView) mPlayerView.findViewById(R.id.general__videoplayer_view__loadingmsg);
		mControllerView = mPlayerView.findViewById(R.id.general__videoplayer_view__videocontroller);
		mSurfaceView = (SurfaceView) mPlayerView.findViewById(R.id.general__videoplayer_view__videoview);
		mSurfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mSurfaceView.getHolder().setFormat(PixelFormat.OPAQUE);

		mPlayOrPauseBtn = (ImageButton) mPlayerView.findViewById(R.id.general__videoplayer_view__statusicon);
		mPlayOrPauseBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Any press restarts the hide countdown. Playing pauses, a paused but prepared
				// player resumes with start(), and an unprepared one goes through play().
				resetTiming();
				if (getPlayer().isPlaying())
				{
					getPlayer().pause();
					mIsPauseing = true;
					mListener.onMediaPause();
				}
				else
				{
					if (mIsRunning)
					{
						getPlayer().start();
						mListener.onMediaResume();
						mIsPauseing = false;
					}
					else
					{
						play();
					}

				}
				// Refreshes the icon from the player's actual state after the change.
				setPlayOrPauseState();
			}
		});
		mChangeSizeBtn = (ImageButton) mPlayerView.findViewById(R.id.general__videoplayer_view__sizechange);
		mChangeSizeBtn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetTiming();
				toggleFullscreen();
			}
		});

		mScheduleView = (View) mPlayerView.findViewById(R.id.general__videoplayer_view__playerschedule);
		mPlayTime = (TextView) mScheduleView.findViewById(R.id.general__videoplayer_view__playtime);
		mLeftTime = (TextView) mScheduleView.findViewById(R.id.general__videoplayer_view__lefttime);
		mSeekBar = (SeekBar) mScheduleView.findViewById(R.id.general__videoplayer_view__playerseekbar);

		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
				// Seeks only when the drag ends. Progress is in milliseconds, because the maximum
				// is set from getDuration().
				getPlayer().seekTo(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
				// Restarts the countdown so the controller is not hidden while the user drags.
				resetTiming();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
			}
		});

		// Sets the controller visibility for the media type before the first layout pass.
		initType();
		doSizeChanged();
	}

	private void setPlayOrPauseState()
	{
		if (getPlayer().isPlaying())
			mPlayOrPauseBtn.setImageResource(R.drawable.general__shared__voice_play_btn_pause);
		else
			mPlayOrPauseBtn.setImageResource(R.drawable.general__shared__voice_play_btn_play);
	}

	@TargetApi(18)
	private void toggleFullscreen()
	{
		// Ignored until prepared, because full-screen sizing needs the video dimensions.
		if (!mIsPrepared)
			return;

		// Flips the flag first; everything below reads the new value.
		mIsFullScreen = !mIsFullScreen;
		if (mPauseFlagListener != null)
			mPauseFlagListener.ScreenStateChanged(mIsFullScreen);
		if (mIsFullScreen)
		{
			// 横屏
			if (mRequestedReadingOrientation != Configuration.ORIENTATION_LANDSCAPE)
			{
				mReadingFeature.dontRequestDatas();
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
		else
		{
			// 竖屏
			if (mActivity.getResources().getConfiguration().orientation != mRequestedReadingOrientation)
			{
				mReadingFeature.dontRequestDatas();
				if (mRequestedReadingOrientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				else
				{
					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
			// With a gallery listener, leaving full screen tells the gallery, relays out, notifies
			// and closes the window instead of staying inline.
			if (mGalleryListener != null)
			{
				mGalleryListener.onFullexit();
				doSizeChanged();
				notifyScreenChanged();
				close();
				return;
			}
		}
		doSizeChanged();
		notifyScreenChanged();
	}

	private void notifyScreenChanged()
	{
		if (mListener != null)
		{
			// The detector's state follows full screen only when a listener is set.
			mDetector.setIsEnabled(mIsFullScreen);
			mListener.mediaPlayOnFullScreen(mIsFullScreen);
		}
	}

	private void doSizeChanged()
	{
		// Full screen: the controller spans the parent's bottom with 15dip times, the reading mode
		// switches to the full-screen flag while clearing the inline media and audio-text flags,
		// and the surface is sized by doFullScreenSize.
		if (mIsFullScreen)
		{
			mChangeSizeBtn.setImageResource(R.drawable.general__shared__voice_play_btn_minisize);
			RelativeLayout.LayoutParams playerschedule = (RelativeLayout.LayoutParams) mControllerView.getLayoutParams();
			playerschedule.leftMargin = 0;
			playerschedule.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			playerschedule.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			mControllerView.setLayoutParams(playerschedule);
			mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN, ReadingMode.FLAG_PLAY_MEDIA | ReadingMode.FLAG_PLAY_AUDIO_TEXT);
			doFullScreenSize();
		}
		else
		{
			// Inline: the surface, and the loading view while it is visible, take the size and
			// offset of the media bounds; passing 0 to addRule clears that rule.
			mChangeSizeBtn.setImageResource(R.drawable.general__shared__voice_play_btn_max);
			int videoW = getMediaBounds().width();
			int videoH = getMediaBounds().height();
			RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams(videoW, videoH);
			contentParam.leftMargin = getMediaBounds().left;
			contentParam.topMargin = getMediaBounds().top;
			contentParam.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
			mSurfaceView.getHolder().setFixedSize(videoW, videoH);
			mSurfaceView.setLayoutParams(contentParam);
			if (mLoadView.getVisibility() == View.VISIBLE)
			{
				RelativeLayout.LayoutParams bar_contentParam = new RelativeLayout.LayoutParams(videoW, videoH);
				bar_contentParam.leftMargin = contentParam.leftMargin;
				bar_contentParam.topMargin = contentParam.topMargin;
				mLoadView.setLayoutParams(bar_contentParam);
				((LinearLayout) mLoadView).setGravity(Gravity.CENTER);
			}
			mReadingFeature.changeReadingMode(ReadingMode.FLAG_PLAY_MEDIA, ReadingMode.FLAG_PLAY_MEDIA_FULLSCREEN | ReadingMode.FLAG_PLAY_AUDIO_TEXT);
			if ((!mIsPauseing) && (getPlayer().isPlaying()))
			{
				getPlayer().start();
			}
			// The controller's params object is reused from full screen, so ALIGN_PARENT_BOTTOM is
			// cleared and the controller is aligned to the surface's bottom, with the video box's
			// width and 10dip times.
			RelativeLayout.LayoutParams playerschedule = (RelativeLayout.LayoutParams) mControllerView.getLayoutParams();
			playerschedule.leftMargin = getMediaBounds().left;
			playerschedule.width = videoW;
			playerschedule.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			playerschedule.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.general__videoplayer_view__videoview);
			mPlayTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			mLeftTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			mControllerView.setLayoutParams(playerschedule);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp)
	{
		// Both flags are set before the player starts, so the play button and toggleFullscreen
		// work from here on.
		mIsPrepared = true;
		mIsRunning = true;
		mLoadingView.setVisibility(View.GONE);
		mLoadingTextView.setVisibility(View.GONE);
		getPlayer().start();
		// Type -1 goes straight to full screen once prepared.
		if (mMedia.mObjType == -1)
		{
			resetTiming();
			toggleFullscreen();
		}
		// Posts message 1 to mHandle one second later.
		mHandle.sendEmptyMessageDelayed(1, 1000);
		setPlayOrPauseState();
	}

	private void initType()
	{
		// 13 shows the controller; 14 and 15 hide it; -1 and any other value keep the layout's
		// default.
		switch (mMedia.mObjType)
		{
		case -1:
			break;
		case 13:
			mControllerView.setVisibility(View.VISIBLE);
			break;
		case 14:
			mControllerView.setVisibility(View.INVISIBLE);
			break;
		case 15:
			mControllerView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	private void doFullScreenSize()
	{
		// A width of 0 means the player does not yet know the video size, so layout is skipped.
		if (getPlayer().getVideoWidth() == 0)
		{
			return;
		}
		WindowManager windowMgr = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(mDisplayMetrics);
		RelativeLayout.LayoutParams contentParam;
		int viewWidth, viewHeight;

		int videoWidth = getPlayer().getVideoWidth();
		int videoHeight = getPlayer().getVideoHeight();

		double nw, nh;

		// Fits the side with the larger video-to-screen ratio. For example, 1920x1080 on a
		// 1080x2340 screen gives 1.78 against 0.46, so way 1: width 1080 and height 1080/1920*1080
		// = 607.
		int way = ((double) videoWidth / mDisplayMetrics.widthPixels) > (((double) videoHeight / mDisplayMetrics.heightPixels)) ? 1 : 2;
		if (way == 1)
		{
			nw = mDisplayMetrics.widthPixels;
			viewWidth = mDisplayMetrics.widthPixels;
			viewHeight = (int) (nw / videoWidth * videoHeight);
		}
		else
		{
			nh = mDisplayMetrics.heightPixels;
			viewHeight = mDisplayMetrics.heightPixels;
			viewWidth = (int) (nh / videoHeight * videoWidth);
		}

		// Pauses while the surface is resized, then resumes only if running and not paused by the
		// user.
		getPlayer().pause();
		contentParam = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
		contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		mSurfaceView.setLayoutParams(contentParam);
		mSurfaceView.getHolder().setFixedSize(viewWidth, viewHeight);
		if (!mIsPauseing && mIsRunning)
			getPlayer().start();
	}

	private void play()
	{
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceCreated(SurfaceHolder holder)
			{
				// The display can only be attached once the surface exists, so playback starts
				// here.
				getPlayer().setDisplay(mSurfaceView.getHolder());
				playMedia();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
			{

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder)
			{

			}
		});
	}

	@Override
	public void onActivityConfigurationChanged(Configuration newConfig)
	{
		// Recomputes the full-screen size after a rotation, because the display metrics change.
		if (mIsFullScreen)
		{
			doFullScreenSize();
		}
	}

	@Override
	public boolean onCheckMenuShowing()
	{
		// The menu counts as showing only in full screen with the controller visible.
		return mIsFullScreen && mControllerView.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onShowMenu()
	{
		if (mIsFullScreen)
		{
			resetTiming();
			// Syncs the seek bar to the current position before revealing the controller.
			mSeekBar.setProgress(getPlayer().getCurrentPosition());
			mControllerView.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public boolean onHideMenu()
	{
		if (mIsFullScreen)
		{
			resetTiming();
			mControllerView.setVisibility(View.INVISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public boolean onBackKeyPressed()
	{
		// Type 15 closes and returns false, leaving the key unconsumed; in full screen Back only
		// leaves full screen.
		if (mMedia.mObjType == 15)
		{
			close();
			return false;
		}
		if (mIsFullScreen)
		{
			toggleFullscreen();
			return true;
		}
		return super.onBackKeyPressed();
	}

	@Override
	public void onCompletion(MediaPlayer mp)
	{
		// Type 15 ignores completion. In full screen with a gallery listener, the toggle itself
		// closes the window; otherwise the window leaves full screen and then closes.
		if (mMedia.mObjType == 15)
		{
			return;
		}
		if (mIsFullScreen)
		{
			if (mGalleryListener != null)
			{
				toggleFullscreen(); // back to old scale
				return;
			}
			toggleFullscreen();
		}
		close();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		// Any player error closes the window; returning true marks the error handled, so
		// MediaPlayer does not also call onCompletion.
		close();
		return true;
	}

	@Override
	public void onLoadingStreamProgress(int percent)
	{
		mLoadingTextView.setText(percent + "%");
	}

	private void resetTiming()
	{
		mTiming = 0;
	}

	@Override
	protected void updatePlaybackProgress()
	{
		// Refreshes only while running, not paused, and with the controller visible.
		if (mIsRunning && !mIsPauseing)
		{
			if (mControllerView.getVisibility() == View.VISIBLE)
			{
				mSeekBar.setMax(getPlayer().getDuration());
				mSeekBar.setProgress(getPlayer().getCurrentPosition());

				String info = formatDuration(getPlayer().getCurrentPosition());
				mPlayTime.setText(info);
				// Remaining time is computed as a long and shown with a leading minus.
				long time = (long) getPlayer().getDuration() - getPlayer().getCurrentPosition();
				info = "-" + formatDuration(time);
				mLeftTime.setText(info);

				checkControllerState();
			}
		}
	}

	private void checkControllerState()
	{

		if (mControllerView.getVisibility() == View.VISIBLE)
		{
			// With DIS_TIME 3, the count goes 1, 2, 3 on the first three updates after a reset,
			// and the fourth update hides the controller and resets the count.
			if (mTiming >= DIS_TIME)
			{
				mControllerView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.general__shared__alpha_dismiss));
				mControllerView.setVisibility(View.INVISIBLE);
				mTiming = 0;
			}
			else
			{
				mTiming++;
			}
		}
	}

	@Override
	public void onTouchDown(View view, PointF point)
	{
		mScale = 1f;
	}

	@Override
	public void onScale(View view, PointF point, float c)
	{
		// Factors multiply, for example 1.2 × 1.3 = 1.56, which is above 1.5 and enters full
		// screen; a product below 0.75 leaves it.
		mScale = mScale * c;
		if (mScale > 1.5 && !mIsFullScreen)
		{
			toggleFullscreen();
		}
		else if (mScale < 0.75 && mIsFullScreen)
		{
			toggleFullscreen();
		}
	}

	@Override
	public boolean onTap(View view, PointF point)
	{
		// Type 15 hands taps to the reading menu. Full screen toggles the activity menu. Inline,
		// only taps inside the media bounds are consumed, and only after prepare do they change
		// anything.
		if (mMedia.mObjType == 15)
		{
			mReadingFeature.requestMenu();
			return true;
		}
		if (mIsFullScreen)
		{
			if (!onCheckMenuShowing())
			{
				((ManagedActivity) mActivity).requestShowMenu();
			}
			else
			{
				((ManagedActivity) mActivity).requestHideMenu();
			}
			return true;
		}
		if (getMediaBounds().contains((int) point.x, (int) point.y))
		{
			if (mIsPrepared)
			{
				// Type -1 goes full screen on tap; the other types toggle the controller, except
				// that 14 and 15 never show it and return false.
				if (mMedia.mObjType == -1)
				{
					resetTiming();
					toggleFullscreen();
					return true;
				}
				else if (mControllerView.getVisibility() == View.VISIBLE)
				{
					mControllerView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.general__shared__alpha_dismiss));
					mControllerView.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (mMedia.mObjType == 14 || mMedia.mObjType == 15)
						return false;

					resetTiming();
					mControllerView.setVisibility(View.VISIBLE);
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void onTouchUp(View view, PointF point)
	{
	}

	@Override
	public View getContentView()
	{
		return mPlayerView;
	}
}

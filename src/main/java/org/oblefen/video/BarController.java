/*
 * A bottom control bar for video playback: a FrameLayout that inflates a row with play/pause, zoom
 * and volume buttons, a position seek bar, a volume bar and time labels. User input goes to a
 * PlayerControl set through setMediaPlayer, and player state comes back through a
 * ProgressRefresher runnable. Each run reposts itself on mProgressRefresher every 200 ms to update
 * the seek bar and time text, unless a drag has set mSeeking. show and hide manage visibility
 * together with an optional TopController, and a delayed FADE_OUT message on mHandler hides both
 * after a timeout. Volume reads and writes the music stream of AudioManager, and currentVolume
 * decides whether the volume icon shows on or off.
 */
package org.oblefen.video;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

import java.util.Formatter;
import java.util.Locale;

public class BarController extends FrameLayout{
	/** * FrameLayout */
	private FrameLayout mFrameLayout;
	private PlayerControl mPlayer;
	private Context mContext;
	private LinearLayout mLiLayout;
	private ImageButton mZoomBtn;
	private ImageButton mVolumeBtn;
	private ImageButton mPlayPauseBtn;
	private SeekBar mSeekBar;
	private TextView mCurrentTimerView;
	private TextView mAllTimerView;

	/**音量管理器**/
	private AudioManager mAudioManager = null;
	/**最大音量**/
	private int maxVolume;
	/**当前音量**/
	private int currentVolume;
	/**音量调节**/
	private SeekBar mVolumeBar;
	
	private boolean mShowing;
	private boolean mSeeking = false;
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	/**
	 * Default auto-hide delay in milliseconds, used by show().
	 */
	private static final int sDefaultTimeout = 5000;
	/**
	 * Serves both as the message code that triggers hide() and as the refresh delay in
	 * milliseconds for every ProgressRefresher post.
	 */
	private static final int FADE_OUT = 200;
	/**
	 * Carries the ProgressRefresher chain; every place that starts the chain first clears all
	 * pending callbacks, so normally only one chain runs.
	 */
	private Handler mProgressRefresher = new Handler();
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FADE_OUT) {
				hide();
			}
		}
	};
	private static final String TAG = "CustomController";
	private int mMode = MODE_NUMORL;
	private static final int MODE_NUMORL = 100;
	private static final int MODE_REPEATER_PREPARING = 101;
	private static final int MODE_REPEATER = 102;
	private int mPluginId;
	private TopController topController;
	/**
	 * Read by setLayout(true) to decide which screen dimension counts as the width.
	 */
	private boolean isLandFullScreen = false;

	/**
	 * Must be set before setLayout(true) to affect the computed seek bar width.
	 */
	public void setLandFullScreen(boolean isLandFullScreen) {
		this.isLandFullScreen = isLandFullScreen;
	}

	/**
	 * @param context
	 */
	public BarController(Context context) {
		super(context);
		
		mContext = context;
		mFrameLayout = this;

        mFormatBuilder = new StringBuilder();
        // The Formatter appends into mFormatBuilder, so stringForTime has to empty the builder
        // before each format call.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the layout params are set explicitly before adding the row
        // as the only child.
        mLiLayout = (LinearLayout) inflater.inflate(R.layout.video_control_bottom_1, null);
        mLiLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mLiLayout);
		
        mPlayPauseBtn= (ImageButton) mLiLayout.findViewById(R.id.play_video);
        mPlayPauseBtn.setOnClickListener(btnOnClickListener);
        mZoomBtn= (ImageButton) mLiLayout.findViewById(R.id.zoom_video);
        mZoomBtn.setOnClickListener(btnOnClickListener);
        
        mVolumeBtn = (ImageButton) mLiLayout.findViewById(R.id.volume_video);
        mVolumeBtn.setOnClickListener(btnOnClickListener);
        
        mSeekBar = (SeekBar) mLiLayout.findViewById(R.id.seek_bar_video);
        mSeekBar.setOnSeekBarChangeListener(mBarChangeListener);
        
        mCurrentTimerView = (TextView) mLiLayout.findViewById(R.id.currenttime_video);
        mAllTimerView = (TextView) mLiLayout.findViewById(R.id.alltime_video);
        
        // The volume bar runs from 0 to the stream's maximum index, so its progress can be passed
        // straight to setStreamVolume.
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //获取系统最大音量
  		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); 
  		//获取当前值
  		currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
        mVolumeBar = (SeekBar) mLiLayout.findViewById(R.id.volume_bar_video);
        mVolumeBar.setMax(maxVolume);
		mVolumeBar.setProgress(currentVolume);
		// Start with the muted icon when the stream is already silent.
		if(currentVolume == 0){
			mVolumeBtn.setImageResource(R.drawable.video_volume_off); 
		}
		mVolumeBar.setOnSeekBarChangeListener(mVBarChangeListener);
        
        setVisibility(View.VISIBLE);
	}
	
	/**大屏播放控制条**/
	public void setLayout(boolean isLargeSize){
		if(isLargeSize){
			LinearLayout.LayoutParams bpLayoutParams = (LinearLayout.LayoutParams) mPlayPauseBtn.getLayoutParams();
			bpLayoutParams.width = AndroidUtils.transform(30);
			bpLayoutParams.height = AndroidUtils.transform(30);
			mPlayPauseBtn.setLayoutParams(bpLayoutParams);
			
			LinearLayout.LayoutParams bzLayoutParams = (LinearLayout.LayoutParams) mZoomBtn.getLayoutParams();
			bzLayoutParams.width = AndroidUtils.transform(30);
			bzLayoutParams.height = AndroidUtils.transform(30);
			mZoomBtn.setLayoutParams(bzLayoutParams);
			
			int width = AndroidUtils.getScreenWidthAndHeight(mContext)[0];
			int height = AndroidUtils.getScreenWidthAndHeight(mContext)[1];
			int screenW = (isLandFullScreen && width < height) ? height : width;
			int suiPictureSize = screenW - AndroidUtils.transform(30) - AndroidUtils.transform(30)
					- AndroidUtils.transform(40) - AndroidUtils.transform(20);
			LinearLayout.LayoutParams slLayoutParams = (LinearLayout.LayoutParams) mSeekBar.getLayoutParams();
			slLayoutParams.width = suiPictureSize;
			mSeekBar.setLayoutParams(slLayoutParams);
			
			
			
		}else{
			
			LinearLayout.LayoutParams bpLayoutParams = (LinearLayout.LayoutParams) mPlayPauseBtn.getLayoutParams();
			bpLayoutParams.width = AndroidUtils.transform(20);
			bpLayoutParams.height = AndroidUtils.transform(20);
			mPlayPauseBtn.setLayoutParams(bpLayoutParams);
			
			LinearLayout.LayoutParams bzLayoutParams = (LinearLayout.LayoutParams) mZoomBtn.getLayoutParams();
			bzLayoutParams.width = AndroidUtils.transform(20);
			bzLayoutParams.height = AndroidUtils.transform(20);
			mZoomBtn.setLayoutParams(bzLayoutParams);
			
			
			LinearLayout.LayoutParams slLayoutParams = (LinearLayout.LayoutParams) mSeekBar.getLayoutParams();
			slLayoutParams.width = AndroidUtils.transform(150);
			mSeekBar.setLayoutParams(slLayoutParams);
		}
	}
	
	private void setLayout() {

		int h = AndroidUtils.transform(30);
		// non-pad devices use a fixed, unscaled height
		if (!DPSApplication.isPad)
			h = 40;

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,h, Gravity.LEFT);
		setLayoutParams(params);

	}
	

	
	/**
	 * @param player
	 */
	public void setMediaPlayer(PlayerControl player) {
		mPlayer = player;
	}

	/**
	 * @param hasWindowFocus
	 * @see android.view.View#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		LogTag.i(TAG, "onWindowFocusChanged()-------02");
	}

	/**
	 * @param widthMeasureSpec
	 * @param heightMeasureSpec
	 * @see android.widget.FrameLayout#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * @param changed
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @see android.widget.FrameLayout#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		LogTag.i(TAG, "left=" + left + ", top=" + top + ", right=" + right
				+ ", bottom=" + bottom);

		// Narrower than 10 px, the seek bar and both time labels are made invisible. Nothing in
		// this method makes them visible again, though showCurrentTime and showTotalTime reset the
		// labels.
		if ((right - left) < 10) {
			mSeekBar.setVisibility(View.INVISIBLE);
			mCurrentTimerView.setVisibility(View.INVISIBLE);
			mAllTimerView.setVisibility(View.INVISIBLE);
		}

		super.onLayout(changed, left, top, right, bottom);
	}
	
	/**
	 * Player operations the bar drives. Positions and durations are treated as milliseconds by
	 * stringForTime and the seek math.
	 */
	public interface PlayerControl {
		  void reset();
		 void start();
		 void pause();
		 void release();
		 void change(String video_url);
		 void seekTo(int position);
		 void zoom(boolean flag);
		 boolean isPlaying();
		 int getCurrentPosition();
		 int getDuration();
	}
	
	/**
	 * When set, the zoom button calls onExit on this listener instead of mPlayer.zoom(false).
	 */
	private VideoActivity.PlayListener mPlayListener = null;
	
	private boolean isExit = false;
	
	public void setExitFlag(boolean flag) {
		isExit = flag;
	}
	
	public void setPlayListener(VideoActivity.PlayListener listener) {
		mPlayListener = listener;
	}
	
    /**
     * Shows only the elapsed-time label; GONE removes the total label from the row's layout.
     */
    private void showCurrentTime(){
    	if (mCurrentTimerView != null)
    		mCurrentTimerView.setVisibility(View.VISIBLE);
    	if (mAllTimerView != null)
    		mAllTimerView.setVisibility(View.GONE);   	
    }
    
    /**
     * Opposite of showCurrentTime: only the total duration label is shown.
     */
    private void showTotalTime(){
    	if (mCurrentTimerView != null)
    		mCurrentTimerView.setVisibility(View.GONE);
    	if (mAllTimerView != null)
    		mAllTimerView.setVisibility(View.VISIBLE);   	
    }
	
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// Toggles playback and switches the label row to elapsed time.
				case R.id.play_video:
						playPauseClicked();
						showCurrentTime();
					break;
				case R.id.zoom_video:
					if (mPlayListener != null) {
						mPlayListener.onExit();
					} else if (mPlayer != null) {
						mPlayer.zoom(false);
					}
					
					break;
				// Toggles between mute (0) and volume index 1, so unmuting does not restore the
				// earlier level. Icon, bar and stream are all updated together.
				case R.id.volume_video:
					if(currentVolume == 0){
						mVolumeBtn.setImageResource(R.drawable.video_volume_on);  
						currentVolume = 1;
						mVolumeBar.setProgress(currentVolume);
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,AudioManager.FLAG_ALLOW_RINGER_MODES);
					}else{
						mVolumeBtn.setImageResource(R.drawable.video_volume_off);  
						currentVolume = 0;
						mVolumeBar.setProgress(currentVolume);
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,AudioManager.FLAG_ALLOW_RINGER_MODES);
					}
					break;
				default:
					break;
			}
			
		}
	};
	
	/**
	 * Records a detach so that the next attach restarts the refresh chain.
	 */
	private boolean mRefreshDetached = false;

	@Override
	protected void onDetachedFromWindow() {
		// Stops the refresh chain while the view is off screen.
		mProgressRefresher.removeCallbacksAndMessages(null);
		mRefreshDetached = true;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only after a detach, never on the first attach.
		if (mRefreshDetached) {
			mRefreshDetached = false;
			mProgressRefresher.postDelayed(new ProgressRefresher(), FADE_OUT);
		}
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so taps on the bar do not reach views underneath.
		return true;
	}
	
	/**
	 * Pauses if playing, otherwise starts through play() so the refresh chain restarts, then syncs
	 * the button icon.
	 */
	public void playPauseClicked() {
		
		if (mPlayer == null) {
			return;
		}
		
		if (mPlayer != null &&  mPlayer.isPlaying()) {
			mPlayer.pause();
		} else {
			play();
		}
		
		updatePlayPause();
	}
	
	public void pause() {
		
		if (mPlayer == null) {
			return;
		}
		
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
		}
		updatePlayPause();
	}
	
	/**
	 * Requires a player to be set; swaps the source and restarts the refresh chain.
	 */
	public void change(String vUrl) {
		mPlayer.change(vUrl);
		mProgressRefresher.removeCallbacksAndMessages(null);
		mProgressRefresher.postDelayed(new ProgressRefresher(), FADE_OUT);
	}
	
	/**
	 * Requires a player to be set; starts playback and restarts the refresh chain after clearing
	 * any pending one.
	 */
	public void play() {
		mPlayer.start();
		mProgressRefresher.removeCallbacksAndMessages(null);
		mProgressRefresher.postDelayed(new ProgressRefresher(), FADE_OUT);
	}
	
	public void updateSeekBar() {
		showCurrentTime();
		mProgressRefresher.removeCallbacksAndMessages(null);
		mProgressRefresher.postDelayed(new ProgressRefresher(), FADE_OUT);
	}
	
	/**
	 * Each run clears pending callbacks and posts a fresh instance after 200 ms, so the loop
	 * continues until detach or a drag removes the callbacks. The display is skipped while seeking
	 * or while the duration is 0.
	 */
	class ProgressRefresher implements Runnable {
		@Override
		public void run() {
			Log.i("", "ProgressRefresher");
			if(mPlayer != null && !mSeeking && mPlayer.getDuration() != 0) {
				Log.i("", "ProgressRefresher 111");
				setProgress();
			}
			mProgressRefresher.removeCallbacksAndMessages(null);
			mProgressRefresher.postDelayed(new ProgressRefresher(), FADE_OUT);
		}
	}
	
	/**
	 * Maps the player position onto the seek bar range and updates both labels. For example, max
	 * 1000, position 30000 and duration 120000 give progress 250. The long cast keeps max*position
	 * from overflowing an int. Returns the position, or 0 when no player is set or a drag is
	 * active.
	 */
	private int setProgress() {
		Log.i("", "setProgress");
		if (mPlayer == null || mSeeking) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (mSeekBar != null) {
			if (duration > 0) {
				 Log.i("", "setProgress 111");
				long pos = (long) mSeekBar.getMax() * position / duration;
				mSeekBar.setProgress((int) pos);
			}
		}

		if (mCurrentTimerView != null)
			mCurrentTimerView.setText(stringForTime(position));
		if (mAllTimerView != null)
			mAllTimerView.setText(stringForTime(duration));

		return position;
	}
	
    /**
     * Formats milliseconds as m:ss-style text. For example, 3725000 ms is 3725 s: hours 1, minutes
     * 2, seconds 5, giving "1:02:05". Likewise, 65000 ms gives "01:05".
     */
    private String stringForTime(int timeMs) {
        //获取时间表达式        
        //获取总时间的秒数
    	int totalSeconds = timeMs / 1000;
        //获取秒数
    	int seconds = totalSeconds % 60;
        //获取分钟数
    	int minutes = (totalSeconds / 60) % 60;//获取小时数
        int hours   = totalSeconds / 3600;
        //清空字符
        mFormatBuilder.setLength(0);
        
        // The hours field appears only for durations of at least one hour.
        return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes,
                seconds).toString() : mFormatter.format("%02d:%02d", minutes,
                seconds).toString();
        
    }
    
	/**
	 * Shows the pause icon while playing and the play icon otherwise, including when no player is
	 * set.
	 */
	public void updatePlayPause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayPauseBtn.setImageResource(R.drawable.video_control_pause);
		} else {
			mPlayPauseBtn.setImageResource(R.drawable.video_control_play);
		}
	}
	
	/**
	 * Computes the point above the seek bar for a time in milliseconds. x is the track width
	 * without padding, scaled by timer/duration, plus the left padding. y is the seek bar's
	 * vertical centre measured from this layout's bottom edge.
	 */
	public Point getTumbPositionByTimer(int timer) {
		Point point = new Point();
		point.x = (mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar.getPaddingRight()) * timer / mPlayer.getDuration() + 
				  mSeekBar.getPaddingLeft();
		point.y = mFrameLayout.getHeight() - mSeekBar.getHeight() / 2;
		return point;
	}

	/**
	 * Shows with the default 5 second auto-hide.
	 */
	public void show() {
		show(sDefaultTimeout);
	}
	
	/**
	 * @param timeout
	 */
	public void show(int timeout) {
		
		// While the screen is locked, the bar itself stays invisible and only the top controller
		// appears. mShowing stays false, so every call repeats this branch, and a hide is still
		// scheduled.
		if (TopController.lockScreen) {
			if (!mShowing) {
				setVisibility(View.INVISIBLE);
				if (topController != null)
					topController.setVisibility(View.VISIBLE);
			}
			
			Message msg = mHandler.obtainMessage(FADE_OUT);
			// A timeout of 0 schedules no hide, but a FADE_OUT already queued still fires.
			if (timeout != 0) {
				mHandler.removeMessages(FADE_OUT);
				mHandler.sendMessageDelayed(msg, timeout);
			}
			
		} else {
			if (!mShowing) {
				// Progress is filled in before the bar becomes visible, so it does not first show
				// stale values.
				setProgress();
				setVisibility(View.VISIBLE);
				if (topController != null)
					topController.setVisibility(View.VISIBLE);
				mShowing = true;
			}
			updatePlayPause();
			
			Message msg = mHandler.obtainMessage(FADE_OUT);
			if (timeout != 0) {
				mHandler.removeMessages(FADE_OUT);
				mHandler.sendMessageDelayed(msg, timeout);
			}
		}
	}
	
	/**
	 * Clears the seeking and showing flags, resets the player, refreshes the icon and progress,
	 * and switches to the total-time label.
	 */
	public void reset() {
		mSeeking = false;
		mShowing = false;
		if (mPlayer != null) mPlayer.reset();
		updatePlayPause();
		setProgress();
		
		showTotalTime();
	}
	
	public boolean isShowing() {
		return mShowing;
	}
	
	/**
	 * Hides both bars and clears mShowing without touching the refresh chain.
	 */
	public void hide() {
		
		setVisibility(View.INVISIBLE);
		if (topController != null)
			topController.setVisibility(View.INVISIBLE);
		mShowing = false;
	}
	
	public void setTopController(TopController controller) {
		topController = controller;
	}
	
	public TopController getTopController() {
		return topController;
	}

	private Point getTumbPosition() {
		Point point = new Point();
		point.x = (mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar.getPaddingRight()) * mSeekBar.getProgress() / mSeekBar.getMax() + 
				  mSeekBar.getPaddingLeft();
		point.y = mFrameLayout.getHeight() - mSeekBar.getHeight() / 2;
		return point;
	}

	/**
	 * @param distanceY
	 */
	public void changePlayProgress(float distanceY) {
		
		if (mPlayer == null) {
			return;
		}
		
		int curPos = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		int nCurProgress = (int)(distanceY * 22) + curPos;
		if (nCurProgress < 0) { 
			nCurProgress = 0;
		} else if (nCurProgress > duration) {
			nCurProgress = duration;
		}
		
		mPlayer.seekTo(nCurProgress);
		if (mSeekBar != null && duration > 0) {
			long pos = (long) mSeekBar.getMax() * nCurProgress / duration;
			mSeekBar.setProgress((int) pos);
		}
		if (mCurrentTimerView != null)
			mCurrentTimerView.setText(stringForTime(nCurProgress));
		if (mAllTimerView != null)
			mAllTimerView.setText(stringForTime(duration));
	}
	
	/**
	 * Converts a gesture distance into whole volume steps, truncated toward zero. Any |distanceY|
	 * below 100 does nothing, and 250 adds 2 steps. The result is clamped to 0..maxVolume. The on
	 * icon is restored only when coming up from a recorded volume of 0.
	 */
	public void changeVolumeProgress(float distanceY) {
		
		int vo = (int)(distanceY / 100);
		
		if(vo == 0){
			return;
		}
		
		int cv = mVolumeBar.getProgress() + (vo);
		
		if (cv < 0) { 
			cv = 0;
		} else if (cv > maxVolume) {
			cv = maxVolume;
		}
		
		if(cv == 0){
			mVolumeBtn.setImageResource(R.drawable.video_volume_off); 
		}else if(currentVolume == 0){
			mVolumeBtn.setImageResource(R.drawable.video_volume_on);  
		}
		
		currentVolume = cv;
		mVolumeBar.setProgress(currentVolume);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, cv,AudioManager.FLAG_ALLOW_RINGER_MODES);
		
	}

	/**
	 * Listener for the position bar. A drag sets mSeeking and stops the refresh chain so the
	 * refresher does not overwrite the thumb. Releasing restarts the chain.
	 */
	private SeekBar.OnSeekBarChangeListener mBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		/**
		 * 手指放到SeekBar上时触发
		 * @param bar
		 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
		 */
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			
			mSeeking = true;
			mProgressRefresher.removeCallbacksAndMessages(null);
			showCurrentTime();
		}

		/**
		 * @param bar
		 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
		 */
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mSeeking = false;
			mProgressRefresher.postDelayed(new ProgressRefresher(), FADE_OUT);
		}

		/**
		 * 手指拖动SeekBar时触发
		 * @param bar
		 * @param progress
		 * @param fromuser
		 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
		 */
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

			// Progress set in code (setProgress, changePlayProgress) arrives with fromuser false
			// and must not seek the player again.
			if (!fromuser)
			 return;

			if (mPlayer == null) {
				return;
			}

			int duration = mPlayer.getDuration();
			// Maps bar progress back to milliseconds. For example, progress 250 of max 1000 with
			// duration 120000 seeks to 30000.
			long newposition = (long) progress * duration / mSeekBar.getMax();
			mPlayer.seekTo((int) newposition);
			if (mCurrentTimerView != null)
			mCurrentTimerView.setText(stringForTime((int) newposition));
			if (mAllTimerView != null)
			mAllTimerView.setText(stringForTime(duration));

		}
	};
	
	/**
	 * Listener for the volume bar. It shares mSeeking and the refresh chain with the position bar,
	 * so position updates pause while the volume is being dragged.
	 */
	private SeekBar.OnSeekBarChangeListener mVBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		/**
		 * 手指放到SeekBar上时触发
		 * @param bar
		 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStartTrackingTouch(android.widget.SeekBar)
		 */
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			
			mSeeking = true;
			mProgressRefresher.removeCallbacksAndMessages(null);
			showCurrentTime();
		}

		/**
		 * @param bar
		 * @see android.widget.SeekBar.OnSeekBarChangeListener#onStopTrackingTouch(android.widget.SeekBar)
		 */
		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			mSeeking = false;
			mProgressRefresher.postDelayed(new ProgressRefresher(), FADE_OUT);
		}

		/**
		 * 手指拖动SeekBar时触发
		 * @param bar
		 * @param progress
		 * @param fromuser
		 * @see android.widget.SeekBar.OnSeekBarChangeListener#onProgressChanged(android.widget.SeekBar, int, boolean)
		 */
		@Override
		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {

			if (!fromuser) return;
			
			// Volume changes from the bar are applied only once a player has been set.
			if (mPlayer == null) {
				return;
			}
			
			if(progress == 0){
				mVolumeBtn.setImageResource(R.drawable.video_volume_off); 
			}else if(currentVolume == 0){
				mVolumeBtn.setImageResource(R.drawable.video_volume_on);  
			}
			
			currentVolume = progress;
			// Progress is used directly as the stream volume index, because the bar's maximum
			// equals maxVolume.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,AudioManager.FLAG_ALLOW_RINGER_MODES);
		}
	};
	
}

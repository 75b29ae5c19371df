/*
 * Builds a fixed-height playback bar (play/pause, zoom, seek bar and two time labels) that drives
 * whatever PlayerControl is handed in through setMediaPlayer. A self-rescheduling
 * ProgressRefresher polls the player every 200 ms and pushes the position into the seek bar and
 * labels through setProgress. While the user drags, mSeeking stops that polling and
 * onProgressChanged seeks the player directly. show posts a delayed FADE_OUT message on mHandler
 * that later calls hide, and each touch or button press re-arms that timeout. setMediaPlayer has
 * to be called first, because most paths return early when mPlayer is null and reset uses it
 * unchecked.
 */
package com.galvovex.dps.view.plugins.video;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

public class BarController extends PluginFrameLayout {
	private static final String TAG = "CustomController";
	
	/**
	 * Milliseconds the bar stays visible after the last show call before FADE_OUT hides it.
	 */
	private static final int sDefaultTimeout = 5000;
	
	/**
	 * Message code handled by mHandler; it only needs to be distinct within that handler.
	 */
	private static final int FADE_OUT = 200;
	
	private static final int MODE_NUMORL = 100;
	private static final int MODE_REPEATER_PREPARING = 101;
	private static final int MODE_REPEATER = 102;
	private int mMode = MODE_NUMORL;
	
	private PlayerControl mPlayer;
	private TextView mCurrentTimerView,  mAllTimerView;
	private SeekBar mSeekBar;

	private boolean mShowing;
	
	private FrameLayout mFrameLayout;
	private LinearLayout mLiLayout;
	
	private ImageButton mPlayPauseBtn;
	private ImageButton mZoomBtn;
	
	private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    
    /**
     * True while the user drags the thumb, so setProgress and ProgressRefresher leave the seek bar
     * alone instead of fighting the drag.
     */
    private boolean mSeeking = false;
    
    /**
     * Carries the ProgressRefresher chain; most reposts clear it with
     * removeCallbacksAndMessages(null) first so refresh chains don't multiply.
     */
    private Handler mProgressRefresher = new Handler();
    
    private int mPluginId;
	
	/**
	 * Receives the delayed FADE_OUT posted by show and hides the bar.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case FADE_OUT:
				hide();
				break;
				
			default:
				break;
			}
		}
	};
	
	public BarController(Context context,int pluginId) {
		super(context);
		this.mPluginId = pluginId;
		mFormatBuilder = new StringBuilder();
		// The formatter appends into mFormatBuilder, so stringForTime has to empty the builder
		// before each format.
		mFormatter     = new Formatter(mFormatBuilder, Locale.getDefault());
		setLayout();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		
		// Inflated without a parent, so its layout params are set explicitly before it is added.
		mLiLayout = (LinearLayout) inflater.inflate(R.layout.video_control_bar, null);
		LayoutParams params =  new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,Gravity.LEFT);
		mLiLayout.setLayoutParams(params);
		addView(mLiLayout);
		
		mPlayPauseBtn = (ImageButton) mLiLayout.findViewById(R.id.play);
		mPlayPauseBtn.setOnClickListener(btnOnClickListener);
		
		mZoomBtn = (ImageButton) mLiLayout.findViewById(R.id.zoom);
		mZoomBtn.setOnClickListener(btnOnClickListener);
		
		mSeekBar = (SeekBar) mLiLayout.findViewById(R.id.seek_bar);
		mSeekBar.setOnSeekBarChangeListener(mBarChangeListener);
		
		mCurrentTimerView = (TextView) mLiLayout.findViewById(R.id.currenttime);
		mAllTimerView = (TextView) mLiLayout.findViewById(R.id.alltime);
		
		// Starts hidden with mShowing false; show makes it visible.
		setVisibility(View.INVISIBLE);
	}
	
	private void setLayout() {
		// Full parent width and a fixed height of 66 pixels.
		LayoutParams params =  new LayoutParams(LayoutParams.FILL_PARENT, 66, Gravity.LEFT);
		setLayoutParams(params);
	}
	
	public void setMediaPlayer(PlayerControl player) {
		this.mPlayer = player;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Resumes polling when the bar is re-attached during playback; stale callbacks are cleared
		// first so two chains don't run at once.
		if (mPlayer != null && mPlayer.isPlaying()) {
			mProgressRefresher.removeCallbacksAndMessages(null);
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the polling chain so it does not keep updating a detached view.
		mProgressRefresher.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		LogTag.i(TAG, "onWindowFocusChanged()-------02");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogTag.i(TAG, "widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec" + heightMeasureSpec);
		
		// must
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		LogTag.i(TAG,"left=" + l + ", top=" + t + ", right=" + r + ", bottom=" + b);
		// When the bar is narrower than 250 pixels, the seek bar and both time labels are hidden
		// and only the buttons remain.
		if (width < 250) {
			mSeekBar.setVisibility(View.INVISIBLE);
			mCurrentTimerView.setVisibility(View.INVISIBLE);
			mAllTimerView.setVisibility(View.INVISIBLE);
		} 
		
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Control the action when the seekbar dragged by user 
	 */
	private SeekBar.OnSeekBarChangeListener mBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		/**
		 * Notification that the progress level has started tracking touch
		 * @param seekBar <code>SeekBar</code>
		 */
		public void onStartTrackingTouch(SeekBar seekBar) {
			mSeeking = true;
			 // Polling pauses for the drag, and the hide timeout is re-armed so the bar stays up
			 // while the user drags.
			 mProgressRefresher.removeCallbacksAndMessages(null);
			show(sDefaultTimeout);
		}

		/**
		 * Notification that the progress level has changed. Clients can use the fromUser parameter 
		 * to distinguish user-initiated changes from those that occurred programmatically. 
		 */
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Calls to setProgress from setProgress() also arrive here, and they must not trigger
			// a seek back to the same spot.
			if (!fromUser) {
				return;
			}
			if (mPlayer == null) {
				return;
			}
			
			int totalLength = mPlayer.getDuration();
			// Maps progress back to milliseconds in long arithmetic so the product cannot overflow
			// int; progress 500 of max 1000 on a 120000 ms video gives 60000.
			long newPosition = (long) progress * totalLength / mSeekBar.getMax();
			mPlayer.seekTo((int) newPosition);
			if (mCurrentTimerView != null) {
				mCurrentTimerView.setText(stringForTime((int) newPosition));
			}
			
			if (mAllTimerView != null) {
				mAllTimerView.setText(stringForTime( totalLength));
			}
			
		}
		
		/**
		 * Notification that the progress level has stopped tracking touch
		 * @param seekBar <code>SeekBar</code>
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			mSeeking = false;
			// Restarts the polling chain that onStartTrackingTouch cleared.
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
			show(sDefaultTimeout);
		}
	};
	
	/**
	 * Polls once, then reposts itself 200 ms later. The chain runs until the handler is cleared,
	 * and it only updates the UI when a nonzero duration is known and no drag is in progress.
	 */
	class ProgressRefresher implements Runnable {
		public void run() {
			if (mPlayer != null &&! mSeeking && (mPlayer.getDuration() != 0)) {
				setProgress();
			}
			mProgressRefresher.removeCallbacksAndMessages(null);
			mProgressRefresher.postDelayed(new ProgressRefresher(),200);
		}
	}
	
	/**
	 * When playing, reports through readPluginInfo with a map of play-mode values and the plugin
	 * id, then pauses; otherwise play starts playback and restarts polling. The button icon is
	 * refreshed afterwards in both cases.
	 */
	public void playPauseClicked() {
		if (mPlayer == null) {
			return;
		}
		if (mPlayer != null && mPlayer.isPlaying()){
			final HashMap<String, Object> pluginInfo = new HashMap<String, Object>();
			pluginInfo.put("PlayMode", 1);
			pluginInfo.put("behaviorFun", 1);
			readPluginInfo(25, pluginInfo,this.mPluginId);
			mPlayer.pause();
		} else {
			play();
		}
		updatePlayPause();
	}
	
	public void play() {
		mPlayer.start();
		mProgressRefresher.removeCallbacksAndMessages(null);
		mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
	}
	
	private int setProgress() {
		if (mPlayer == null || mSeeking) {
			return 0;
		}
		
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (mSeekBar != null) {
			if (duration > 0) {
				// Position 30000 of duration 120000 with max 1000 gives progress 250; with a
				// duration of 0 the seek bar is left unchanged.
				long pos = (long) mSeekBar.getMax() * position / duration;
				mSeekBar.setProgress( (int) pos);
			}
		}
		
		if (mCurrentTimerView != null) {
			mCurrentTimerView.setText(stringForTime(position));
		}
		
		if (mAllTimerView != null) {
			mAllTimerView.setText(stringForTime(duration));
		}
		
		// Returns the polled position, or 0 when there is no player or a drag is in progress.
		return position;
	}
	
	private String stringForTime(int timeMs) {
		// 3725000 ms gives 1:02:05, and 65000 ms gives 01:05; hours appear only when nonzero and
		// have no leading zero.
		int totalSeconds = timeMs /1000;

		int seconds = totalSeconds %60;
		int minutes = (totalSeconds/60)%60;
		int hours   = totalSeconds /3600;

		// Clears the shared builder so the returned text holds only this call's output.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}
	  
	public void updatePlayPause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayPauseBtn.setImageResource(R.drawable.repeater_pause);
		} else {
			mPlayPauseBtn.setImageResource(R.drawable.repeater_play_1);
		}
	}

	public Point getTumbPositionByTimer(int duration){
		Point point = new Point();
		// Places the thumb for a given time inside the track between the paddings: a 300-pixel
		// seek bar with 10-pixel paddings at 30000 of 120000 ms gives 280*30000/120000+10 = 80.
		// This needs mPlayer set with a nonzero duration, and y is the seek bar's vertical centre
		// measured up from this bar's bottom.
		point.x = (mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar.getPaddingRight())* duration/mPlayer.getDuration() + mSeekBar.getPaddingLeft();
		point.y = getHeight() - mSeekBar.getHeight()/2;
		return point;
	}
	
	private Point getTumbPosition() {
		Point point = new Point();
		point.x = (mSeekBar.getWidth() - mSeekBar.getPaddingLeft() - mSeekBar.getPaddingRight())*  mSeekBar.getProgress()/mSeekBar.getMax() + mSeekBar.getPaddingLeft();
		point.y = mFrameLayout.getHeight() - mSeekBar.getHeight()/2;
		return point;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, so it never reaches the parent VideoPlayer's
		// toggling onTouchEvent; it also re-arms the hide timeout.
		show(sDefaultTimeout);
		return true;
	}
	
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}
	
	/**
	 * Control the action when button is clicked
	 */
	private OnClickListener btnOnClickListener  = new OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.play) {
				playPauseClicked();
				show(sDefaultTimeout);
			} else if (id == R.id.zoom) {
				if (mPlayer != null) {
					mPlayer.zoom(false);
				}
				hide();
			}
		}
	};
	
	public void show() {
		show(sDefaultTimeout);
	}
	
	public void show(int timeout) {
		// Progress is refreshed before the bar becomes visible so it doesn't show stale values.
		if (!mShowing) {
			setProgress();
			setVisibility(View.VISIBLE);
			mShowing = true;
		}
		updatePlayPause();
		
		Message msg = mHandler.obtainMessage(FADE_OUT);
		// A timeout of 0 leaves the bar up with no pending hide. Otherwise any earlier FADE_OUT is
		// replaced, so only the latest timeout counts.
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}
	
	/**
	 * Operations the bar needs from a player; VideoPlayer implements them over a VideoView.
	 */
	public interface PlayerControl {
		void  start();
		void  pause();
		void  reset();
		void  zoom(boolean zoomOut);
		void  release();
		int   getDuration();
		int   getCurrentPosition();
		void  seekTo(int pos);
		boolean isPlaying();
	}
	
	/**
	 * Clears the drag and showing flags, rewinds through PlayerControl.reset, then refreshes the
	 * icon and the labels.
	 */
	public void reset(){
		mSeeking = false;
		mShowing = false;
		mPlayer.reset();
		updatePlayPause();
		setProgress();
	}
	
	public boolean isShowing() {
		return mShowing;
	}
	
	public void hide() {
		if (mShowing) {
			setVisibility(View.INVISIBLE);
			mShowing = false;
		}
	}
}

/*
 * Plays one video full screen in sensor-driven landscape. The source comes from the "video_url"
 * extra, the start point from "position", and auto-play from "is_playing". It builds a VideoPlayer
 * with a BarController and TopController inside custom_video_screen, keeping the poster and play
 * button hidden. onPause saves the position and pauses, onStart seeks back to it and resumes if
 * asked, and onDestroy releases the player. The back key and the controller's PlayListener both
 * lead to exit(), which returns the playing flag and position under PLAYORSTOP and PLAY_POSITION.
 * Touches go to a GestureDetector that maps flings to seeking or volume.
 */
package org.oblefen.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.dps.founderreader.R;

public class VideoActivity extends Activity
{
	public static final String PLAY_POSITION = "play_position";
	public static final String PLAYORSTOP = "play_stop";

	public static final int REQUESTCODE = 0x457;

	private String mURL;

	private BarController controller;

	private FrameLayout viewContainer;
	private ImageView imageView;
	private ImageView playBtn;
	private VideoPlayer player;
	private TopController topController;

	private String src;

	private SharedPreferences sp;
	private boolean isPlaying;
	private int mPosition;
	private Context context;

	private OrientationEventListener mScreenOrientationEventListener;
	private int mScreenExifOrientation;
	private android.view.GestureDetector gestureScanner;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, which Android enforces by throwing
		// if the content is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(R.layout.custom_video_screen);
		Intent intent = getIntent();
		// A null URL reaches VideoPlayer unchanged.
		mURL = intent.getStringExtra("video_url");

		isPlaying = intent.getBooleanExtra("is_playing", false);
		mPosition = intent.getIntExtra("position", 0);
		sp = getSharedPreferences("data", Context.MODE_PRIVATE);

		initVideoView();
	}

	/**
	 * Lets the BarController trigger exit(), so leaving through the bar returns the same result as
	 * the back key.
	 */
	public PlayListener mPlayListener = new PlayListener(){

		@Override
		public void onExit() {
			exit();
		}

	};
	public interface PlayListener{
		public void onExit();
	};
	public void initVideoView()
	{
		viewContainer = (FrameLayout) findViewById(R.id.custom_content);
		imageView = (ImageView) findViewById(R.id.imageview);
		playBtn = (ImageView) findViewById(R.id.imageview_btn);

		Log.i("", "createVideoView 111");

		player = new VideoPlayer(this, mURL,true);
		player.setZoomInOrZoomOut(true);
		player.setProgress(mPosition);
		viewContainer.addView(player);

		controller = new BarController(this);
		// The controller is set up for landscape full screen, and its exit callback routes to
		// exit().
		controller.setLandFullScreen(true);
		controller.setLayout(true);
		controller.setPlayListener(mPlayListener);
		topController = new TopController(this, controller);
		
		player.setMediaController(controller);
		
		// The poster and play button are hidden because playback here goes through the controller;
		// the button still keeps a play() listener.
		imageView.setVisibility(View.GONE);
		playBtn.setVisibility(View.GONE);
		playBtn.bringToFront();

		playBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				play();
			}
		});
		
		// The seek bar is refreshed before the controller shows, so the first display reflects the
		// starting position.
		controller.updateSeekBar();
		controller.show();
		
		mScreenOrientationEventListener = new OrientationEventListener(this) {
			
			@Override
			public void onOrientationChanged(int orientation) {
				// Degrees map as follows: 45 to 134 give ROTATE_180, 135 to 224 give ROTATE_270,
				// and 225 to 314 give NORMAL. Anything else, including 0 to 44, 315 to 359 and
				// ORIENTATION_UNKNOWN (-1), gives ROTATE_90.
				if ((orientation >= 45) && (orientation < 135))
					mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
				else if ((orientation >= 135) && (orientation < 225))
					mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
				else if ((orientation >= 225) && (orientation < 315))
					mScreenExifOrientation = ExifInterface.ORIENTATION_NORMAL;
				else {
					mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
				}  

				Log.d("aaa", "eee=" +VideoActivity.this.mScreenExifOrientation);
				topController.setScreenExifOrientation(mScreenExifOrientation);
			}
		};
		// Receives every touch the activity gets through onTouchEvent.
		gestureScanner = new android.view.GestureDetector(this, new ClickLisener());
	}

	public void play()
	{
		player.setVisibility(View.VISIBLE);
		player.bringToFront();
		playBtn.setVisibility(View.INVISIBLE);
		player.start();
	}

	public void stop()
	{
		if (player.isPlaying()) {
			player.reset();
		}

		controller.reset();

		player.setVisibility(View.INVISIBLE);
		imageView.setVisibility(View.VISIBLE);
		playBtn.setVisibility(View.VISIBLE);
		playBtn.bringToFront();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// mPosition starts from the intent and is updated in onPause, so onStart seeks to the
		// last known position. Playback resumes only if the caller passed is_playing.
		player.seekTo(mPosition);
		// The sensor listener is enabled here and disabled in onStop, so orientation updates
		// arrive only while the activity is visible.
		mScreenOrientationEventListener.enable();
		if (isPlaying) {
			controller.play();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The position is read before pausing, so onStart can seek back to exactly where playback
		// stopped.
		mPosition = player.getCurrentPosition();
		player.pause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mScreenOrientationEventListener.disable();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The player is nulled after release so a second pass does nothing.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Playing state and position are read before finish(), while the player is still alive. For
	 * example, stopping at 42000 ms while playing returns PLAYORSTOP true and PLAY_POSITION 42000.
	 */
	public void exit()
	{
		Intent i = new Intent();
		boolean isplaying = player.isPlaying();
		int position = player.getCurrentPosition();
		i.putExtra(PLAYORSTOP, isplaying);
		i.putExtra(PLAY_POSITION, position);
		setResult(RESULT_OK, i);
		finish();
	}

	public String getCurrentUrl()
	{
		return mURL;
	}

	public void setCurrentUrl(String mURL)
	{
		this.mURL = mURL;
	}


	class ClickLisener extends
	android.view.GestureDetector.SimpleOnGestureListener {

		/**
		 * Every touch-down shows the control bar, whatever gesture follows.
		 */
		@Override
		public boolean onDown(MotionEvent ev) {
			controller.show();
			return true;
		}


		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (TopController.lockScreen) {
				return false;
			}
			// x is positive for a rightward swipe, and y is positive for an upward one because it
			// is computed as start minus end.
			float x = e2.getX() - e1.getX();
			float y = e1.getY() - e2.getY();
			// The axis with the larger velocity wins; for example, velocityX 800 against velocityY
			// -300 seeks by x rather than changing volume.
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				controller.changePlayProgress(x);
			} else {
				controller.changeVolumeProgress(y);
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureScanner.onTouchEvent(event);
	}

	/**
	 * Back goes through exit() so the caller receives the result extras; other keys return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}

		return false;
	}
}

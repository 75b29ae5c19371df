/*
 * Plays one video full screen, taking its address, loop flag and controller flag from the
 * launching intent and using a VideoPlayer as the whole content view, with a BarController bar
 * linked to a TopController. onCreate builds the player and both controllers. onStart turns on
 * orientation tracking and asks the controller to play, onPause pauses, and onDestroy releases the
 * player. Touches go through a GestureDetector: pressing shows the bar, and a fling moves either
 * the play position or the volume, depending on its faster axis. updateReadProgress saves
 * "position,percentage" for the current book, which is the format getReadProgress reads back.
 */
package com.galvovex.dps.view.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Window;
import android.view.WindowManager;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.utils.LogTag;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VideoPlayerActivity extends Activity {
	private final static String TAT = "VideoPlayerActivity";
	private VideoPlayer player;
	private String mURL;
	private boolean isLoop;
	private boolean isShowController;
	private int mPosition;
	private TextBook mBook;
	private String mGeneralkey;
	private int mPluginId;

	private BarController controller;
	private TopController topController;
	private VideoList videoList;

	private boolean isPlaying;
	private GestureDetector gestureScanner;// 手势识别器
	// 自动横竖屏
	private OrientationEventListener mScreenOrientationEventListener;
	private int mScreenExifOrientation;
	private TextBookSQLiteDatabase mBookSQLiteDatabase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before any content is set, so this must
		// stay ahead of setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!DPSApplication.isPad) {
			// Phones are locked to sensor-driven landscape, while tablets keep their default
			// orientation.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		Intent intent = this.getIntent();
		mURL = intent.getStringExtra("video_url");
		Log.i("", "video mURL: " + mURL);
		isLoop = intent.getBooleanExtra("is_loop", false);
		isShowController = intent.getBooleanExtra("is_show_controler",
				true);
		isPlaying = true;
		mPosition = intent.getIntExtra("position", 0);

		mPluginId = intent.getIntExtra("mPluginId", 0);
		if (player == null) {
			player = new VideoPlayer(this, mURL, mPluginId);
			player.setPlayLoop(isLoop);
			player.setZoomInOrZoomOut(true);

			// Playback progress always starts from 0 here.
			player.setProgress(0);

		}
		if (controller == null) {
			controller = new BarController(this, mPluginId);
			topController = new TopController(this, controller);
			topController.hideView();
			controller.setTopController(topController);
			controller.setVideoList(null);
			player.setMediaController(controller);
			player.setShowControllerPanel(isShowController);
		}

		setContentView(player);

		// 监听屏幕方向变化
		mScreenOrientationEventListener = new OrientationEventListener(this) {
			public void onOrientationChanged(int orientation) {
				// Maps the sensor angle to an ExifInterface constant, for example 100 gives
				// ROTATE_180 and 270 gives NORMAL, while 0, 330 and ORIENTATION_UNKNOWN (-1,
				// device lying flat) all fall through to ROTATE_90.
				if (45 <= orientation && orientation < 135) {
					mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_180;// 横屏
				} else if (135 <= orientation && orientation < 225) {
					mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_270;// 倒竖屏
				} else if (225 <= orientation && orientation < 315) {
					mScreenExifOrientation = ExifInterface.ORIENTATION_NORMAL;// 横屏
				} else {
					mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_90;// 正竖屏
				}
				Log.d("aaa", "eee=" + mScreenExifOrientation);
				// Every reading is passed on, but readings only arrive while the listener is
				// enabled, which is between onStart and onStop.
				topController.setScreenExifOrientation(mScreenExifOrientation);

			}
		};

		/**
		 * 以下是单击或手势的代码
		 */
		gestureScanner = new GestureDetector(VideoPlayerActivity.this,
				new ClickLisener());

		topController.setTitle("视频");
	}

	/**
	 * Returns the whole number before the first comma of the stored read_progress, so "12500,0.35"
	 * gives 12500. A null or blank string, or an empty first field, gives 0, and a first field
	 * that is not an integer makes parseInt throw NumberFormatException.
	 */
	private int getReadProgress(TextBook book){
		int progress = 0;
		LogTag.i("videoactivity", "getReadProgress: " + book.getReadProgress());
		String progressString = book.getReadProgress();
		if(progressString != null && !book.getReadProgress().trim().isEmpty()){
			String tmpProgressStr = book.getReadProgress().split(",")[0];
			if (tmpProgressStr == null || tmpProgressStr.trim().equals(""))
				{}
			else
			{
				progress = Integer.parseInt(tmpProgressStr);
			}
		}
		return progress;
	}

	@Override
	protected void onStart() {
		super.onStart();

		mScreenOrientationEventListener.enable();
		// isPlaying is only set, to true, in onCreate, so every start, including a return from the
		// background, asks the controller to play.
		if (isPlaying) {
			controller.play();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.pause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mScreenOrientationEventListener.disable();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			// The player is paused before it is released, and the field is then cleared so that a
			// second call skips this block.
			if (player.isPlaying()) {
				player.pause();
			}
			player.release();
			player = null;
		}
	}

	class ClickLisener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {// 手指按下时显示控制栏
			// Any touch-down shows the control bar, and returning true claims the gesture.
			controller.show();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// A double tap is consumed and does nothing.
			return true;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		/*
		 * @param e1 第1个ACTION_DOWN MotionEvent
		 * 
		 * @param e2 最后一个ACTION_MOVE MotionEvent
		 * 
		 * @param velocityX X轴上的移动速度，像素/秒
		 * 
		 * @param velocityY Y轴上的移动速度，像素/秒 计算方法：(e2.x-e1.x)/moveTime*1000
		 */

		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			// While the static lockScreen flag is set, flings neither seek nor change the volume.
			if(TopController.lockScreen){
				return false;
			}
			float mOldX = e1.getX();
			float mOldY = e1.getY(); 
			float mNowX = e2.getX();
			float mNowY = e2.getY();
			float stepX = mNowX - mOldX;// 快进跨度
			// The order is reversed so that an upward swipe is positive: a touch-down at y=600
			// lifted at y=400 gives a step of 200.
			float stepY = mOldY - mNowY;// 音量改变跨度
			
			// The axis is chosen by speed, not distance, so a fling at 1200 px/s across and 300
			// px/s down seeks by stepX even if its vertical travel was longer.
			if (Math.abs(velocityX) > Math.abs(velocityY)) {//左右改变进度

                controller.changePlayProgress(stepX);
            }else {//上下改变音量
            	controller.changeVolumeProgress(stepY);
            }
			return false;
			
		}
	}

	public void exit() {
		finish();
	}

	public TextBook getCurrentBook() {
		return mBook;
	}

	public String getGeneralkey() {
		return mGeneralkey;
	}

	public String getCurrentUrl() {
		return mURL;
	}

	public void setCurrentBook(TextBook book) {
		mBook = book;
	}

	public void setCurrentUrl(String url) {
		mURL = url;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
			// Every touch on the activity is handled only by the gesture detector.
			return gestureScanner.onTouchEvent(event);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and any other key is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return false;
	}


	/**
	 * Stores "milliseconds,fraction" in the read_progress column of the current book. For example,
	 * position 83000 with progress 0.4567 is saved as "83000,0.46". setCurrentBook must have been
	 * called first, because getCurrentBook() is dereferenced.
	 */
	public void updateReadProgress() {
		int currentPos = player.getCurrentPosition();
		LogTag.i("videoactivity", "updateReadProgress currentPos: "
				+ currentPos);
		
		// 百分比为String类型,且保留两位小数
		NumberFormat nbf = new DecimalFormat("0.00");
		String percentage = nbf.format(player.getCurrentProgress());
		LogTag.i("videoactivity", "updateReadProgress perc 1: "
				+ percentage);
		
		String readProgress = currentPos + "," + percentage;

		String textBookId = getCurrentBook().getTextBookId();
		LogTag.i("videoactivity", "updateReadProgress book: "
				+ getCurrentBook().getBookName());
		// Both branches write the same column for the same book id and then close the handle they
		// used.
		if (mBookSQLiteDatabase != null) {
			mBookSQLiteDatabase.updateTextBookColumnItem("read_progress",
					readProgress, textBookId);
			mBookSQLiteDatabase.close();
		} else {
			TextBookSQLiteDatabase database = new TextBookSQLiteDatabase(
					this);
			database.updateTextBookColumnItem("read_progress",
					readProgress, textBookId);
			database.close();
		}

	}
}

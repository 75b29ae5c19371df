/*
 * Plays one video full-screen for a stored book and saves where the viewer stopped. onCreate reads
 * the URL, key and book id from the Intent, loads the book and calls EnDeVideo.decodeVideoSource.
 * It then builds a VideoPlayer that starts from the book's saved position, plus a BarController
 * wired to a TopController and a VideoList. Touches go through a gesture detector to the
 * controller, and an orientation listener pushes an Exif rotation constant to TopController
 * between onStart and onStop. The back key runs exit, which calls encodeVideoSource, writes
 * progress and viewing time to the book table, stores an education record and may start a sync
 * before finishing.
 */
package com.galvovex.dps.view.video;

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
import android.view.Window;
import android.view.WindowManager;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.net.URLEncoder;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends Activity{
	
	private static final String TAT = "PlayVideoActivity";
	private VideoPlayer player;
	private BarController controller;
	private TopController topController;
	private VideoList videoList;
	private GestureDetector gestureScanner;
	private OrientationEventListener mScreenOrientationEventListener;//屏幕方向监听器
    /**
     * Latest Exif rotation constant derived from the sensor angle; it is only forwarded to
     * TopController.
     */
    private int mScreenExifOrientation;
	private TextBook mBook;
	private String mURL;
	private String mGeneralkey;
	private boolean isUpLoad;
	/**
	 * Set by updateReadProgress as "position,percent" and read by upLoadProgress, so exit must
	 * call them in that order.
	 */
	private String upLoadProgress;
	private SharedPreferences sp;

	private TextBookSQLiteDatabase mBookSQLiteDatabase;
	
	private int mPluginId;
	
	private boolean isLoop;
	
	private boolean isShowController;
	
	private boolean isPlaying;
	
	private int mPosition;
	
	/**
	 * Millisecond timestamp taken in onCreate; updateReadProgress adds the time elapsed since then
	 * to the book's rate column.
	 */
	protected long mReadingBeginTime = 0l;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mReadingBeginTime = System.currentTimeMillis();
		// The window flags and requestWindowFeature must come before setContentView below, because
		// the framework rejects feature requests made after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Phones are pinned to sensor landscape; tablets keep their current orientation.
		if(!DPSApplication.isPad){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		Intent intent =getIntent();
		 mURL=intent.getStringExtra("video_url");
		 mGeneralkey=intent.getStringExtra("generalkey");
		 sp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		 isUpLoad=sp.getBoolean("auto_sync_when_into_or_out_textbook", false);
		String bookID=getIntent().getStringExtra("bookID");
		mBookSQLiteDatabase =new TextBookSQLiteDatabase(this);
		// mBook is dereferenced later in getReadProgress and setTitle, so the bookID extra has to
		// match a stored book.
		mBook = mBookSQLiteDatabase.getTextBookById(bookID);
		

		isLoop = intent.getBooleanExtra("is_loop", false);
		isShowController = intent.getBooleanExtra("is_show_controler", true);
		isPlaying = intent.getBooleanExtra("is_playing", false);
		mPosition = intent.getIntExtra("position", 0);
		mPluginId = intent.getIntExtra("mPluginId", 0);
		
		// Runs before the player is built, because the VideoPlayer constructor opens mURL
		// immediately to set the path and read the duration.
		EnDeVideo.decodeVideoSource(mBook, mURL, mGeneralkey, this);
		
		if (player == null) {
			player = new VideoPlayer(this, mURL, mPluginId);
			player.setPlayLoop(isLoop);
			player.setZoomInOrZoomOut(true);
			
			//设置播放进度。
			player.setProgress(getReadProgress(mBook));
		}
		
		if (controller == null) {
			controller = new BarController(VideoActivity.this, mPluginId);
			topController = new TopController(VideoActivity.this, controller);
			videoList = new VideoList(this, controller);
			
			controller.setTopController(topController);
			controller.setVideoList(videoList);
			
			// Adds the bar, top controller and list as children of the player and hands the player
			// to the controller as its PlayerControl.
			player.setMediaController(controller);
			player.setShowControllerPanel(isShowController);
		}
		
		this.setContentView(player);
		
		// 屏幕方向变化监听器
	      mScreenOrientationEventListener = new OrientationEventListener(this) {

	         @Override
	         public void onOrientationChanged(int orientation) {
	            // Maps sensor degrees to Exif constants in 90° sectors. For example, 90 falls in
	            // 45..134 and gives ROTATE_180, and 270 gives NORMAL. ORIENTATION_UNKNOWN (-1),
	            // reported when the device lies flat, falls to the else branch and gives
	            // ROTATE_90.
	            if( 45 <= orientation && orientation < 135 ) {  
	               mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_180;
	            }
	            else if( 135 <= orientation && orientation < 225 ) { 
	               mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_270;
	            }
	            else if( 225 <= orientation && orientation < 315 ) {  
	               mScreenExifOrientation = ExifInterface.ORIENTATION_NORMAL;
	            }
	            else { 
	               mScreenExifOrientation = ExifInterface.ORIENTATION_ROTATE_90;
	            }
	            Log.d("aaa", "eee="+mScreenExifOrientation);
	            topController.setScreenExifOrientation(mScreenExifOrientation);
	         }

	      };

		gestureScanner = new GestureDetector(this, new ClickLisener());
		
		topController.setTitle(DPSApplication.getDisplayName(mBook.getBookName(), 25));
	}


	/**
	 * 拿到上次阅读的进度。
	 * @param book
	 * @return
	 */
	private int getReadProgress(TextBook book) {
		LogTag.i("videoactivity", "getReadProgress: " + book.getReadProgress());
		String s = book.getReadProgress();
		if (s == null || book.getReadProgress().trim().isEmpty()){
			return 0;
		}
		// The stored format is "position,percent", so "61000,50.00" gives 61000 ms; a non-numeric
		// first field makes parseInt throw NumberFormatException.
		String[] args = book.getReadProgress().split(",");
		String position  = args[0];
		if (position != null && !position.trim().equals(""))
			return  Integer.parseInt(position);
		else 
			return 0;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The listener runs only while the activity is visible; onStop disables it.
		mScreenOrientationEventListener.enable();
		// The is_playing extra restarts playback on every onStart, including returns from the
		// background.
		if (isPlaying) {
			controller.play();
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		DurationStatistisUtil.check(this);
	};
	

	@Override
	protected void onPause() {
		super.onPause();
		DurationStatistisUtil.check(this);
		// VideoPlayer.pause also stores the current position in its static field, so a later start
		// resumes from there.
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
			player.release();
			player = null;
		}
	}
	
	/**
	 * Order matters: encode the current source, then write progress, which fills upLoadProgress,
	 * then build the education record from that string. The sync flag is read from preferences
	 * again here, and the upload runs only when it is set. Statistics run on a new thread so
	 * finish is not held up.
	 */
	public void exit(){
		EnDeVideo.encodeVideoSource(getCurrentBook(), getCurrentUrl(), mGeneralkey, this);
		updateReadProgress();

		isUpLoad=sp.getBoolean("auto_sync_when_into_or_out_textbook", false);
		upLoadProgress();
		
		String user_id=sp.getString("user_id", null);
		String  book_id=getCurrentBook().getTextBookId();
		  if(isUpLoad){
			  SynEpubEducationRecordManager.SyncUpLoadEducationRecord(this, user_id, book_id);}
		 StatisticManager  s=new StatisticManager(VideoActivity.this);
		 new Thread(s).start();
		
		this.finish();
	}
	
	/**
	 * These getters and setters let VideoList switch the current book and URL, so exit and
	 * updateReadProgress act on whichever video is showing at that time.
	 */
	public TextBook getCurrentBook(){
		return mBook;
	}
	
	public String  getGeneralkey(){
		
		return mGeneralkey;
	}
	
	public String getCurrentUrl(){
		return mURL;
	}

	
	public void setCurrentBook(TextBook textBook){
		mBook=textBook;
	}
	
	public void setCurrentUrl(String url){
		mURL=url;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity goes to the gesture detector, and its result
		// decides whether the event counts as consumed.
		return gestureScanner.onTouchEvent(event);
	}

	class ClickLisener extends GestureDetector.SimpleOnGestureListener{
		
		@Override
		public boolean onDown(MotionEvent e) {
			controller.show();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
		

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings do nothing while TopController's static lock flag is set.
			if(TopController.lockScreen) return false;
			/**正在播放的进度**/
			float rateX = e2.getX() - e1.getX();
			// Y is reversed so an upward swipe is positive; moving from y=500 to y=200 gives +300.
			float rateY = e1.getY() - e2.getY();
			
			// The axis with the larger velocity wins: a mostly horizontal fling seeks by the x
			// distance, and any other fling changes volume by rateY.
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				controller.changePlayProgress(rateX);
			}
			/**竖直滑动音量**/
			else {
				controller.changeVolumeProgress(rateY);
			}
			return false;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and routed through exit so progress is saved before finishing. Every
		// other key returns false without calling super, so default key handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return false;
	}

	public void updateReadProgress(){
		
		int currentPos = player.getCurrentPosition();
		LogTag.i("videoactivity", "updateReadProgress currentPos: " + currentPos);
		// getCurrentProgress yields a whole number, so the text always ends in .00. For example,
		// 50 becomes "50.00", and with 61000 ms the saved value is "61000,50.00".
		DecimalFormat df = new DecimalFormat("0.00"); //保留两位小数
		String perc = df.format(player.getCurrentProgress());
		
		LogTag.i("videoactivity", "updateReadProgress perc 1: " + perc);
		
		String readProgress = currentPos + "," + perc ; //位置 + "," + 进度
		upLoadProgress=readProgress;
		//保存阅读时长
		DurationStatistisUtil.updateStatData(getCurrentBook().getBookType(), (int) player.getCurrentProgress(), null);
		String bookId = getCurrentBook().getTextBookId();
		
		LogTag.i("videoactivity", "updateReadProgress book: " + getCurrentBook().getBookName() );
		// Both branches write the same two columns; the fallback opens a fresh database when none
		// exists. Each branch closes its database afterwards.
		if (mBookSQLiteDatabase != null) {
			mBookSQLiteDatabase.updateTextBookColumnItem("read_progress", readProgress, bookId);
			long readingElapseTime = System.currentTimeMillis()- mReadingBeginTime;
			// Rate accumulates viewing time as the stored rate plus the milliseconds since
			// onCreate, for example 120000 + 30000 = 150000.
			long rate = getCurrentBook().getRate() + readingElapseTime;
			mBookSQLiteDatabase.updateTextBookColumnItem("rate", rate, bookId);
			mBookSQLiteDatabase.close();
		}else {
			TextBookSQLiteDatabase textBookSQLiteDatabase=new TextBookSQLiteDatabase(VideoActivity.this);
			textBookSQLiteDatabase.updateTextBookColumnItem("read_progress", readProgress, bookId);
			long readingElapseTime = System.currentTimeMillis()- mReadingBeginTime;
			long rate = getCurrentBook().getRate() + readingElapseTime;
			textBookSQLiteDatabase.updateTextBookColumnItem("rate", rate, bookId);
			textBookSQLiteDatabase.close();
		}
		
	}
	
	public void upLoadProgress(){

		String user_id=sp.getString("user_id", null);
		String  book_id=getCurrentBook().getTextBookId();
		String id = null;
		EducationRecordDao educationRecordDao=new EducationRecordDao(this);
		// 9: reading progress record
		EducationRecord record = educationRecordDao.getEducationRecordByType(user_id,book_id,EducationRecordUtil.PROCESS_TYPE);
		if(record==null){
			record=new EducationRecord(book_id);
			record.setRecordType(EducationRecordUtil.PROCESS_TYPE);
		}else{
			id = record.getId();
		}
		record.setUserId(user_id);
		// The book id and, below, the meta JSON are URL-encoded before storage.
		record.setBookId(URLEncoder.encode(book_id));
		//未上传
		record.setShareState(0);
		// Only readprocess carries data; the other keys are empty strings. A JSONException is
		// printed, and the record is still stored with whatever was put.
		JSONObject obj = new JSONObject();
		try {
			obj.put("userName", "");
			obj.put("chapter", "");
			obj.put("readprocess", upLoadProgress);
			obj.put("page", "");
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String meta =obj.toString();
		record.setMeta(URLEncoder.encode(meta));
		record.setTimeCreated(System.currentTimeMillis());
		record.setPageNum(-1);
		// A found record with a non-empty id is updated in place; otherwise the record is saved as
		// new.
		if(id!=null&&!id.equals("")){
			educationRecordDao.updateEducationRecordByID(record);
		}else{
			educationRecordDao.save(record);
		}
		EducationRecordManager.prepareToUpdateOrSaveProgress(record);
	}
	
}

/*
 * Plays a list of audio books in a full-screen activity, with play/pause, previous/next, in-order
 * or shuffle playback, a volume bar, a seek bar and fling gestures that seek or change volume.
 * onCreate loads the list from the textbook database plus the book stored under "bookID", then
 * play() matches the requested path to a list entry and records reading statistics. It then plays
 * the file directly or, when the entry's download type is nonzero, first decodes it in a
 * background task into a temporary file. A 200 ms handler loop keeps the seek bar and time labels
 * in step with the MediaPlayer, and when a track completes the next index starts. exit() deletes
 * the temporary file, saves reading progress and an education record, optionally syncs it,
 * releases the player and finishes, and mExited keeps that work from running twice.
 */
package com.galvovex.dps.view.audio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.statistic.DurationStatistisUtil;
import com.galvovex.dps.utils.statistic.StatisticManager;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频播放界面
 * 
 */
public class AudioActivity extends Activity implements View.OnClickListener {


	private ImageView AlbumPic = null;

	private ImageButton mReturnBtn = null;//返回
	private TextView mCurrentTimerView = null;//当前时间
	private TextView mAllTimerView = null;//总时长
	private TextView mTitle = null;//音频名称

	private SeekBar mVolumeBar = null;//声音调节
	private SeekBar mSeekBar = null;//播放进度调节 


	private ImageButton mPrevBtn = null;//上一首
	private ImageButton mPlayPauseBtn = null;//播放 暂停
	private ImageButton mNextBtn = null;//下一首
	private ImageButton mListBtn = null;//列表
	private ImageButton mRandomBtn = null;//顺序 or 随即
	private ImageButton mVolumeBtn = null;//声音开关

	/**
	 * Destination of decoded audio; it is deleted on exit and whenever a different source must be
	 * decoded, so only one decoded track exists at a time.
	 */
	private static final String PLAY_FILE = Constant.TEXTBOOK_AUDIOPATH
			+ "/_audio_tmp";

	private TextBookSQLiteDatabase mBookSQLiteDatabase = null;
	private MediaPlayer mediaPlayer;//播放器
	private ListView mListView = null;//列表
	private LinearLayout listLayout = null;//列表
	private ArrayList<TextBook> list = new ArrayList<TextBook>();//数据
	private LayoutInflater mLayoutInflater;//布局加载器

	private int currentVolume, maxVolume;//声音当前值 最大值
	private int duration;//播放数据的时长
	private AudioManager mAudioManager = null;//音频


	/**
	 * Static, so the last played path outlives this instance; playMediaFile compares against it to
	 * decide whether to resume at the saved position.
	 */
	private static String mURL;//当前播放文件路径
	private boolean mSeeking = false;//是否拖动
	private boolean isPause = false;//是否暂停
	private boolean mExited = false;//是否已执行退出
	private Handler mProgressRefresher = new Handler();//刷新播放进度使用

	/**
	 * Static playback offset in milliseconds. pause() and the progress loop save it, change()
	 * resets it to 0, and it is used as the resume point.
	 */
	private static int position;//当前时间
	private int index = 0;//当前播放文件下标

	public static int randomNum;// 随机次数
	public static int[] randomIDs;// 随机的ID
	/**
	 * Sized list.size() + 1: entries 0..size-1 mark tracks already played for shuffle selection,
	 * and the extra last slot is the shuffle-mode flag that the random button toggles.
	 */
	private boolean[] random;// 已播放标记，最后一项表示是否随机播放

	private boolean isUpLoad = false;
	private String upLoadProgress;

	private SharedPreferences mSp;
	private String userId;

	/**
	 * Reused by stringForTime, so each label update formats into the same buffer instead of
	 * allocating a new Formatter.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	private GestureDetector gestureDetector;
	public static boolean random_flag = false;

	/**
	 * Set in onCreate; updateReadProgress adds the time elapsed since then to the book's stored
	 * "rate" column.
	 */
	protected long mReadingBeginTime = 0;//定义读书开始时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mReadingBeginTime = System.currentTimeMillis();
		if (!DPSApplication.isPad) {
			setContentView(R.layout.audio_phone);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // 设置竖屏
		} else {
			setContentView(R.layout.audio);
		}
		
		// The user id and auto-sync flag read here are used when the reading record is saved and
		// synced on exit.
		mSp = this.getSharedPreferences("data", Context.MODE_PRIVATE);
		userId = mSp.getString("user_id", null);
		LogTag.e("xmf", "userid=" + userId);
		isUpLoad = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
		String playURL = getIntent().getStringExtra("audio_url");// 获取音频路径
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		AlbumPic = (ImageView) findViewById(R.id.albumPic);

		randomIDs = new int[5];
		mCurrentTimerView = (TextView) this.findViewById(R.id.currenttime_audio);
		mAllTimerView = (TextView) this.findViewById(R.id.alltime_audio);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The volume bar takes the music stream's own 0..max range, so its progress can be passed
		// straight to setStreamVolume.
		maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		gestureDetector = new GestureDetector(this, new ClickLisener());
		mVolumeBtn = (ImageButton) this.findViewById(R.id.volume_audio);
		mVolumeBtn.setOnClickListener(this);// 声音开关

		mVolumeBar = (SeekBar) this.findViewById(R.id.volume_bar_audio);
		mVolumeBar.setMax(maxVolume);
		mVolumeBar.setProgress(currentVolume);
		mVolumeBar.setOnSeekBarChangeListener(mVBarChangeListener);// 声音变化调节

		mRandomBtn = (ImageButton) this.findViewById(R.id.audio_random);
		mRandomBtn.setOnClickListener(this);

		mPlayPauseBtn = (ImageButton) this.findViewById(R.id.audio_play);
		mPlayPauseBtn.setOnClickListener(this);// 播放 or 暂停

		mSeekBar = (SeekBar) this.findViewById(R.id.seek_bar_audio);
		mSeekBar.setOnSeekBarChangeListener(mBarChangeListener);// 进度条调节
		mPrevBtn = (ImageButton) this.findViewById(R.id.audio_prev);
		mPrevBtn.setOnClickListener(this);// 上一首
		mNextBtn = (ImageButton) this.findViewById(R.id.audio_next);
		mNextBtn.setOnClickListener(this);// 下一首

		mReturnBtn = (ImageButton) this.findViewById(R.id.audio_return);
		mReturnBtn.setOnClickListener(this);// 退出此activity

		mListBtn = (ImageButton) this.findViewById(R.id.audio_list);
		mListBtn.setOnClickListener(this);// 显示list view
		mTitle = (TextView) this.findViewById(R.id.audio_title);// 播放音频的title
		mListView = (ListView) this.findViewById(R.id.audio_list_view);
		listLayout = (LinearLayout) this.findViewById(R.id.audio_list_ll);

		// The adapter reads list on demand, so it can be attached before initList fills it, and
		// mLayoutInflater is only needed once rows are drawn.
		AudioListAdapter adapter = new AudioListAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(adapter);
		initList();
		mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// isPause starts false, so a freshly created activity always starts playing the path from
		// the intent.
		if (!isPause) {
			play(playURL);

		}

	}

	/**
	 * 初始化 数据
	 */
	private void initList() {
		// Loads every book of type 3 into list, then appends the book whose id is stored under
		// "bookID", so that book is the last entry. random is sized only after the list is
		// complete, because its flag slot must sit one past the final track.
		if (mBookSQLiteDatabase == null) {
			mBookSQLiteDatabase = new TextBookSQLiteDatabase(this);
		}
		mBookSQLiteDatabase.getAllBookByBookType(list, 3);
		File folder = new File(Constant.TEXTBOOK_AUDIOPATH);
		TextBook textBook = mBookSQLiteDatabase.getTextBookById(mSp
				.getString("bookID", null));

		list.add(textBook);
		random = new boolean[list.size() + 1];
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DurationStatistisUtil.check(this);
		// pause() sets isPause only when something was actually playing, so returning to the
		// screen resumes playback only in that case, from the saved position.
		if (isPause) {// 返回时如果是暂停 继续播放
			play(mURL);
		}

	}

	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			if (id == R.id.audio_play) {// 播放 暂停
				if (isPause) {

					play(mURL);// 开始播放
				} else {// 暂停
					pause();

				}
			} else if (id == R.id.audio_prev) {// 上一曲
				// In shuffle mode, previous behaves like next and picks an unplayed track. In
				// order mode it steps back one and stays on the first track instead of wrapping.
				if(random[random.length-1]){
				change(getIndex());
				}else {
						index--;
					if (index < 0) {
						index = 0;
					}
					change(index);
				}
			} else if (id == R.id.audio_next) {// 下一曲
				change(getIndex());
			} else if (id == R.id.audio_return) {// 退出
				exit();
			} else if (id == R.id.audio_list) {// 列表
				// The list panel toggles between visible and invisible; bringToFront keeps it
				// above the player controls while it is shown.
				if (listLayout.getVisibility() == View.INVISIBLE) {
					listLayout.setVisibility(View.VISIBLE);
					listLayout.bringToFront();
					mListBtn.setImageResource(R.drawable.audio_list_on);
				} else {
					listLayout.setVisibility(View.INVISIBLE);
					mListBtn.setImageResource(R.drawable.audio_list_off);
				}
			} else if (id == R.id.audio_random) {// 随机 or 顺序
				if (random[random.length-1]) {
					mRandomBtn.setImageResource(R.drawable.audio_loop);
					random[random.length-1] = false;

				} else {
					mRandomBtn.setImageResource(R.drawable.audio_random);
					random[random.length-1] = true;
				}
			} else if (id == R.id.volume_audio) {// 声音开关
				// Toggles between mute and a volume of 1, not the level that was set before
				// muting. The bar and icon are updated too, so gestures and the bar start from the
				// same value.
				if (currentVolume == 0) {
					mVolumeBtn.setImageResource(R.drawable.video_volume_on);
					currentVolume = 1;
					mVolumeBar.setProgress(1);

					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1,
							AudioManager.FLAG_ALLOW_RINGER_MODES);

				} else {
					mVolumeBtn.setImageResource(R.drawable.video_volume_off);
					currentVolume = 0;
					mVolumeBar.setProgress(0);

					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
							AudioManager.FLAG_ALLOW_RINGER_MODES);

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "播放文件出现错误",
					Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * 获取播放文件的下标
	 * 
	 * @return
	 */
	private int getIndex() {
		// Shuffle mode starts at a random index s and scans forward with wrap-around for the first
		// track not yet marked played. With 4 tracks, s = 2 and tracks 2 and 3 played, it checks
		// 2, then 3, then returns 0. When every track is marked, the marks are cleared, the
		// shuffle flag is set again and the index simply advances by one.
		if (random[random.length-1]) {
			int s = (int) (Math.random() * list.size());//随机一个数
			//循环list，遍历list
			for(int i = 0;i<list.size();i++){
				if(!random[(s+i)%list.size()]){
					index = (s+i)%list.size();
					return index;
				}
			}
			//如果数组中全是已播放状态，则重新初始化数组
			random = new boolean[list.size()+1];
			random[random.length-1] = true;
			index = (index + 1) % list.size();
			
		} else {
			// In order mode the index advances and is wrapped only near the end. With 5 tracks,
			// index 3 becomes 4 and stays 4 (4 % 5), while index 4 becomes 5, which wraps to 0.
			index++;
			if(index+2>list.size()){//播放到列表最后一首，默认从第一首再开始
				index = index % list.size();
			}
		}
		return index;
	}

	/**
	 * 暂停
	 */
	private void pause() {
		// Acts only while audio is playing; saving the current offset here lets play() resume from
		// the same spot.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			position = this.mediaPlayer.getCurrentPosition();
			isPause = true;
			mPlayPauseBtn.setBackgroundResource(R.drawable.audio_control_play);
		}
	}

	/**
	 * 播放
	 * 
	 * @param path
	 */
	private void play(String path) {
		// An empty path is rejected before any parsing. The file name after the last separator is
		// then matched case-insensitively against each entry's file name to set index; if nothing
		// matches, index keeps its previous value.
		if("".equals(path)){
			Toast.makeText(getApplicationContext(), "文件路径不存在",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 按文件名匹配列表中的项
		String fileName =  path.substring(path.lastIndexOf(File.separator) + 1);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFileName().equalsIgnoreCase(fileName)) {
				index = i;
				break;
			}
		}

		if (index >= list.size()) {
			return;
		}

		// Statistics for the new track are reset: the start and update times both become now, and
		// the accumulated duration starts at 0.
		DurationStatistisUtil.bookId = list.get(index).getTextBookId();
		DurationStatistisUtil.resourceStartTime = System.currentTimeMillis();
		DurationStatistisUtil.resourceDureation = 0;
		DurationStatistisUtil.resourceUpdateTime = DurationStatistisUtil.resourceStartTime;
		DurationStatistisUtil.parentId = null;
		DurationStatistisUtil.bookType = list.get(index).getBookType();
		DurationStatistisUtil.readResourceInfo(DurationStatistisUtil.resourceStartTime
				, DurationStatistisUtil.resourceUpdateTime
				, 0L
				, DurationStatistisUtil.bookType
				, 0
				, 0
				, DurationStatistisUtil.bookId
				, DurationStatistisUtil.parentId);

		// 设置标题
		mTitle.setText(DPSApplication.getDisplayName(list.get(index)
				.getBookName(), 25));
		boolean exist = new File(path).exists();

		if (exist) {
			mPlayPauseBtn
					.setBackgroundResource(R.drawable.audio_control_pause);
			int downLoadtype = list.get(index).getDownloadType();
			// A nonzero download type means the file must be decoded before it can play. If the
			// temporary file already exists and the path is the one last played, the decoded copy
			// is reused. Otherwise the copy is deleted and rebuilt by DeSourceAsyncTask, which
			// starts playback when it finishes.
			if (downLoadtype != 0) {
				// 加密文件需先解密到临时文件再播放
				File file = new File(PLAY_FILE);
				if (file.exists()) {
					if (!path.equals(mURL)) {
						file.delete();
						String[] s = {path, PLAY_FILE};
						new DeSourceAsyncTask().execute(s);
					} else {
						playMediaFile(path, PLAY_FILE);
						return;
					}
				}else{
					String[] s = {path, PLAY_FILE};
					new DeSourceAsyncTask().execute(s);
					return;
				}

			} else {
				// Plain files are played in place, so the source path also serves as the data
				// source.
				playMediaFile(path, path);
				return;
			}
		} else {
			Toast.makeText(getApplicationContext(), "播放文件出错",
					Toast.LENGTH_SHORT).show();
			return;
		}

	}

	/**
	 * path is the list entry's file, and uri is what MediaPlayer actually reads: either the same
	 * file or the decoded temporary copy. A new player is created only when none exists, and it
	 * seeks to the saved position only if path matches the last one played; otherwise the new path
	 * is remembered. An existing player is resumed at the saved position, which is how pause and
	 * resume work.
	 */
	private void playMediaFile(String path, final String uri) {
		try {

			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(uri);
				mediaPlayer.prepare();
				mediaPlayer.start();
				if (path.equals(mURL)) {
					mediaPlayer.seekTo(position);
				} else {
					mURL = path;
				}
			} else {
				mediaPlayer.start();

				mediaPlayer.seekTo(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		isPause = false;
		// Marks the track as played for shuffle selection, even in order mode.
		random[index] = true;
		// 总时长
		duration = mediaPlayer.getDuration();
		// Starts the refresh loop. ProgressRefresher clears pending callbacks before reposting, so
		// repeated calls still leave a single loop running.
		mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
		// 完成事件
		mediaPlayer
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// The player is released and nulled before change(), so the next track
						// builds a fresh MediaPlayer on the new file instead of resuming this one.
						mediaPlayer.release();
						mediaPlayer = null;
						isPause = true;
						mPlayPauseBtn
								.setBackgroundResource(R.drawable.audio_control_play);
						change(getIndex());
					}
				});

	}

	/**
	 * 解密音频：源文件每1028字节一块，取每块前1024字节写入目标文件
	 */
	private boolean decodeAudioSource(String path, String outFile) {
		// Reads the source in blocks of 1028 bytes and writes the first 1024 bytes of each block
		// back to back, dropping each block's last 4 bytes. For a 3000-byte file there are two
		// full blocks (read at 0 and 1028, written at 0 and 1024). That leaves 944 bytes, of which
		// 940 are read from 2056 and written at 2048, for 2988 bytes in total. Files of 4 bytes or
		// less produce nothing and return false.
		boolean result = false;
		File inFile = new File(path);
		File outFile2 = new File(outFile);
		if (inFile.length() > 4) {
			long copyTimes = inFile.length() / 1028;
			long restByteCount = inFile.length() % 1028;
			LogTag.i("decodeAudioSource", "copyTimes: " + copyTimes + ", restByteCount: " + restByteCount);
			RandomAccessFile rdmAccFile = null;
			RandomAccessFile rdmAccFile2 = null;
			try {
				try {
					rdmAccFile = new RandomAccessFile(inFile, "r");
					rdmAccFile2 = new RandomAccessFile(outFile2, "rw");
					byte[] byteArray = new byte[1024];
					long readPos = 0;
					long writePos = 0;
					for (int i = 0; copyTimes > 0; copyTimes--, i++) {
						readPos = i * 1028;
						writePos = i * 1024;
						rdmAccFile.seek(readPos);
						rdmAccFile2.seek(writePos);
						if (rdmAccFile.read(byteArray) > 0)
							rdmAccFile2.write(byteArray);
					}
					// A remainder of 4 bytes or less is only the dropped tail and is skipped.
					// Files shorter than 1024 bytes have no full blocks, so reading and writing
					// restart at offset 0; a 500-byte file yields its first 496 bytes.
					if (restByteCount > 4) {
						readPos += (1024 + 4);
						writePos += 1024;
						if (inFile.length() < 1024) {
							readPos = 0;
							writePos = 0;
						}
						rdmAccFile.seek(readPos);
						rdmAccFile2.seek(writePos);
						byte[] restVerByte = new byte[(int) (restByteCount - 4)];
						int readed = rdmAccFile.read(restVerByte);
						if (readed > 0) {
							rdmAccFile2.write(restVerByte);
						}
					}
					// result becomes true only if copying raised no exception; both files are
					// closed in finally either way.
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				try {
					if (rdmAccFile != null)
						rdmAccFile.close();
					if (rdmAccFile2 != null)
						rdmAccFile2.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Setting mExited first stops onDestroy from repeating this work, and stops a pending decode
	 * task from starting playback after exit.
	 */
	public void exit() {
		mExited = true;
		// 退出时将声音文件删除
		File file = new File(PLAY_FILE);
		if (file.exists()) {
			file.delete();
		}
		// 释放资源
		isUpLoad = mSp.getBoolean("auto_sync_when_into_or_out_textbook", false);
		upLoadProgress();
		String bookId = mSp.getString("bookID", null);
		if (isUpLoad) {
			SynEpubEducationRecordManager.SyncUpLoadEducationRecord(this, userId,bookId);
		}
		// Statistics run on their own thread, so exit goes on to release the player and finish
		// without waiting for them.
		StatisticManager sm=new StatisticManager(this);
		Thread smThread = new Thread(sm);
		smThread.start();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		finish();

	}

	/**
	 * Back goes through exit() so that progress is saved. true is returned for every key, so no
	 * key reaches the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			exit();
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Pausing when the screen is left pairs with onResume, which resumes playback only when
	 * isPause is set.
	 */
	protected void onPause() {
		super.onPause();
		DurationStatistisUtil.check(this);
		pause();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the refresh loop, which would otherwise keep reposting itself after the activity
		// is gone.
		mProgressRefresher.removeCallbacksAndMessages(null);
		if (!mExited) {
			exit();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 音量
	 */
	private SeekBar.OnSeekBarChangeListener mVBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Both bars stop the refresh loop while they are dragged and restart it on release, so
			// the timed update does not overwrite what the user is doing.
			mSeeking = false;
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mSeeking = true;
			mProgressRefresher.removeCallbacksAndMessages(null);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}

			// The icon changes only when the volume crosses to or from zero, judged against the
			// previous currentVolume.
			if (progress == 0) {
				mVolumeBtn.setImageResource(R.drawable.video_volume_off);
			} else {
				if (currentVolume == 0) {
					mVolumeBtn.setImageResource(R.drawable.video_volume_on);
				}
			}
			currentVolume = progress;
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					currentVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);

		}
	};

	/**
	 * 监听进度条
	 */
	private SeekBar.OnSeekBarChangeListener mBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mSeeking = false;
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mSeeking = true;
			mProgressRefresher.removeCallbacksAndMessages(null);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (!fromUser) {
				return;
			}
			if (mediaPlayer == null) {
				return;
			}
			// Scales the bar's progress onto the track duration in long arithmetic, which avoids
			// int overflow. With duration 200000 ms, progress 50 and max 100, it seeks to 100000
			// ms.
			int newPosition = (int) (((long) duration * progress) / mSeekBar
					.getMax());
			mediaPlayer.seekTo(newPosition);
			if (mCurrentTimerView != null)
				mCurrentTimerView.setText(stringForTime(newPosition));
			if (mAllTimerView != null)
				mAllTimerView.setText(stringForTime(duration));

		}
	};

	/**
	 * Reschedules itself every 200 ms. It skips the update while seeking, when there is no player
	 * or when duration is 0, but keeps the loop alive so updates resume once a track is loaded.
	 */
	class ProgressRefresher implements Runnable {

		public void run() {
			if (mediaPlayer != null && !mSeeking && mediaPlayer.getDuration() != 0) {
				setProgress();
			}
			mProgressRefresher.removeCallbacksAndMessages(null);
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
		}

	}

	/**
	 * 设置显示
	 * 
	 * @return
	 */
	private int setProgress() {
		// Reads the live position and duration, stores them in the shared fields and maps the
		// position onto the bar. With max 100, position 30000 and duration 120000, the bar goes to
		// 25. Returns the position, or 0 when there is no player or a drag is in progress.
		if (mediaPlayer == null || mSeeking) {
			return 0;
		}
		position = this.mediaPlayer.getCurrentPosition();
		duration = this.mediaPlayer.getDuration(); 
		if (mSeekBar != null) {
			if (duration > 0) {
				int pos = (int) (((long) mSeekBar.getMax()) * position / duration);
				mSeekBar.setProgress(pos);
			}
		}

		if (mCurrentTimerView != null)
			mCurrentTimerView.setText(stringForTime(position));

		if (mAllTimerView != null)
			mAllTimerView.setText(stringForTime(duration));

		return position;
	}

	/**
	 * 格式化时间
	 * 
	 * @param timeMs
	 * @return
	 */
	private String stringForTime(int timeMs) {
		// Hours appear only when nonzero: 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
		// setLength(0) clears the shared buffer first, because the Formatter appends to it.
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter
					.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * 适配器
	 * 
	 */
	public  class AudioListAdapter extends BaseAdapter implements
			ListAdapter, AdapterView.OnItemClickListener {

		/**
		 * Rows come straight from list, so the adapter keeps no copy of the data, and each item id
		 * is simply its position.
		 */
		public int getCount() {
			return list.size();
		}

		public Object getItem(int i) {
			return list.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			// Each row is inflated once and then reused; its holder keeps the text view, so
			// findViewById runs only when the row is first created.
			if (view == null) {
				view = mLayoutInflater.inflate(R.layout.audio_item, null);

				ViewHolder holder = new ViewHolder();
				holder.textName = (TextView) view
						.findViewById(R.id.audio_item_text);

				view.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) view.getTag();
			TextBook textView = list.get(i);
			holder.textName.setText(DPSApplication
					.getDisplayName(textView.getBookName(), 15));

			return view;
		}

		public void onItemClick(AdapterView<?> adapterview, View view, int i,
				long l) {

			// Choosing a row hides the panel and plays that entry from the start.
			listLayout.setVisibility(View.INVISIBLE);
			mListBtn.setImageResource(R.drawable.audio_list_off);
			change(i);
		}

		public class ViewHolder {

			public TextView textName;

		}
	}

	/**
	 * 改变播放器状态
	 * 
	 * @param i
	 */
	private void change(int i) {
		// Resets position to 0 so the new track starts at the beginning, and stops and releases
		// the old player so playMediaFile creates a new one. An out-of-range index leaves nothing
		// playing.
		position = 0;

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (i < list.size()) {
			play(list.get(i).getFileUrl());
		}

	}
	
	
	//audio播放过程中，根据播放进度更新数据库阅读进度
	public void updateReadProgress(TextBook textBook){
		// Stores "offset,percent" in the read_progress column. The percentage uses integer
		// division before it becomes a float, so 45000 ms of 120000 ms gives 37 and "45000,37.00";
		// with no duration it stays 1.
		LogTag.i("audioactivity", "updateReadProgress ");
		if(mediaPlayer != null){
			int currentPosition = this.mediaPlayer.getCurrentPosition();
			int duration = this.mediaPlayer.getDuration(); 
			float progressPercent= 1f;
			if(duration > 0){
				progressPercent = 100 * currentPosition/duration;
			}
			String readProcess = currentPosition  + "," + new DecimalFormat("0.00").format(progressPercent);
			
			//更新数据库阅读进度
			LogTag.i("audio", "updateReadProgress : " + readProcess);
			if(mBookSQLiteDatabase != null){
				mBookSQLiteDatabase.updateTextBookColumnItem("read_progress", readProcess, textBook.getTextBookId());
			}
		
		}
		// Set whether or not a player exists; upLoadProgress writes this value into the record's
		// meta as the reading state.
		upLoadProgress = "已读";
		
		/**
		 * 阅读数据收集
		 */
		DurationStatistisUtil.updateStatData(textBook.getBookType(), 100, null);
		if(mBookSQLiteDatabase != null) {
			// Adds the milliseconds since onCreate to the book's stored rate total.
			long tt = System.currentTimeMillis() - mReadingBeginTime;
			long rate = textBook.getRate();
			rate = rate + tt;
			mBookSQLiteDatabase.updateTextBookColumnItem("rate", rate, textBook.getTextBookId());
		}
	}
	
	/**
	 * Saves the current track's progress, then looks up the user's process-type record for the
	 * book stored under "bookID" and creates one if none exists. The book id and JSON meta are
	 * URL-encoded before storing. A record without an id is inserted, any other is updated by id,
	 * and the DAO is closed at the end.
	 */
	public void upLoadProgress() {
		// 保存该书的阅读记录
		String bookID = mSp.getString("bookID", null);
		
		updateReadProgress(list.get(index));
		EducationRecord educationRecord = null;
		EducationRecordDao recordDao = new EducationRecordDao(this);
		educationRecord = recordDao.getEducationRecordByType(userId, bookID,
				EducationRecordUtil.PROCESS_TYPE);
		String educationRecordID = null;
		if (educationRecord == null) {
			educationRecord = new EducationRecord(bookID);
			educationRecord.setRecordType(EducationRecordUtil.PROCESS_TYPE);

		} else {
			educationRecordID = educationRecord.getId();
		}

		educationRecord.setUserId(userId);
		educationRecord.setBookId(URLEncoder.encode(bookID));
		educationRecord.setShareState(0);
		JSONObject jsonMeta = new JSONObject();
		try {
			jsonMeta.put("userName", "");
			jsonMeta.put("chapter", "");
			jsonMeta.put("readprocess", upLoadProgress);
			jsonMeta.put("page", "");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		educationRecord.setMeta(URLEncoder.encode(jsonMeta.toString()));
		educationRecord.setTimeCreated(System.currentTimeMillis());
		educationRecord.setPageNum(-1);

		if (educationRecordID == null || educationRecordID.equals("")) {
			recordDao.save(educationRecord);
			Log.i("text",
					"执行了保存操作=====================================");
		} else {
			recordDao.updateEducationRecordByID(educationRecord);
			Log.i("text",
					"执行了更新数据的操作==========================================");
		}
		// 准备更新或保存进度
		EducationRecordManager.prepareToUpdateOrSaveProgress(educationRecord);
		recordDao.close();

	}

	/*
	 * 根据屏幕比例缩放图片
	 */
	static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength) { // 计算真实的缩放比例
		// Finds how many times the larger side exceeds minSideLength, then lowers that factor by
		// one for each side it would shrink below minSideLength. For 1000 x 600 with minSideLength
		// 300, it starts at max(3, 2) = 3. 1000/3 = 333 is fine but 600/3 = 200 is too small, so
		// it returns 2. A factor of 0 becomes 1.
		int w = options.outWidth;
		int h = options.outHeight;
		int initialSize = Math.max(w / minSideLength, h / minSideLength);
		if (initialSize == 0)
			return 1;
		int roundedSize;
		if (initialSize > 1) {
			if (initialSize > 1 && w > minSideLength
					&& (w / initialSize) < minSideLength) {
				initialSize--;
			}

			if (initialSize > 1 && h > minSideLength
					&& (h / initialSize) < minSideLength) {
				initialSize--;
			}
		}
		roundedSize = initialSize;

		return roundedSize;
	}

	/**
	 * Fling direction picks the action: a mostly horizontal fling seeks by its horizontal
	 * distance, and a mostly vertical one changes volume. Upward swipes count as positive because
	 * Y is taken as start minus end. onDown returns true so the detector keeps receiving the rest
	 * of the gesture.
	 */
	class ClickLisener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			float distanceX = e2.getX() - e1.getX();
			float distanceY = e1.getY() - e2.getY();
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				changePlayProgress(distanceX);
			} else {
				changeVolumeProgress(distanceY);
			}
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;

		}

	}

	/**
	 * 添加手势后改变声音的大小
	 * 
	 * @param distance
	 */
	private void changeVolumeProgress(float distance) {
		// Each 100 pixels of swipe is one volume step, and shorter swipes are ignored. A 250 px
		// upward swipe adds 2, clamped to 0..maxVolume, and then the bar, icon and stream are
		// updated together.
		int changeValue = (int) (distance / 100);
		if (changeValue == 0)
			return;
		changeValue = mVolumeBar.getProgress() + changeValue;
		if (changeValue < 0)
			changeValue = 0;
		else if (changeValue > maxVolume)
			changeValue = maxVolume;

		if (changeValue == 0) {
			mVolumeBtn.setImageResource(R.drawable.video_volume_off);
		} else {
			if (currentVolume == 0) {
				mVolumeBtn.setImageResource(R.drawable.video_volume_on);
			}
		}

		currentVolume = changeValue;
		mVolumeBar.setProgress(currentVolume);

		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, changeValue,
				AudioManager.FLAG_ALLOW_RINGER_MODES);
	}

	/**
	 * 添加手势后改变播放的进度
	 * 
	 * @param distance
	 */
	private void changePlayProgress(float distance) {
		// Each pixel of horizontal fling moves 22 ms, so 100 px to the right jumps 2200 ms ahead,
		// clamped to 0..duration. The seek bar and labels are then refreshed without waiting for
		// the loop.
		if (mediaPlayer == null) {
			return;
		}

		position = mediaPlayer.getCurrentPosition();
		duration = mediaPlayer.getDuration();
		position += (int) (distance * 22);
		if (position < 0) {
			position = 0;
		} else if (position > duration) {
			position = duration;
		}

		mediaPlayer.seekTo(position);

		if (mSeekBar != null) {
			if (duration > 0) {
				int pos = (int) (((long) mSeekBar.getMax()) * position / duration);
				mSeekBar.setProgress(pos);
			}
		}

		if (mCurrentTimerView != null)
			mCurrentTimerView.setText(stringForTime(position));

		if (mAllTimerView != null)
			mAllTimerView.setText(stringForTime(duration));
	}

	
	/**
	 * Decodes off the UI thread with the parameters {source, temporary file}. onPostExecute runs
	 * on the UI thread and starts playback only if decoding succeeded and the activity has not
	 * exited.
	 */
	public class DeSourceAsyncTask extends AsyncTask<String, Integer, Boolean>{

		private String path;

		@Override
		protected Boolean doInBackground(String... param) {
			path = param[0];
			return decodeAudioSource(param[0], param[1]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(!result){
				LogTag.i("audioactivity", "解密播放文件出错");
				Toast.makeText(AudioActivity.this.getApplicationContext(),
						"解密播放文件出错", Toast.LENGTH_SHORT).show();
			}else if (!mExited) {
				playMediaFile(path, PLAY_FILE);
			}
		}
		
	}




}

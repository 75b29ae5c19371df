/*
 * Replays a saved record on the drawing view as a timed sequence. run() reads the index file
 * "30000" from the record's folder, starts the stopwatch and any recorded audio, then walks the
 * index entries, sleeping until each entry's offset from the first has elapsed before handing its
 * stored shapes to the view. prepareToRun() saves the view's current content into mShapes and
 * hides the controls, and prepareToStop() stops audio, restores the cover path and posts a UI
 * runnable that reloads mShapes and restores the buttons. run() sleeps, so it belongs on a worker
 * thread, while all UI work goes through mHandler; isRunning is shared by both paths.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

import altanex.view.MgStorageJson;

/**
 * 批注或录屏播放任务
 * 
 */
public class PlayTask implements Runnable {
	private VGTouchView mVGView;
	private EducationRecord mEducationRecord;
	private Context mContext;
	private ButtonView mButtonView;
	private MediaPlayer mPlayer;
	private ChronometerPopupWindow mChronometerPopupWindow;
	private Handler mHandler;
	/**
	 * Canvas content saved by prepareToRun() before playback and reloaded into the view by
	 * prepareToStop() once playback ends.
	 */
	private String mShapes;
	/**
	 * Set true by prepareToRun() and false by prepareToStop() or when the button view reports
	 * closed; run() checks it after each entry and ends playback once it is false.
	 */
	private boolean isRunning = false;
	private static final String TAG = "PlayTask";

	public PlayTask(Context context, EducationRecord record,
			ChronometerPopupWindow chronometerPopupWindow, VGTouchView VGView,
			ButtonView buttonView) {
		this.mEducationRecord = record;
		this.mContext = context;
		this.mButtonView = buttonView;
		this.mChronometerPopupWindow = chronometerPopupWindow;// 计时器
		// Resets the stopwatch as soon as the task is built; run() resets it again on the UI
		// thread just before the first entry is replayed.
		mChronometerPopupWindow.reStart();
		this.mVGView = VGView;
		// Bound to the looper of the thread that builds the task; every UI update from run() is
		// posted through it.
		this.mHandler = new Handler();
	}

	/**
	 * Stops and releases the player and clears mPlayer so a later playVoice() builds a new one; an
	 * IllegalStateException is only logged, and mPlayer is still cleared.
	 */
	private void pauseVoice() {
		if (mPlayer != null) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.release();
			} catch (IllegalStateException e) {
				LogTag.i(TAG, "音频释放失败");
			}
			mPlayer = null;
		}
	}

	/**
	 * 播放录屏声音
	 */
	private void playVoice(String path) {
		LogTag.i(TAG, "playVoice");
		File file = new File(path);
		// A missing file leaves mPlayer untouched and plays nothing.
		if (file.exists()) {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			boolean prepared = false;
			try {
				mPlayer.setDataSource(path);
				mPlayer.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Any failure in setDataSource or prepare releases the player and clears mPlayer, so
			// playback goes on silently with only the shapes.
			if (!prepared) {
				mPlayer.release();
				mPlayer = null;
				return;
			}
			// prepare() is synchronous, so start() can follow directly; the audio then runs on its
			// own while run() paces the shapes against the wall clock.
			mPlayer.setLooping(false);
			mPlayer.start();
		}
	}

	/**
	 * Returns the current time in hundredths of a second. For example, 430 ms is counted as 43.
	 */
	private long getTime() {
		// run() measures both the elapsed time and the differences between index "time" stamps in
		// these units, and multiplies by 10 before sleeping to get milliseconds.
		return Calendar.getInstance().getTimeInMillis() / 10;
	}

	@Override
	public void run() {
		// Must come first: it sets isRunning, disables gestures and saves the current canvas,
		// which prepareToStop() restores on every exit path.
		prepareToRun();
		MgStorageJson mgStorgae = new MgStorageJson();
		final String filePath = EducationRecordUtil.getFileName(
				mEducationRecord.getUserId(), mEducationRecord.getId(), null);
		// The cover's own path is kept so prepareToStop() can restore it; during playback the
		// cover points at the record's folder.
		String coverPath = mVGView.getCover().getFilePath();
		mVGView.getCover().setFilePath(filePath);
		JSONArray jsonArray = null;
		// The index is a JSON array whose entries each carry a "fileName" naming a shape file in
		// the same folder and a "time" stamp.
		try {
			// 现将本地存储的批注内容取出
			jsonArray = new JSONArray(FileHandlerUtil.readFile(filePath
					+ File.separatorChar + "30000"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No parsable index means the record isn't fully written yet; cleanup and a toast are
		// posted to the UI thread and nothing is replayed.
		if (jsonArray == null) {

			final String currentFilePath = coverPath;
			mHandler.post(new Runnable() {
				public void run() {
					prepareToStop(filePath, mgStorgae, currentFilePath);
					Toast.makeText(mContext, "资源还未全部保存，请稍后再播放", Toast.LENGTH_SHORT).show();
				}
			});
			isRunning = false;// 资源未完全保存时直接返回
			return;
		}
		long nowTime = getTime(); // 开始播放时的时间
		getTime();
		// Entry 0's stamp is the zero point: an entry stamped 500 units later is due 500 units,
		// that is 5 seconds, after nowTime.
		long originTime = 0;// 第一条记录的时间
		try {
			originTime = Long
					.valueOf(jsonArray.getJSONObject(0).getString("time"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			prepareToStop(filePath, mgStorgae, coverPath);
			return;
		}
		// The stopwatch is reset and started on the UI thread alongside the audio started just
		// below.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mChronometerPopupWindow.reStart();// 计时器开始
				mChronometerPopupWindow.start();

			}
		});
		// 开始播放录屏语音
		File file = new File(filePath + File.separatorChar
				+ "recordvoice");
		File amrFile = new File(filePath + File.separatorChar
				+ "record.amr");
		File mp3File = new File(filePath + File.separatorChar
				+ "record.mp3");
		// Only the first existing audio file is played, checked in the order recordvoice,
		// record.amr, record.mp3.
		if (file.exists()) {
			playVoice(filePath + File.separatorChar
					+ "recordvoice");
		} else if (amrFile.exists()) {
			playVoice(filePath + File.separatorChar + "record.amr");
		} else if (mp3File.exists()) {
			playVoice(filePath + File.separatorChar + "record.mp3");
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			int flag = 0;
			long base = 0L;
			try {
				base = Long.valueOf(jsonArray.getJSONObject(i).getString(
						"fileName"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
				prepareToStop(filePath, mgStorgae, coverPath);
				return;

			} catch (JSONException e) {
				e.printStackTrace();
				prepareToStop(filePath, mgStorgae, coverPath);
				return;
			}
			// 文件名除以10000为1时是静态绘制，否则为动态绘制
			flag = (int) (base / 10000L);
			if (flag == 1) {
				String staticJsonData = FileHandlerUtil.readFile(filePath
						+ File.separatorChar + base);
				// The entry's file is loaded into the one storage object reused for all entries,
				// which the view reads through storageForRead().
				mgStorgae.setContent(staticJsonData);
				getTime();
				long investTimeValue = 0L;
				try {
					investTimeValue = Long.valueOf(jsonArray.getJSONObject(i)
							.getString("time"));
				} catch (JSONException e) {
					e.printStackTrace();
					prepareToStop(filePath, mgStorgae, coverPath);
					return;
				}
				long testTime1 = getTime();
				long nowTime11 = investTimeValue - originTime;// 本条记录相对第一条记录的时间
				Log.e("静态", "" + nowTime11);
				long testTime11 = testTime1 - nowTime; // 实际已经过的播放时间
				Log.e("静态时间差", "" + testTime11);
				// Worked case: an entry 1200 units after the first with 700 units already elapsed
				// gives 500, so the thread sleeps 5000 ms; gaps of 100 units or less are not
				// waited for and the entry is drawn at once.
				long time = nowTime11 - testTime11;// 需要休眠的时间
				if (time > 100) {
					try {
						Thread.currentThread();
						Thread.sleep(time * 10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt, as sent by stopRunning(), ends playback through the usual
						// cleanup.
						prepareToStop(filePath, mgStorgae, coverPath);
						return;// 线程睡眠异常，直接返回
					}
				}
				mVGView.playback(mgStorgae.storageForRead());
			}
			else {
				String dynamicJsonData = FileHandlerUtil.readFile(filePath
						+ File.separatorChar + base);
				mgStorgae.setContent(dynamicJsonData);
				getTime();
				long investTimeValue = 0L;
				try {
					investTimeValue = Long.valueOf(jsonArray.getJSONObject(i)
							.getString("time"));
				} catch (JSONException e) {
					e.printStackTrace();
					prepareToStop(filePath, mgStorgae, coverPath);
					return;
				}
				long testTime2 = getTime();
				long nowTime22 = investTimeValue - originTime; // 本条记录相对第一条记录的时间
				Log.e("动态", "" + nowTime22);
				long testTime22 = testTime2 - nowTime; // 实际已经过的播放时间
				Log.e("动态时间差", "" + testTime22);
				long time = nowTime22 - testTime22;
				if (time > 100) {
					try {
						Thread.currentThread();
						Thread.sleep(time * 10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						prepareToStop(filePath, mgStorgae, coverPath);
						return;
					}
				}
				// Dynamic entries go to setDynamicShapes() instead of playback(), with the same
				// timing rule as static ones.
				mVGView.setDynamicShapes(mgStorgae.storageForRead());
			}
			// postInvalidate is used because this loop runs off the UI thread.
			mVGView.postInvalidate();
			// Closing the button view ends playback after the current entry; audio is stopped here
			// for the recordvoice and amr files, and prepareToStop() stops it for any of the
			// three.
			if (mButtonView.isClosed()) {
				if (file.exists() || amrFile.exists()) {
					pauseVoice();
				}
				isRunning = false;
			}
			if (!isRunning) {
				prepareToStop(filePath, mgStorgae, coverPath);
				return;
			}
		}
		// After the last entry the same cleanup runs, which also stops any audio still playing.
		prepareToStop(filePath, mgStorgae, coverPath);
	}

	/**
	 * 中断正在等待的播放线程
	 * 
	 * @param thread
	 */
	public void stopRunning(Thread thread) {
		// If the thread is sleeping in run(), this wakes it, and run() then cleans up and returns.
		thread.interrupt();
	}

	/**
	 * 停止播放准备工作，将之前保存的临时均数据清空
	 * 
	 * @param filePath
	 * @param mgStorgae
	 * @param coverPath
	 */
	private void prepareToStop(String filePath, MgStorageJson mgStorgae,
			String coverPath) {
		File file = new File(filePath + File.separatorChar
				+ "recordvoice");
		File amrFile = new File(filePath + File.separatorChar
				+ "record.amr");
		File mp3File = new File(filePath + File.separatorChar
				+ "record.mp3");
		// pauseVoice() is only reached when one of the three audio files exists; it does nothing
		// when no player was made.
		if (file.exists() || amrFile.exists() || mp3File.exists()) {
			pauseVoice();// 停止录屏声音
		}
		mVGView.clearRemainShapes();
		mVGView.postInvalidate();
		mVGView.setGestureEnable(true);
		mVGView.getCover().setFilePath(coverPath);
		// Posted because prepareToStop() is mostly called from the worker thread; the canvas saved
		// in mShapes is reloaded and the buttons put back to their idle state.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mVGView.loadFromString(mShapes);
				if (mChronometerPopupWindow != null) {
					mChronometerPopupWindow.stop();
					mChronometerPopupWindow.dismissChronometer();
				}
				mButtonView.visibleAllButton(View.VISIBLE);
				mButtonView.getPlayBtn().setBackgroundResource(
						(R.drawable.draw_play_below));
			}

		});
		mgStorgae.delete();
		isRunning = false;// 之后将isRunning置为false，为下一次绘制做准备
	}

	/**
	 * 播放之前将正在进行的画板数据保存起来
	 * 
	 */
	private void prepareToRun() {
		isRunning = true;// 首先将线程状态值打开
		// Gestures stay off during playback so user input can't alter the canvas; prepareToStop()
		// turns them back on.
		mVGView.setGestureEnable(false);
		mVGView.clearRemainShapes();
		mVGView.postInvalidate();
		// Read before the posted runnable clears the shapes, so mShapes holds the canvas as it was
		// before playback.
		mShapes = mVGView.getSaveContent(true);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Shows the stopwatch over the centre button and leaves only the play button
				// visible, switched to the stop image.
				mChronometerPopupWindow
						.showChronometer(mButtonView.getCenterBtn());
				mButtonView.visibleAllButton(View.INVISIBLE);
				mButtonView.getPlayBtn().setVisibility(View.VISIBLE);
				mButtonView.getPlayBtn().setBackgroundResource(
						R.drawable.draw_stop_belowl);
				mVGView.clearShapes();
			}
		});
	}

	public boolean isRunning() {
		return isRunning;
	}

	/**
	 * Only affects later calls to run(), which use the record's user and id to find its folder.
	 */
	public void setRecord(EducationRecord record) {
		this.mEducationRecord = record;
	}

}

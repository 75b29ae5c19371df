/*
 * Replays a saved record on a worker thread. It reads an index file in the record's directory
 * whose entries carry "fileName" and "time", and plays the first audio file it finds. For each
 * entry it loads the shape file, sleeps to match the recorded timing, and draws the entry as
 * either a playback snapshot or dynamic shapes. prepareToRun saves the current shapes and hides
 * the toolbar. prepareToStop restores audio, gestures, the cover path, the shapes and the buttons.
 * UI changes are posted through a Handler tied to the thread that built the task.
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

public class PdfPlayTask implements Runnable {
	private static final String TAG = "PlayTask";
	private boolean isRunning = false;
	private EducationRecord mEducationRecord;
	private Context mContext;
	private MediaPlayer mPlayer;
	private ChronometerPopupWindow mChronometerPopupWindow;
	private Handler mHandler;
	private PdfVGTouchView mVGView;
	/**
	 * Snapshot of the shapes on screen before playback, reloaded when playback stops.
	 */
	private String mShapes;
	private PdfButtonView mButtonView;

	public PdfPlayTask(Context context, EducationRecord record,
			ChronometerPopupWindow chronometerPopupWindow,
			PdfVGTouchView viewGroup, PdfButtonView buttonView) {
		mEducationRecord = record;
		mContext = context;
		this.mButtonView = buttonView;
		mChronometerPopupWindow = chronometerPopupWindow;
		mChronometerPopupWindow.reStart();
		mVGView = viewGroup;
		// A Handler made without a Looper binds to the constructing thread, so posted runnables
		// run there and not on the worker.
		mHandler = new Handler();
	}

	/**
	 * Stops only if playing but always releases. Setting the field to null makes the next
	 * playVoice create a new player.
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
	 * A missing file means no audio. Failures are only printed, and drawing goes on without sound.
	 */
	private void playVoice(String strFileName) {
		LogTag.i(TAG, "playVoice");
		File file = new File(strFileName);
		if (file.exists()) {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			}
			try {
				mPlayer.setDataSource(strFileName);
				mPlayer.prepare();
				mPlayer.setLooping(false);
				mPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	private long getTime() {
		// Hundredths of a second of wall-clock time, continuous across hours.
		long time = System.currentTimeMillis() / 10;
		return time;
	}

	@Override
	public void run() {
		prepareToRun();
		long timeStart = 0;
		long timeEnd = 0;
		long subtractionSum = 0;
		JSONArray fileNameArray = null;
		MgStorageJson storage = new MgStorageJson();
		// The cover is pointed at the record's directory during playback; its previous path is
		// kept for prepareToStop.
		final String filePath = EducationRecordUtil.getFileName(
				mEducationRecord.getUserId(), mEducationRecord.getId(), null);
		final String currentFilePath = mVGView.getCover().getFilePath();
		mVGView.getCover().setFilePath(filePath);
		try {
			String readFile = FileHandlerUtil.readFile(filePath
					+ File.separatorChar + "30000");
			fileNameArray = new JSONArray(readFile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The index could not be parsed, so cleanup and a toast run on the Handler's thread.
		if (fileNameArray == null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					prepareToStop(filePath, storage, currentFilePath);
					
					
					Toast.makeText(mContext, "资源还未全部保存，请稍后再播放",
							Toast.LENGTH_SHORT).show();
					

				}
			});
			isRunning = false;
			return;
		}
		timeStart = getTime();
		timeEnd = getTime();
		long startTime = 0;
		try {
			// The first entry's time is the origin. For example, a first time of 1000 and an entry
			// time of 1500 give an offset of 500.
			startTime = Long.valueOf(fileNameArray.getJSONObject(0).getString(
					"time"));
		} catch (JSONException e) {
			e.printStackTrace();
			prepareToStop(filePath, storage, currentFilePath);
			return;
		}
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mChronometerPopupWindow.reStart();
				mChronometerPopupWindow.start();
			}
		});
		File recordVoice1 = new File(filePath + File.separatorChar
				+ "recordvoice");
		File recordVoice2 = new File(filePath + File.separatorChar
				+ "record.amr");
		File recordVoice3 = new File(filePath + File.separatorChar
				+ "record.mp3");
		// Only the first existing file among the three names is played.
		if (recordVoice1.exists()) {
			playVoice(filePath + File.separatorChar + "recordvoice");
		} else if (recordVoice2.exists()) {
			playVoice(filePath + File.separatorChar + "record.amr");
		} else if (recordVoice3.exists()) {
			playVoice(filePath + File.separatorChar + "record.mp3");
		}
		for (int key = 0; key < fileNameArray.length(); ++key) {
			long file;
			try {
				file = Long.valueOf(fileNameArray.getJSONObject(key).getString(
						"fileName"));
			} catch (NumberFormatException e1) {
				e1.printStackTrace();
				prepareToStop(filePath, storage, currentFilePath);
				return;
			} catch (JSONException e1) {
				e1.printStackTrace();
				prepareToStop(filePath, storage, currentFilePath);
				return;
			}
			// The entry type is fileName / 10000; 10003 gives 1 and is drawn via playback, while
			// 20003 gives 2 and uses setDynamicShapes.
			int i = (int) (file / 10000);
			if (1 == i) {
				String loadFromFile = FileHandlerUtil.readFile(filePath
						+ File.separatorChar + file);
				storage.setContent(loadFromFile);
				timeEnd = getTime();
				long time = 0;
				try {
					time = Long.valueOf(fileNameArray.getJSONObject(key)
							.getString("time"));
				} catch (JSONException e) {
					e.printStackTrace();
					prepareToStop(filePath, storage, currentFilePath);
					return;
				}
				timeEnd = getTime() - timeStart;
				long subtraction = time - startTime;
				Log.e("静态", "" + subtraction);
				Log.e("静态时间差", "" + timeEnd);
				// Waits only when the recorded offset is more than 100 ahead of elapsed time.
				// Smaller gaps draw at once. Example: recorded 500, elapsed 320 gives a sleep of
				// 180 hundredths, 1800 ms.
				subtractionSum = subtraction - timeEnd;
				if (subtractionSum > 100) {
					try {
						Thread thread = Thread.currentThread();
						// sleep takes milliseconds, so the hundredths are multiplied by 10. An
						// interrupt from stopRunning ends playback here.
						thread.sleep(subtractionSum * 10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						prepareToStop(filePath, storage, currentFilePath);
						return;
					}
				}
				mVGView.playback(storage.storageForRead());
			} else {
				String loadFromFile = FileHandlerUtil.readFile(filePath
						+ File.separatorChar + file);
				storage.setContent(loadFromFile);
				timeEnd = getTime();
				long time = 0;
				try {
					time = Long.valueOf(fileNameArray.getJSONObject(key)
							.getString("time"));
				} catch (JSONException e) {
					e.printStackTrace();
					prepareToStop(filePath, storage, currentFilePath);
					return;
				}
				timeEnd = getTime() - timeStart;
				long subtraction = time - startTime;
				Log.e("动态", "" + subtraction);
				Log.e("动态时间差", "" + timeEnd);
				// Same timing rule as the branch above.
				subtractionSum = subtraction - timeEnd;
				if (subtractionSum > 100) {
					try {
						Thread thread = Thread.currentThread();
						thread.sleep(subtractionSum * 10);
					} catch (InterruptedException e) {
						e.printStackTrace();
						prepareToStop(filePath, storage, currentFilePath);
						return;
					}
				}
				mVGView.setDynamicShapes(storage.storageForRead());
			}
			mVGView.postInvalidate();

			// Closing the toolbar ends playback after the entry just drawn.
			if (mButtonView.isClosed()) {
				if (recordVoice1.exists() || recordVoice2.exists()) {
					pauseVoice();
				}
				isRunning = false;
			}
			if (!isRunning) {
				prepareToStop(filePath, storage, currentFilePath);
				return;
			}

		}
		// Reached when every entry has been drawn.
		prepareToStop(filePath, storage, currentFilePath);
	}

	/**
	 * Sets the interrupt flag; the worker reacts at its next timing sleep, which then throws
	 * InterruptedException.
	 */
	public void stopRunning(Thread t) {
		t.interrupt();
	}

	/**
	 * filePath is the record directory and is used to find the audio files; filePath2 is the cover
	 * path to restore. Shape reload, chronometer and buttons are handled on the Handler's thread,
	 * and the storage is deleted.
	 */
	private void prepareToStop(String filePath, MgStorageJson storage,
			String filePath2) {
		File recordVoice1 = new File(filePath + File.separatorChar
				+ "recordvoice");
		File recordVoice2 = new File(filePath + File.separatorChar
				+ "record.amr");
		File recordVoice3 = new File(filePath + File.separatorChar
				+ "record.mp3");
		if (recordVoice1.exists() || recordVoice2.exists()
				|| recordVoice3.exists()) {
			pauseVoice();
		}
		mVGView.clearRemainShapes();
		mVGView.postInvalidate();
		mVGView.setGestureEnable(true);
		mVGView.getCover().setFilePath(filePath2);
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
						R.drawable.draw_play_below);
			}
		});
		storage.delete();
		isRunning = false;
	}

	/**
	 * Runs on the worker. It saves the shapes before the posted clearShapes empties the view, then
	 * hides every button except play, which shows the stop icon.
	 */
	private void prepareToRun() {
		isRunning = true;
		mVGView.setGestureEnable(false);
		mVGView.clearRemainShapes();
		mVGView.postInvalidate();
		mShapes = mVGView.getSaveContent(true);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mChronometerPopupWindow.showChronometer(mButtonView
						.getCenterBtn());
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
	 * Takes effect on the next run, since run reads the record only at its start.
	 */
	public void setRecord(EducationRecord record) {
		this.mEducationRecord = record;
	}
}

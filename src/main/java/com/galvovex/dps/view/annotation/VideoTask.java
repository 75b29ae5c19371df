/*
 * Runs on a background thread to record an annotation session: it saves the view's drawing state
 * as numbered JSON files in a new per-record directory and can also record microphone audio. run
 * first copies cached capture images from the view's current directory and points the view at the
 * new one. It then polls the view's change and redraw counters until stopRunning clears the flag
 * or the button view reports closed. Chronometer, button-icon and save-task work is posted through
 * a Handler bound to the thread that built this task. Each exit path calls prepareToStop, which
 * restores the original directory and hides the chronometer.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import altanex.view.MgStorageJson;

public class VideoTask implements Runnable {
	private static final String TAG = "VideoThread";

	private boolean isRecordVoice = true;

	private ButtonView mButtonView;

	private MediaRecorder mMediaRecorder;

	private VGTouchView mVGView;

	private Context mContext;

	private AnnotationView mAnnoView;

	private Handler mHandler;
	
	/**
	 * Volatile because stopRunning clears it from another thread while the loop in run reads it.
	 */
	private volatile boolean isRunnable = false;

	private ChronometerPopupWindow mChronometerPopupWindow;
	
	// 記錄视频录制开始时间和结束时间
	private long startTime, lastTime;

	/**
	 * Matches any file whose name contains this substring; run uses it to choose which cached
	 * capture images to copy into the new directory.
	 */
	private FilenameFilter captureFiles = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String filename) {

			if (filename.contains("captuerimage")) {
				return true;
			}
			return false;
		}
	};

	public VideoTask(Context context, boolean isRecordVoice, ChronometerPopupWindow chronometerPopupWindow,
			ButtonView buttonView, VGTouchView vgView, AnnotationView annoView) {
		mContext = context;
		mChronometerPopupWindow = chronometerPopupWindow;
		mAnnoView = annoView;
		mButtonView = buttonView;
		mVGView = vgView;
		this.isRecordVoice = isRecordVoice;
		// A no-argument Handler binds to the Looper of the calling thread, so the constructor must
		// run on a Looper thread such as the UI thread.
		mHandler = new Handler();
	}
	
	/**
	 * Records the annotation changes as a video until stopped or closed.
	 */
	@Override
	public void run() {
		EducationRecord mRecord = EducationRecordManager
				.getRecordInstance(EducationRecordUtil.RECORD_SCREEN_TYPE);
		JSONArray jaTime = new JSONArray();

		String filepath = EducationRecordUtil.getFileName(
				mAnnoView.getmUserId(), mRecord.getId(), null);

		FileHandlerUtil.createNewDirectory(filepath);

		// The previous directory is kept so that prepareToStop can point the view back at it on
		// every exit.
		String srcFilePath = mVGView.getCover().getFilePath();
		mVGView.getCover().setFilePath(filepath);

		// 复制缓存捕获图片
		final String currentFilePath = srcFilePath;
		File temp = new File(currentFilePath);
		String[] captures = temp.list(captureFiles);
		if (captures != null) {
			int len = captures.length;
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					String sourceImgPath = currentFilePath + File.separatorChar
							+ captures[i];
					String targetImgPath = filepath + File.separatorChar
							+ captures[i];
					FileHandlerUtil.copyFile(sourceImgPath, targetImgPath);
				}
			}
		}

		// 如果已关闭就退出，删除文件
		if (mButtonView.isClosed()) {
			// If closed before recording starts, the copied images are discarded with the new
			// directory, and no audio or loop is started.
			FileHandlerUtil.deleteDirectory(filepath);
			isRunnable = false;
			prepareToStop(currentFilePath);
			return;
		} 
		
		startTime = System.currentTimeMillis();
		lastTime = startTime;
		// 开始录音
		if (isRecordVoice) {
			try {
				startRecording(filepath);
			} catch (Exception ex) {
				ex.printStackTrace();
				// isRunnable is still false here, so the task ends without entering the loop.
				prepareToStop(currentFilePath);
				return;
			}
		}
		
		int changedCount = 0;
		int redrawCount = 0;
		// Full snapshots are named 10000+n and dynamic-shape snapshots 20000+n, and both share
		// this counter. A change followed by a redraw therefore gives files 10001 and then 20002.
		int fileCount = 1;
		
		prepareToRun();

		// Polls without sleeping. lastTime is refreshed on each pass, so the reported duration
		// runs until the last poll.
		while (isRunnable) {	
			if (changedCount != mVGView.getChangeCount()
					|| redrawCount != mVGView.getRedrawCount()) {
				// A content change wins over a redraw. If both counters moved, the redraw is
				// picked up on the next pass.
				if (changedCount != mVGView.getChangeCount()) {
					changedCount = mVGView.getChangeCount();

					MgStorageJson mgLogs = new MgStorageJson();
					mVGView.record(mgLogs.storageForWrite());

					String jsonStr = mgLogs.getContent(true);
					FileHandlerUtil
							.saveFile(filepath + File.separatorChar
									+ (10000 + fileCount), jsonStr);
					mgLogs.delete();

					JSONObject jo = new JSONObject();

					Calendar calendar = Calendar.getInstance();
					long hour = calendar.get(Calendar.HOUR);
					long minute = calendar.get(Calendar.MINUTE);
					long second = calendar.get(Calendar.SECOND);
					long millisecond = calendar.get(Calendar.MILLISECOND);
					// Time of day in hundredths of a second, using the 12-hour HOUR field. For
					// example, 2:05:07.345 gives ((2*60+5)*60+7)*100+34 = 750734.
					long time = (((hour * 60 + minute) * 60 + second) * 100 + millisecond / 10);

					try {
						// Stored as a string here and in the redraw branch, but the final entry
						// after the loop stores it as a number.
						jo.put("time", String.valueOf(time));
						jo.put("fileName", 10000 + fileCount);
					} catch (JSONException e) {
						e.printStackTrace();
						prepareToStop(currentFilePath);
						return;
					}
					jaTime.put(jo);

					fileCount++;
				} else if (redrawCount != mVGView.getRedrawCount()) {
					redrawCount = mVGView.getRedrawCount();

					MgStorageJson mgLogs = new MgStorageJson();
					mVGView.getDynamicShapes(mgLogs.storageForWrite());

					String jsonStr = mgLogs.getContent(true);
					FileHandlerUtil
							.saveFile(filepath + File.separatorChar
									+ (20000 + fileCount), jsonStr);
					mgLogs.delete();

					JSONObject jo = new JSONObject();

					Calendar calendar = Calendar.getInstance();
					long hour = calendar.get(Calendar.HOUR);
					long minute = calendar.get(Calendar.MINUTE);
					long second = calendar.get(Calendar.SECOND);
					long millisecond = calendar.get(Calendar.MILLISECOND);
					long time = (((hour * 60 + minute) * 60 + second) * 100 + millisecond / 10);

					try {
						jo.put("time", String.valueOf(time));
						jo.put("fileName", 20000 + fileCount);
					} catch (JSONException e) {
						// Unlike the change branch, a failure here is only logged, and the entry
						// is still appended without its fields.
						e.printStackTrace();
					}
					jaTime.put(jo);

					fileCount++;
				}
				
			}
			// A close during recording stops audio and deletes the whole directory, so nothing
			// from this session is saved.
			if (mButtonView.isClosed()) {
				prepareToStop(currentFilePath);
				
				// 停止录制
				if (isRecordVoice) {
					stopRecording();
				}
				
				// 录制被关闭，删除文件
				FileHandlerUtil.deleteDirectory(filepath);
				isRunnable = false;
				return;
			}
			
			lastTime = System.currentTimeMillis();
		}
		
		//停止录制视频
		MgStorageJson mgLogs = new MgStorageJson();
		mVGView.record(mgLogs.storageForWrite());

		String jsonStr = mgLogs.getContent(true);
		FileHandlerUtil.saveFile(filepath + File.separatorChar + (10000 + fileCount),
				jsonStr);
		mgLogs.delete();

		JSONObject jo = new JSONObject();
		Calendar calendar = Calendar.getInstance();
		long hour = calendar.get(Calendar.HOUR);
		long minute = calendar.get(Calendar.MINUTE);
		long second = calendar.get(Calendar.SECOND);
		long millisecond = calendar.get(Calendar.MILLISECOND);
		long time = (((hour * 60 + minute) * 60 + second) * 100 + millisecond / 10);

		try {
			jo.put("time", time);
			jo.put("fileName", 10000 + fileCount);
		} catch (JSONException e) {
			e.printStackTrace();
			prepareToStop(currentFilePath);
			return;
		}
		jaTime.put(jo);

		// Elapsed milliseconds from the start of recording to the last loop pass.
		final long useTime = lastTime - startTime;
		mButtonView.registOnClickVideoBtnListener(false);
		final SaveRecordScreenSyncTask saveRecordScreenSyncTask = new SaveRecordScreenSyncTask(mRecord, jaTime, mContext, useTime, isRecordVoice, mAnnoView);

		// Stopping the recorder, starting the save task and restoring the view run on the
		// Handler's thread, in that order.
		mHandler.post(new Runnable() {
			public void run() {

				// 停止录制
				if (isRecordVoice) {
					stopRecording();
				}
				isRunnable = false;
				saveRecordScreenSyncTask.execute(new String[0]);
				prepareToStop(currentFilePath);
			}
		});

	}

	/**
	 * Reuses an existing recorder if one is held. MediaRecorder requires this order: source, then
	 * format, then encoder, then output, then prepare, then start. Audio is written as record.amr
	 * beside the snapshot files.
	 */
	private void startRecording(String filepath) throws Exception {
		LogTag.i(TAG, "startRecording");
		if (mMediaRecorder == null) {
			mMediaRecorder = new MediaRecorder();
		}
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder
				.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		String voiceFile = filepath + File.separatorChar + "record.amr";
		File file = new File(voiceFile);
		mMediaRecorder.setOutputFile(file.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	public void stopRecording() {
		LogTag.i(TAG, "stopRecording");
		if (mMediaRecorder != null) {
			try {
				// stop can throw a RuntimeException, for example when too little audio was
				// captured. It is only logged.
				mMediaRecorder.stop();
			} catch (RuntimeException ex) {
				LogTag.i(TAG, "停止error");
			} finally {
				// Released and cleared even when stop throws.
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}
	}

	public boolean isRunning() {
		return isRunnable;
	}
	
	public void stopRunning() {
		isRunnable = false;
	}
	
	/**
	 * Also resets isRecordVoice to true, so a later run records voice unless setIsRecordVoice is
	 * called again.
	 */
	private void prepareToStop(String filepath) {
		// 重设录制变量
		startTime = 0;
		lastTime = 0;
		isRecordVoice = true;
		isRunnable = false;
		// 恢复设置原始路径
		mVGView.getCover().setFilePath(filepath);
		mHandler.post(new Runnable() {
			public void run() {
				// 隐藏计时器
				mChronometerPopupWindow.stop();
				mChronometerPopupWindow.dismissChronometer();
			}
		});
	}

	private void prepareToRun() {
		// The flag is set before the UI update is posted, so the polling loop starts without
		// waiting for the chronometer to appear.
		isRunnable = true;
		mHandler.post(new Runnable() {
			public void run() {
				// 显示计时器
				mChronometerPopupWindow.showChronometer(mButtonView
						.getCenterBtn());
				mChronometerPopupWindow.reStart();
				mChronometerPopupWindow.start();
				// 改变录制按钮图标
				mButtonView
						.buttonOnVideoState(4);

			}
		});
	}

	public void setIsRecordVoice(boolean isRecordVoice) {
		// Takes effect only if called before run reads the flag. prepareToStop sets it back to
		// true.
		this.isRecordVoice = isRecordVoice;
	}
	
}

/*
 * Records a drawing session as a timed series of shape files, optionally with microphone audio.
 * run copies capture images into a new record directory, points the drawing cover at it, then
 * polls the PdfVGTouchView's change and redraw counters, writing a numbered file and a time entry
 * for each change. The loop ends either when the button view reports closed, which deletes the
 * directory, or when stopRunning clears the volatile isRunnable flag, which saves a final snapshot
 * and hands the timeline to PdfSaveRecordScreenSyncTask. UI work is posted through mHandler, so
 * the task must be constructed on a thread that has a Looper.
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

public class PdfVideoTask implements Runnable {

	private static final String TAG="VideoThread";
	private Context mContext;
	private ChronometerPopupWindow mChronometerPopupWindow;
	private PdfButtonView mButtonView;
	private PdfAnnotationView mAnnoView;
	private PdfVGTouchView mVGView;
	private boolean isRecordVoice=true;
	private long startTime;
	private long lastTime;
	private Handler mHandler;
	private MediaRecorder mMediaRecorder;
	/**
	 * Read by the polling loop and cleared by stopRunning; volatile so a stop made from another
	 * thread is seen by the loop.
	 */
	private volatile boolean isRunnable=false;
	/**
	 * Only files whose name contains captuerimage are copied into the new record directory.
	 */
	private FilenameFilter captureFiles=new FilenameFilter() {
		
		@Override
		public boolean accept(File dir, String filename) {
			if(filename.contains("captuerimage"))
				return true;
			else
				return false;
		}
	};

	
	public PdfVideoTask(Context context,boolean isRecordVoice,ChronometerPopupWindow chronometerPopupWindow,PdfButtonView button,PdfVGTouchView vgView,PdfAnnotationView annoView){
		this.mContext=context;
		this.mChronometerPopupWindow = chronometerPopupWindow;
		this.mAnnoView = annoView;
		this.mButtonView = button;
		this.mVGView = vgView;
		this.isRecordVoice=isRecordVoice;
		// Handler() binds to the constructing thread's Looper; every post below runs on that
		// thread.
		this.mHandler=new Handler();
	}
	@Override
	public void run() {
		EducationRecord rect=EducationRecordManager.getRecordInstance(EducationRecordUtil.RECORD_SCREEN_TYPE);
		//快进曲线
		JSONArray array=new JSONArray();
		//保存录屏和音频记录的路径
		String savePath=EducationRecordUtil.getFileName(mAnnoView.getmUserId(), rect.getId(), null);
		FileHandlerUtil.createNewDirectory(savePath);
		//1.把截图文件复制到新的目录
		final String currentFilePath=mVGView.getCover().getFilePath();
		mVGView.getCover().setFilePath(savePath);
		String[] list=new File(currentFilePath).list(captureFiles);
		if(list!=null){
			int size=list.length;
			if(size>0)
				for(int i=0;i<size;i++){
					FileHandlerUtil.copyFile(currentFilePath+File.separatorChar+list[i], savePath+File.separatorChar+list[i]);
				}
		}
		//在预备录屏时就点击停止,直接删除文件
		if(mButtonView.isClosed()){
			FileHandlerUtil.deleteDirectory(savePath);
			isRunnable=false;
			prepareToStop(currentFilePath);
			return;
		}
		
		int lastRedrawCount=0;
		int lastChangCount=0;
		startTime=System.currentTimeMillis();
		lastTime=startTime;
		if(isRecordVoice)
			try {
				startRecording(savePath);
			} catch (Exception e) {
				e.printStackTrace();
				prepareToStop(currentFilePath);
				return;
			}
		// count is shared by snapshot and redraw files, so names never repeat: the third file
		// written is 10003 for a snapshot or 20003 for a redraw.
		int count=1;
		//打开录屏动画状态
		prepareToRun();
		// The loop polls without sleeping; besides the close check below, it ends only when
		// isRunnable goes false through stopRunning.
		while(isRunnable){
			if(lastChangCount!=mVGView.getChangeCount()||lastRedrawCount!=mVGView.getRedrawCount()){
				// A change takes precedence: if both counters moved, the snapshot is written now
				// and the redraw is picked up on the next pass, because lastRedrawCount is left
				// unchanged.
				if(lastChangCount!=mVGView.getChangeCount()){
					lastChangCount=mVGView.getChangeCount();
					//快照文件
					MgStorageJson storage = new MgStorageJson();
					mVGView.record(storage.storageForWrite());
					FileHandlerUtil.saveFile(savePath+File.separatorChar+(10000+count), storage.getContent(true));
					storage.delete();
					JSONObject obj=new JSONObject();
					Calendar instance=Calendar.getInstance();
					int hour=instance.get(Calendar.HOUR);
					int minute=instance.get(Calendar.MINUTE);
					int second=instance.get(Calendar.SECOND);
					int mSecond=instance.get(Calendar.MILLISECOND);
					// Time of day in hundredths of a second, built from the 12-hour Calendar.HOUR
					// field, e.g. 2:05:07.340 gives ((2*60+5)*60+7)*100+34 = 750734.
					long time=(((hour*60+minute)*60+second)*100+mSecond/10);
					try {
						obj.put("time", String.valueOf(time));
						obj.put("fileName", 10000+count);
					} catch (JSONException e) {
						e.printStackTrace();
						prepareToStop(currentFilePath);
						return;
					}
					count++;
					array.put(obj);
				}else if(lastRedrawCount!=mVGView.getRedrawCount()){
					lastRedrawCount=mVGView.getRedrawCount();
					MgStorageJson storage2 = new MgStorageJson();
					// A redraw without a change stores only the dynamic shapes, in the 20000
					// range; a JSON failure here is logged and recording continues.
					mVGView.getDynamicShapes(storage2.storageForWrite());
					FileHandlerUtil.saveFile(savePath+File.separatorChar+(20000+count), storage2.getContent(true));
					storage2.delete();
					JSONObject obj=new JSONObject();
					Calendar instance=Calendar.getInstance();
					int hour=instance.get(Calendar.HOUR);
					int minute=instance.get(Calendar.MINUTE);
					int second=instance.get(Calendar.SECOND);
					int mSecond=instance.get(Calendar.MILLISECOND);
					long time=(((hour*60+minute)*60+second)*100+mSecond/10);
					try {
						obj.put("time", String.valueOf(time));
						obj.put("fileName", 20000+count);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					count++;
					array.put(obj);
				}
			}
			//点击停止录制,才能停止
			if(mButtonView.isClosed()){
				// Closing the button view mid-recording discards everything: audio is stopped and
				// the directory deleted, so no record is saved.
				prepareToStop(currentFilePath);
				if(isRecordVoice)
					//停止录音
					stopRecording();
				//删除文件夹
				FileHandlerUtil.deleteDirectory(savePath);
				isRunnable=false;
				return;
			}
			// lastTime marks the latest loop pass, so totalTime below spans from start to the
			// final poll.
			lastTime=System.currentTimeMillis();
		}
		// After a normal stop, one more full snapshot is saved so the timeline ends with the final
		// drawing.
		MgStorageJson storage = new MgStorageJson();
		mVGView.record(storage.storageForWrite());
		FileHandlerUtil.saveFile(savePath+File.separatorChar+(10000+count), storage.getContent(true));
		storage.delete();
		JSONObject obj=new JSONObject();
		Calendar instance=Calendar.getInstance();
		int hour=instance.get(Calendar.HOUR);
		int minute=instance.get(Calendar.MINUTE);
		int second=instance.get(Calendar.SECOND);
		int mSecond=instance.get(Calendar.MILLISECOND);
		long time=(((hour*60+minute)*60+second)*100+mSecond/10);
		try {
			obj.put("time", time);
			obj.put("fileName", 10000+count);
		} catch (JSONException e) {
			e.printStackTrace();
			prepareToStop(currentFilePath);
			return;
		}
		array.put(obj);
		
		//数据结束,在主线程中更改UI并且保存文件
		long totalTime=lastTime-startTime;
		mButtonView.registOnClickVideoBtnListener(false);
		final PdfSaveRecordScreenSyncTask task=new PdfSaveRecordScreenSyncTask(rect, array, mContext, totalTime, isRecordVoice, mAnnoView);
		// Stopping audio, starting the save task and restoring the cover run on the handler's
		// thread, after the button listener has been switched off.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(isRecordVoice)
					stopRecording();
				isRunnable=false;
				task.execute();
				prepareToStop(currentFilePath);
			}
		});
	}
	
	
	private void startRecording(String savePath) throws Exception{
		LogTag.i(TAG, "startRecording");
		if(mMediaRecorder==null)
			mMediaRecorder=new MediaRecorder();
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		String path = savePath+File.separatorChar+"record.amr";
		File recordFile=new File(path);
		mMediaRecorder.setOutputFile(recordFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}
	
	public void stopRecording(){
		LogTag.i(TAG, "stopRecording");
		// If stop throws, the recorder is still released and cleared.
		if(mMediaRecorder!=null){
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				LogTag.i(TAG, "停止error");
			} finally {
				mMediaRecorder.release();
				mMediaRecorder=null;
			}
			
		}
	}
	
	public boolean isRunning(){
		return isRunnable;
	}
	
	public void stopRunning(){
		isRunnable=false;
	}
	
	private void prepareToStop(String currentFilePath){
		// Resets timing and turns voice recording back on for the next run, then stops and
		// dismisses the chronometer on the handler's thread.
		startTime=0L;
		lastTime=0L;
		isRecordVoice=true;
		isRunnable=false;
		//正常停止和异常停止
		mVGView.getCover().setFilePath(currentFilePath);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				mChronometerPopupWindow.stop();
				mChronometerPopupWindow.dismissChronometer();
			}
		});
	}
	private void prepareToRun(){
		// Sets the flag the loop tests, then on the handler's thread shows the chronometer at the
		// center button, restarts it and switches the button view's state.
		isRunnable=true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mChronometerPopupWindow.showChronometer(mButtonView.getCenterBtn());
				mChronometerPopupWindow.reStart();
				mChronometerPopupWindow.start();
				mButtonView.buttonOnVideoState(4);
			}
		});
	}
	
	public void setIsRecordVoice(boolean isRecordVoice){
		this.isRecordVoice=isRecordVoice;
	}
	
}

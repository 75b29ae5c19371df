/*
 * Records microphone audio to AMR-NB files in segments. startRecording opens a new MediaRecorder
 * for a path, pauseRecording ends it and queues that path as a finished segment, and a later
 * startRecording begins the next segment. saveRecordFile joins the queued segments with the
 * current one into the first segment's file, while unSaveRecordFile deletes them. mState and the
 * static IS_RECORDING flag change only through setState, and mRecorderLength sums whole seconds
 * per segment.
 */
package com.galvovex.dps.view.plugins.recoder;

import android.media.MediaRecorder;

import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Recorder {

    public static final int IDLE_STATE = 0;

    public static final int RECORDING_STATE = 1;
    
    public static final int PAUSE_STATE = 3;
    
    /**
     * Static, so isRecording() reports the state set by whichever Recorder instance called
     * setState last; it is true only for RECORDING_STATE.
     */
    private static boolean IS_RECORDING = false;
    
    public static boolean isRecording() {
		return IS_RECORDING;
	}

    private int mState = IDLE_STATE;


    private long mRecorderStart = 0L;

    /**
     * Each segment's time is truncated to whole seconds before it is added, so segments of 2.9 s
     * and 3.9 s sum to 5.
     */
    private int mRecorderLength = 0;

    private File mRecorderFile = null;

    private MediaRecorder mediaRecorder = null;
    
    /**
     * Paths of the segments ended by pauseRecording, in recording order; the current path is
     * appended only when merging or discarding.
     */
    private ArrayList<String> files = new ArrayList<String>();
    
    private String currentRecordingPath;
    
    
    
    public void setState(int state) {
      this.mState = state;
      if(state==RECORDING_STATE)
    	  Recorder.IS_RECORDING = true;
      else
    	  Recorder.IS_RECORDING = false;
    }

    public String getRecordFilePath() {
      return currentRecordingPath;
    }

    public int getState() {
      return this.mState;
    }

    public void startRecording(String recordFielPath) {
    	//如果目录不存在则创建
    	File filePath = new File(recordFielPath);
    	if(!filePath.getParentFile().exists()){
    		filePath.getParentFile().mkdirs();
    	}
    	// Ends any recording still running before the recorder and the paths are replaced.
    	stop();
    	currentRecordingPath = recordFielPath;
        mRecorderFile = new File(recordFielPath);
      
      try {
        mRecorderFile.createNewFile();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      
	  mediaRecorder = new MediaRecorder();
	  mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置音频来源

	  mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//设置语音文件输出格式
	  
	  mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//设置语音文件输出编码
	  
	  mediaRecorder.setOutputFile(mRecorderFile.getAbsolutePath());// 设置文件输出路径
	  
      try {
        mediaRecorder.prepare();
      } catch (IllegalStateException e) {
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        return;
      } catch (IOException e) {
        e.printStackTrace();
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        return;
      }
	  mediaRecorder.start();// 准备就绪，开始录音
	  mRecorderStart = System.currentTimeMillis();
      this.setState(RECORDING_STATE);

    }

    
    public void pauseRecording()
    {
	    if (mediaRecorder == null)
	    {
	    	return;
	    }
	
	    mediaRecorder.stop();
	    mediaRecorder.release();
	    mediaRecorder = null;
	    setState(PAUSE_STATE);
	    // Unlike stopRecording, this queues the segment's path so saveRecordFile can merge it
	    // later.
	    mRecorderLength += (int) ((System.currentTimeMillis() - mRecorderStart) / 1000);
	    
	    files.add(currentRecordingPath);
    }
    
    public void stopRecording() {
      if (mediaRecorder == null) {
        return;
      }

      mediaRecorder.stop();
      mediaRecorder.release();
      mediaRecorder = null;
      mRecorderLength += (int) ((System.currentTimeMillis() - mRecorderStart) / 1000);
      this.setState(IDLE_STATE);
    }

    public void stop() {
      stopRecording();
    }


    /**删除录音文件*/
    public void delete() {
      stop();
		if (mRecorderFile != null) {
			// Only the file of the latest segment is removed; queued segments stay in files.
			mRecorderFile.delete();
		}
      mRecorderFile = null;
      mRecorderLength = 0;
    }

    /**保存录音文件*/
    public void saveRecordFile() {
    	// With no pauses, the single recorded file already holds the whole recording and is left
    	// as it is.
    	if(files.size() > 0)
        	mergePauseAmrFiles();
    }
    
    /**删除录音文件*/
    public void unSaveRecordFile() {
    	if(files.size() > 0)
    	{
    		files.add(currentRecordingPath);
    		for(String path : files)
    		{
    			File file = new File(path);
    			if(file.exists())
    				file.delete();
    		}
    	}
    	else
    	{
    		if (mRecorderFile.exists()) 
    			mRecorderFile.delete();
    	}
    }
    
    
    public void mergePauseAmrFiles() {
		files.add(currentRecordingPath);
		
		File file = new File(files.get(0));
		// Segments are concatenated into a temp file next to the first one. For segments a and b
		// and current c, temp gets all of a, then b and c without their headers. Each source is
		// deleted after copying, and temp is then renamed to a, which becomes
		// currentRecordingPath.
		File outputFile = new File(file.getParent() + File.separator + "temp.amr");
		if(!outputFile.exists()){
			try {
				outputFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream fileOutputStream = null;
		
		try {
			fileOutputStream = new FileOutputStream(outputFile);  
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i=0; i<files.size(); i++){
			File myFile = new File(files.get(i));
			try {
				FileInputStream fileInputStream = new FileInputStream(myFile);
				int size = fileInputStream.available();
				byte[] buffer = new byte[size];
				if (i==0){
					while (fileInputStream.read(buffer) != -1){	
						fileOutputStream.write(buffer,0,buffer.length);
					}
				}else{
					while (fileInputStream.read(buffer) != -1){
					// .amr头文件是6个字节长度，在这里需要砍头.  
					fileOutputStream.write(buffer, 6, buffer.length - 6);  
					}
				}  
				fileOutputStream.flush();
				fileInputStream.close();
				LogTag.w("CF", "合成文件长度：" + outputFile.length());
				myFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		try {
			fileOutputStream.flush();
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		outputFile.renameTo(new File(files.get(0)));
		currentRecordingPath = files.get(0);
		files.clear();
	}

}

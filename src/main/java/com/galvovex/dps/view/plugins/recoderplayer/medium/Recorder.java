/*
 * Records microphone audio to a 3GPP/AMR-NB file with MediaRecorder and plays a file back with
 * MediaPlayer, holding at most one of them at a time. Both start methods call stop() first, which
 * releases any active recorder and player. mState tracks IDLE, RECORDING or PLAYING. When playback
 * completes, everything is stopped and the registered IOnPlayerComplete is notified.
 */
package com.galvovex.dps.view.plugins.recoderplayer.medium;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class Recorder implements OnCompletionListener{
	public static final int IDLE_STATE = 0;
	public static final int RECORDING_STATE = 1;
	public static final int PLAYING_STATE = 2;
	private int mState = IDLE_STATE;
	
	private long mRecorderStart = 0;
	private int mRecorderLength = 0;
	private File mRecorderFile = null;
	private MediaRecorder mediaRecorder = null;
	
	public void setState(int state){
		mState = state;
	}
	
	public int getState(){
		return mState;
	}
	
	public int getRecorderLength(){
		// Reads the current MediaPlayer's duration in milliseconds, not the whole-second
		// mRecorderLength, so playback must have been started first.
		return mPlayer.getDuration();
	}
	
	public void seekTo(int progress){
		// Seeking is a no-op when nothing is playing.
		if(mPlayer == null)
		{
			return;
		}
		mPlayer.seekTo(progress);
	}
	
	public void startRecording(String folder){
		stop();
		mRecorderFile = new File(folder);
		try{
			// Deleting and then recreating the file leaves an empty file; an IOException here is
			// only printed and recording still goes on.
			if(mRecorderFile.exists())
				mRecorderFile.delete();
			mRecorderFile.createNewFile();
		}catch (IOException e) {
			e.printStackTrace();
		}
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOutputFile(mRecorderFile.getAbsolutePath());
		try{
			mediaRecorder.prepare();
		}catch (IllegalStateException e) {
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		}catch (IOException e) {
			e.printStackTrace();
			mediaRecorder.reset();
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		}
		mediaRecorder.start();
		mRecorderStart = System.currentTimeMillis();
		setState(RECORDING_STATE);
	}
	
	public void stopRecording(){
		if(mediaRecorder == null)
			return;
		mediaRecorder.stop();
		mediaRecorder.release();
		mediaRecorder = null;
		// The length is kept in whole seconds, truncated: a 2999 ms recording gives 2.
		mRecorderLength = (int)((System.currentTimeMillis() - mRecorderStart) / 1000);
		setState(IDLE_STATE);
	}
	
	private MediaPlayer mPlayer = null;
	
	public void startPlayback(String folder){
		stop();
		mRecorderFile = new File(folder);
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mRecorderFile.getAbsolutePath());
			mPlayer.setOnCompletionListener(this);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IllegalArgumentException e) {
			mPlayer = null;
			return;
		} catch (IOException e) {
			mPlayer = null;
			return;
		}
		// mRecorderStart is reused here to hold the time playback began.
		mRecorderStart = System.currentTimeMillis();
		setState(PLAYING_STATE);
	}
	
	public void stopPlayback(){
		if(mPlayer == null)
			return;
		mPlayer.stop();
		mPlayer.release();
		mPlayer = null;
		setState(IDLE_STATE);
	}
	
	public void stop(){
		stopRecording();
		stopPlayback();
	}
	
	public void delete(){
		// Stopping first releases the recorder or player before the file is deleted.
		stop();
		if(mRecorderFile != null)
			mRecorderFile.delete();
		mRecorderFile = null;
		mRecorderLength = 0;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player is released before the listener runs, and the listener is called without a
		// null check, so it must be set before any playback finishes.
		stop();
		onPlayerComplete.onComplete();
	}
	private IOnPlayerComplete onPlayerComplete;
	public void setOnPlayerCompleteListener(IOnPlayerComplete onPlayerCompleteListener){
		this.onPlayerComplete = onPlayerCompleteListener;
	}
	public static interface IOnPlayerComplete{
		public void onComplete();
	}
}

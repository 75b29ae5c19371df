/*
 * Wraps one MediaPlayer that plays an audio file on the music stream. prepare(path) loads the file
 * synchronously and stores the result in isPrepared, and every playback and query method checks
 * that flag, so a failed load turns them into no-ops that report zero or false. The isPause flag
 * tracks a pause apart from the player, so resume() restarts only after pause(), and prepare() and
 * stopPlayBack() stop a paused player as well as a playing one. The end of playback is forwarded
 * to the registered IOnPlayerComplete, and destory() releases the player.
 */
package com.galvovex.dps.view.plugins.recoder;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galvovex.dps.utils.LogTag;

/**
 * 音频播放器
 */
public class RecordPlayer implements MediaPlayer.OnCompletionListener {

	private MediaPlayer mPlayer = null;
	private boolean isPause = false;
	public boolean isPrepared=true;   //用于判断当前音频是否已准备成功、可播放；不可播放时跳过播放操作
	/**
	 * 播放器完成监听
	 */
	public interface IOnPlayerComplete {
		void onComplete();
	}

	private IOnPlayerComplete onPlayerComplete;
	
	public RecordPlayer() {
		mPlayer = new MediaPlayer();
		mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Registers this object as the completion listener, so onCompletion can pass the end of
		// playback on to onPlayerComplete.
		mPlayer.setOnCompletionListener(this);

	}

	/**
	 * 准备 播放
	 * @param path 音频文件路径
	 * @return 是否准备成功
	 */
	public boolean prepare(String path) {
		if (isPause || mPlayer.isPlaying()) {
			mPlayer.stop();
			isPause = false;
		}
		// reset() returns the player to the idle state, which setDataSource requires.
		mPlayer.reset();
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepare();
		} catch (Exception e) {
			LogTag.w("RecordPlayer", "方法：prepare(String path) ");
			isPrepared=false;
			return false;
		}
		isPrepared=true;
		return true;
	}

	/**
	 * 开始播放
	 */
	public void startPlay() {
		if(isPrepared)
			mPlayer.start();
		isPause = false;
	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if(isPrepared)
			mPlayer.pause();
		isPause = true;
	}

	/**
	 * 重新播放
	 */
	public void resume() {
		if (isPause) {
			if(isPrepared)
				mPlayer.start();
			isPause = false;
		}
	}

	/**
	 * 停止播放 
	 */
	public void stopPlayBack() {

		if (mPlayer == null||!isPrepared)
			return;
		if (isPause || mPlayer.isPlaying()) {
			isPause = false;
			mPlayer.stop();
		}
	}

	public boolean isPlaying() {
		if(isPrepared)
			return mPlayer.isPlaying();
		return false;
	}

	/**
	 * 获取当前录音文件总长度（秒）
	 */
	public int getDuration() {
		if(isPrepared)
			return mPlayer.getDuration() / 1000;
		return 0;
	}

	/**
	 * 获取播放位置（秒）
	 */
	public int getCurrentPosition() {
		if(isPrepared)
			return mPlayer.getCurrentPosition() / 1000;
		return 0;
	}

	/**
	 * 设置播放位置
	 * @param time 秒
	 */
	public void setSeekToPosition(int time) {
		if(isPrepared)
			mPlayer.seekTo(time * 1000);
	}

	public boolean isPause() {
		return isPause;
	}

	/**
	 * 监听播放器完成
	 */
	public void setOnPlayerCompleteListener(
			IOnPlayerComplete onPlayerComplete) {
		this.onPlayerComplete = onPlayerComplete;
	}

	/**
	 * 播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (onPlayerComplete != null) {
			onPlayerComplete.onComplete();
		}
	}

	/**
	 * 销毁
	 */
	public void destory() {
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = null;
	}

}

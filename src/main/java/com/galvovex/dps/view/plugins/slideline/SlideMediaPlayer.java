/*
 * Plays one slide node's audio at a time by index; when a track ends, it notifies the listener and
 * moves on to the next node, wrapping from the last node to the first. isValidPath() is true until
 * a prepared track starts, and again whenever a node has no audio file.
 */
package com.galvovex.dps.view.plugins.slideline;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.galvovex.cebx.internal.domain.plugin.slideline.SlideNode;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SlideMediaPlayer extends MediaPlayer {
	private static final String TAG = "SlideMediaPlayer";
	private List<SlideNode> mNodes = null;
	private int mCurrentNodeIndex ;
	private boolean mIsValidPath = true;
	IAudioCompleteListener mAudioCompleteListener;
	public void setOnAudioCompleteListener(IAudioCompleteListener audioCompleteListener) {
		this.mAudioCompleteListener = audioCompleteListener;
	}

	public SlideMediaPlayer(List<SlideNode> nodes) {
		this.mNodes = nodes==null?new ArrayList<SlideNode>():nodes;
		setAudioStreamType(AudioManager.STREAM_MUSIC);
		setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The next index is taken before the listener runs.
				int index = (mCurrentNodeIndex+1)%mNodes.size();
				if(mAudioCompleteListener!=null){
					mAudioCompleteListener.onComplete();
				}
				playMusicIndex(index);
			}
		});
	}
	public void setCurrentNodeIndex(int currentNodeIndex ,float currentPisition) {
		this.mCurrentNodeIndex = currentNodeIndex;
	}
	
	public void playMusicIndex(int index) {
		//播放动画节点index的音频
		this.mCurrentNodeIndex = index;
		LogTag.i(TAG, "play music index="+index);
		String audioPath = mNodes.get(index).getNodeAudioPath();
		// A missing file keeps the previous data source and only sets the flag back to true.
		if(!new File(audioPath).exists()){
			LogTag.i(TAG, "滑线动画节点"+index+"的音频文件不存在");
			mIsValidPath = true;
			return;
		}
		// Exceptions from the steps below are logged and swallowed, so a bad file leaves the
		// player silent.
		try {
			super.reset();
			//解密mp3
			AndroidUtils.enDeCryption(mNodes.get(index).getNodeAudioPath());
			super.setDataSource(mNodes.get(index).getNodeAudioPath());
			super.prepare();
			// Playback starts, and the flag turns false, in this prepared callback rather than
			// straight after prepare().
			setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					start();
					mIsValidPath = false;
				}
			});
		} catch (Exception e) {
			LogTag.i(TAG, "播放音频节点对应的音频出错");
			e.printStackTrace();
		}
	}

	public boolean isValidPath() {
		return mIsValidPath;
	}

	/**
	 * Seeks to a fraction of the track, e.g. 0.5 of 4000 ms → 2000 ms.
	 */
	public void setCurrentPosition(float currentPisition) {
		int seekTO = (int) (getDuration()*currentPisition);
		super.seekTo(seekTO);
	}
	
}
